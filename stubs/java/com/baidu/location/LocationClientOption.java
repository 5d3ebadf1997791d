// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedAltitude;
    String coorType = "gcj02";
    int scanSpan;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    /** "gcj02" (default) or "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between reports; below 1000 only one report is made. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
