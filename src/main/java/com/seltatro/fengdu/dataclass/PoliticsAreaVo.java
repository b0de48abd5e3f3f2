package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

/**
 * An area a question to the government can be addressed to; picked from a list and handed back
 * to the asking screen.
 */
public class PoliticsAreaVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
