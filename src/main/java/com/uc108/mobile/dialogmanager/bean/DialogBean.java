package com.uc108.mobile.dialogmanager.bean;

import android.app.Activity;
import android.app.Dialog;

import com.uc108.mobile.dialogmanager.DialogUtil;

/**
 * One dialog waiting its turn in {@link DialogUtil}'s queue: its kind, priority (higher first)
 * and the screen it belongs to.
 */
public abstract class DialogBean {

    /** The kinds of queued dialogs. */
    public enum DialogType {
        HUAWEI_AD_YS,
        GAME_DOWNLOAD_FIELD
    }

    private final DialogType type;
    private final int priority;
    private final Activity activity;
    private boolean global;

    public DialogBean(DialogType type, int priority, Activity activity) {
        this.type = type;
        this.priority = priority;
        this.activity = activity;
    }

    /** Builds the dialog to show; null shows nothing. */
    public abstract Dialog createDialog();

    public DialogType getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public Activity getActivity() {
        return activity;
    }

    /** A global dialog may show on any screen, not only its own. */
    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void showDialog() {
        // A dialog whose screen is gone or closing is dropped here. It is not put back in the
        // queue.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = createDialog();
        // A null dialog leaves nothing marked as showing.
        if (dialog != null) {
            // The dialog is marked as showing before show(), so a needShowDialog check made during
            // show already sees it as up.
            DialogUtil.onShown(this);
            dialog.show();
        }
    }
}
