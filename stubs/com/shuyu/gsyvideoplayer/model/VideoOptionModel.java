// Stand-in for GSYVideoPlayer's player option (com.shuyu.gsyvideoplayer.model.VideoOptionModel), not
// served. One option of the native player (category, name and value); the MediaPlayer the stand-in
// plays through takes none.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    public VideoOptionModel(int category, String name, int value) {
    }
}
