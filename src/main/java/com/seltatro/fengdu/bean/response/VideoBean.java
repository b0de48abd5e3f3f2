/*
 * Serializable holder of one video address, fixed at construction, so it can travel in an Intent
 * or Bundle.
 */
package com.seltatro.fengdu.bean.response;

import java.io.Serializable;

/**
 * A video to play, by its address.
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;

    public VideoBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
