/*
 * A base for single-layout BaseQuickAdapter lists that never hands the library a null list: both
 * constructors fall back to a fresh ArrayList, so rows can be added straight away.
 */
package com.teltavia.basecomponet.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单布局列表适配器: every row inflates layoutResId and is bound in convert(helper, item). A null
 * data list starts empty.
 */
public abstract class BaseRcAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseRcAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<T>());
    }

    public BaseRcAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data == null ? new ArrayList<T>() : data);
    }
}
