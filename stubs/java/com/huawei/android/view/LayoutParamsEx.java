package com.huawei.android.view;

import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Test-side stand-in for Huawei's window flags: a Huawei ROM keeps extra flags on each window's
 * layout parameters; here they are kept beside them.
 */
public class LayoutParamsEx {
    private static final Map<WindowManager.LayoutParams, Integer> FLAGS = new WeakHashMap<>();
    private final WindowManager.LayoutParams params;

    public LayoutParamsEx(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void addHwFlags(int flags) {
        FLAGS.put(params, hwFlags(params) | flags);
    }

    public void clearHwFlags(int flags) {
        FLAGS.put(params, hwFlags(params) & ~flags);
    }

    public static int hwFlags(WindowManager.LayoutParams params) {
        Integer flags = FLAGS.get(params);
        return flags == null ? 0 : flags;
    }
}
