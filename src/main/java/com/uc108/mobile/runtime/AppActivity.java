/*
 * Hosts the Cocos2d-x game runtime as an activity and wires launch parameters, native libraries,
 * plugin SDKs and a startup branding screen around the engine lifecycle. Launch settings travel in
 * the intent extras: onCreate restores them from saved state, init passes them to native code as
 * JSON, and onLoadNativeLibraries may load a library from a path given there. The engine is
 * started through initCocosEngine once the startup helper's readiness callback has fired twice,
 * and initGLRender later finishes the branding on the GL thread. Log entries are buffered in mLogs
 * until the plugin callback reports analytics ready, then uploaded together. Lifecycle and
 * activity-result events are forwarded to PluginWrapper and MCAgent.
 */
package com.uc108.mobile.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.DeviceUtils;
import com.uc108.mobile.library.mcagent.IPluginCallback;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.library.mcagent.device.HuaWei;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";
    public static final String LAUNCH_MODE_STRING = "LaunchMode";
    public static final String LAUNCH_PATH_STRING = "LaunchPath";
    public static final String LAUNCH_SUB_MODE_STRING = "LaunchSubMode";
    public static final String LAUNCH_DEBUG_MODE_STRING = "LaunchDebugMode";
    public static final String DYNAMIC_LIBRARY_PATH_STRING = "DynamicLibraryPath";
    /**
     * Stays at this default unless debug mode in initCocosEngine replaces it with the Wi-Fi
     * address; read through getLocalIpAddress.
     */
    static String hostIPAdress = "0.0.0.0";

    /**
     * Buffers an entry stamped with the current time; nothing is sent until logUpload runs.
     */
    public void log(String object, String event) {
        if (mLogs != null) {
            mLogs.add(new HashMap<String, String>() {
                {
                    put("object", object);
                    put("event", event);
                    put("date", new Date().toString());
                }
            });
        }
    }

    /**
     * Unlike the two-argument form, keeps the date supplied in the bundle instead of stamping the
     * current time.
     */
    public void log(final Bundle bundle) {
        if (mLogs != null) {
            mLogs.add(new HashMap<String, String>() {
                {
                    put("object", bundle.getString("object"));
                    put("event", bundle.getString("event"));
                    put("date", bundle.getString("date"));
                }
            });
        }
    }

    private void log(String event) {
        log(TAG, event);
    }

    /**
     * Sends each buffered entry as a custom event named by its "event" value, with the whole map
     * as attributes, then empties the buffer so entries are not sent twice.
     */
    public void logUpload() {
        for (HashMap<String, String> log : mLogs) {
            StartUpHelper.customEvent(log.get("event"), log);
        }
        mLogs.clear();
    }

    /**
     * Shared buffer for the log methods, drained by logUpload when the plugin callback reports
     * analytics ready.
     */
    private ArrayList<HashMap<String, String>> mLogs = new ArrayList<>();

    OrientationEventListener mOrientationEventListener;
    PermissionHelper mPermissionHelper;
    /**
     * -1 means no rotation recorded yet; onCreate overwrites it with the display rotation before
     * the listener can compare against it.
     */
    int mLastRotation = -1;

    public boolean isLandscape() {
        return nativeIsLandScape();
    }

    public boolean is3DGame() {
        return nativeIs3DGame();
    }

    /**
     * Loads the class by name through reflection and passes a callback that forwards Lua source to
     * the native interpreter.
     */
    private void initPocoManager() {

        ReflectionHelper.invoke("com.uc108.mobile.poco_sdk.PocoManager", "init", new Object[]{
                new ILuaExcutable() {
                    @Override
                    public void excute(String luaStr) {
                        nativeLuaExcuteString(luaStr);
                    }
                }
        });

    }

    @Override
    public boolean initGLRender(int width, int height, Runnable isLoaded) {
        // The follow-up steps run only when the base render setup succeeds; on failure the result
        // is passed back untouched.
        final boolean result = super.initGLRender(width, height, isLoaded);
        if (result) {
            MCAgent.nativeReady();
            initPocoManager();
            // branding clears itself when it runs, so the completion is only posted while it is
            // still pending.
            if (branding != null) {
                runOnGLThread(branding);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // View changes must run on the UI thread, whereas this method is on the render
                    // path.
                    mGLSurfaceView.getCocos2dxEditText().setVisibility(View.VISIBLE);
                }
            });
        }
        return result;
    }


    /**
     * 验证surface Size
     *
     * @param newW 新的宽度
     * @param newH 新的高度
     * @return true 使用该surface尺寸;否则使用外部传进来的尺寸.
     */
    @Override
    public boolean verifySurface(int newW, int newH) {
        // Accepts the new size only when it is non-zero and its shape matches the game's
        // orientation, e.g. a landscape game given 1920x1080 returns true, 1080x1920 or 0x1080
        // returns false.
        boolean result = false;
        if (newW != 0 && newH != 0) {
            boolean isLandscape = isLandscape();
            if ((isLandscape && newW > newH) || (newW < newH && !isLandscape)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Set in onCreate and run on the GL thread from initGLRender to tell the startup helper that
     * branding may finish.
     */
    Runnable branding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "StartProc - onCreate");
        Log.i(TAG, "BuildConfig @2.0.20210410.0");
        // Copies the launch keys from saved state into the intent before anything reads them, so
        // getLaunchMode and the later library loading see the same values after the activity is
        // recreated.
        getIntent().putExtras(getActivityExtras(savedInstanceState));

        final int launchMode = getLaunchMode();

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final StartUpHelper helper = new StartUpHelper(this, launchMode);
        log("Activity.onCreate()@Alone");
        helper.showBranding(new StartUpHelper.IBranding() {
            @Override
            public void onCompletion() {
                log("cocos running");
                helper.dismissBranding();
            }
        });
        // The engine is initialised on the second onReady() call
        final StartUpHelper.ICocosLib cocosLib = new StartUpHelper.ICocosLib() {
            // Counts the first onReady call; only a later call starts the engine, whether it comes
            // from libCheck or from the direct call below.
            boolean ready = false;

            @Override
            public void onReady() {
                if (ready) {
                    long startTime = System.currentTimeMillis();
                    AppActivity.this.initCocosEngine();
                    long endTime = System.currentTimeMillis();
                    log("initCocosEngine().consume " + (endTime - startTime) + " ms");
                }
                ready = true;
            }
        };
        branding = new Runnable() {
            public void run() {
                helper.onBradingCompletion();
                // Clearing the field marks the completion as delivered, so initGLRender does not
                // post it again.
                branding = null;
            }
        };
        helper.libCheck(cocosLib);
        // Supplies this method's own half of the two onReady calls the engine start waits for.
        cocosLib.onReady();

        mLastRotation = getWindowManager().getDefaultDisplay().getRotation();
        // Compares the display rotation rather than the sensor angle, so native code is told only
        // when the screen rotation actually changes; enabled in onResume and disabled in onPause.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
                if (mLastRotation != currentRotation) {
                    MCAgent.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the GL thread because the native game state is owned by the
                            // render thread.
                            DeviceUtils.nativeOnGameOrientationChanged(currentRotation);
                        }
                    });
                    mLastRotation = currentRotation;
                }
            }
        };
    }

    /**
     * Copies only the five launch keys, keeping their int or string types; a null or empty source
     * yields an empty bundle, so putExtras never receives null.
     */
    Bundle getActivityExtras(Bundle savedInstanceState){
        Bundle bundle = new Bundle();
        if(savedInstanceState != null && !savedInstanceState.isEmpty()){
            if (savedInstanceState.containsKey(DYNAMIC_LIBRARY_PATH_STRING)) {
                bundle.putString(DYNAMIC_LIBRARY_PATH_STRING, savedInstanceState.getString(DYNAMIC_LIBRARY_PATH_STRING));
            }

            if (savedInstanceState.containsKey(LAUNCH_PATH_STRING)) {
                bundle.putString(LAUNCH_PATH_STRING, savedInstanceState.getString(LAUNCH_PATH_STRING));
            }
            if (savedInstanceState.containsKey(LAUNCH_MODE_STRING)) {
                bundle.putInt(LAUNCH_MODE_STRING, savedInstanceState.getInt(LAUNCH_MODE_STRING));
            }
            if (savedInstanceState.containsKey(LAUNCH_SUB_MODE_STRING)) {
                bundle.putInt(LAUNCH_SUB_MODE_STRING, savedInstanceState.getInt(LAUNCH_SUB_MODE_STRING));
            }
            if (savedInstanceState.containsKey(LAUNCH_DEBUG_MODE_STRING)) {
                bundle.putInt(LAUNCH_DEBUG_MODE_STRING, savedInstanceState.getInt(LAUNCH_DEBUG_MODE_STRING));
            }
        }
        return bundle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Saves the launch keys from the current intent so onCreate can restore them when the
        // activity is recreated; an intent without extras saves nothing.
        outState.putAll(getActivityExtras(bundle));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the permission helper instead of the default handling.
        PermissionHelper.sendPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void initCocosEngine() {
        Log.i(TAG, "StartProc - initCocosEngine");
        // Both plugin layers are initialised before the base engine start and only told the engine
        // is ready afterwards, through readyCocos with pluginCallback.
        PluginWrapper.init(this);
        MCAgent.init(this);

        super.initCocosEngine();

        MCAgent.readyCocos(pluginCallback);
        // Landscape games follow the sensor between both landscape sides; portrait games are fixed
        // to portrait.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (nativeIsDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // In debug builds, a dialog offers Wi-Fi settings when neither Wi-Fi nor Ethernet is
            // active; choosing OK opens the settings and ends the process, Cancel continues.
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppActivity.this
                                        .startActivity(new Intent(
                                                android.provider.Settings.ACTION_WIFI_SETTINGS));
                                AppActivity.this.finish();
                                System.exit(0);
                            }
                        });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }

            // Captured in debug mode only, so getLocalIpAddress returns the default address
            // otherwise.
            hostIPAdress = getHostIpAddress();
        }
        BusinessUtils.initCCSdk();
    }


    /**
     * Callback shape that initPocoManager hands to the reflected init call so it can run Lua
     * strings.
     */
    public interface ILuaExcutable {
        public void excute(String luaStr);
    }

    @Override
    public void init() {
        Log.i(TAG, "StartProc - init");
        int launchMode = getLaunchMode();
        int launchSubMode = getLaunchSubMode();

        // The launch values are published as static fields for the engine helper before super.init
        // runs.
        Cocos2dxHelper.sLaunchMode = launchMode;
        Cocos2dxHelper.sLaunchSubMode = launchSubMode;
        // -1 stands for a missing debug-mode extra.
        Cocos2dxHelper.sLaunchDebugMode = getIntent().getIntExtra(LAUNCH_DEBUG_MODE_STRING, -1);

        try {
            String path = getIntent().getStringExtra(LAUNCH_PATH_STRING);
            if(path == null){
                path = "";
            }
            // With no extras this produces {"LaunchMode":1,"LaunchPath":"","LaunchSubMode":0}; a
            // missing path becomes an empty string so the key is always present.
            JSONObject params = new JSONObject();
            params.put(LAUNCH_MODE_STRING, launchMode);
            params.put(LAUNCH_PATH_STRING, path);
            params.put(LAUNCH_SUB_MODE_STRING, launchSubMode);
            String jsonStr = params.toString();
            Log.d(TAG, jsonStr);
            initLaunchParams(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.init();
    }

    /**
     * Defaults to 1 when the intent carries no launch mode.
     */
    public int getLaunchMode() {
        return getIntent().getIntExtra(LAUNCH_MODE_STRING, 1);
    }

    /**
     * Defaults to 0 when the intent carries no sub-mode.
     */
    public int getLaunchSubMode() {
        return getIntent().getIntExtra(LAUNCH_SUB_MODE_STRING, 0);
    }


    /**
     * Returns null when the package lookup fails, and otherwise whatever metadata the application
     * declares, which may also be null.
     */
    public Bundle getMetaData() {
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai != null) {
            return ai.metaData;
        }
        return null;
    }


    /**
     * Counts only Wi-Fi and, where the platform defines it, Ethernet as connected, so an active
     * mobile-data link returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            ArrayList<Integer> networkTypes = new ArrayList<>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // The Ethernet type is read by reflection; when the field does not exist only
                // Wi-Fi is accepted.
                Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(f.getInt(null));
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (netInfo != null && networkTypes.contains(netInfo.getType())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        int part1 = ipAddress & 0xFF;
        ipAddress = ipAddress >>> 8;
        int part2 = ipAddress & 0xFF;
        ipAddress = ipAddress >>> 8;
        int part3 = ipAddress & 0xFF;
        ipAddress = ipAddress >>> 8;
        int part4 = ipAddress & 0xFF;
        return part1 + "." + part2 + "." + part3 + "." + part4;
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    @Override
    public void onResume() {
        // On matching brands with a notch, full-screen mode follows the device's notch-display
        // setting; this runs before super.onResume on every resume.
        String phoneBrand = DeviceUtils.getPhoneBrand();
        if (phoneBrand.equalsIgnoreCase("HUAWEI") || phoneBrand.equalsIgnoreCase("HONOR")) {
            if (HuaWei.hasNotchInScreen()) {
                if (HuaWei.isDisplayNotch()) {
                    HuaWei.enableFullScreen(getWindow());
                } else {
                    HuaWei.disableFullScreen(getWindow());
                }
            }
        }

        super.onResume();
        PluginWrapper.onResume(this);
        MCAgent.onResume(this);
        mOrientationEventListener.enable();
    }

    @Override
    public void onPause() {
        log("Activity.onPause()");
        super.onPause();
        PluginWrapper.onPause(this);
        MCAgent.onPause(this);
        mOrientationEventListener.disable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy(this);
        MCAgent.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the GL view and always consumed, so the activity itself is
        // never closed by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mGLSurfaceView.requestFocus();
            mGLSurfaceView.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        if (fixEGLConfigChooser()) {
            // Requests RGB565 with no alpha, 16-bit depth and 8-bit stencil for the devices
            // fixEGLConfigChooser selects.
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        }
        PluginWrapper.setGLSurfaceView(glSurfaceView);

        return glSurfaceView;
    }

    /**
     * True for SDK levels below Ice Cream Sandwich or for one exact model and brand pair, both
     * compared case-sensitively.
     */
    boolean fixEGLConfigChooser() {
        int sdkVersion = DeviceUtils.getSystemVersion();
        boolean isAPILevel8 = (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH);

        String model = DeviceUtils.getPhoneModel();
        String brand = DeviceUtils.getPhoneBrand();
        Log.d(TAG, "fixEGLConfigChooser()#model=" + model + ", brand=" + brand);
        boolean isNexus7 = (model.equals("Nexus 7") && brand.equals("google"));

        return isAPILevel8 || isNexus7;
    }

    /**
     * Returns 0 when the library loads and 1 when loading throws, including an
     * UnsatisfiedLinkError.
     */
    protected int onDynamicLoadNativeLibraries(String libraryPath) {
        try {
            System.load(libraryPath);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    @Override
    protected int onLoadNativeLibraries() {
        // A library path in the intent switches to loading that file; otherwise the base class
        // loads the bundled libraries.
        String libPath = getIntent().getStringExtra(DYNAMIC_LIBRARY_PATH_STRING);
        if (libPath == null) {
            return super.onLoadNativeLibraries();
        } else {
            return onDynamicLoadNativeLibraries(libPath);
        }
    }

    @Override
    public void destoryRuntime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, unlike terminateRuntime, which posts its native call to
                // the GL thread.
                nativeReleaseAppDelegate();
            }
        });
    }

    public void terminateRuntime() {
        Log.d(TAG, "terminateRuntime");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeRuntimeEnd();
            }
        });
    }

    public void endCocos() {
        Log.d(TAG, "endCocos");
    }

    /**
     * Bridges plugin requests back to this activity: GL-thread work, loading dialogs, the log
     * upload once analytics is ready, and endCocos on the UI thread.
     */
    private IPluginCallback pluginCallback = new IPluginCallback() {

        @Override
        public void runOnGLThread(Runnable runnable) {
            AppActivity.this.runOnGLThread(runnable);
        }

        @Override
        public void onShowLoadingDialog() {
            showLoadingDialog();
        }

        @Override
        public void onDestroyLoadingDialog() {
            destroyLoadingDialog();
        }

        @Override
        public void onPluginReady(InterfaceAnalytics mgr) {
            // Analytics is available at this point, so the buffered startup log is sent now.
            logUpload();
        }

        @Override
        public void endCocos() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.this.endCocos();
                }

            });
        }
    };


    /**
     * Empty hooks called through pluginCallback; subclasses can override them to show and hide a
     * dialog.
     */
    public void showLoadingDialog() {
    }

    public void destroyLoadingDialog() {
    }

    /**
     * Notch height and edit-dialog offset are both delegated to the device utilities.
     */
    @Override
    public int notchHeight() {
        return DeviceUtils.notchHeight();
    }

    @Override
    public int fixEditDialogOffset(int currentOffset, char rotateDirection) {
        return DeviceUtils.fixEditDialogOffset(currentOffset, rotateDirection);
    }

    protected static native void nativeLuaExcuteString(String luaStr);

    protected static native void nativeReleaseAppDelegate();

    protected static native void nativeRuntimeEnd();

    protected static native Hashtable<String, String> nativeGetCrashExtraInfo();

    private static native boolean nativeIs3DGame();

    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    private native void initLaunchParams(String encodedString);

    /**
     * Returns the extra crash details reported by native code as a string table.
     */
    public static Hashtable<String, String> getCrashExtraInfo() {
        return nativeGetCrashExtraInfo();
    }

}
