// Stand-in for GSYVideoPlayer's player option (com.shuyu.gsyvideoplayer.model.VideoOptionModel), not
// served. One option of the native player: category, name and value.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
