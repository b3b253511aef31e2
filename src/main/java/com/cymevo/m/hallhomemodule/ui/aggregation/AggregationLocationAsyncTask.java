/*
 * Finds the device's city off the main thread, then posts a "LOCATION_MODIFY" event through
 * EventBusManager. doInBackground fills a City from the profile API's location callback.
 * onPostExecute posts the event only while the fragment the task was built for is still reachable.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;

import java.lang.ref.WeakReference;

public class AggregationLocationAsyncTask extends AsyncTask<Void, Integer, City> {
    /**
     * Weak, so a pending task does not keep the fragment alive; once it is collected,
     * onPostExecute returns without posting.
     */
    private WeakReference<GameAggregationHomeFragment>    reference;

    public AggregationLocationAsyncTask(GameAggregationHomeFragment fragment) {
        reference = new WeakReference<>(fragment);
    }

    @Override
    protected void onPostExecute(City city) {
        super.onPostExecute(city);

        GameAggregationHomeFragment fragment = reference.get();
        if (fragment == null) {
            return;
        }

        // city is never null, since doInBackground always returns a new City, though its names may
        // be unset; every branch posts the same event.
        if (!TextUtils.isEmpty(city.getCityName())) {
            EventBusManager.post("LOCATION_MODIFY", new Object());
        } else {
            if (!TextUtils.isEmpty(ApiManager.getProfileApi().getLastNetCity())) {
                EventBusManager.post("LOCATION_MODIFY", new Object());
            } else {
                EventBusManager.post("LOCATION_MODIFY", new Object());
            }
        }
    }

    @Override
    protected City doInBackground(Void... voids) {
        final City localCity = new City();

        // The listener writes into localCity, which is final so the callback can share it.
        ApiManager.getProfileApi().getLocation(new ProfileApi.LocationListener() {
            @Override
            public void onResult(String province, String city, String county, String street) {
                localCity.setProvinceName(province);
                localCity.setCityName(city);
                localCity.setDistrictName(county);
            }
        });
        try {
            // The result may arrive after getLocation returns, so the task waits three seconds
            // first; if nothing came, the City is returned with its names unset.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return localCity;
    }
}
