/*
 * Fills the hooks of ColumnNewsListFragment for the jokes column: no column id, the same code as
 * business value and template, and fixed name and empty-list texts.
 */
package com.seltatro.fengdu.fragement;

/**
 * The jokes (段子) column: the items of template INFORMATION_DUANZHI_PLF, drawn as satin rows.
 */
public class SatinFragment extends ColumnNewsListFragment {

    @Override
    protected String columnId() {
        return "";
    }

    @Override
    protected String businessValue() {
        return "INFORMATION_DUANZHI_PLF";
    }

    @Override
    protected String columnName() {
        return "段子";
    }

    @Override
    protected String templetCode() {
        return "INFORMATION_DUANZHI_PLF";
    }

    @Override
    protected String emptyText() {
        return "暂无段子";
    }
}
