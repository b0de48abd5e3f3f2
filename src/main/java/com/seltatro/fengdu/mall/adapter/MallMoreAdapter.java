/*
 * Wraps a single grid of goods in a one-row list and keeps one shared MallMoreGridAdapter for the
 * shop list from goodsListInfo. refreshAdapter either appends another page onto that list or
 * replaces the whole info object. The next bind then passes the current list to the grid adapter.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.mall.vo.MoreGoodsInfo;
import com.seltatro.fengdu.mall.widget.MallGridView;

public class MallMoreAdapter extends BaseAdapter {
    private Context mContext;
    private MallMoreGridAdapter moreGridAdapter = null;
    private MoreGoodsInfo.GoodsListInfo goodsListInfo;

    public MallMoreAdapter(Context context,MoreGoodsInfo.GoodsListInfo goodsListInfo) {
        this.mContext = context;
        this.goodsListInfo = goodsListInfo;
    }
    /**
     * @param isAdd 是否是添加数据
     * @param goodsListInfo 商品列表数据
     * */
   public void refreshAdapter(boolean isAdd,MoreGoodsInfo.GoodsListInfo goodsListInfo){
       // With isAdd true, the new page is appended in place to the current shop list, so an
       // existing goodsListInfo is needed. With false, the whole object is replaced.
       if(isAdd){
           this.goodsListInfo.getShopList().addAll(goodsListInfo.getShopList());
       }else {
           this.goodsListInfo = goodsListInfo;
       }
       notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list always has exactly one row; all goods are laid out by the inner grid.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The single row inflates once and caches its grid in the tag for later binds.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_more_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.gridView = convertView.findViewById(R.id.mall_more_list_item_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The grid adapter is created once and reused; later binds pass it the current shop
        // list and attach it to the row's grid when that grid does not hold it yet.
        if(moreGridAdapter==null){
            moreGridAdapter = new MallMoreGridAdapter(mContext,goodsListInfo.getShopList());
            viewHolder.gridView.setAdapter(moreGridAdapter);
        }else{
            moreGridAdapter.refreshAdapter(goodsListInfo.getShopList());
            if(viewHolder.gridView.getAdapter()!=moreGridAdapter){
                viewHolder.gridView.setAdapter(moreGridAdapter);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        MallGridView gridView;
    }



}
