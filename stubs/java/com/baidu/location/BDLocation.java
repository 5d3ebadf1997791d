// Stand-in for the Baidu location SDK's BDLocation: one reported position with its address parts.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    /**
     * This stub's LocationClient never sets province, so this returns null; the SDK fills it in
     * with the address.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation(" + latitude + ", " + longitude + ", " + addrStr + ")";
    }
}
