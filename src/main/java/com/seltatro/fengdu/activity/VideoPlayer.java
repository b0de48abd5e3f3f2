package com.seltatro.fengdu.activity;

import com.seltatro.fengdu.videoupload.VideoPlayerActivity;

/**
 * Preview of one video ("fileurl", optional "picurl" cover): the same screen as
 * VideoPlayerActivity, under the name the pickers and the post editor start.
 */
public class VideoPlayer extends VideoPlayerActivity {
}
