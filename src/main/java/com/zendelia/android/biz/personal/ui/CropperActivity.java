/*
 * Cropping screen for one image: onCreate reads the "uri" and "type" extras, decodes the image
 * with ImageUtil and shows it in the crop view with a square or 4:3 frame, while the cancel,
 * rotate and confirm buttons share one CropperClickListener. Any message sent to the main-thread
 * handler runs CropCallback, which crops, saves through ImageUtil, dismisses the loading dialog if
 * one was set and finishes with a result. The static accessors give outside code the handler and
 * the loading-dialog builder.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;

import unnamed.CropperClickListener;
import unnamed.ImageUtil;
import unnamed.LoadingDialog;

/**
 * 裁剪图片: extras "uri" 为原图, "type" 0 头像(正方形) 1 背景(宽图); 裁好的图存为文件, 路径以 "imagePath" 返回
 */
public class CropperActivity extends AppActivity {

    public CropImageView mCropImageView;
    private LoadingDialog.LoadingDialogBuilder loadingBuilder;
    /**
     * Bound to the main looper, so the crop reads the view on the UI thread; the message content
     * is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new CropCallback());

    public static void setLoadingBuilder(CropperActivity activity, LoadingDialog.LoadingDialogBuilder builder) {
        activity.loadingBuilder = builder;
    }

    public static LoadingDialog.LoadingDialogBuilder getLoadingBuilder(CropperActivity activity) {
        return activity.loadingBuilder;
    }

    public static Handler getHandler(CropperActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_cropper_activity);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        View.OnClickListener clickListener = new CropperClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        findViewById(R.id.rotate_imageview).setOnClickListener(clickListener);
        findViewById(R.id.sure).setOnClickListener(clickListener);

        Bundle extras = getIntent().getExtras();
        String uri = extras == null ? null : extras.getString("uri");
        int type = extras == null ? 0 : extras.getInt("type", 0);
        // Type 1 gives a 4:3 frame; any other value, including a missing extra, gives a square.
        mCropImageView.setAspectRatio(type == 1 ? 4f / 3f : 1f);
        Bitmap source = uri == null ? null : ImageUtil.decodeScaledThumbnail(Uri.parse(uri));
        // A missing uri or a failed decode ends the screen before any image is set.
        if (source == null) {
            Toast.makeText(this, R.string.toast_data_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCropImageView.setImageBitmap(source);
    }

    /** 点 "确定" 后 100 ms 到这里: 裁剪、存文件、返回路径 */
    private final class CropCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            String path = ImageUtil.saveBitmapAsWebp(mCropImageView.getCroppedImage());
            if (loadingBuilder != null) {
                loadingBuilder.dismissDialog();
            }
            // A null or empty path counts as a failed save and returns RESULT_CANCELED.
            if (path == null || path.length() == 0) {
                Toast.makeText(CropperActivity.this, R.string.toast_save_fail_text, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra("imagePath", path);
                setResult(RESULT_OK, data);
            }
            finish();
            return true;
        }
    }
}
