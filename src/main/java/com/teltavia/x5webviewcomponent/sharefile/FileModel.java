/*
 * Holds the local path of a file that the document page opens in the reader.
 */
package com.teltavia.x5webviewcomponent.sharefile;

/**
 * A file the document page opens in the reader: its local path.
 */
public class FileModel {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
