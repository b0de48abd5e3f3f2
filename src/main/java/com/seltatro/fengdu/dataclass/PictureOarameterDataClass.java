/*
 * Describes one picture: whether it came from the server, plus its url, caption and address.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

public class PictureOarameterDataClass implements Serializable {

    public boolean isFromServer;
    public String imageUrl;
    public String describe;
    public String picAddress;
}
