/*
 * A base for the library's item providers that adds two public, caller-set fields: the host-list
 * mark and an optional child-click handler. It routes the library's getLayoutId through layoutId.
 */
package com.teltavia.basecomponet.base;

import android.view.View;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * 组件列表条目提供者: draws the rows of one item type (ProviderCons ids) in an
 * XHLBaseProviderMultiAdapter. Subclasses give the type (getItemViewType), the row layout
 * (layoutId) and bind rows in convert(helper, data).
 */
public abstract class XHLBaseItemProvider<T> extends BaseItemProvider<T> {

    /**
     * Which host list this provider draws for (FriendCircleConstans.FromSource); rows opened from
     * it carry this mark on.
     */
    public String fromSource;

    /**
     * Set by a page that handles a click on a row's child view itself (e.g. the head picture of a
     * row that does not open the user's zone); null leaves such clicks without effect.
     */
    public ProviderItemClick providerItemClick;

    /** A click on a child view of row position of adapter. */
    public interface ProviderItemClick {
        /**
         * Receives the adapter as well, so the handler can read the item at position.
         */
        void onChildViewClick(BaseProviderMultiAdapter<?> adapter, int position, View view);
    }

    /**
     * The row layout of this item type.
     */
    public abstract int layoutId();

    @Override
    public final int getLayoutId() {
        return layoutId();
    }
}
