/*
 * Holds one area's name as a serializable value, so a picked area can be carried in an Intent or
 * Bundle between screens.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

/**
 * An area a question to the government can be addressed to; picked from a list and handed back
 * to the asking screen.
 */
public class PoliticsAreaVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
