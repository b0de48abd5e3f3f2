/*
 * Shows the user's saved delivery addresses in a list, one recycled row per AddrInfo, and lets
 * each row be set as default, edited or deleted. The constructor loads the user record with id 1
 * through UserDao once. Its session id and token go into every set-default request. The default
 * toggle posts to Net.MALL_SET_DEFAULT_ADDR and, on code 0, rewrites the isDefault flag of every
 * item in the shared list before redrawing. Edit and delete only hand the row's data to the
 * AddrListClickEvent given by the caller.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.inf.AddrListClickEvent;
import com.seltatro.fengdu.mall.vo.AddrInfo;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrListAdapter extends BaseAdapter {

    private Context                    mContext;
    private List<AddrInfo>             addrInfos;
    private AddrListClickEvent         clickEvent;
    /**
     * User record read once at construction; it is never re-read, so the set-default request
     * always sends the session id and token loaded then.
     */
    private UserClass uerInfo;

    public AddrListAdapter(Context context, List<AddrInfo> list, AddrListClickEvent event){
        this.mContext = context;
        this.addrInfos = list;
        this.clickEvent = event;
        uerInfo = new UserDao(mContext).queryForId(1);
    }


    /**
     * Keeps the given list reference instead of copying it, so the caller's list and the adapter
     * share one object. The set-default callback also calls this with the current list just to
     * force a redraw.
     */
    public void refreshAdapter(List<AddrInfo> addrInfo){
        this.addrInfos = addrInfo;
        this.notifyDataSetChanged();
    }


    @Override public int getCount(){
        return addrInfos.size();
    }


    @Override public Object getItem(int position){
        return addrInfos.get(position);
    }


    /**
     * Position doubles as the id, so an id names a slot in the list, not a particular address.
     */
    @Override public long getItemId(int position){
        return position;
    }


    @Override public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the
        // ViewHolder kept in its tag. So every view below must be set on each bind, or a row would
        // show values left from the address it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_addr_list_item, null);
            holder = new ViewHolder();
            holder.addr = (TextView) convertView.findViewById(R.id.mall_addr_list_item_addr);
            holder.name = (TextView) convertView.findViewById(R.id.mall_addr_list_item_name);
            holder.tel = (TextView) convertView.findViewById(R.id.mall_addr_list_item_tel);
            holder.defaultAddr = (TextView) convertView.findViewById(R.id.mall_addr_list_item_default);
            holder.edit = (ImageView) convertView.findViewById(R.id.mall_addr_list_item_edit);
            holder.delete = (ImageView) convertView.findViewById(R.id.mall_addr_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddrInfo addrInfo = addrInfos.get(position);
        holder.addr.setText(addrInfo.getFullAddress());
        holder.name.setText(addrInfo.getRecivier());
        holder.tel.setText(addrInfo.getCellphone());
        // Only the exact string "1" counts as default; any other value, null included, gets the
        // unchecked icon. Bounds are set by hand because setCompoundDrawables uses the drawable's
        // bounds as they are and does not size it.
        if ("1".equals(addrInfo.getIsDefault())) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_mall_addr_default_true);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.defaultAddr.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_mall_addr_default_false);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.defaultAddr.setCompoundDrawables(drawable, null, null, null);
        }
        // Listeners are rebuilt on every bind so that each one captures this row's addrInfo and
        // not the one the recycled view held before.
        holder.defaultAddr.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v){
                Map<String, String> param = new HashMap<>();
                param.put("v", "1");
                param.put("appId", Configs.appId);
                param.put("sessionId", uerInfo.getSessionId());
                param.put("token", uerInfo.getToken());
                param.put("addressId",addrInfo.getId());
                HttpHelper.getInstance().post(mContext, Net.MALL_SET_DEFAULT_ADDR, param, new HttpCallBack<AllBackData>() {

                    @Override
                    public void onSuccess(AllBackData allBackData) {
                        // Code 0 means success: the tapped id becomes the only item with isDefault
                        // "1" and every other item gets "0", so the list is updated locally
                        // without reloading it. For example, with ids A, B, C and B tapped, the
                        // flags become 0, 1, 0. The toast shows the server message when it is
                        // present, else a fixed success text; a non-zero code shows the server
                        // message or a fixed failure text.
                        if(allBackData.code == 0){
                            for (int i = 0; i < addrInfos.size(); i++){
                                if(addrInfos.get(i).getId().equals(addrInfo.getId())){
                                    addrInfos.get(i).setIsDefault("1");
                                }else{
                                    addrInfos.get(i).setIsDefault("0");
                                }
                            }
                            refreshAdapter(addrInfos);
                            BaseTools.getInstance().showToast(mContext, TextUtils.isEmpty(allBackData.message) ? "默认地址设置成功" : allBackData.message);
                        }else{
                            BaseTools.getInstance().showToast(mContext, TextUtils.isEmpty(allBackData.message) ? "默认地址设置失败" : allBackData.message);
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v){
                // Edit passes the whole AddrInfo, while delete below passes only its id; what
                // happens next is up to the listener.
                clickEvent.ModifyClick(addrInfo);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v){
                clickEvent.DeleteClick(addrInfo.getId());
            }
        });
        return convertView;
    }

    /**
     * Caches a row's six views so findViewById runs only when the row is inflated.
     */
    private class ViewHolder {

        private TextView addr, name, tel, defaultAddr;
        private ImageView edit, delete;
    }
}
