/*
 * Shows a LocationView built from the uid in the keyUid extra, passing 1 as its third argument
 * where LocationActivity passes 2, and attaches a LocationSearchListener. LocationActivity starts
 * this screen with requestCode and forwards a RESULT_OK result's keyData extra to its own caller.
 */
package com.zendelia.android.biz.publishvideo.ui;

import android.os.Bundle;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

import unnamed.LocationSearchListener;

/**
 * 功能 : 作品位置搜索界面
 */
public class LocationSearchActivity extends BaseActivity implements View.OnClickListener {

    public static int requestCode = 1;
    public static String keyUid = "key_uid";
    public static String keyData = "key_data";

    private LocationView locationView;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uid = getIntent().getStringExtra(keyUid);
        locationView = new LocationView(this, uid, 1);
        setContentView(locationView);

        // 搜索地点
        locationView.setPositionCheckListener(new LocationSearchListener(this));

        // The left title image is hidden, and onClick handles no view id, so a tap on the left
        // layout does nothing.
        getToolBar().setTitleLeftButtonImageVisiable(false);
        getToolBar().mTitleLeftLayout.setOnClickListener(this);
        getToolBar().setTitleContent(R.string.location_title);
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
