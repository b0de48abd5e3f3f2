/*
 * Serializable praise or comment record whose fields are all Gson-exposed strings; the name-list
 * views build clickable text from nickName and return the whole record when a name is tapped.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PraisesAndCommentDatasInfo implements Serializable {
    @Expose
    public String id;
    @Expose
    public String type;
    @Expose
    public String userId;
    @Expose
    public String nickName;
    @Expose
    public String imageUrl;
    @Expose
    public String content;
    @Expose
    public String praiseTime;
    @Expose
    public String sourceId;
    @Expose
    public String sourceType;
    @Expose
    public String sourceUserImage;
}
