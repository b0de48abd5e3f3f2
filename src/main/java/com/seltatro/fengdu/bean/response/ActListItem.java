package com.seltatro.fengdu.bean.response;

/**
 * An activity (活动) in the activity list. No screen reads its fields yet, so none are declared.
 */
public class ActListItem {
}
