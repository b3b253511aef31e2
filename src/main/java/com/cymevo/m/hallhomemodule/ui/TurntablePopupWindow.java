package com.cymevo.m.hallhomemodule.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The full-screen pop-up that holds the lottery wheel.
 */
public class TurntablePopupWindow extends PopupWindow {

    public TurntablePopupWindow(Context context) {
        super(context);
    }

    /** Shows content filling the screen; only its own buttons close it. */
    public void initView(View content) {
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches never dismiss it. While it holds focus, the window beneath gets no
        // input.
        setFocusable(true);
        setOutsideTouchable(false);
    }
}
