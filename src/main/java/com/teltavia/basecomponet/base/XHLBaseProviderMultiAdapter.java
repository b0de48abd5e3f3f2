/*
 * Extends the library's provider-based multi-type adapter. getItemType maps each row to a provider
 * type, and getItemProviderListByTypeArr collects the registered providers for a set of types.
 */
package com.teltavia.basecomponet.base;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器: each row is drawn by the XHLBaseItemProvider registered for its type. By default
 * the type of a row is the rcItemType of its XHLMultiRcItemEntity; other rows, and positions past
 * the data, get type 0 (ProviderCons.ITEM_BLANK).
 */
public class XHLBaseProviderMultiAdapter<T> extends BaseProviderMultiAdapter<T> {

    public XHLBaseProviderMultiAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getItemType(List<T> data, int position) {
        // The null and bounds checks make out-of-range positions fall back to type 0 instead of
        // throwing.
        if (data != null && position >= 0 && position < data.size() && data.get(position) instanceof XHLMultiRcItemEntity) {
            return ((XHLMultiRcItemEntity) data.get(position)).getRcItemType();
        }
        return 0;
    }

    /**
     * The registered providers of these types, in the order of the array; types without a
     * provider are skipped.
     */
    public List<XHLBaseItemProvider<?>> getItemProviderListByTypeArr(int[] types) {
        List<XHLBaseItemProvider<?>> list = new ArrayList<>();
        if (types == null) {
            return list;
        }
        for (int type : types) {
            BaseItemProvider<T> provider = getItemProvider(type);
            // A type that yields no XHLBaseItemProvider fails instanceof and is skipped. For
            // example, types {1, 5, 2} with nothing registered for 5 give the providers of 1 and
            // 2.
            if (provider instanceof XHLBaseItemProvider) {
                list.add((XHLBaseItemProvider<?>) provider);
            }
        }
        return list;
    }
}
