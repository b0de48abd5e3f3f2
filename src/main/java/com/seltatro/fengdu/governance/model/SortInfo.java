/*
 * Plain holder for one sort option: the column sent for sorting, its label and whether it is
 * picked.
 */
package com.seltatro.fengdu.governance.model;

/**
 * One entry of the sort picker on the governance home screen; an empty sortColumn is the default
 * ("smart") order.
 */
public class SortInfo {
    public String sortColumn;
    public String name;
    public boolean isSelect;
}
