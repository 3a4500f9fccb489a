/*
 * Holds the application context and report key passed to the report task, a shared volatile
 * enabled flag, and the Retrofit interface that posts a NonSysReportRequest to the server.
 */
package com.zendelia.android.biz.main;

import android.content.Context;

import com.zendelia.android.base.http.Result;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.NonSysReportRequest;

public final class NonSysReporter {
    public Context appContext;
    public String reportKey;
    public static volatile boolean enabled;

    public NonSysReporter(Context context) {
        reportKey = "--";
        appContext = context.getApplicationContext();
    }

    public interface ReportNonSysRetrofitService {

        @POST("/system/ap/lst/upd")
        Call<Result> reportNonSys(@Body NonSysReportRequest request);
    }
}
