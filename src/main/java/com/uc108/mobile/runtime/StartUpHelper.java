package com.uc108.mobile.runtime;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.qzss.huawei.R;

import java.io.File;
import java.util.HashMap;

/**
 * Start-up of the game screen: the branding splash laid over the window until the engine's
 * first frame, and the check of the engine library before the engine starts.
 */
public class StartUpHelper {
    private static final String TAG = "StartUpHelper";

    private final Activity activity;
    private final int launchMode;
    /**
     * The main looper, so callbacks posted from the GL thread or any other thread run on the UI
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private FrameLayout brandingView;
    /**
     * Cleared on the first completion, so the listener hears it at most once.
     */
    private IBranding branding;

    public interface IBranding {
        void onCompletion();
    }

    public interface ICocosLib {
        void onReady();
    }

    public StartUpHelper(Activity activity, int launchMode) {
        this.activity = activity;
        this.launchMode = launchMode;
    }

    /** A start-up log event, sent to the statistics. */
    public static void customEvent(String eventName, HashMap<String, String> params) {
        CtStatistics.customEvent(eventName, 0, params);
    }

    /** Lays the splash over the window; listener hears when branding ends. */
    public void showBranding(IBranding listener) {
        branding = listener;
        brandingView = new FrameLayout(activity);
        brandingView.setBackgroundColor(activity.getResources().getColor(R.color.runtime_branding_bg));
        TextView name = new TextView(activity);
        name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        name.setTextColor(activity.getResources().getColor(R.color.runtime_branding_text));
        name.setTextSize(28);
        // The label is centred in the splash. The splash then goes on the decor view above the
        // content, covering the whole window including the engine's view, until dismissBranding.
        brandingView.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(brandingView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i(TAG, "branding shown, launch mode " + launchMode);
    }

    public void dismissBranding() {
        // Does nothing if the splash was never shown or has already been removed.
        if (brandingView != null && brandingView.getParent() != null) {
            ((ViewGroup) brandingView.getParent()).removeView(brandingView);
        }
        brandingView = null;
    }

    /** The engine drew its first frame (called on the GL thread): branding ends. */
    public void onBradingCompletion() {
        // Posted to the UI thread, because this is called from the GL thread and the listener may
        // touch views.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IBranding listener = branding;
                // Read and cleared on the UI thread, so repeated first-frame calls reach the
                // listener only once.
                branding = null;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    /**
     * Checks the engine library the launch names (extra DynamicLibraryPath) and then, on the UI
     * thread once the current start-up step is done, tells cocosLib it may start.
     */
    public void libCheck(final ICocosLib cocosLib) {
        String path = activity.getIntent().getStringExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING);
        // A missing or unreadable library is only logged; onReady is still called. A null path
        // skips the check.
        if (path != null && !new File(path).canRead()) {
            Log.e(TAG, "engine library missing: " + path);
        }
        // Posted rather than called directly, so onReady runs after the caller's current UI-thread
        // work returns.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                cocosLib.onReady();
            }
        });
    }
}
