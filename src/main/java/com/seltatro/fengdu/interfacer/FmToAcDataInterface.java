package com.seltatro.fengdu.interfacer;

/** Data handed from an activity's search box to the list fragment it hosts. */
public interface FmToAcDataInterface {

    /** The new query text. */
    void transmitData(String data);

    /** True when the query changed and the list should load again. */
    void isChange(boolean isChange);
}
