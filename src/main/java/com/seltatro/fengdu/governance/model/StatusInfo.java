/*
 * Plain holder for one status option: its label, numeric code and selection flag.
 */
package com.seltatro.fengdu.governance.model;

/**
 * One entry of the status filter on the governance home screen; status 5 stands for "all".
 */
public class StatusInfo {
    public String name;
    public int status;
    public boolean isSelect;
}
