/*
 * Shows a LocationView for choosing a place and returns the choice to the screen that started it.
 * onCreate reads the uid extra and builds the view; startLocationSearch opens
 * LocationSearchActivity for a result. onActivityResult copies that screen's result extra into
 * this screen's own result under keyData and finishes, so a place picked in search passes back
 * through both screens.
 */
package com.zendelia.android.biz.publishvideo.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

import unnamed.LocationActivityListener;

/**
 * 功能 : 作品位置界面
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value 1, equal to LocationSearchActivity.requestCode; PublishVideoActivity matches incoming
     * results against this field.
     */
    public static int requestCode = 1;
    public static String keyUid = "key_uid";
    public static String keyData = "key_data";

    private LocationView locationView;
    private String uid;

    /**
     * 打开地点搜索界面
     */
    public static void startLocationSearch(LocationActivity activity) {
        Intent intent = new Intent(activity, LocationSearchActivity.class);
        intent.putExtra(LocationSearchActivity.keyUid, activity.uid);

        // From Lollipop on, the search bar becomes a shared element named by
        // R.string.transition_image. Both branches use the same request code, so onActivityResult
        // handles either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    activity.locationView.searchBar, activity.getString(R.string.transition_image));
            ActivityCompat.startActivityForResult(activity, intent, LocationSearchActivity.requestCode, options.toBundle());
        } else {
            activity.startActivityForResult(intent, LocationSearchActivity.requestCode);
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.uid = getIntent().getStringExtra(keyUid);
        locationView = new LocationView(this, uid, 2);
        setContentView(locationView);

        locationView.setPositionCheckListener(new LocationActivityListener(this));

        getToolBar().setTitleLeftButtonImage();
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
            case R.id.title_left_layout:
                // Finishing without setResult gives the caller RESULT_CANCELED, so no place is
                // returned.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LocationSearchActivity.requestCode && resultCode == RESULT_OK) {
            // An OK result without data leaves this screen open.
            if (data == null) return;

            Intent intent = new Intent();
            // PublishVideoActivity reads this extra back as a LocationModel.Location.
            intent.putExtra(keyData, data.getSerializableExtra(LocationSearchActivity.keyData));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
