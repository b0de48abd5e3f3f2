/*
 * Lists saved goods-search history, each row showing the record text and a delete icon. Tapping
 * delete removes the entry from SearchGoodsDao storage and from the adapter's list, then redraws,
 * so stored history and the screen stay in step. refreshAdapter swaps in a new list and redraws.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dao.SearchGoodsDao;
import com.seltatro.fengdu.dataclass.SearchGoodsDataClass;

import java.util.List;

public class SearchGoodsHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchGoodsDataClass> searchGoodsDataClasses;

    public SearchGoodsHistoryAdapter(Context context, List<SearchGoodsDataClass> searchGoodsDataClasses){
        this.mContext = context;
        this.searchGoodsDataClasses = searchGoodsDataClasses;
    }

    /**
     * Keeps the caller's list itself, so deletions made below also remove entries from that list.
     */
    public void refreshAdapter(List<SearchGoodsDataClass> searchGoodsDataClasses){
        this.searchGoodsDataClasses = searchGoodsDataClasses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchGoodsDataClasses.size();
    }

    @Override
    public Object getItem(int i) {
        return searchGoodsDataClasses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse the child views cached in their tag instead of looking them up
        // again.
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_search_list,null);
            holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.news_search_item_tv);
            holder.delete = (ImageView) view.findViewById(R.id.delete_item_news_search);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        //赋值数据
        final SearchGoodsDataClass searchGoodsDataClass = searchGoodsDataClasses.get(i);
        holder.content.setText(searchGoodsDataClass.getRecord());
        // The index i is fixed when the row is bound; the notifyDataSetChanged after each delete
        // rebinds every visible row, so each listener picks up its new index after entries shift.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchGoodsDao(mContext).delete(searchGoodsDataClass);
                searchGoodsDataClasses.remove(i);
                notifyDataSetChanged();
            }
        });
        return view;

    }
    private class ViewHolder{
        TextView content;
        ImageView delete;
    }
}
