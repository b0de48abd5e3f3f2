/*
 * Wraps one ACTION_SEND intent for a single file. ShareBuilder collects the activity, the MIME
 * type, the file Uri and the chooser setting. build copies these into an immutable ShareWay, and
 * shareBySystem turns them into the intent and starts it.
 */
package com.teltavia.primitiveshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through Android's own share sheet (ACTION_SEND), without any third-party SDK.
 * Built with {@link ShareBuilder}.
 */
public class ShareWay {

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final boolean forcedUseSystemChooser;

    private ShareWay(ShareBuilder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.forcedUseSystemChooser = builder.forcedUseSystemChooser;
    }

    /**
     * Opens the share sheet for the file. With forcedUseSystemChooser the system chooser is shown
     * every time, even when the user picked a default app before.
     */
    public void shareBySystem() {
        // With no activity to start from or no file to share, it returns without any feedback.
        if (activity == null || shareFileUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A type set to null through the builder falls back to any type.
        intent.setType(contentType == null ? "*/*" : contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (forcedUseSystemChooser) {
            // With a null title, the system chooses the chooser's title.
            intent = Intent.createChooser(intent, null);
        }
        activity.startActivity(intent);
    }

    public static class ShareBuilder {

        private final Activity activity;
        /**
         * Defaults: any MIME type, with the chooser forced on.
         */
        private String contentType = "*/*";
        private Uri shareFileUri;
        private boolean forcedUseSystemChooser = true;

        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        /** MIME type of what is shared. */
        public ShareBuilder addContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ShareBuilder addShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public ShareBuilder forcedUseSystemChooser(boolean forcedUseSystemChooser) {
            this.forcedUseSystemChooser = forcedUseSystemChooser;
            return this;
        }

        public ShareWay build() {
            return new ShareWay(this);
        }
    }
}
