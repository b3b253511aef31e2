package com.uc108.mobile.gamelibrary.bean;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

/**
 * A plugin game shipped in the app's assets, from its AppConfig.json.
 */
public class BuildinAppBean {
    public String gamePackageName;
    public String gameAbbreviation;
    public String gameName;
    public String gameVersion;

    /** A new catalogue entry for this game on each call. */
    public AppBean toAppBean() {
        // Only the fields are copied, so later changes to the returned entry leave this bean
        // alone.
        AppBean appBean = new AppBean();
        appBean.gamePackageName = gamePackageName;
        appBean.gameAbbreviation = gameAbbreviation;
        appBean.gameName = gameName;
        appBean.gameVersion = gameVersion;
        // Type 2 is the plugin kind that GameUtils.openGame plays through the runtime activity.
        appBean.appType = 2;
        appBean.isLocal = true;
        return appBean;
    }
}
