/*
 * Filters server news lists down to the items the list screens can draw and keeps their order;
 * filterOnSupportNews builds a new list and leaves the input as it is.
 */
package com.seltatro.fengdu.util;

import android.text.TextUtils;

import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Preparing server lists for the app's views. */
public class DataTools {

    /** The row layouts (listViewType) the news lists can draw; an empty type draws as "0". */
    private static final List<String> SUPPORTED_LIST_VIEW_TYPES = Arrays.asList("0", "1", "2", "3", "4", "5", "20");

    /**
     * The news the lists can show, in order: drops null items, items of a row layout the lists
     * cannot draw, and items whose sourceType is excludeSourceType or whose contextType is
     * excludeContextType (an empty value excludes nothing). Never null.
     */
    public static ArrayList<NewListInfo> filterOnSupportNews(List<NewListInfo> news, String excludeSourceType, String excludeContextType) {
        ArrayList<NewListInfo> result = new ArrayList<>();
        if (news == null) {
            return result;
        }
        for (NewListInfo info : news) {
            // Example with excludeSourceType "2": an item whose listViewType is "" or null is
            // kept, one of "7" is dropped, and one of "20" with sourceType "2" is dropped;
            // comparisons are exact, so " 1" or "01" count as layouts the lists cannot draw.
            if (info == null
                    || (!TextUtils.isEmpty(info.listViewType) && !SUPPORTED_LIST_VIEW_TYPES.contains(info.listViewType))
                    || (!TextUtils.isEmpty(excludeSourceType) && excludeSourceType.equals(info.sourceType))
                    || (!TextUtils.isEmpty(excludeContextType) && excludeContextType.equals(info.contextType))) {
                continue;
            }
            result.add(info);
        }
        return result;
    }
}
