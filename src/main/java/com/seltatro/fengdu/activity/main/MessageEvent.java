/*
 * Immutable: the position is fixed when the event is built and is only read back through
 * getPosition.
 */
package com.seltatro.fengdu.activity.main;

/**
 * EventBus message to the bottom-menu shell: the position (0-based) of the page now shown, which
 * decides whether the floating ad may appear.
 */
public class MessageEvent {

    private final int position;

    public MessageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
