/*
 * Holds the identifiers of one game app build: sub-game and game ids, codes and versions, the
 * app's own id, code and version, the app it came from, channel group, package type, channel,
 * promotion code and room number. Every field is a boxed type or enum, so any field not set stays
 * null. DeviceInfo carries an instance of it through its appInfo field.
 */
package com.velvira.libdeviceinfo.entity;

public class AppInfo { //应用信息
    /**
     * The accessors for this field are named getsGameId and setsGameId, with a lowercase s after
     * get and set.
     */
    private Integer sGameId; //子游戏ID
    private Integer gameId; //游戏ID
    private String gameCode; //游戏Code
    private String gameVers; //游戏版本号
    private Long appId; //应用ID
    private String appCode; //应用Code
    private String appVers; //应用版本号

    /**
     * These three fields are set on their own; nothing in this class copies them from appId,
     * appCode or appVers.
     */
    private Long fromAppId; //原始应用ID
    private String fromAppCode; //原始应用code
    private String fromAppVers; //原始应用版本

    private Integer groupId; //渠道组ID
    /**
     * Stores the enum constant itself, so the numeric id used by PkgType comes from
     * getPkgType().getId(), which throws NullPointerException while this is unset.
     */
    private PkgType pkgType; //打包类型，见PkgType
    private Long channelId; //渠道ID
    private String promotionCode;  //拓广码
    private Integer roomNo; //房号

    public Integer getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(Integer roomNo) {
        this.roomNo = roomNo;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public Integer getsGameId() {
        return sGameId;
    }

    public void setsGameId(Integer sGameId) {
        this.sGameId = sGameId;
    }

    public Integer getGameId() {
        return gameId;
    }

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

    public PkgType getPkgType() {
        return pkgType;
    }

    public void setPkgType(PkgType pkgType) {
        this.pkgType = pkgType;
    }

    public Long getAppId() {
        return appId;
    }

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

    public void setAppVers(String appVers) {
        this.appVers = appVers;
    }

    public Long getFromAppId() {
        return fromAppId;
    }

    public void setFromAppId(Long fromAppId) {
        this.fromAppId = fromAppId;
    }

    public String getFromAppCode() {
        return fromAppCode;
    }

    public void setFromAppCode(String fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public String getFromAppVers() {
        return fromAppVers;
    }

    public void setFromAppVers(String fromAppVers) {
        this.fromAppVers = fromAppVers;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not, so an unset string prints as
     * 'null' while an unset number prints as null; pkgType prints the enum constant name, not its
     * id.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "sGameId=" + sGameId +
                ", gameId=" + gameId +
                ", gameCode='" + gameCode + '\'' +
                ", gameVers='" + gameVers + '\'' +
                ", appId=" + appId +
                ", appCode='" + appCode + '\'' +
                ", appVers='" + appVers + '\'' +
                ", fromAppId=" + fromAppId +
                ", fromAppCode='" + fromAppCode + '\'' +
                ", fromAppVers='" + fromAppVers + '\'' +
                ", groupId=" + groupId +
                ", pkgType=" + pkgType +
                ", channelId=" + channelId +
                ", promotionCode='" + promotionCode + '\'' +
                ", roomNo=" + roomNo +
                '}';
    }
}
