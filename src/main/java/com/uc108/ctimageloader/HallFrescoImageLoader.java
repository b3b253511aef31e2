package com.uc108.ctimageloader;

import android.net.Uri;
import android.text.TextUtils;

import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

/**
 * Still images by URL string, through {@link HallImageLoader}.
 */
public class HallFrescoImageLoader {

    /** An empty or null url clears the view. */
    public static void loadImage(CtSimpleDraweView view, String url) {
        loadAvatar(view, url, null);
    }

    public static void loadAvatar(CtSimpleDraweView view, String url, CtControllerListener listener) {
        // Cancels any pending request, so a late result cannot repaint the view, and forgets the
        // last picture.
        if (TextUtils.isEmpty(url)) {
            HallImageLoader.getInstance().cancel(view);
            view.setImageDrawable(null);
            view.lastSetPicture = null;
            return;
        }
        // Never auto-played.
        HallImageLoader.getInstance().loadImage(view, Uri.parse(url), false, listener);
    }
}
