/*
 * A generic BaseAdapter over a list the caller owns. The count follows the list's current size,
 * rows are recycled through their tag, and all binding is left to the callback. A holder is
 * created and filled by BaseActivity.initComponents only when a row is first inflated. Later binds
 * of a recycled row reuse the same holder.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatro.fengdu.activity.BaseActivity;

import java.util.List;

/**
 * One adapter for the app's simple lists and grids. Each row inflates layoutId; a new instance of
 * holderClass (a static class with a no-argument constructor) gets each view field whose name is a
 * view id of that layout (a field "tvshare_name" receives R.id.tvshare_name). The holder is kept
 * in the row's tag, and the screen's {@link HandleCallBack} binds the row.
 */
public class CommonAdapter<T> extends BaseAdapter {

    /** Binds one row: holder is the row's holder, item the row's item. */
    public interface HandleCallBack<H, D> {
        void handle(int position, View convertView, ViewGroup parent, H holder, D item);
    }

    private final Context mContext;
    private final List<T> mList;
    private final int mLayoutId;
    private final Class<?> mHolderClass;
    /**
     * Raw type, so the callback receives holder and item without compile-time type checks.
     */
    private final HandleCallBack mHandleCallBack;

    public CommonAdapter(Context context, List<T> list, int layoutId, Class<?> holderClass, HandleCallBack handleCallBack) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
        mHolderClass = holderClass;
        mHandleCallBack = handleCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds or null check. The list view only asks for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // A recycled view without a tag is inflated again instead of being cast as a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // With no callback, rows are inflated but left unbound.
        if (mHandleCallBack != null) {
            mHandleCallBack.handle(position, convertView, parent, holder, getItem(position));
        }
        return convertView;
    }

    private Object createHolder(View row) {
        Object holder;
        try {
            // A holder that is an inner non-static class, or has no reachable no-argument
            // constructor, fails here and stops the list with an IllegalStateException.
            holder = mHolderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("The holder " + mHolderClass.getName()
                    + " needs to be a static class with a no-argument constructor", e);
        }
        BaseActivity.initComponents(mContext, row, holder);
        return holder;
    }
}
