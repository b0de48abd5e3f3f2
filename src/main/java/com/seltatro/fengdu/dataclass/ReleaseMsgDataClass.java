/*
 * Reply to posting a message; data is primitive, so a missing key reads false.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class ReleaseMsgDataClass extends DataClass {

    @Expose
    public boolean data;

    @Expose
    public String sessionId;
}
