/*
 * The contract through which DropMenu reports which list entry was picked, by its position.
 */
package com.seltatro.fengdu.conversation.customview;

/**
 * Told which entry of a {@link DropMenu}'s list was picked; menuId is the DropMenu's view id.
 */
public interface DropMenuClickInterface {
    void dropMenuItemClick(int index, int menuId);
}
