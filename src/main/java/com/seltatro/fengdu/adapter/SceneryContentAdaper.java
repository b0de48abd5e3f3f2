/*
 * Binds each scenic spot to a row inflated from the caller's layout. The row's image and four text
 * views are cached in a Holder kept as the view's tag. Pictures load through GlideImageLoader with
 * a 4:3 default picture, and a missing distance shows as empty. The layout must contain all five
 * scenery_item_* views.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.SceneryContentVo;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

import java.util.List;

/**
 * Rows of the scenic-spots list (SceneryFragment): picture, name, synopsis, place and distance,
 * in the row layout the caller names.
 */
public class SceneryContentAdaper extends BaseAdapter {

    private final Context mContext;
    private final List<SceneryContentVo> list;
    private final int layoutId;

    public SceneryContentAdaper(Context context, List<SceneryContentVo> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static holder of one row's views: looked up once when the row is inflated, and reused each
     * time the row is recycled.
     */
    private static class Holder {
        ImageView image;
        TextView name;
        TextView synopsis;
        TextView place;
        TextView distance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.scenery_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.scenery_item_name);
            holder.synopsis = (TextView) convertView.findViewById(R.id.scenery_item_synopsis);
            holder.place = (TextView) convertView.findViewById(R.id.scenery_item_place);
            holder.distance = (TextView) convertView.findViewById(R.id.scenery_item_distance);
            // Without this tag the else branch would get null and fail on the first recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SceneryContentVo vo = list.get(position);
        // The picture is loaded on every bind, so a recycled row's picture is replaced by this
        // item's, with the 4:3 drawable given as the default.
        GlideImageLoader.getInstance().loadImage(vo.getImageUrl(), holder.image, R.drawable.icon_default4x3);
        holder.name.setText(vo.getName());
        holder.synopsis.setText(vo.getSynopsis());
        holder.place.setText(vo.getPlace());
        // A null or empty distance is written as an empty string, so a recycled row does not keep
        // the previous item's distance.
        holder.distance.setText(TextUtils.isEmpty(vo.getDistance()) ? "" : vo.getDistance());
        return convertView;
    }
}
