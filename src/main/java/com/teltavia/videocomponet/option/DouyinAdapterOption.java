/*
 * Display options for the short-video list, each with a default, set through setters that return
 * this so calls chain in one expression. Values are stored without checks; each field's comment
 * says how its value is read.
 */
package com.teltavia.videocomponet.option;

/**
 * 短视频列表页 (VideoDouYinListActivity / DouYinVideoAdapter) 的展示选项, set in a chain.
 */
public class DouyinAdapterOption {

    /** Lines of the description shown under the video (0 or less: no cap). */
    private int desMaxLine = 3;
    /** Pages follow each other sideways instead of up and down. */
    private boolean horizonScroll = false;
    /** A click on the publisher's head is handed on to the page. */
    private boolean isHeadCallDefaultClick = true;
    /** The list may be swiped to the next / previous video (up and down, or sideways with horizonScroll). */
    private boolean verticalScroll = true;
    /** The player's progress may be dragged. */
    private boolean seekbarScroll = true;
    /** Up/down short-video feed: the cover fills the page. */
    private boolean scrollVerticalVideo = false;
    /** Small-video mode: the view count shows. */
    private boolean isSmallVideo = false;

    public int getDesMaxLine() {
        return desMaxLine;
    }

    /**
     * Stored as given; zero or a negative number takes the no-cap case.
     */
    public DouyinAdapterOption setDesMaxLine(int desMaxLine) {
        this.desMaxLine = desMaxLine;
        return this;
    }

    public boolean isHorizonScroll() {
        return horizonScroll;
    }

    /**
     * Independent of verticalScroll; turning sideways paging on does not change it.
     */
    public DouyinAdapterOption setHorizonScroll(boolean horizonScroll) {
        this.horizonScroll = horizonScroll;
        return this;
    }

    public boolean isHeadCallDefaultClick() {
        return isHeadCallDefaultClick;
    }

    public DouyinAdapterOption setIsHeadCallDefaultClick(boolean isHeadCallDefaultClick) {
        this.isHeadCallDefaultClick = isHeadCallDefaultClick;
        return this;
    }

    public boolean isVerticalScroll() {
        return verticalScroll;
    }

    public DouyinAdapterOption setVerticalScroll(boolean verticalScroll) {
        this.verticalScroll = verticalScroll;
        return this;
    }

    public boolean isSeekbarScroll() {
        return seekbarScroll;
    }

    public DouyinAdapterOption setSeekbarScroll(boolean seekbarScroll) {
        this.seekbarScroll = seekbarScroll;
        return this;
    }

    public boolean isScrollVerticalVideo() {
        return scrollVerticalVideo;
    }

    /**
     * Has no effect on isSmallVideo; the two modes are set separately.
     */
    public DouyinAdapterOption setScrollVerticalVideo(boolean scrollVerticalVideo) {
        this.scrollVerticalVideo = scrollVerticalVideo;
        return this;
    }

    public boolean isSmallVideo() {
        return isSmallVideo;
    }

    public DouyinAdapterOption setIsSmallVideo(boolean isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
        return this;
    }
}
