/*
 * Static entry point for event logging. init creates the CoreService once; if construction throws,
 * the error is logged and the field stays null, so a later init can try again. Events recorded
 * before init are handed to CoreService's static preprocessing method. Network-quality records are
 * dropped until init succeeds. Exceptions from the service are logged, not thrown.
 */
package com.velvira.libdatalink;

import android.content.Context;

import com.velvira.libdatalink.entity.LogInfo;
import com.velvira.libdatalink.entity.NetQualityInfo;
import com.velvira.libdatalink.service.CoreService;
import com.velvira.libdatalink.util.LoggerUtil;

public class DataLink {

    private static CoreService coreService = null;

    public static void init(Context context) {
        if(coreService == null && context != null) {
            try {
                coreService = new CoreService(context);
            }
            catch (Exception e) {
                LoggerUtil.error(DataLink.class.getName(), e);
            }
        }
    }

    public static void recordLog(LogInfo logInfo) {

        if(logInfo == null) {
            return;
        }

        LoggerUtil.info(DataLink.class.getName(),
                String.format("触发埋点事件：%s",
                        logInfo.getEventCode())
        );

        if(coreService != null) {
            try {
                coreService.recordLog(logInfo);
            }
            catch (Exception e) {
                LoggerUtil.error(DataLink.class.getName(), e);
            }
        } else {
            // Uses the static method because no instance exists yet.
            CoreService.addPreprocessingLogInfo(logInfo);
        }
    }

    public static void recordNetQualityLog(NetQualityInfo qualityInfo) {
        if(coreService != null) {
            try {
                coreService.recordNetQualityLog(qualityInfo);
            }
            catch (Exception e) {
                LoggerUtil.error(DataLink.class.getName(), e);
            }
        }
    }

}
