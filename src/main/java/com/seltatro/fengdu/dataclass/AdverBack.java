/*
 * Gson fills data from the response's data object when it is parsed through
 * DataClass.getDataClassFromStr.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Ad position response: data is the ad to show, null when there is none.
 */
public class AdverBack extends DataClass {

    @Expose
    public AdverDataClass data;
}
