/*
 * Reuses the shared three-button bottom sheet, hiding its third button and labelling cancel, so a
 * caller only fills in the first two buttons.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.teltavia.basecomponet.customview.BottomDiaogThreeButton;

/**
 * Two choices and a cancel button stacked at the bottom of the screen (e.g. camera or gallery): the
 * shared three-button dialog without its third button. It shows itself when built; the caller sets
 * the texts and listeners and dismisses it from them.
 */
public class BottomDialog extends BottomDiaogThreeButton {

    public BottomDialog(Activity activity) {
        super(activity);
        // GONE rather than INVISIBLE, so the hidden button takes no space and the remaining
        // buttons close up.
        getButton3().setVisibility(View.GONE);
        ((Button) getButtonCancel()).setText("取消");
    }
}
