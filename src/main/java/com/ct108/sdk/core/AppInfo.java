/*
 * Holds the running game's ids, group, codes and the extension map passed in at SDK start-up.
 * setExtInfo URL-decodes the caller's map into a stored copy and adds package, version and
 * recommender fields. Unless the game maps to the aggregation app id "3003", it also pushes the
 * game id, code and version to DiSDK's current app info. The payment app id is derived from gameId
 * by one prefix scheme, both stored by setAppGameId and computed by getGameAppID. groupId and
 * gameId should be set before setExtInfo, since it reads both.
 */
package com.ct108.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.ct108.sdk.common.TcyRecommenderIDWrapper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.utils.GameAggregationUtil;
import com.velvira.libdeviceinfo.DiSDK;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//应用或SDK信息
public class AppInfo {

    /**
     * 单机包类型，Android为6
     */
    public static final int TYPE_SINGLE_APK = 6;

    /**
     * 内嵌在tcyapp中的类型
     */
    public static final int TYPE_TCYAPP = 66;
    
    /**游戏聚合的到tcyapp的appid*/
    private static final String APPID_TCYAPP_GAMEAGGREGATION = "3003";
    private static final String GAME_CODE = "GameCode";
    private static final String GAME_VERSION = "GameVersion";
    
    /**
     * Declared above recommenderId so that field's initializer reads "100003"; placed below it,
     * recommenderId would start as null.
     */
    private String Default_Recommender_ID = "100003";
    private Map<String, Object> extInfo;
    private int gameId = 0;
    private String appId = "";
    
    /**
     * Only stored and returned; setExtInfo writes the constant TYPE_SINGLE_APK as "Sys", not this
     * value.
     */
    private int osName = TYPE_SINGLE_APK;
    
    /**游戏聚合appcode*/
    private String gameAggregationCode; 

    private String appCode;
    private String recommenderId = Default_Recommender_ID;

    // 来源appid的标记
    private String fromAppID;

    // 单机包为TYPE_SINGLE_APK，内嵌在tcyapp中为TYPE_TCYAPP
    private int groupId;
    
    //用于更新deviceinfo中的游戏信息
    private String gameVersion;
    private String gameCode;

    public AppInfo() {
        super();
    }

    /** 返回游戏Id */
    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        // Zero and negative ids are ignored, so the previous id (initially 0) is kept.
        if (gameId > 0) {
            this.gameId = gameId;
        }
    }

    /**
     * sdk初始化的时候的一些扩展参数，包括RecommenderID，FromAppId等
     */
    public Map<String, Object> getExtInfo() {
        if (this.extInfo == null) {
            // A fresh empty map is returned and not stored, so entries put into it are lost.
            return new HashMap<String, Object>();
        }
        
        // Renames the lowercase key in the stored map itself, so every later reader sees only
        // "RecommenderID".
        if(this.extInfo.containsKey("Recommenderid")){
        	String recommender = this.extInfo.get("Recommenderid").toString();
        	this.extInfo.remove("Recommenderid");
        	this.extInfo.put("RecommenderID", recommender);
        }
        

        // The stored map itself is returned, so callers' changes alter this object's state.
        return this.extInfo;
    }
    
    /**
     * 获取不带与Client相关参数的ExtInfo
     */
    public Map<String, Object> getExtInfoWithoutClientFields() {
        // The keys are removed from a copy, so the stored map and later getExtInfo calls keep them.
        Map<String,Object> extInfo = new HashMap<String, Object>(getExtInfo());

        if(extInfo.containsKey("SilentLoginDialog")) {
            extInfo.remove("SilentLoginDialog");
        }

        if(extInfo.containsKey("IsUseWechatLogin")) {
            extInfo.remove("IsUseWechatLogin");
        }

        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {

        if (extInfo == null) {
            extInfo = new HashMap<String, Object>();
        }

        // For an embedded game the caller's own map gains "FromAppId", holding whatever
        // setAppGameId or setAppId stored, or "" if neither ran.
        if (this.groupId == TYPE_TCYAPP) {
            extInfo.put("FromAppId", getAppId());
        }

        // 构造子参数
        Iterator<Map.Entry<String, Object>> it = extInfo.entrySet().iterator();
        Map<String, Object> deCodeInfo = new HashMap<String, Object>();
        String key = null; String value = null;

        while (it.hasNext()) {
            try {
                key = it.next().getKey();
                // Reset so a failure in toString cannot leave the previous entry's value behind
                // for the catch to store.
                value = null;
                value = extInfo.get(key).toString();

                // Each value is URL-decoded as UTF-8. If decoding throws, for example on a stray
                // '%', the raw string is kept. If a value is null, toString throws before this
                // point, and the put in the catch stores the null it was reset to under this key.
                value = URLDecoder.decode(value, "utf-8");
                deCodeInfo.put(key, value);
            } catch (Exception e) {
                deCodeInfo.put(key, value);
            }
        }
        // The field now points at the decoded copy. The puts below go into this same map, while
        // the checks further down still read the caller's map. In that map a "Recommenderid" key
        // is not renamed until getExtInfo runs, so it is checked here beside "RecommenderID".
        this.extInfo = deCodeInfo;

        // 参数中没有推荐人id时，使用本地获取的推荐人id
        if (!extInfo.containsKey("RecommenderID") && !extInfo.containsKey("Recommenderid")) {
            try {
                // A recommender fetched here lands only in the map; the recommenderId field is
                // left as it was, because the update further down reads the caller's map.
                deCodeInfo.put("RecommenderID", getTcyRecommender(ProfileManager.getInstance().getApplicationContext(), getGameId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        deCodeInfo.put("PfVersion", PackageUtilsInCommon.getGameVersionName());
        deCodeInfo.put("PkgType", getPackageType());
        deCodeInfo.put("FromAppVersion", PackageUtilsInCommon.getVersionName());
        // The system type is always 6 here, whatever setOsName was given.
        deCodeInfo.put("Sys", TYPE_SINGLE_APK);

        // 非游戏聚合时，从参数中读取GameCode和GameVersion
        if(!APPID_TCYAPP_GAMEAGGREGATION.equals(getGameAppID())) {
            // The key is checked in the decoded map, but the value is read from the caller's map,
            // so gameCode and gameVersion keep the raw, not URL-decoded, text.
            if (this.extInfo.containsKey(GAME_CODE)) {
                this.gameCode = extInfo.get(GAME_CODE).toString();
            }

            if (this.extInfo.containsKey(GAME_VERSION)) {
                this.gameVersion = extInfo.get(GAME_VERSION).toString();
            }
        }
           
        if(!TextUtils.isEmpty(gameAggregationCode)){
            deCodeInfo.put("FromAppCode", gameAggregationCode);    
        }
        
        // 参数中带有推荐人id时，更新recommenderId
        String recommendId = null;
        // Read from the caller's map, so a percent-encoded recommender id is stored still encoded.
        if(extInfo.containsKey("RecommenderID")) {
            recommendId = extInfo.get("RecommenderID").toString();
        } else if(extInfo.containsKey("Recommenderid")) {
            recommendId = extInfo.get("Recommenderid").toString();
        }
        
        if (recommendId != null) {
            this.recommenderId = recommendId;
         }
        
        // 非游戏聚合时，更新设备信息SDK中的当前应用信息
        if(!APPID_TCYAPP_GAMEAGGREGATION.equals(getGameAppID())){
            com.velvira.libdeviceinfo.entity.AppInfo curAppInfo = DiSDK.getCurAppInfo();
            // Uses the id computed from gameId, not the stored appId; with gameId 0 this parses
            // "1880000".
            curAppInfo.setAppId(Long.parseLong(getGameAppID()));
            curAppInfo.setAppVers(this.gameVersion);
            curAppInfo.setAppCode(this.gameCode);
            
            curAppInfo.setGameCode(this.gameCode);
            curAppInfo.setGameId(this.gameId);
            curAppInfo.setGameVers(this.gameVersion);
            DiSDK.updateCurAppInfo(curAppInfo);    
        }
    }

    private String getTcyRecommender(Context context, int gameId) {
        
        String recommender = TcyRecommenderIDWrapper.getInstance().getRecommenderIDByGameid(gameId);
        
        // Falls back to the older lookup when the wrapper has no id or only its default id.
        if (recommender == null || recommender.equals(TcyRecommenderIDWrapper.Default_RecommenderID)) {
            recommender = PackageUtilsInCommon.getOldVerRecommenerId(context);
        }
        
        return recommender;
    }

    public String getRecommenderId() {
        return this.recommenderId;
    }

    public void setRecommenderId(String recommenderId) {
        this.recommenderId = recommenderId;
    }

    public String getAppId() {
        
        return appId;
    }

    public void setAppGameId(int gameId) {
        // Ids from 7000000 up to 7999999 are used as they are; 10000 maps to "3003" when
        // aggregation is on, otherwise "3001".
        if (gameId >= 7000000 && gameId < 8000000) {
            setAppId("" + gameId);
        } else {
            if (gameId == 10000) {
                if (GameAggregationUtil.isOpenGameAggregation()) {
                    setAppId(APPID_TCYAPP_GAMEAGGREGATION);
                }else {
                    setAppId("3001");
                }
            } else if (gameId >= 1000) {
                setAppId("188" + gameId);
            } else if (gameId >= 100) {
                setAppId("1880" + gameId);
            } else if (gameId >= 10) {
                setAppId("18800" + gameId);
            } else {
                setAppId("188000" + gameId);
            }
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** 根据游戏的id返回支付游戏的 appid: */
    public String getGameAppID() {
        // Same mapping as setAppGameId but computed from the gameId field on each call and never
        // stored; with the default gameId 0 it returns "1880000".
        if (gameId >= 7000000 && gameId < 8000000) {
            return "" + gameId;
        } else {
            if (gameId == 10000) {
                if (GameAggregationUtil.isOpenGameAggregation()) {
                    return APPID_TCYAPP_GAMEAGGREGATION;
                } else {
                    return "3001";
                }
            } else if (gameId >= 1000) {
                return "188" + gameId;
            } else if (gameId >= 100) {
                return "1880" + gameId;
            } else if (gameId >= 10) {
                return "18800" + gameId;
            } else {
                return "188000" + gameId;
            }
        }
    }

    /** 获取appCode */
    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;

        // Only 0 is replaced; any other value, including ones that are neither 6 nor 66, is kept
        // as given.
        if (groupId == 0) {
            this.groupId = TYPE_SINGLE_APK;
        }
    }

    /** 获取游戏中的启动类 */
    private String gameActivity;

    public void setGameActivity(String activity) {
        gameActivity = activity;
    }

    public String getGameActivity() {
        return gameActivity;
    }

    public void setOsName(int osName) {
        this.osName = osName;

    }

    public int getOsName() {
        return osName;
    }
    
    public int getPayPlatformId(){
        // 3001 for a game embedded in the tcy app, 188 for every other group.
        if(this.groupId == TYPE_TCYAPP){
            return 3001;
        }else {
            return 188;
        }
    }
    
    public int getPackageType() {
        // Checked first, so an open aggregation yields 1000 even for embedded games; an embedded
        // game with id 10000 falls through to 100.
        if (GameAggregationUtil.isOpenGameAggregation()) {
            return 1000;
        }
        
        if (this.groupId == TYPE_TCYAPP && this.gameId != 10000) {
            return 110;
        }
        
        return 100;
    }

    public void setGameAggregationCode(String code) {
        gameAggregationCode = code;
    }
    
    public String getGameAggregationCode() {
        return gameAggregationCode;
    }
    
    /**
     * 获取CooperateWayId
     */
    public String getCooperateWayId() {
        String cooperateWayId = "100001";
        // Based on the stored appId, not gameId, so it only reflects setAppGameId or setAppId
        // calls; both "3003" and "3001" give "100002".
        if (APPID_TCYAPP_GAMEAGGREGATION.equals(getAppId()) || "3001".equals(getAppId())) {
            cooperateWayId = "100002";
        }

        return cooperateWayId;
    }
    
    /**
     * 获取CooperateWayId
     */
    public int getPlatCooperateWayId() {
        int cooperateWayId = 100001;
        // Same rule as getCooperateWayId, returned as an int.
        if (APPID_TCYAPP_GAMEAGGREGATION.equals(getAppId()) || "3001".equals(getAppId())) {
            cooperateWayId = 100002;
        }

        return cooperateWayId;
    }
    
    /**
     * 是否是内嵌在tcyapp中的game
     */
    public boolean isTcyApp() {
        // True only after setGroupId(66); a groupId of 0 or any other value gives false.
        return groupId == TYPE_TCYAPP;
    }
    
    /**
     * 返回游戏版本，可能为空
     * @return 游戏版本，可能为空
     */
    public String getGameVersion() {
        return  gameVersion;
    }
    
    public void setGameVersion(String gameVersion) {
        // setExtInfo overwrites this when the map carries "GameVersion" and the app id is not
        // "3003".
        this.gameVersion= gameVersion;
    }
    
    /**
     * 返回游戏code，可能为空
     * @return 游戏code，可能为空
     */
    public String getGameCode() {
        return  gameCode;
    }
    
    public void setGameCode(String gameCode) {
        // setExtInfo overwrites this when the map carries "GameCode" and the app id is not "3003".
        this.gameCode= gameCode;
    }


}
