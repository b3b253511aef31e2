package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity (maker-modified; the engine is not served here). It
 * keeps the engine's start-up order: initCocosEngine loads the engine library named by the
 * application meta-data "android.app.lib_name", sets up Cocos2dxHelper and calls init(), which
 * shows the engine view from onCreateView(); the view's first frame calls initGLRender on the GL
 * thread. When the library does not load, the activity finishes instead.
 */
public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initCocosEngine() {
        if (onLoadNativeLibraries() != 0) {
            Log.e(TAG, "engine library not loaded");
            finish();
            return;
        }
        Cocos2dxHelper.init(this);
        init();
    }

    public void init() {
        FrameLayout frameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        frameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mGLSurfaceView.getCocos2dxEditText(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(frameLayout);
        mGLSurfaceView.requestFocus();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** 0 when the engine library is loaded (or none is named), 1 when it failed to load. */
    protected int onLoadNativeLibraries() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String libName = info.metaData == null ? null : info.metaData.getString("android.app.lib_name");
            if (libName != null) {
                System.loadLibrary(libName);
            }
            return 0;
        } catch (PackageManager.NameNotFoundException | UnsatisfiedLinkError e) {
            Log.e(TAG, "onLoadNativeLibraries", e);
            return 1;
        }
    }

    /** Starts the engine for a surface of this size; false while the size is not usable. */
    public boolean initGLRender(int width, int height, Runnable isLoaded) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        nativeInit(width, height);
        if (isLoaded != null) {
            isLoaded.run();
        }
        return true;
    }

    /** True to take a new surface size. */
    public boolean verifySurface(int newW, int newH) {
        return newW != 0 && newH != 0;
    }

    public void runOnGLThread(Runnable runnable) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        } else {
            Log.w(TAG, "runOnGLThread: engine not started");
        }
    }

    /** The engine's runtime is released: the screen closes. */
    public void destoryRuntime() {
        finish();
    }

    /** Height of the screen's cutout the engine keeps its UI out of; none here. */
    public int notchHeight() {
        return 0;
    }

    /** Offset of the engine's text-input dialog, corrected for a cutout; none here. */
    public int fixEditDialogOffset(int currentOffset, char rotateDirection) {
        return currentOffset;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.quit();
        }
    }

    private static native void nativeInit(int width, int height);
}
