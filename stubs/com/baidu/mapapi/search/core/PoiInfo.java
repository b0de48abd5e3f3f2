// Stand-in for the Baidu map SDK's place (com.baidu.mapapi.search.core.PoiInfo), not served.
// The place picker hands a chosen place back in an Intent extra; the app reads its name.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiInfo implements Parcelable {

    public String name;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is parcelled here, whereas the Baidu SDK's PoiInfo also carries fields
        // such as uid, address and location.
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
