/*
 * Shows the activities list by giving ColumnNewsListFragment its settings: no column id,
 * "ACTIVITY_PLF" as both business value and template, "活动" as the column name and "暂无活动" as the
 * empty text.
 */
package com.seltatro.fengdu.fragement;

/**
 * The activities column (template ACTIVITY_PLF): the running activities as a news list.
 */
public class ActivityFragment extends ColumnNewsListFragment {

    @Override
    protected String columnId() {
        // No column id is sent, so the list is chosen by businessValue alone.
        return "";
    }

    @Override
    protected String businessValue() {
        return "ACTIVITY_PLF";
    }

    @Override
    protected String columnName() {
        return "活动";
    }

    @Override
    protected String templetCode() {
        return "ACTIVITY_PLF";
    }

    @Override
    protected String emptyText() {
        return "暂无活动";
    }
}
