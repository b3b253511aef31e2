/*
 * Builds analytics event records, hands them to DataLink.recordLog, and pushes game context into
 * DiSDK. Every onPoint overload wraps its arguments in a CommonData and ends in onPointWithReturn.
 * That method maps result codes, reads and writes records kept per event type and package name in
 * the EventDataManager singleton, and either records an event at once or keeps it as a pending
 * start so a later call can log elapsed time. onPointWithReturn records nothing unless both
 * CtGlobalDataCenter.isOpenDatalink and isInTcyApp are true. preciseEvent skips those checks and
 * turns a caller-built JSON object in one of two key layouts straight into a record.
 */
package com.uc108.mobile.basicexperience;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.CT108SDKManager;
import com.velvira.libdatalink.DataLink;
import com.velvira.libdatalink.entity.LogInfo;
import com.velvira.libdeviceinfo.DiSDK;
import com.velvira.libdeviceinfo.entity.AppInfo;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONObject;

public class BasicEventUtil {
    /**
     * Default status code for an event; a resultCode of 0 is treated the same way in
     * onPointWithReturn.
     */
    public static final int SUCCESSED = 200;
    /**
     * Status used for any resultCode outside 0..INNER_ERROR, for example -1 or 5000.
     */
    public static final int EXTERNAL_ERROE = 1000;
    public static final int INNER_ERROR = 2000;
    /**
     * Gate read by onPointWithReturn: while false, every onPoint call returns without recording.
     */
    public static boolean isInTcyApp = false;
    /**
     * When true, onPointWithReturn builds the event code from firstFatherEvent if that is nonzero.
     */
    public static boolean isFirstStart = false;
    public static final long startTime = 0l;

    public static String getHeaderKey() {
        return "BesLinkData";
    }



    public static void onPoint(EventType eventType) {
        onPoint(eventType, (EventType)null);
    }



    public static void onPoint(EventType eventType, EventType pairedEventType) {
        onPoint(eventType, pairedEventType, SUCCESSED, "");
    }



    /**
     * Same as the two-type form with no paired type, so timing matches against this event's own
     * stored record.
     */
    public static void onPoint(EventType eventType, int code, String message) {
        onPoint(eventType, null, code, message);
    }



    /**
     * Only overload that carries a request URL; it becomes the record's uri, or is reused for a
     * timed event's finishing record.
     */
    public static void onPoint(EventType eventType, int code, String message, String url) {
        CommonData commonData = new CommonData();
        commonData.resultCode = code;
        commonData.resultMsg = message;
        commonData.requestUrl = url;
        onPoint(eventType, null, commonData);
    }



    /**
     * A null commonData is replaced by a success code with an empty message, not passed on as
     * null.
     */
    public static void onPoint(EventType eventType, CommonData commonData) {
        if (commonData != null) {
            onPoint(eventType, null, commonData);
        } else {
            onPoint(eventType, null, SUCCESSED, "");
        }

    }



    public static void onPoint(EventType eventType, EventType pairedEventType, int code, String message) {
        CommonData commonData = new CommonData();
        commonData.resultCode = code;
        commonData.resultMsg = message;
        onPoint(eventType, pairedEventType, commonData);
    }



    public static void onPoint(EventType eventType, EventType pairedEventType, CommonData commonData) {
        onPointWithReturn(eventType, pairedEventType, commonData);
    }



    /**
     * Returns the record that was built, or null when the gates are off or any step throws; the
     * exception is only printed.
     */
    public static LogInfo onPointWithReturn(EventType eventType, EventType pairedEventType, CommonData commonData) {
        try {
            if (!CtGlobalDataCenter.isOpenDatalink) {
                return null;
            }
            if(!isInTcyApp){
                return null;
            }
            Log.i("BasicEvent", "event:" + eventType.getEvent());
            int code = SUCCESSED;
            String message = "";
            String packageName = "";
            String url = "";
            String addJsonObjectString = "";
            String appAbbr = "";
            String appVers = "";
            // Message precedence runs in order: resultMsg with a code suffix, then
            // commonResultMsg, then the JSON form of extraMap, which replaces all earlier text, so
            // the code suffix survives only when neither later source is set.
            if (commonData != null) {
                message = commonData.resultMsg;
                if (commonData.resultCode != 0 && commonData.resultCode != SUCCESSED) {
                    // Example: resultCode 404 keeps status 404 and message "msg code:404";
                    // resultCode 5000 or -3 becomes status 1000 with the original code in the
                    // suffix.
                    if (commonData.resultCode >= 0 && commonData.resultCode <= INNER_ERROR) {//内部代码分配的错误码
                        code = commonData.resultCode;
                        message = message + " code:" + commonData.resultCode;
                    } else {//外部数据错误
                        code = EXTERNAL_ERROE;
                        message = message + " code:" + commonData.resultCode;
                    }
                }
                packageName = commonData.packageName;
                url = commonData.requestUrl;
                if (commonData.commonResultMsg != null) {//commonResultMsg有值优先读取
                    message = commonData.commonResultMsg.getResultMsg();
                }
                // A nonzero speed is sent as {"speed": n} in extendStr1; a speed of 0 leaves
                // extendStr1 empty.
                if (commonData.speed != 0) {
                    JSONObject speedObject = new JSONObject();
                    speedObject.put("speed", commonData.speed);
                    addJsonObjectString = speedObject.toString();
                }
                // gameAbbr and gameVer are only applied to the record on the path where no
                // previous record exists.
                if (commonData.extraMap != null) {
                    appAbbr = commonData.extraMap.get("gameAbbr");
                    appVers = commonData.extraMap.get("gameVer");
                    JSONObject extraObject = new JSONObject(commonData.extraMap);
                    message = extraObject.toString();
                }
            }
            // For first-type events, stale records are cleared first: more than one stored entry
            // is always removed; a single entry of a timed event is removed only if its start and
            // end differ, so a pending start, whose start equals its end, survives to be paired.
            if (eventType.isFirstEvent) {
                LinkedList<LogInfo> eventList = EventDataManager.getInstance().getEventList(eventType, packageName);//清楚首次事件的数据，确保第一个事件同一个类型存储
                if (eventList != null && eventList.size() > 1) {
                    EventDataManager.getInstance().removeEventList(eventType, packageName);
                } else if (eventList != null && eventList.size() == 1) {
                    if (eventType.withWasteTime) {
                        LogInfo logInfo = eventList.get(0);
                        if (logInfo != null && logInfo.getEventStartTs().longValue() != logInfo.getEventEndTs().longValue()) {//移除开始与结束时间不一致的事件数据
                            EventDataManager.getInstance().removeEventList(eventType, packageName);
                        }
                    } else {
                        EventDataManager.getInstance().removeEventList(eventType, packageName);
                    }
                }
            }
            LogInfo eventData;
            // When pairedEventType is given, timing pairs with that other event's stored record instead
            // of this event's own.
            if (pairedEventType != null) {
                // The lookup uses the paired type, but the new record is stored under eventType,
                // and the timing match below still requires equal event codes.
                eventData = EventDataManager.getInstance().getPrevEventData(pairedEventType, packageName);
            } else {
                eventData = EventDataManager.getInstance().getPrevEventData(eventType, packageName);
            }
            LogInfo logInfo = new LogInfo();
            // appCode and appVers come from the host app, not from CommonData; gameCode and
            // gameVers are added later.
            logInfo.setAppId(3003L);
            logInfo.setAppCode(CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode());
            logInfo.setAppVers(PackageUtilsInCommon.getVersionName());
            // The event code is the string form of the father code combined with eventID;
            // firstFatherEvent replaces fatherEvent only on first start and only when nonzero.
            if (isFirstStart) {//首次启动时优先使用首次父事件码
                if (eventType.firstFatherEvent != 0) {
                    logInfo.setEventCode(String.valueOf(eventType.firstFatherEvent + eventType.eventID));
                } else {
                    logInfo.setEventCode(String.valueOf(eventType.fatherEvent + eventType.eventID));
                }
            } else {
                logInfo.setEventCode(String.valueOf(eventType.fatherEvent + eventType.eventID));
            }
            // Start and end both begin as now; for a timed event, the start is replaced below by
            // the stored start when it matches.
            if (eventData != null) {//前一个事件已记录
                logInfo.setEventStartTs(System.currentTimeMillis());
                logInfo.setEventEndTs(logInfo.getEventStartTs());
                logInfo.setStatusCode(code);
                logInfo.setExtendStr1(addJsonObjectString);
                logInfo.setResponseData(message);
                if (eventType.withWasteTime) {//值是否为耗时
                    // A stored record with equal codes and start equal to end is a pending start.
                    // Example: the first call at t=1000 stores start=end=1000, and the second call
                    // at t=1500 records start 1000, end 1500, a waste time of 500.
                    if (logInfo.getEventCode().equals(eventData.getEventCode()) &&
                            eventData.getEventEndTs().longValue() == eventData.getEventStartTs().longValue()) {//确保两次同一事件
                        // The finishing call's URL wins; otherwise the URL kept on the pending
                        // start is reused.
                        if (!TextUtils.isEmpty(url)) {
                            logInfo.setUri(url);
                        } else if (eventData.getUri() != null) {
                            logInfo.setUri(eventData.getUri());
                        }
                        logInfo.setEventStartTs(eventData.getEventStartTs());
                        recordLog(logInfo);
                        Log.i("BasicEvent", "event:" + logInfo.getEventCode() + "\n waste time:"
                                + (logInfo.getEventEndTs() - logInfo.getEventStartTs()) + "\n code:"
                                + logInfo.getStatusCode() + "\n url:"
                                + logInfo.getUri() + "\n data:"
                                + logInfo.getResponseData() + "\n addJsonObject" + logInfo.getExtendStr1());
                    } else {
                        // No matching pending start, so nothing is recorded; this record is stored
                        // below as a new pending start.
                        if (!TextUtils.isEmpty(url)) {
                            logInfo.setUri(url);
                        }
                    }
                } else {
                    logInfo.setUri(url);
                    Log.i("BasicEvent", "event:" + logInfo.getEventCode() + "\n waste time:"
                            + (logInfo.getEventEndTs() - logInfo.getEventStartTs()) + "\n code:"
                            + logInfo.getStatusCode() + "\n url:"
                            + logInfo.getUri() + "\n data:"
                            + logInfo.getResponseData() + "\n addJsonObject" + logInfo.getExtendStr1());
                    recordLog(logInfo);
                }
                // The stored record is always replaced by the newest one, whether or not it was
                // recorded, so the next call pairs with it.
                EventDataManager.getInstance().setCurrentEventData(eventType, logInfo, packageName);
            } else {//前一个事件未记录
                logInfo.setEventStartTs(System.currentTimeMillis());
                logInfo.setEventEndTs(logInfo.getEventStartTs());
                logInfo.setStatusCode(code);
                logInfo.setUri(url);
                logInfo.setResponseData(message);
                if (!TextUtils.isEmpty(addJsonObjectString)) {
                    logInfo.setExtendStr1(addJsonObjectString);
                }
                if (!TextUtils.isEmpty(appAbbr)) {
                    logInfo.setGameCode(appAbbr);
                }

                if (!TextUtils.isEmpty(appVers)) {
                    logInfo.setGameVers(appVers);
                }
                if (eventType.withWasteTime) {
                    EventDataManager.getInstance().setCurrentEventData(eventType, logInfo, packageName);
                } else {
                    logInfo.setStatusCode(code);
                    EventDataManager.getInstance().setCurrentEventData(eventType, logInfo, packageName);
                    Log.i("BasicEvent", "event:" + logInfo.getEventCode() + "\n waste time:"
                            + (logInfo.getEventEndTs() - logInfo.getEventStartTs()) + "\n code:"
                            + logInfo.getStatusCode() + "\n url:"
                            + logInfo.getUri() + "\n data:"
                            + logInfo.getResponseData() + "\n addJsonObject" + logInfo.getExtendStr1());
                    if (eventType == EventType.GAME_CRASH) {
                        recordLog(logInfo);
                    } else {
                        recordLog(logInfo);
                    }

                }
            }
            return logInfo;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared sink for onPointWithReturn; it fills uid from the logged-in user when that id is
     * nonzero and prints any exception rather than passing it on.
     */
    public static void recordLog(LogInfo logInfo) {
        try {
            int userId = AppProtocol.getInstance().getUserId();
            if(userId!=0) {
                logInfo.setUid(userId);
            }
                DataLink.recordLog(logInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getHeaderValue(EventType eventType) {
        return new JSONObject();
    }

    /**
     * Records a caller-built event without the isOpenDatalink or isInTcyApp gates. It calls
     * DataLink.recordLog directly, so uid is not filled from the logged-in user.
     */
    public static void preciseEvent(JSONObject eventObject) {
        if (eventObject == null) {
            return;
        }
        try {
            LogInfo logInfo = new LogInfo();
            //2.0 版本数据格式
            if ("2.0".equals(eventObject.optString("dataLinkVersion"))) {
                // appCode, appId and appVers are copied only when appCode is present; otherwise
                // those fields are left unset.
                if (eventObject.has("appCode")) {
                    logInfo.setAppCode(eventObject.optString("appCode"));
                    logInfo.setAppId(eventObject.optLong("appId"));
                    logInfo.setAppVers(eventObject.optString("appVers"));
                }
                logInfo.setEventCode(eventObject.optString("eventCode"));
                // optString returns "" for a missing key, so absent timestamps are skipped; a
                // non-numeric value makes parseLong throw, and the whole event is dropped in the
                // catch below.
                if (!TextUtils.isEmpty(eventObject.optString("eventStartTs"))) {
                    logInfo.setEventStartTs(Long.parseLong(eventObject.optString("eventStartTs")));
                }
                if (!TextUtils.isEmpty(eventObject.optString("eventEndTs"))) {
                    logInfo.setEventEndTs(Long.parseLong(eventObject.optString("eventEndTs")));
                }
                if (!TextUtils.isEmpty(eventObject.optString("statusCode"))) {
                    logInfo.setStatusCode(Integer.parseInt(eventObject.optString("statusCode")));
                }
                logInfo.setResponseData(eventObject.optString("responseData"));
                logInfo.setRequestData(eventObject.optString("requestData"));
                if (!TextUtils.isEmpty(eventObject.optString("gameId"))) {
                    logInfo.setGameId(Integer.parseInt(eventObject.optString("gameId")));
                }
                logInfo.setGameCode(eventObject.optString("gameCode"));
                logInfo.setGameVers(eventObject.optString("gameVers"));
                logInfo.setExtendStr1(eventObject.optString("extendStr1"));
                logInfo.setExtendStr2(eventObject.optString("extendStr2"));
                logInfo.setExtendStr3(eventObject.optString("extendStr3"));
                logInfo.setExtendStr4(eventObject.optString("extendStr4"));
                logInfo.setExtendStr5(eventObject.optString("extendStr5"));
                logInfo.setExtendStr6(eventObject.optString("extendStr6"));
                logInfo.setExtendStr7(eventObject.optString("extendStr7"));
                logInfo.setExtendStr8(eventObject.optString("extendStr8"));
                logInfo.setExtendStr9(eventObject.optString("extendStr9"));
                logInfo.setExtendStr10(eventObject.optString("extendStr10"));
                // optDouble yields NaN for a missing key, and optInt below yields 0, so absent
                // numeric fields are still set.
                logInfo.setExtendNum1(eventObject.optDouble("extendNum1"));
                logInfo.setExtendNum2(eventObject.optDouble("extendNum2"));
                logInfo.setExtendNum3(eventObject.optDouble("extendNum3"));
                logInfo.setExtendNum4(eventObject.optDouble("extendNum4"));
                logInfo.setExtendNum5(eventObject.optDouble("extendNum5"));
                logInfo.setExtendNum6(eventObject.optDouble("extendNum6"));
                logInfo.setExtendNum7(eventObject.optDouble("extendNum7"));
                logInfo.setExtendNum8(eventObject.optDouble("extendNum8"));
                logInfo.setExtendNum9(eventObject.optDouble("extendNum9"));
                logInfo.setExtendNum10(eventObject.optDouble("extendNum10"));
                logInfo.setUid(eventObject.optInt("uid"));
                logInfo.setUri(eventObject.optString("uri"));
                logInfo.setRoomNum(eventObject.optInt("roomNum"));
                logInfo.setCurrencyBalance(eventObject.optDouble("currencyBalance"));
            } else {
                logInfo.setEventCode(eventObject.optString("event"));
                if (!TextUtils.isEmpty(eventObject.optString("eventBeginTs"))) {
                    logInfo.setEventStartTs(Long.parseLong(eventObject.optString("eventBeginTs")));
                }
                if (!TextUtils.isEmpty(eventObject.optString("eventEndTs"))) {
                    logInfo.setEventEndTs(Long.parseLong(eventObject.optString("eventEndTs")));
                }
                if (!TextUtils.isEmpty(eventObject.optString("code"))) {
                    logInfo.setStatusCode(Integer.parseInt(eventObject.optString("code")));
                }
                logInfo.setResponseData(eventObject.optString("responseData"));
                logInfo.setRequestData(eventObject.optString("requestData"));
                if (!TextUtils.isEmpty(eventObject.optString("gameId"))) {
                    logInfo.setGameId(Integer.parseInt(eventObject.optString("gameId")));
                }
                logInfo.setGameCode(eventObject.optString("gameCode"));
                logInfo.setGameVers(eventObject.optString("gameVersion"));
            }
            DataLink.recordLog(logInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公用数据
     */
    public static void setCommonInfoMap(Hashtable<String, String> table) {
        AppInfo appInfo = DiSDK.getCurAppInfo();
        if (table.containsKey("sGameId")) {
            // A non-numeric sGameId, gameId or roomNo makes parseInt throw out of this method
            // before updateCurAppInfo runs, and a null table throws as well.
            appInfo.setsGameId(Integer.parseInt(table.get("sGameId")));
        } else {
            appInfo.setsGameId(null);
        }
        if (table.containsKey("gameId")) {
            appInfo.setGameId(Integer.parseInt(table.get("gameId")));
        } else {
            appInfo.setGameId(null);
        }
        if (table.containsKey("gameCode")) {
            appInfo.setGameCode(table.get("gameCode"));
        } else {
            appInfo.setGameCode(null);
        }
        if (table.containsKey("gameVers")) {
            appInfo.setGameVers(table.get("gameVers"));
        } else {
            appInfo.setGameVers(null);
        }
        if (table.containsKey("roomNo")) {
            appInfo.setRoomNo(Integer.parseInt(table.get("roomNo")));
        } else {
            appInfo.setRoomNo(null);
        }

        DiSDK.updateCurAppInfo(appInfo);
    }

    /**
     * 获取设备信息
     */
    public static String getDisdkDeviceInfo() {
        // The device info object is serialized to a JSON string with fastjson.
        return JSON.toJSONString(DiSDK.getDeviceInfo());
    }

    /**
     * 获取拓展json信息
     */
    public static String getDisdkExtendedJsonInfo() {
        return DiSDK.getExtendedJsonInfo();
    }
}
