// Test-side stand-in for the device's process table, set for every run in robolectric.properties.
package com.uc108.stubs;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs the app with pid 0 and no running-process list, where Tinker finds no process
 * name, so the app would start as no process of its own. Here Tinker's lookup gets the process
 * Robolectric runs: the name a run or test set with ShadowProcess.setProcessName, else the
 * application's (main) process.
 */
@Implements(ShareTinkerInternals.class)
public class DeviceProcess {

    @Implementation
    protected static String getProcessNameInternal(Context context) {
        // Unlike Tinker, which scans the running processes, this asks Robolectric and falls back
        // when empty.
        String name = Process.myProcessName();
        return TextUtils.isEmpty(name) ? Application.getProcessName() : name;
    }
}
