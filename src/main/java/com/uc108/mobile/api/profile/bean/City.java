/*
 * Holds a place as three separately set names; every field starts null until its setter is called,
 * and the class is Serializable with a fixed serialVersionUID.
 */
package com.uc108.mobile.api.profile.bean;

import java.io.Serializable;

/**
 * A place by province, city and district name.
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private String provinceName;
    private String cityName;
    private String districtName;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * No checks: a null or empty name is stored as given.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
