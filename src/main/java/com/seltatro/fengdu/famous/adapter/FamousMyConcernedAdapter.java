/*
 * Shows followed accounts in a RecyclerView, one famous_my_concerned_item row per
 * RecommendDataListInfo with nickname, category name, a badge and an avatar. onCreateViewHolder
 * builds a holder that looks up its views once, and onBindViewHolder fills it, loading the avatar
 * through the shared ImageLoader. A fixed drawable is substituted when there is no URL, loading
 * fails or no bitmap arrives. Tapping a row starts FamousSpecialColumnActivity with that row's
 * item serialized into the intent under "recommendData".
 */
package com.seltatro.fengdu.famous.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.famous.controller.activity.FamousSpecialColumnActivity;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class FamousMyConcernedAdapter extends RecyclerView.Adapter<FamousMyConcernedAdapter.ViewHolderGridShopMall> {
    private int screenWidth;
    private Context mContext;
    /**
     * The caller's list, kept by reference; getItemCount reads its size directly, so it must not
     * be null.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mArrayListFamsou;

    public FamousMyConcernedAdapter(Context context, ArrayList<RecommendDataClass.RecommendDataListInfo> arrayListFamsou) {
        this.mContext = context;
        this.mArrayListFamsou = arrayListFamsou;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public FamousMyConcernedAdapter.ViewHolderGridShopMall onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.famous_my_concerned_item, null);
        return new ViewHolderGridShopMall(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderGridShopMall holder, final int position) {
        holder.author_name.setText(mArrayListFamsou.get(position).nickname);
        holder.famous_hidden_tag.setText(mArrayListFamsou.get(position).categoryName);
        holder.ll_myrecommend_gitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast to Serializable throws ClassCastException at click time if the list's
                // item type does not implement it.
                Intent intent = new Intent(mContext, FamousSpecialColumnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("recommendData", (Serializable) mArrayListFamsou.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The badge is hidden only when type equals "1"; any other value shows it, and a null type
        // throws NullPointerException here.
        if (mArrayListFamsou != null && mArrayListFamsou.size() > position && mArrayListFamsou.get(position).type.equals("1")) {
            holder.mIvV.setVisibility(View.GONE);
        } else {
            holder.mIvV.setVisibility(View.VISIBLE);
        }
        // A null or empty avatar goes straight to the fallback drawable. Otherwise the listener
        // swaps in the same fallback on failure or a null bitmap, and sets a loaded bitmap on the
        // view itself.
        if (!TextUtils.isEmpty(mArrayListFamsou.get(position).avatar)) {
            ImageLoader.getInstance().displayImage(mArrayListFamsou.get(position).avatar, holder.author_icon, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    ImageLoader.getInstance().displayImage("drawable://2131231302", holder.author_icon);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    if (arg2 == null) {
                        ImageLoader.getInstance().displayImage("drawable://2131231302", holder.author_icon);
                    } else {
                        holder.author_icon.setImageBitmap(arg2);
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("drawable://2131231302", holder.author_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly, so the caller must notify the adapter after
        // changing the list.
        return mArrayListFamsou.size();
    }

    /**
     * Caches the row's views once per holder so binds avoid repeated findViewById calls;
     * ll_myrecommend_gitem is the row's parent layout and serves as the click target.
     */
    public class ViewHolderGridShopMall extends  RecyclerView.ViewHolder{
        CircleImageView author_icon;
        TextView author_name;
        TextView famous_hidden_tag;
        LinearLayout ll_myrecommend_gitem;
        ImageView mIvV;
        public ViewHolderGridShopMall(View itemView) {
            super(itemView);
            author_icon = itemView.findViewById(R.id.author_icon);
            author_name = itemView.findViewById(R.id.author_name);
            famous_hidden_tag = itemView.findViewById(R.id.famous_hidden_tag);
            ll_myrecommend_gitem = itemView.findViewById(R.id.ll_myrecommend_gitem);//父布局
            mIvV = itemView.findViewById(R.id.iv_v);
        }
    }
}
