/*
 * Starts no screen of its own: it reads a retry URL from its launch intent, hands it to
 * UpgradeManager to restart the download, and closes at once.
 */
package com.zendelia.android.biz.upgrade.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendelia.android.base.BaseApplication;

import unnamed.UpgradeManager;

public class RetryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String retryUrl = intent.getStringExtra("retry_url");
        if (!TextUtils.isEmpty(retryUrl)) {
            UpgradeManager.getInstance(this).startDownload(retryUrl);
        }

        finish();
    }

    public static Intent createIntent(String retryUrl) {
        Intent intent = new Intent(BaseApplication.getAppContext(), RetryActivity.class);
        // This flag is required when the intent is started from a non-activity context, such as
        // the application context used to build it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("retry_url", retryUrl);
        return intent;
    }
}
