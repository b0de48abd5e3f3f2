// Stands in for BaseRecyclerViewAdapterHelper's provider adapter (com.chad.library.adapter.base, BaseProviderMultiAdapter),
// which is not served: each row type is drawn by its own BaseItemProvider (layout and binding), the adapter picks
// the type of each item.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseArray<BaseItemProvider<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter(List<T> data) {
        super(data);
    }

    /** The row type of the item at this data position. */
    protected abstract int getItemType(List<T> data, int position);

    /** Rows of the provider's view type are made and bound by it (a later provider of the same type replaces it). */
    @SuppressWarnings("unchecked")
    public void addItemProvider(BaseItemProvider<?> provider) {
        BaseItemProvider<T> itemProvider = (BaseItemProvider<T>) provider;
        itemProvider.setAdapter(this);
        if (mContext != null) {
            itemProvider.setContext(mContext);
        }
        providers.put(itemProvider.getItemViewType(), itemProvider);
    }

    /** The provider of this view type, or null. */
    public BaseItemProvider<T> getItemProvider(int viewType) {
        return providers.get(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(mData, position - getHeaderLayoutCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (int i = 0; i < providers.size(); i++) {
            providers.valueAt(i).setContext(mContext);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<T> provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider added for view type " + viewType);
        }
        provider.setContext(parent.getContext());
        return createBaseViewHolder(parent, provider.getLayoutId());
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        BaseItemProvider<T> provider = providers.get(helper.getItemViewType());
        // A view type with no provider leaves the row unbound here, whereas the library's 3.x
        // provider adapter fails on the missing provider.
        if (provider != null) {
            provider.convert(helper, item);
        }
    }
}
