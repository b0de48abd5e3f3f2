package com.teltavia.videocomponet.builder;

import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * The player option builder with the app's addition: a listener for the player's UI state
 * changes, applied by XHLVideoView.setBuilder.
 */
public class XHLVideoOptionBuilder extends GSYVideoOptionBuilder {

    protected PlayerUiStateChangeInterfaceImpl mUiChangeStateInterface;

    public XHLVideoOptionBuilder setUiChangeStateInterface(PlayerUiStateChangeInterfaceImpl uiChangeStateInterface) {
        mUiChangeStateInterface = uiChangeStateInterface;
        return this;
    }

    public PlayerUiStateChangeInterfaceImpl getUiChangeStateInterface() {
        return mUiChangeStateInterface;
    }
}
