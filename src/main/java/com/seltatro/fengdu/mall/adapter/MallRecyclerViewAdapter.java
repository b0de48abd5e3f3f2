/*
 * Declares a RecyclerView adapter for MallIndexHolder rows that reports zero items, so a list
 * bound to it stays empty.
 */
package com.seltatro.fengdu.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.seltatro.fengdu.mall.holder.MallIndexHolder;

public class MallRecyclerViewAdapter extends RecyclerView.Adapter<MallIndexHolder> {
    @Override
    public MallIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MallIndexHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
