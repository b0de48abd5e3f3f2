/*
 * Reuses the whole list screen of GovernanceMyPoliticsActivity, overriding only the title and the
 * type value posted to wz/list.html.
 */
package com.seltatro.fengdu.governance.controller.activity;

/**
 * "面对面": the questions that have been answered by the departments (wz/list.html, type "reply").
 */
public class GovernanceFaceToFaceActivity extends GovernanceMyPoliticsActivity {

    @Override
    protected String getTitleText() {
        return "面对面";
    }

    @Override
    protected String getListType() {
        return "reply";
    }
}
