/*
 * Collects feedback text, a phone or email entry and images picked one at a time, shown as
 * thumbnails in a horizontal list beside an add-image view. pickImage opens the gallery with
 * request code 0, and onActivityResult decodes the result and appends its Uri and thumbnail
 * together to imageUris and bitmaps, so one index addresses both. Thumbnail taps reach
 * FeedBackItemClickListener2, while the add view, submit button, full-screen image and delete icon
 * share one FeedBackClickListener; these helpers reach private state through the static accessors.
 * showFullScreenImage reads the image at selectedPosition, so setSelectedPosition must be called
 * first.
 */
package com.zendelia.android.biz.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.personal.adapter.FeedBackAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils2;
import unnamed.FeedBackClickListener;
import unnamed.FeedBackItemClickListener2;
import unnamed.ImageUtil;
import unnamed.ContactUtils;

public class FeedBackActivity extends SwipeBackBaseActivity {

    @BindView(R.id.feedback_default_img)
    ImageView mFeedbackDefaultImg;
    @BindView(R.id.feedback_default_text)
    TextView mFeedBackDefaultText;
    @BindView(R.id.recycleview_feedback)
    RecyclerView mRecycleViewFeedback;
    @BindView(R.id.phone_email_text)
    EditText mPhoneEmailEditText;
    @BindView(R.id.feedback_text)
    EditText mFeedbackText;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;

    private List<Bitmap> bitmaps;
    private FeedBackAdapter feedBackAdapter;
    //点击的图片索引
    private int selectedPosition;
    private List<Uri> imageUris;

    private View fullScreenView;
    private Dialog fullScreenDialog;
    private ImageView deleteImageView;
    private ImageView fullScreenImageView;//显示图片的
    private final int initialIndex = 0;


    /**
     * Created during field initialisation with this activity; it only receives taps once onCreate
     * assigns it to the adapter.
     */
    private FeedBackAdapter.FeedBackViewHolder.FeedBackItemClickListener imageCallback = new FeedBackItemClickListener2(this);

    /**
     * One listener shared by the add-image view, submit button, full-screen image and delete icon,
     * all wired up in onCreate.
     */
    private View.OnClickListener clickListener = new FeedBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_feed_back_activity);
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_feedback_title_text);
        //计算添加图片的ImageView的宽高
        //屏幕宽，ToolBar四周的边距，TextView的宽度,mFeedbackDefaultImg的右边距
        int screenWidth = ContactUtils.getScreenWidth();
        int feetBackTextWidth = measureDefaultTextWidth();
        int padding = DensityUtils2.dpToPx(90.0F);
        // Four equal slots fit in the width that remains. Example: a 1080 px screen, a 200 px
        // label and 90 dp = 270 px at density 3 give (1080 - 200 - 270) / 4 = 152 px, the integer
        // division dropping the .5.
        int imageSize = (screenWidth - feetBackTextWidth - padding) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        layoutParams.rightMargin = DensityUtils2.dpToPx(10.0F);
        mFeedbackDefaultImg.setLayoutParams(layoutParams);
        // The full-screen layout is inflated once and reused; showFullScreenImage sets it as the
        // dialog content each time it opens.
        fullScreenView = View.inflate(getApplicationContext(), R.layout.personal_feedback_full_screen_image_dialog, null);
        fullScreenImageView = (ImageView) fullScreenView.findViewById(R.id.full_screen_imageview);
        deleteImageView = (ImageView) fullScreenView.findViewById(R.id.delete_img);
        mFeedbackDefaultImg.setOnClickListener(clickListener);
        mSubmitBtn.setOnClickListener(clickListener);
        fullScreenImageView.setOnClickListener(clickListener);
        deleteImageView.setOnClickListener(clickListener);
        fullScreenDialog = new Dialog(this, R.style.PersonalFeedbackDialogFullscreenStyle);
        imageUris = new ArrayList<>();
        bitmaps = new ArrayList<>();
        // The adapter gets the same bitmaps list that onActivityResult appends to, so
        // notifyDataSetChanged is enough to show a new thumbnail.
        feedBackAdapter = new FeedBackAdapter(getApplicationContext(), bitmaps, measureDefaultTextWidth());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleViewFeedback.setLayoutManager(layoutManager);
        mRecycleViewFeedback.setAdapter(feedBackAdapter);
        feedBackAdapter.itemClickListener = imageCallback;
    }

    /**
     * 接收选择的图片数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the code pickImage uses, is handled; a cancelled pick leaves both
        // lists unchanged.
        switch (requestCode) {
            case 0:
                if (RESULT_OK == resultCode) {
                    Uri uri = data.getData();
                    int currentImageList = bitmaps.size();
                    Bitmap bitmap = ImageUtil.decodeThumbnail(uri);
                    if (bitmap != null) {
                        // Both branches append the Uri and thumbnail together; only when three or
                        // more were already present is the add view rechecked, so adding the
                        // fourth image brings the size to 4 and hides it.
                        if (currentImageList < 3) {
                            imageUris.add(uri);
                            bitmaps.add(bitmap);
                        } else {
                            imageUris.add(uri);
                            bitmaps.add(bitmap);
                            updateAddButtonVisibility();
                        }
                        feedBackAdapter.notifyDataSetChanged();
                    } else {
                        // A Uri that decodes to null is stored in neither list, keeping imageUris
                        // and bitmaps the same length.
                        Toast.makeText(this, getString(R.string.toast_fail_get_text), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public static int setSelectedPosition(FeedBackActivity feedBackActivity, int selectedPosition) {
        feedBackActivity.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    /**
     * selectedPosition must be a valid index into imageUris; the image is decoded again from its
     * Uri rather than taken from bitmaps, and a null result leaves the dialog closed.
     */
    public static void showFullScreenImage(FeedBackActivity feedBackActivity) {
        feedBackActivity.fullScreenDialog.setContentView(feedBackActivity.fullScreenView);
        Bitmap bitmap = ImageUtil.decodeScaledThumbnail(feedBackActivity.imageUris.get(feedBackActivity.selectedPosition));
        if (bitmap != null) {
            try {
                feedBackActivity.fullScreenImageView.setImageBitmap(bitmap);
                feedBackActivity.fullScreenDialog.show();
            } catch (Exception e) {
                String info = String.valueOf(e.getMessage());
            }
        }
    }

    public static List getBitmaps(FeedBackActivity feedBackActivity) {
        return feedBackActivity.bitmaps;
    }

    /**
     * 选择图片
     */
    public static void pickImage(FeedBackActivity feedBackActivity) {
        // The request code 0 here is the one onActivityResult matches.
        Intent photoPickIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        feedBackActivity.startActivityForResult(photoPickIntent, 0);
    }

    public static Dialog getFullScreenDialog(FeedBackActivity feedBackActivity) {
        return feedBackActivity.fullScreenDialog;
    }

    public static List getImageUris(FeedBackActivity feedBackActivity) {
        return feedBackActivity.imageUris;
    }

    public static FeedBackAdapter getFeedBackAdapter(FeedBackActivity feedBackActivity) {
        return feedBackActivity.feedBackAdapter;
    }

    public static int getSelectedPosition(FeedBackActivity feedBackActivity) {
        return feedBackActivity.selectedPosition;
    }

    /**
     * Lets helper classes re-run the visibility check after they change the image lists.
     */
    public static void refreshAddButton(FeedBackActivity feedBackActivity) {
        feedBackActivity.updateAddButtonVisibility();
    }

    /**
     * 更新添加图片的按钮的显示与隐藏
     */
    private void updateAddButtonVisibility() {
        int imageSize = bitmaps.size();
        // Example: with 3 images the add view stays visible; at 4 or more it is set to GONE and
        // takes no layout space.
        if (imageSize < 4) {
            mFeedbackDefaultImg.setVisibility(ImageView.VISIBLE);
        } else {
            mFeedbackDefaultImg.setVisibility(ImageView.GONE);
        }
    }

    /**
     * 动态计算TextView textView 的宽度
     */
    private int measureDefaultTextWidth() {
        // UNSPECIFIED specs let the label report its natural width even before the first layout
        // pass, which is why onCreate can call this.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mFeedBackDefaultText.measure(w, h);
        return mFeedBackDefaultText.getMeasuredWidth();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
