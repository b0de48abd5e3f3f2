/*
 * The contract through which a DropMenu in toggle mode reports each arrow flip, after the flip has
 * happened.
 */
package com.seltatro.fengdu.conversation.customview;

/**
 * Told when a {@link DropMenu} without a list (a sort toggle) flips its arrow; isUpArrow is the new
 * state, menuId the DropMenu's view id.
 */
public interface DroupMenuArrowStatusInterface {
    void arrowStatus(boolean isUpArrow, int menuId);
}
