package com.uc108.mobile.gamecenter.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application the manifest names: Tinker's loader runs first (applying a patch if one is
 * installed), then Tinker creates {@link HallApplicationBase} and hands it the application's life.
 */
public class HallApplication extends TinkerApplication {

    public HallApplication() {
        // Tinker creates the delegate from this class name, so moving or renaming
        // HallApplicationBase means changing this string too.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.uc108.mobile.gamecenter.application.HallApplicationBase",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
