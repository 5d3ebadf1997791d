// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;
    int scanSpan;

    /** The stand-in has no GPS to open. */
    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** No altitude is reported. */
    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    /** Positions are always reported in gcj02, the type the app asks for. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; below 1000 only one report is made. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** The address always comes whole. */
    public void setAddrType(String addrType) {
    }
}
