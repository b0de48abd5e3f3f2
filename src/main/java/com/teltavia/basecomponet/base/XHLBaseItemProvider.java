package com.teltavia.basecomponet.base;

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
     * The row layout of this item type.
     */
    public abstract int layoutId();

    @Override
    public final int getLayoutId() {
        return layoutId();
    }
}
