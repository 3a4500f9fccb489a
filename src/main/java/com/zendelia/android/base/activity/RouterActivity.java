/*
 * Passes the launching intent to ShareIntentHandler as pending, then opens MainActivity and
 * finishes, so this screen never stays in the back stack.
 */
package com.zendelia.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendelia.android.biz.main.MainActivity;

import unnamed.ShareIntentHandler;

public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareIntentHandler.setPendingIntent(getIntent());
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
