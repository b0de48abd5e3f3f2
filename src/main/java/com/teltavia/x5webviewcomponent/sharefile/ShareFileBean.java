/*
 * Holds the page's file request, with getters only; fields the parser does not fill keep null, or
 * false for isShare.
 */
package com.teltavia.x5webviewcomponent.sharefile;

/**
 * The page's request to show (and optionally share) a file, parsed from its JSON
 * ({"fileUrl": ..., "isShare": ..., "fileName": ...}).
 */
public class ShareFileBean {

    private String fileUrl;
    private boolean isShare;
    private String fileName;

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isShare() {
        return isShare;
    }

    public String getFileName() {
        return fileName;
    }
}
