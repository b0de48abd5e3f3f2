package com.seltatro.fengdu.bean.response;

/**
 * One of the user's praises in the praises list. No screen reads its fields yet, so none are declared.
 */
public class PraisesItem {
}
