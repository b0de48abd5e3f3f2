/*
 * Lists mall sections, each row showing a section title, a "more" control and a goods grid backed
 * by its own MallGridViewAdapter. Taps on "more" are reported through the MallMainMoreClick
 * callback with the section's name and id. mallIndexInfo, when set, decides whether "more" may
 * appear at all.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.mall.inf.MallMainMoreClick;
import com.seltatro.fengdu.mall.vo.index.MallIndexInfo;
import com.seltatro.fengdu.mall.vo.index.ShopList;
import com.seltatro.fengdu.mall.widget.MallGridView;

import java.util.List;

public class MallMainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopList> shopLists;
    private MallMainMoreClick mainMoreClick;
    private MallIndexInfo mallIndexInfo;

    public MallMainListAdapter(Context context, List<ShopList> shopLists, MallMainMoreClick mainMoreClick) {
        this.mContext = context;
        this.shopLists = shopLists;
        this.mainMoreClick = mainMoreClick;
    }
    /**
     * Swaps in a new section list reference and redraws all rows.
     */
    public void refrestAdapter(List<ShopList> data){
        this.shopLists = data;
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw, so the new value takes effect the next time rows are bound.
     */
    public void setMallIndexInfo(MallIndexInfo mallIndexInfo) {
        this.mallIndexInfo = mallIndexInfo;
    }

    @Override
    public int getCount() {
        return shopLists.size();
    }

    @Override
    public Object getItem(int i) {
        return shopLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mall_main_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = view.findViewById(R.id.mall_main_list_item_title);
            viewHolder.more = view.findViewById(R.id.mall_main_list_item_more);
            viewHolder.mallGridView = view.findViewById(R.id.mall_main_list_item_gridview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(shopLists.get(position).getConfigCommonTypeName());
        // A new grid adapter is built on every bind, so a recycled row always shows the current
        // section's goods.
        viewHolder.mallGridView.setAdapter(new MallGridViewAdapter(mContext, shopLists.get(position).getGoodsList()));
        // "more" is hidden when the category type is "0" or when there is only one section; a null
        // mallIndexInfo goes straight to the section count check.
        if(mallIndexInfo != null && "0".equals(mallIndexInfo.getCategoryType())){
            viewHolder.more.setVisibility(View.GONE);
        }else{
            if(shopLists.size()==1){
                viewHolder.more.setVisibility(View.GONE);
            }else{
                viewHolder.more.setVisibility(View.VISIBLE);
            }
        }
        // Captures the final position, so the callback gets the section this row was last bound
        // to.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMoreClick.onMoreClick(shopLists.get(position).getConfigCommonTypeName(),shopLists.get(position).getConfigCommonTypeId());
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView title;
        private TextView more;
        private MallGridView mallGridView;
    }
}
