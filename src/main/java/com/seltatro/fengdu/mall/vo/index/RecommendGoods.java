/*
 * A banner entry for the recommended goods; Serializable for passing between screens.
 */
package com.seltatro.fengdu.mall.vo.index;

import java.io.Serializable;

/** A goods shown in the mall's banner: its banner picture. */
public class RecommendGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public String getImageUrl() {
        // Never null: a missing address becomes an empty string, so callers need no check.
        return imageUrl == null ? "" : imageUrl;
    }
}
