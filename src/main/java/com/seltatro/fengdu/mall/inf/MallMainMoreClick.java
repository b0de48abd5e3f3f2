/*
 * Callback from a mall front-page section's "more" link to the screen that opens the category.
 */
package com.seltatro.fengdu.mall.inf;

/** "More" of a mall front-page section was tapped: the section's category name and id. */
public interface MallMainMoreClick {
    void onMoreClick(String configCommonTypeName, String configCommonTypeId);
}
