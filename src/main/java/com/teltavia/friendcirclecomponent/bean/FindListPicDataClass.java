/*
 * Serializable holder of picture list, detail and main URLs, a description and a detail suffix.
 */
package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

public class FindListPicDataClass implements Serializable {
    public String picListUrl;
    public String picDetailUrl;
    public String picUrl;
    public String descs;
    public String detailSuffix;
}
