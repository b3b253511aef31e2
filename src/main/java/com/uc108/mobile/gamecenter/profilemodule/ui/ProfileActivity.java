/*
 * Shows the Me page as a two-column grid of operations menus with a button that opens
 * SettingsActivity. While the page is visible the adapter's gifs run, and they stop when it
 * pauses.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.OpsMenuAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.List;

/**
 * The Me page: the operations menu (stored, then the server's) and the entry to the settings.
 */
public class ProfileActivity extends BaseActivity {
    private OpsMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        CustomRecyclerView recyclerView = findViewById(R.id.profile_ops_menu);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter must exist before loadMenus, because loadMenus calls onMenus at once with
        // the stored menus, before it sends the request.
        adapter = new OpsMenuAdapter(this);
        recyclerView.setAdapter(adapter);
        ProfileMenuManager.getInstance().loadMenus(ProfileMenuManager.TYPE_OPS, new ProfileMenuManager.MenusListener() {
            @Override
            public void onMenus(List<FoundModule> menus) {
                // This can run twice: first with the stored list, which may be empty, then with
                // the server's list. If the request fails, only the stored list is shown.
                adapter.setData(menus);
            }
        }, getRequestTag());
        findViewById(R.id.profile_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startGif and stopGif are paired with onResume and onPause, so the gifs run only while
        // the page is in front.
        adapter.startGif();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopGif();
    }
}
