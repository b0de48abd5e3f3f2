package com.teltavia.videocomponet.interfaceimpl;

/**
 * Hears the player's UI state changes (XHLVideoView hands them on when a builder made with
 * XHLVideoOptionBuilder.setUiChangeStateInterface is applied). Each method does nothing here; a page
 * overrides the ones it reacts to.
 */
public class PlayerUiStateChangeInterfaceImpl {

    /** The player is back to its ready state (not started, stopped or released). */
    public void changeUiToNormal() {
    }

    /** The player has started showing the playing stream. */
    public void changeUiToPlayingShow() {
    }
}
