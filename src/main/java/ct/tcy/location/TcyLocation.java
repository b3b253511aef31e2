/*
 * Built only inside ct.tcy.location, since the constructors and mutators are package-private.
 * TcyLocationManager creates one per fix and fills in the address or the error before delivery.
 */
package ct.tcy.location;

/**
 * One location fix: coordinates plus the reverse-geocoded address parts, or an error flag with
 * code and text when no fix or no address could be had.
 */
public class TcyLocation {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private boolean error;
    private int errorCode;
    private String errorInfo;

    TcyLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Error-only results leave both coordinates at 0.0.
     */
    TcyLocation(int errorCode, String errorInfo) {
        setError(errorCode, errorInfo);
    }

    /**
     * Does not clear the coordinates, so a fix whose geocoding failed reports an error yet keeps
     * its latitude and longitude.
     */
    void setError(int errorCode, String errorInfo) {
        this.error = true;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Fed from Geocoder's admin area, locality, sub-locality and first address line. These stay
     * null when no address was asked for.
     */
    void setAddress(String province, String city, String district, String address) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public boolean isError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getAddress() {
        return address;
    }
}
