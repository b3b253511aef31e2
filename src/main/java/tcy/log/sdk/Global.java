package tcy.log.sdk;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.velvira.libdeviceinfo.util.DeviceUtil;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;
import tcy.log.sdk.model.beans.BasicInfo;

/**
 * The log SDK's process-wide data.
 */
public class Global {
    /** Preference key of the area the device was last located in. */
    private static final String KEY_AREANAME = "areaname";

    /**
     * Filled once by getBasic and then kept for the life of the process. The class lock guards it.
     */
    private static BasicInfo basic;

    /** The area (city) last stored for this device, or null. */
    public static String getAreaname() {
        return TcySharedPreferencesHelper.getStringValue(KEY_AREANAME);
    }

    /** The device basics, read once; null while the application context is not set. */
    public static synchronized BasicInfo getBasic() {
        Context context = CtGlobalDataCenter.applicationContext;
        // With no context nothing is cached, so a call made after the context is set still builds
        // the info.
        if (basic == null && context != null) {
            basic = new BasicInfo(DeviceUtil.getMac(context), DeviceUtil.getAndroidVersion(),
                    DeviceUtil.getImei(context));
        }
        return basic;
    }
}
