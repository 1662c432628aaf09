// Stand-in for the Baidu location SDK (not served by any registry): one location fix with its
// address parts (see LocationClient for where it comes from).
package com.baidu.location;

public class BDLocation {
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double longitude, double latitude, String province, String city, String district) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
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
}
