/*
 * Lists the settings menus in a two-column grid. The same ProfileMenuManager load fills it first
 * from storage and then again from the server. Clicks arrive here through SettingsClickListener.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.listener.SettingsClickListener;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.SettingsAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.List;

/**
 * The settings grid: the stored settings menus in two columns, again when the server's come; a
 * click opens the menu's target.
 */
public class SettingsActivity extends BaseActivity implements SettingsClickListener {
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        CustomRecyclerView recyclerView = findViewById(R.id.settings_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity itself is passed as the click listener, and the recycler view is passed
        // too, so the adapter can call back onclick.
        adapter = new SettingsAdapter(this, this, recyclerView);
        recyclerView.setAdapter(adapter);
        ProfileMenuManager.getInstance().loadMenus(ProfileMenuManager.TYPE_SETTINGS, new ProfileMenuManager.MenusListener() {
            @Override
            public void onMenus(List<FoundModule> menus) {
                // The first call comes synchronously with the stored menus. A second call follows
                // only when the server answers with Code 0 and a Data object.
                adapter.setData(menus);
            }
        }, getRequestTag());
    }

    @Override
    public void onclick(FoundModule module) {
        // A menu whose code is "feedback" opens the feedback page. Any other menu opens its h5Url,
        // and a menu with an empty h5Url does nothing.
        ProfileMenuManager.getInstance().onMenuClick(module, this);
    }
}
