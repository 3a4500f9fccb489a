package com.zendelia.android.biz.publishvideo.model;

import com.zendelia.android.base.http.Result;

import retrofit2.Call;

import unnamed.LocationModelCallback;
import unnamed.BaseCallback;

/**
 * Adapts the HTTP response to LocationModelCallback so that callers get exactly one onSuccess or
 * onFailure per request, and nothing when no listener was given.
 */
class LocationHttpModelImpl$1 extends BaseCallback<Result<LocationModel>> {
   final LocationHttpModelImpl outer;
   final LocationModelCallback listener;

   LocationHttpModelImpl$1(LocationHttpModelImpl impl, LocationModelCallback listener) {
      this.outer = impl;
      this.listener = listener;
   }

   @Override
   public void onResponse(Result<LocationModel> result) {
      if(this.listener != null) {
         // Success needs a result, its data and a non-null list; an empty list still counts as
         // success, but a missing list is a failure.
         if(result != null && result.getData() != null && result.getData().getList() != null) {
            this.listener.onSuccess(result.getData());
         } else {
            this.listener.onFailure();
         }
      }

   }

   @Override
   public void onFailure(Call<Result<LocationModel>> call, Throwable t) {
      // The base class handling runs first and the listener is told afterwards, in both failure
      // paths.
      super.onFailure(call, t);
      if(this.listener != null) {
         this.listener.onFailure();
      }

   }

   @Override
   public void onFailure(int code, String msg) {
      super.onFailure(code, msg);
      if(this.listener != null) {
         this.listener.onFailure();
      }

   }
}
