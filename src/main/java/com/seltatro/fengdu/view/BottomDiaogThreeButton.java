/*
 * Adapts the base component's sheet, which takes an activity, to callers that hold only a context;
 * the constructor just casts and passes it on.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.content.Context;

/**
 * The app's bottom sheet with three choice buttons and a cancel button: the base component's
 * sheet (com.teltavia.basecomponet.customview.BottomDiaogThreeButton) under the name the app's
 * screens use. It shows itself when created; callers set the texts and listeners
 * (getButton1..3 / getButtonCancel, btn_*_Listener) and dismiss it from them. context must be an
 * activity.
 */
public class BottomDiaogThreeButton extends com.teltavia.basecomponet.customview.BottomDiaogThreeButton {

    public BottomDiaogThreeButton(Context context) {
        // A context that is not an activity fails here with a ClassCastException before the sheet
        // is built.
        super((Activity) context);
    }
}
