/*
 * Three one-way notifications with no return value; the Boolean arguments carry the new collected
 * and praised states.
 */
package com.seltatro.fengdu.interfacer;

/** Tells a top bar what the share dialog changed. */
public interface IsCollectedInterface {

    void callBackIsCollected(Boolean isCollected);

    void callBackIsPraised(Boolean isPraised);

    /** The day/night reading mode was switched. */
    void settinglldaynighmode();
}
