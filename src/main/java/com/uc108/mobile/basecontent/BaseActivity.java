package com.uc108.mobile.basecontent;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cymevo.m.cthttp.RequestManager;

/**
 * Base of the hall's screens: a progress dialog, and a request tag whose requests are cancelled
 * when the screen is destroyed.
 */
public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    /** The tag for requests made on behalf of this screen. */
    public String getRequestTag() {
        // The identity hash makes two instances of one screen get different tags, for example
        // "…MainActivity@1b2c3d". Destroying one does not cancel the other's requests.
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void showProgressDialog(String msg) {
        // Showing a dialog on a finishing screen would leak its window.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // BACK cannot close it; only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog goes before the window is destroyed. Then pending requests tagged for this
        // screen are cancelled, so their answers never reach it.
        dismissProgressDialog();
        RequestManager.getInstance().cancelAll(getRequestTag());
        super.onDestroy();
    }
}
