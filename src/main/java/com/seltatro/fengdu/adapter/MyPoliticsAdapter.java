/*
 * Adds nothing to PoliticsHomeAdapter. The constructor passes context, list and layout id straight
 * through, so rows bind exactly as there.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;

import com.seltatro.fengdu.dataclass.PoliticsHomeVo;

import java.util.List;

/** The rows of the user's own questions (MyPolictsFragment): shown as the politics home rows. */
public class MyPoliticsAdapter extends PoliticsHomeAdapter {

    public MyPoliticsAdapter(Context context, List<PoliticsHomeVo> list, int layoutId) {
        super(context, list, layoutId);
    }
}
