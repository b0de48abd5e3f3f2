/*
 * Data-binding mapper for a module that declares no bound layouts. Its layout tables are empty, so
 * both getDataBinder overloads return null and getLayoutId returns 0. Actual bindings come from
 * the six mappers that collectDependencies supplies. convertBrIdToString maps the binding ids 0 to
 * 6 to property names.
 */
package com.teltavia.dyvideobusiness;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the table is empty, so the tag check is
    // skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.oven.qrcomponent.DataBinderMapperImpl());
    result.add(new com.teltavia.baesfortop.DataBinderMapperImpl());
    result.add(new com.teltavia.basecomponet.DataBinderMapperImpl());
    result.add(new com.teltavia.videocomponet.DataBinderMapperImpl());
    result.add(new com.teltavia.x5webviewcomponent.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Each index is a binding id and each value is its property name, with 0 reserved for "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
      sKeys.put(2, "radioInPause");
      sKeys.put(3, "radioIsExpand");
      sKeys.put(4, "radioIsPlay");
      sKeys.put(5, "radioIsResume");
      sKeys.put(6, "titleTv");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Empty, so every tag lookup falls through to 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
