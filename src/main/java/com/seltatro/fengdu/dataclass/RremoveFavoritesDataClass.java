/*
 * Reply to removing a favourite; data is primitive, so a missing key reads false.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class RremoveFavoritesDataClass extends DataClass {

    @Expose
    public String sessionId;

    @Expose
    public boolean data;

}
