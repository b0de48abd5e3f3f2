/*
 * Drives a ListView or GridView with one row layout. getView inflates a row only when no recycled
 * view is given, builds its holder by reflection once, and keeps that holder in the row's tag. On
 * every call it then rebinds clicks and calls the callback with the holder and the item. Recycled
 * rows keep their holder, so handle() must set every view's content each time.
 */
package com.teltavia.basecomponet.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 通用 ListView/GridView 适配器: each row inflates layoutId; a new holderClass instance gets every
 * field whose name is a view id in that layout (e.g. a field "ivsendpicture" receives the view
 * R.id.ivsendpicture), then the callback binds the row. When the callback has its own onClick,
 * clicks on those views go to it unless handle() sets its own listener; otherwise the views keep
 * no listener, so a tap reaches the listeners handle() set (e.g. on the whole row).
 */
public class CommonAdapter<T, VH> extends BaseAdapter {

    public interface HandleCallBack {
        /**
         * Binds row position: viewHolder is the row's holder, data the row's item.
         */
        default void handle(int position, View view, ViewGroup parent, Object viewHolder, Object data) {
        }

        default void onClick(Object item, int viewId, int position) {
        }
    }

    private final Context context;
    private final List<T> list;
    private final int layoutId;
    private final Class<VH> holderClass;
    private final HandleCallBack callBack;

    public CommonAdapter(Context context, List<T> list, int layoutId, Class<VH> holderClass, HandleCallBack callBack) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Runs before handle, so listeners that handle() sets on the same views win. It runs on
        // every bind because a recycled row gets a new position.
        bindClicks(holder, position);
        if (callBack != null) {
            callBack.handle(position, convertView, parent, holder, getItem(position));
        }
        return convertView;
    }

    private Object createHolder(View row) {
        try {
            VH holder = holderClass.newInstance();
            String pkg = context.getPackageName();
            for (Field field : holderClass.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // The field name is resolved as an id resource in the app's package; a name with
                // no such id returns 0 and the field stays null.
                int id = context.getResources().getIdentifier(field.getName(), "id", pkg);
                if (id == 0) {
                    continue;
                }
                View child = row.findViewById(id);
                // The isInstance check skips a view whose class does not fit the field, such as a
                // TextView id on an ImageView field, instead of failing in field.set.
                if (child != null && field.getType().isInstance(child)) {
                    field.setAccessible(true);
                    field.set(holder, child);
                }
            }
            return holder;
        } catch (InstantiationException | IllegalAccessException e) {
            // newInstance needs an accessible no-argument constructor; a non-static inner holder
            // class has none and fails here.
            throw new IllegalStateException("ViewHolder " + holderClass.getName() + " needs a public no-argument constructor", e);
        }
    }

    /** Whether the callback has its own onClick rather than the interface's empty one. */
    private boolean handlesClicks() {
        try {
            // getMethod finds the callback class's public onClick. When the class does not
            // override it, the method found is the interface's default one, and isDefault is true.
            return !callBack.getClass().getMethod("onClick", Object.class, int.class, int.class).isDefault();
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private void bindClicks(Object holder, final int position) {
        if (callBack == null || holder == null || !handlesClicks()) {
            return;
        }
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                View view = (View) field.get(holder);
                if (view != null) {
                    // The item is read through getItem at click time, using the position captured
                    // for this bind.
                    view.setOnClickListener(v -> callBack.onClick(getItem(position), v.getId(), position));
                }
            } catch (IllegalAccessException ignored) {
                // a field we cannot read keeps no listener
            }
        }
    }
}
