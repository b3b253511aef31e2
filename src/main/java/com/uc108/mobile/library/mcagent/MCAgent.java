/*
 * Holds the current Activity and the engine callback and routes lifecycle, loading-dialog and
 * GL-thread work through them. init stores the activity before starting the SDKs and
 * BusinessUtils, readyCocos later installs the callback, and several calls do nothing while that
 * callback is null. onDestroy for the current activity tears down both helpers and clears the
 * shared state. The host helpers wrap the DNS module for pre-resolving and resolving host names.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.httpdnsmodule.HostBean;
import com.uc108.mobile.libmc.CommSo;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.cocos2dx.plugin.PluginWrapper;

public class MCAgent {
    private static final String TAG = "MCAgent";
    public static boolean nativeInited = false;
    public static Activity activity;
    public static IPluginCallback appProtocol = null;

    public static void init(Activity act) {

        Log.i(TAG, "BuildConfig @1.5.20210410.0");
        // Set first because DeviceUtils and BusinessUtils read MCAgent.activity during their own
        // init.
        activity = act;
        CT108SDKManager.getInstance().initializeSDK(act);
        CommSo.init(act);
        DeviceUtils.init();
        BusinessUtils.init();
    }

    public static void onResume(Activity act) {
        if (appProtocol != null) {
            DeviceUtils.onResume(act);
        }
    }

    public static void onPause(Activity act) {
        if (appProtocol != null) {
            DeviceUtils.onPause(act);
        }
    }


    public static void onDestroy(Activity act) {
        // Only the activity last passed to init triggers cleanup, so destroying another instance
        // leaves the shared state intact.
        if (activity == act) {
            DeviceUtils.onDestroy();
            BusinessUtils.onDestroy();
            appProtocol = null;
            activity = null;
        }
    }

    public static void runOnGLThread(Runnable r) {
        if (appProtocol != null) {
            appProtocol.runOnGLThread(r);
        } else {
            Log.d(TAG, "runOnGLThread()#appProtocol is null");
        }
    }


    public static void showLoadingDialog(){
        if (appProtocol != null) {
            appProtocol.onShowLoadingDialog();
        }
    }

    public static void destroyLoadingDialog(){
        if (appProtocol != null) {
            appProtocol.onDestroyLoadingDialog();
        }
    }

    public static void readyCocos(IPluginCallback callback) {
        appProtocol = callback;
        Log.d(TAG, "readyCocos()#appProtocol set.");
        BusinessUtils.showLoadingDialog();
    }

    public static void endCocos() {
        nativeInited = false;

        PluginWrapper.end();
        if (appProtocol != null) {
            appProtocol.endCocos();
        }
    }

    public static void nativeReady() {
        nativeInited = true;
    }

    public static void preResolveHosts(String hosts) {
        if (!hosts.isEmpty()) {
            // Splits on spaces, commas and semicolons, skipping empty tokens: "a.com, b.com;c.com"
            // becomes three hosts.
            StringTokenizer st = new StringTokenizer(hosts, " ,;");
            ArrayList<String> hostArray = new ArrayList<String>(st.countTokens());
            while (st.hasMoreTokens()) {
                hostArray.add(st.nextToken());
            }
            AliHttpDNSUtils.addPreResolveHosts(hostArray);
        }
    }

    public static String getHostIp(String host) {
        return AliHttpDNSUtils.getIpByHost(host).host;
    }

    /**
     * Each resolved address is passed to the native side together with retstr, one callback per
     * IP, and the resolver's result type is returned even when the list is empty.
     */
    public static int getIpList(String host, long retstr) {
        HostBean resultBean = AliHttpDNSUtils.getIpsByHost(host);
        if (resultBean.hostArray == null || resultBean.hostArray.length == 0) {
            Log.d(TAG, "AliHttpDNSUtils.getIpsByHost(" + host + "): no result");
        } else {
            for (String ip : resultBean.hostArray) {
                PluginWrapper.valueCallback(ip, retstr);
            }
        }
        return resultBean.resultType;
    }

    public static void reportConnectionResult(String ip, int result) {
        // A result of 0 is reported as a successful connection and any other value as a failure.
        AliHttpDNSUtils.connectionResult(ip, result == 0);
    }
}
