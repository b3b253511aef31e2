package com.uc108.ctimageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the loaders draw into.
 */
public class CtSimpleDraweView extends ImageView {
    /** The picture last asked for on this view, null before the first request. */
    public String lastSetPicture;

    public CtSimpleDraweView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout.
     */
    public CtSimpleDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr names a theme attribute supplying default styling.
     */
    public CtSimpleDraweView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
