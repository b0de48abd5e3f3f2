// Stands in for BaseRecyclerViewAdapterHelper's item provider (com.chad.library.adapter.base.provider.BaseItemProvider),
// which is not served: draws the rows of one view type of a BaseProviderMultiAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Draws the rows of one view type. Here convert has an empty default, unlike the library's 3.x
 * item provider, where convert is abstract and must be written.
 */
public abstract class BaseItemProvider<T> {

    private Context context;
    private BaseProviderMultiAdapter<T> adapter;

    /** The view type whose rows this provider draws; unique among the providers of one adapter. */
    public abstract int getItemViewType();

    /** The row layout. */
    public abstract int getLayoutId();

    /** Binds one row to its item; the default leaves the row as inflated. */
    public void convert(BaseViewHolder helper, T item) {
    }

    /** The context of the list the rows show in (set by the adapter). */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The adapter this provider was added to. */
    public BaseProviderMultiAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseProviderMultiAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
