package com.seltatro.fengdu.activity;

import com.teltavia.videocomponet.activity.RecordVideoActivity;

/**
 * The local-video picker's recorder: records with the camera app within "videoTime" and returns
 * the file as "filePath", as RecordVideoActivity does.
 */
public class VideoActivity extends RecordVideoActivity {
}
