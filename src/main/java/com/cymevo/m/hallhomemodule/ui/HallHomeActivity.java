package com.cymevo.m.hallhomemodule.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;

/**
 * The launcher: starts locating the device (HallLocationManager.locate) and shows the
 * game-aggregation home.
 */
public class HallHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.home_fragment_container);
        setContentView(container);
        if (savedInstanceState == null) {
            HallLocationManager.getInstance().locate();
            getFragmentManager().beginTransaction()
                    .add(R.id.home_fragment_container, new GameAggregationHomeFragment()).commit();
        }
    }
}
