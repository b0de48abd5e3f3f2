/*
 * Holds the view of one row of the mall front-page list for a RecyclerView; it adds no state of
 * its own.
 */
package com.seltatro.fengdu.mall.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of the mall's front-page list. */
public class MallIndexHolder extends RecyclerView.ViewHolder {

    public MallIndexHolder(View itemView) {
        super(itemView);
    }
}
