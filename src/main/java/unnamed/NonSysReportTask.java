package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.main.NonSysReporter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Runs off the main thread at start: lists the installed non-system packages and reports them.
 */
public final class NonSysReportTask implements WeakAsyncTask.Work<Boolean> {
    final NonSysReporter reporter;

    public NonSysReportTask(NonSysReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final Boolean compute() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : reporter.appContext.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        try {
            Response<Result> response = RetrofitFactory.createService(NonSysReporter.ReportNonSysRetrofitService.class)
                    .reportNonSys(new NonSysReportRequest(reporter.reportKey, packages)).execute();
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
