package com.uc108.mobile.dialogmanager;

import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.dialogmanager.bean.DialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued dialogs one at a time: a dialog waits while another is up, and the next one, by
 * priority, shows when that one is dismissed.
 */
public class DialogUtil {
    private static final List<DialogBean> waiting = new ArrayList<>();
    private static DialogBean.DialogType showingType;

    /** @return true when no queued dialog is up */
    public static synchronized boolean needShowDialog(DialogBean dialogBean) {
        // Only whether something is showing matters; the given dialog is not looked at.
        return showingType == null;
    }

    public static synchronized void addDialogList(DialogBean dialogBean) {
        int index = 0;
        // A new dialog goes behind every dialog of equal or higher priority, so equal priorities
        // keep their arrival order. Example: with 5, 3, 3 waiting, a new 3 goes to index 3.
        while (index < waiting.size() && waiting.get(index).getPriority() >= dialogBean.getPriority()) {
            index++;
        }
        waiting.add(index, dialogBean);
    }

    /** The dialog of this type went away: the next waiting one that can show, shows. */
    public static void dialogDismiss(DialogBean.DialogType type) {
        DialogBean next = null;
        synchronized (DialogUtil.class) {
            // A dismiss for any type other than the one showing is ignored.
            if (showingType != type) {
                return;
            }
            showingType = null;
            for (DialogBean bean : waiting) {
                if (bean.isGlobal() || bean.getActivity() == ActivityUtils.getShowingActivity()) {
                    next = bean;
                    break;
                }
            }
            // When no waiting dialog fits the current screen, next is null and remove changes
            // nothing.
            waiting.remove(next);
        }
        // The dialog is shown outside the lock; showDialog calls onShown, which takes the lock
        // again.
        if (next != null) {
            next.showDialog();
        }
    }

    public static synchronized void onShown(DialogBean dialogBean) {
        showingType = dialogBean.getType();
    }
}
