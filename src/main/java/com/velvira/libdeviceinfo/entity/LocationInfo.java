/*
 * Plain holder for a resolved location: address parts as strings and coordinates as doubles, with
 * getters, setters and a toString that prints every field.
 */
package com.velvira.libdeviceinfo.entity;

public class LocationInfo { //定位信息
    private String address; //详细地址
    private String provinceName; //省
    private String cityName; //市
    private String districtName; //区县
    /**
     * Primitive doubles, so unset coordinates read 0.0 rather than null, unlike the string fields.
     */
    private double latitude; //纬度
    private double longitude; //经度

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset address prints as
        // address='null'.
        return "LocationInfo{" +
                "address='" + address + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", districtName='" + districtName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
