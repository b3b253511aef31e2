/*
 * Holds one event's values as boxed fields, with getters and setters that store and return them as
 * given and check nothing. Only appId (0) and appVers ("") start with a value; every other field
 * is null until set, and a setter given null puts null back even in those two. A caller that
 * unboxes a getter's result, such as a long from getEventStartTs, throws NullPointerException on a
 * field never set.
 */
package com.velvira.libdatalink.entity;

/**
 * One event as the app records it. appId and appVers keep their defaults unless the caller sets
 * them.
 */
public class LogInfo {

    /**
     * Starts at 0 rather than null, so getAppId can be unboxed before any setAppId; setAppId(null)
     * takes that away.
     */
    private Long appId = 0L;
    private String appCode;
    /**
     * Starts as the empty string, so getAppVers gives "" rather than null until it is set.
     */
    private String appVers = "";
    private String eventCode;
    /**
     * Both timestamps are Long with no default, and nothing checks that the end comes after the
     * start.
     */
    private Long eventStartTs;
    private Long eventEndTs;
    /**
     * Integer, so an unset status reads as null, which no stored code can equal.
     */
    private Integer statusCode;
    /**
     * The ten extendStr slots and the ten extendNum slots below are independent; nothing in this
     * class ties a slot to a meaning.
     */
    private String extendStr1;
    private String extendStr2;
    private String extendStr3;
    private String extendStr4;
    private String extendStr5;
    private String extendStr6;
    private String extendStr7;
    private String extendStr8;
    private String extendStr9;
    private String extendStr10;
    /**
     * Double, so an unset slot is null rather than 0.0.
     */
    private Double extendNum1;
    private Double extendNum2;
    private Double extendNum3;
    private Double extendNum4;
    private Double extendNum5;
    private Double extendNum6;
    private Double extendNum7;
    private Double extendNum8;
    private Double extendNum9;
    private Double extendNum10;
    /**
     * Request and response are kept as whole strings, with no length limit applied here.
     */
    private String responseData;
    private String requestData;
    private String uri;
    /**
     * gameId, uid and roomNum are Integer and null until set; gameCode and gameVers are plain
     * strings, also null until set.
     */
    private Integer gameId;
    private String gameCode;
    private String gameVers;
    private Integer uid;
    private Integer roomNum;
    /**
     * Double, null until set; no rounding is applied.
     */
    private Double currencyBalance;

    /**
     * Returns the boxed value, 0L unless a setter replaced it.
     */
    public Long getAppId() {
        return appId;
    }

    /**
     * Stores the argument as given, including null.
     */
    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppVers() {
        return appVers;
    }

    /**
     * Passing null replaces the "" default with null.
     */
    public void setAppVers(String appVers) {
        this.appVers = appVers;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Null until setEventStartTs is called; unboxing that null throws.
     */
    public Long getEventStartTs() {
        return eventStartTs;
    }

    public void setEventStartTs(Long eventStartTs) {
        this.eventStartTs = eventStartTs;
    }

    public Long getEventEndTs() {
        return eventEndTs;
    }

    public void setEventEndTs(Long eventEndTs) {
        this.eventEndTs = eventEndTs;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Each extendStr getter returns exactly what its setter last stored, or null.
     */
    public String getExtendStr1() {
        return extendStr1;
    }

    public void setExtendStr1(String extendStr1) {
        this.extendStr1 = extendStr1;
    }

    public String getExtendStr2() {
        return extendStr2;
    }

    public void setExtendStr2(String extendStr2) {
        this.extendStr2 = extendStr2;
    }

    public String getExtendStr3() {
        return extendStr3;
    }

    public void setExtendStr3(String extendStr3) {
        this.extendStr3 = extendStr3;
    }

    public String getExtendStr4() {
        return extendStr4;
    }

    public void setExtendStr4(String extendStr4) {
        this.extendStr4 = extendStr4;
    }

    public String getExtendStr5() {
        return extendStr5;
    }

    public void setExtendStr5(String extendStr5) {
        this.extendStr5 = extendStr5;
    }

    public String getExtendStr6() {
        return extendStr6;
    }

    public void setExtendStr6(String extendStr6) {
        this.extendStr6 = extendStr6;
    }

    public String getExtendStr7() {
        return extendStr7;
    }

    public void setExtendStr7(String extendStr7) {
        this.extendStr7 = extendStr7;
    }

    public String getExtendStr8() {
        return extendStr8;
    }

    public void setExtendStr8(String extendStr8) {
        this.extendStr8 = extendStr8;
    }

    public String getExtendStr9() {
        return extendStr9;
    }

    public void setExtendStr9(String extendStr9) {
        this.extendStr9 = extendStr9;
    }

    public String getExtendStr10() {
        return extendStr10;
    }

    public void setExtendStr10(String extendStr10) {
        this.extendStr10 = extendStr10;
    }

    /**
     * Returns null for an unset slot, so a caller wanting a number must check first.
     */
    public Double getExtendNum1() {
        return extendNum1;
    }

    public void setExtendNum1(Double extendNum1) {
        this.extendNum1 = extendNum1;
    }

    public Double getExtendNum2() {
        return extendNum2;
    }

    public void setExtendNum2(Double extendNum2) {
        this.extendNum2 = extendNum2;
    }

    public Double getExtendNum3() {
        return extendNum3;
    }

    public void setExtendNum3(Double extendNum3) {
        this.extendNum3 = extendNum3;
    }

    public Double getExtendNum4() {
        return extendNum4;
    }

    public void setExtendNum4(Double extendNum4) {
        this.extendNum4 = extendNum4;
    }

    public Double getExtendNum5() {
        return extendNum5;
    }

    public void setExtendNum5(Double extendNum5) {
        this.extendNum5 = extendNum5;
    }

    public Double getExtendNum6() {
        return extendNum6;
    }

    public void setExtendNum6(Double extendNum6) {
        this.extendNum6 = extendNum6;
    }

    public Double getExtendNum7() {
        return extendNum7;
    }

    public void setExtendNum7(Double extendNum7) {
        this.extendNum7 = extendNum7;
    }

    public Double getExtendNum8() {
        return extendNum8;
    }

    public void setExtendNum8(Double extendNum8) {
        this.extendNum8 = extendNum8;
    }

    public Double getExtendNum9() {
        return extendNum9;
    }

    public void setExtendNum9(Double extendNum9) {
        this.extendNum9 = extendNum9;
    }

    public Double getExtendNum10() {
        return extendNum10;
    }

    /**
     * Last of the numeric slots; like the others it takes null to clear a value.
     */
    public void setExtendNum10(Double extendNum10) {
        this.extendNum10 = extendNum10;
    }

    public String getResponseData() {
        return responseData;
    }

    /**
     * Stores the string as given, with no trimming or parsing.
     */
    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Null until set; compare with equals, not ==, since the value is boxed.
     */
    public Integer getGameId() {
        return gameId;
    }

    /**
     * Accepts null, which clears a gameId set earlier.
     */
    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVers() {
        return gameVers;
    }

    public void setGameVers(String gameVers) {
        this.gameVers = gameVers;
    }

    /**
     * Null until setUid is called, so check before unboxing to an int.
     */
    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getRoomNum() {
        return roomNum;
    }

    /**
     * Stores the boxed value as given; no range is checked.
     */
    public void setRoomNum(Integer roomNum) {
        this.roomNum = roomNum;
    }

    public Double getCurrencyBalance() {
        return currencyBalance;
    }

    /**
     * Like every other setter here, it replaces the field with no validation.
     */
    public void setCurrencyBalance(Double currencyBalance) {
        this.currencyBalance = currencyBalance;
    }
}
