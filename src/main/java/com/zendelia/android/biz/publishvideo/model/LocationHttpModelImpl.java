/*
 * Sends the place search request, sending the last stored device coordinates with the caller's
 * city and keyword, and passes the outcome to the listener through LocationHttpModelImpl$1 once
 * the request has run.
 */
package com.zendelia.android.biz.publishvideo.model;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.publishvideo.http.PublishPositionRetrofitService;

import retrofit2.Call;

import unnamed.LocationModelCallback;
import unnamed.SharedPrefsUtils;
import unnamed.RetrofitFactory;

public class LocationHttpModelImpl implements LocationHttpModel {

    @Override
    public void getPositionList(String currentCity, String keyword, final LocationModelCallback listener) {
        PublishPositionRetrofitService service = RetrofitFactory.getInstance().createService(PublishPositionRetrofitService.class);
        // If no location was ever saved, both coordinates fall back to 0.
        float latitude = SharedPrefsUtils.getDefaultFloat(BaseApplication.getContext(), "location_latitude", 0);
        float longitude = SharedPrefsUtils.getDefaultFloat(BaseApplication.getContext(), "location_longitude", 0);
        // The 20 is a fixed argument sent with every request, and only the keyword and city vary
        // per call.
        Call<Result<LocationModel>> call = service.getPositionList(latitude, longitude, 20, keyword, currentCity);
        call.enqueue(new LocationHttpModelImpl$1(this, listener));
    }

}
