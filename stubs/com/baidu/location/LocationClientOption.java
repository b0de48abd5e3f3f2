// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption),
// not served. LocationClient reads the options that change what a device fix gives: scan span, GPS,
// address, description, nearby places, simulated fixes. The others (mode, coordinate system, notify,
// kill-process and cache settings) change nothing here.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only Hight_Accuracy exists here; the Baidu enum also has Battery_Saving and Device_Sensors,
     * so code naming those does not compile against this stub.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean needLocationDescribe;
    boolean needLocationPoiList;
    boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 a single fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
