package com.uc108.mobile.gamecenter.profilemodule.listener;

import com.uc108.mobile.api.profile.bean.FoundModule;

/**
 * Hears a click on an entry of the settings grid.
 */
public interface SettingsClickListener {
    /**
     * SettingsActivity passes the module to ProfileMenuManager.onMenuClick.
     */
    void onclick(FoundModule module);
}
