/*
 * Gson fills data.point as text from the praise response; data stays null when the response has no
 * data object.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Praise result; data.point is the number of points earned, empty when none.
 */
public class DoPraiseDataClass extends DataClass {

    @Expose
    public PraiseInfo data;

    public static class PraiseInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String point;
    }
}
