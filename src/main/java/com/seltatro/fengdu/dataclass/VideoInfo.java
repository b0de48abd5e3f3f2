/*
 * Holds one video as an immutable value. All three fields are final and set once in the
 * constructor, and no setters exist.
 */
package com.seltatro.fengdu.dataclass;

/**
 * A video on the phone: its media-store id, file name and path.
 */
public class VideoInfo {

    private final int id;
    private final String displayName;
    private final String path;

    /**
     * Nothing is checked here, so a null name or path is kept as given.
     */
    public VideoInfo(int id, String displayName, String path) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }
}
