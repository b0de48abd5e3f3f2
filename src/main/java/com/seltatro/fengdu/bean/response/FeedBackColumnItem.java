package com.seltatro.fengdu.bean.response;

/**
 * A feedback entry in the feedback list. No screen reads its fields yet, so none are declared.
 */
public class FeedBackColumnItem {
}
