// Stand-in for the Baidu location SDK: one position fix (bd09ll) with its address parts.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius;
    private final String province, city, district, addrStr;

    /**
     * Package-private here; the Baidu SDK's BDLocation has a public constructor and setters.
     */
    BDLocation(double latitude, double longitude, float radius, String province, String city, String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
