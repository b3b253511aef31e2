package com.cymevo.m.hallhomemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;

/**
 * The launcher: loads the game catalogue and asks for the game list (the hall's process does not
 * start the modules at its creation), starts locating the device (HallLocationManager.locate),
 * shows the game-aggregation home and the splash ad over it.
 */
public class HallHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the home fragment be placed in this container and restored into it
        // after recreation.
        container.setId(R.id.home_fragment_container);
        setContentView(container);
        // Only on first creation. After recreation the fragment manager restores the home, and the
        // modules, location and splash ad are not started again.
        if (savedInstanceState == null) {
            ModuleManager.getInstance().onApplicationCreate();
            HallLocationManager.getInstance().locate();
            startActivity(new Intent(this, AdvertisementActivity.class));
            getFragmentManager().beginTransaction()
                    .add(R.id.home_fragment_container, new GameAggregationHomeFragment()).commit();
        }
    }
}
