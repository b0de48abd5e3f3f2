// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), not served.
// LocationClient fills it from Android's location service: a fix from the GPS provider reports
// TypeGpsLocation, from any other provider TypeNetWorkLocation; with no usable fix the type is
// TypeCriteriaException, and TypeServerError when the location permission is missing. Coordinates
// are the device's own (WGS84), not converted. Address fields hold what Android's Geocoder gives,
// empty when it gives nothing.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    String time = "";
    double latitude;
    double longitude;
    double altitude;
    float radius;
    /** km/h */
    float speed;
    float direction;
    int satelliteNumber;
    String addrStr = "";
    String city = "";
    String locationDescribe = "";
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    /** The time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Speed in kilometres per hour. */
    public float getSpeed() {
        return speed;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    /** The mobile operator; 0, unknown, as the device service does not tell it. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
