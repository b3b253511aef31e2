/*
 * Builds a full-screen bridge web view with a centred spinner over it, registers the page API,
 * then loads the URL from the intent's "url" extra. Pay results reach onPayed on any thread and
 * are posted to the UI thread, wrapped as JSON and pushed to the page's tcy_onPayed handler.
 * onLoadSuccess hides the spinner and refresh reloads the page.
 */
package com.ct108.h5game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ct108.h5game.impl.H5ForAppImpl;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.pay.PayResultListener;
import com.cymevo.m.ctwebview.manager.H5ApiForAppListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * Shows an H5 game in the bridge web view: every handler of H5ForAppImpl is registered under its
 * name, a spinner shows until the page reports it has loaded, and pay results go back to the page's
 * "tcy_onPayed" handler as {code, msg}.
 */
public class H5GameActivity extends Activity implements PayResultListener {
    private static final String TAG = "H5GameActivity";
    public static final String EXTRA_URL = "url";
    /** The page's handler told each pay result. */
    public static final String JS_ON_PAYED = "tcy_onPayed";

    private WVJBWebView webView;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WVJBWebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(this);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Handlers are registered before loadUrl, so they exist when the page first calls in.
        registerHandlers(new H5ForAppImpl(this));
        // TcyPlugin keeps this activity as the screen that channel payments start from.
        TcyPlugin.getInstance().setActivity(this);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** Each method of the page API becomes the bridge handler of its name. */
    private void registerHandlers(final H5ApiForAppListener api) {
        // For an interface, getMethods lists only its public methods, and each is invoked with
        // (data, callback), so every one must take exactly those two parameters in that order.
        for (final Method method : H5ApiForAppListener.class.getMethods()) {
            webView.registerHandler(method.getName(), new WVJBWebView.WVJBHandler<Object, Object>() {
                @Override
                public void handler(Object data, WVJBWebView.WVJBResponseCallback<Object> callback) {
                    try {
                        method.invoke(api, data, callback);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // An exception thrown by the handler itself is logged under the handler's
                        // name, and the callback is not answered here.
                        Log.e(TAG, method.getName(), e.getCause());
                    }
                }
            });
        }
    }

    public void refresh() {
        webView.reload();
    }

    public void onLoadSuccess() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onPayed(final int code, final String msg, Hashtable<String, String> extra) {
        // The web view must be touched on the UI thread, while a pay result may arrive from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                    result.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "onPayed", e);
                }
                webView.callHandler(JS_ON_PAYED, result);
            }
        });
    }

    /**
     * Same as the listener method but with no extra data; extra is not sent to the page in either
     * case.
     */
    public void onPayed(int code, String msg) {
        onPayed(code, msg, null);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
