/*
 * Base for the app's web screens. The subclass supplies the layout, url and title, and the init
 * steps fill in the views, the back button, the page load and a network watch that reloads the
 * page. onDestroy undoes the receiver and the WebView.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;

/**
 * The app's web page: url in a WebView under a toolbar titled toolBarName (layout
 * activity_base_web). A subclass sets both, then calls initView, initListener, initData and
 * registerBroadcastReceiver; when the system re-creates the page (isRecreate) it is closed instead.
 */
public class WebBaseActivity extends BaseActivity {
    protected boolean isRecreate;
    protected String toolBarName;
    protected String url;
    protected WebView webView;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is re-creating the page after killing it. finish()
        // does not end onCreate, so subclasses must check this flag before loading anything.
        isRecreate = savedInstanceState != null;
        if (isRecreate) {
            finish();
        }
    }

    protected void initView() {
        // This must run first, after setContentView with a layout holding these ids, because
        // initListener and initData both use webView.
        webView = findViewById(R.id.web_view);
        ((TextView) findViewById(R.id.web_title)).setText(toolBarName);
    }

    protected void initListener() {
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient());
    }

    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /** Reloads the page when the network comes back. */
    protected void registerBroadcastReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at
                // once. Skipping it avoids a reload straight after registering, and only a later
                // change with a network present reloads.
                if (!isInitialStickyBroadcast() && NetUtils.hasNetWork()) {
                    webView.reload();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when registerBroadcastReceiver never ran. Unregistering a receiver
        // that was never registered would throw.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // webView stays null when initView never ran, for example on a re-created page that
        // finished early.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
