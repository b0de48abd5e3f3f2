/*
 * One mall category as the server sends it; Serializable for passing between screens.
 */
package com.seltatro.fengdu.mall.vo.index;

import java.io.Serializable;

/** One mall category: its id, name and icon. An empty one stands for the "more categories" cell. */
public class TypeList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All three are plain server strings with no defaults, so they may be null.
     */
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
