/*
 * Serializable picture entry holding an image URL, description, address and a server-origin flag.
 */
package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

public class PictureOarameterDataClass implements Serializable {
    public String imageUrl;
    public String describe;
    public String picAddress;
    //本地相册默认为false
    public boolean isFromServer;
}
