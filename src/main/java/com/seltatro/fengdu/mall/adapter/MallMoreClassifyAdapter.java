/*
 * Shows mall categories as icon-and-name cells and opens a category page when a cell is tapped.
 * When maxNum is set and the caller's list holds more than eight entries, the first bind copies
 * every entry into mTypeList and then rewrites the caller's list in place to seven categories plus
 * a nameless placeholder. getItemCount caps the count at maxNum, and onClick reads the position
 * tag written during binding to tell the placeholder at index 7 from a real category.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.mall.activity.MallClassifyListActivity;
import com.seltatro.fengdu.mall.activity.MallMoreClassifyActivity;
import com.seltatro.fengdu.mall.vo.index.TypeList;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallMoreClassifyAdapter extends RecyclerView.Adapter<MallMoreClassifyAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Full category list, filled on the first bind and handed to the more-categories screen.
     */
    private List<TypeList> mTypeList = new ArrayList<>();
    private List<TypeList> mdata;
    /**
     * Row limit as a decimal string; empty means no limit and no placeholder. Integer.valueOf in
     * getItemCount needs it to parse as an integer.
     */
    private String maxNum;

    public MallMoreClassifyAdapter(Context context, List<TypeList> data, String maxNum) {
        mdata = data;
        mContext = context;
        this.maxNum = maxNum;
    }

    @Override
    public MallMoreClassifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_more_classify, null);
        MallMoreClassifyAdapter.ViewHolder holder = new MallMoreClassifyAdapter.ViewHolder(view);
        // One listener serves every cell; it finds the position through the view tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MallMoreClassifyAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(maxNum) && mdata.size() > 0) {
            // keep a copy of all types for the "more" page
            if (mTypeList.size() == 0) {
                for (int i = 0; i < mdata.size(); i++) {
                    mTypeList.add(mdata.get(i));
                }
            }
            // show the first seven types followed by an empty "more" entry
            if(mdata.size() > 8) {
                mdata.clear();
                for (int j = 0; j < 7; j++) {
                    mdata.add(mTypeList.get(j));
                }
                mdata.add(new TypeList());

            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llClassify.getLayoutParams();
        // Without a limit each row gets a 20-pixel top gap; with a limit rows sit flush.
        if (TextUtils.isEmpty(maxNum)) {
            layoutParams.setMargins(0, 20, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        TypeList classify = mdata.get(position);
        holder.itemView.setTag(position);
        // The placeholder has no name, so it shows the "更多分类" label.
        holder.tvClassifyName.setText(!TextUtils.isEmpty(classify.getName()) ? classify.getName() : "更多分类");
        GlideImageLoader.getInstance().loadImage(classify.getImageUrl(), holder.ivClassifyPic, R.drawable.icon_more_classify);

    }

    @Override
    public int getItemCount() {
        // Example: maxNum "8" with 12 entries reports 8, even before the first bind has shortened
        // the list.
        if (!TextUtils.isEmpty(maxNum) && mdata != null && mdata.size() > Integer.valueOf(maxNum)) {
            return Integer.valueOf(maxNum);
        } else if (mdata != null) {
            return mdata.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        Intent intent;
        // Index 7 is where binding puts the nameless placeholder, which opens the full list; other
        // cells open their own category by id and name.
        if (!TextUtils.isEmpty(maxNum) && position == 7 && TextUtils.isEmpty(mdata.get(position).getName())) {
            intent = new Intent(mContext, MallMoreClassifyActivity.class);
            // mTypeList is an ArrayList, which is Serializable, so the cast holds.
            intent.putExtra("mallMoreClassifyData", (Serializable) mTypeList);
        } else {
            intent = new Intent(mContext, MallClassifyListActivity.class);
            intent.putExtra("configCommonTypeId", mdata.get(position).getId());
            intent.putExtra("configCommonTypeName", mdata.get(position).getName());
        }
        mContext.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llClassify;
        ImageView ivClassifyPic;
        TextView tvClassifyName;

        ViewHolder(View view) {
            super(view);
            llClassify = (LinearLayout) view.findViewById(R.id.llClassify);
            ivClassifyPic = (ImageView) view.findViewById(R.id.ivClassifyPic);
            tvClassifyName = (TextView) view.findViewById(R.id.tvClassifyName);
        }
    }
}
