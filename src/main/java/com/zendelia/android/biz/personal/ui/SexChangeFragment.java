/*
 * Shows a two-option sex picker inside UserInfoChangeActivity and marks the user's current value
 * with the selected image. onViewCreated attaches one click listener to both rows and draws the
 * current choice. The static setSex and updateSelection let outside code change the stored value
 * and redraw it.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zendelia.android.R;

import unnamed.BaseViewFragment;
import unnamed.SexChangeClickListener;
import unnamed.UserManager;

public class SexChangeFragment extends BaseViewFragment {

    @BindView(R.id.layout_male)
    RelativeLayout mLayoutMale;
    @BindView(R.id.layout_female)
    RelativeLayout mLayoutfemale;
    @BindView(R.id.male_choose_img)
    ImageView mMaleImg;
    @BindView(R.id.female_choose_img)
    ImageView mFemaleImg;

    private UserInfoChangeActivity changeActivity;
    private View.OnClickListener clickListener = new SexChangeClickListener(this);
    String sex;

    public static String setSex(SexChangeFragment fragment, String sex) {
        fragment.sex = sex;
        return sex;
    }

    public static void updateSelection(SexChangeFragment fragment, String sex) {
        fragment.updateSelection(sex);
    }

    @Override
    protected int createView() {
        return R.layout.personal_sex_change_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutMale.setOnClickListener(clickListener);
        mLayoutfemale.setOnClickListener(clickListener);
        // This cast throws ClassCastException when the host is not a UserInfoChangeActivity.
        changeActivity = (UserInfoChangeActivity) this.mActivity;
        //获取当前的性别
        sex = String.valueOf(UserManager.getInstance().getUser().getSex());
        updateSelection(sex);
    }

    /**
     * Both images are reset first, so exactly one shows as selected: "0" marks female, and any
     * other string, including "1", marks male.
     */
    private void updateSelection(String sex) {
        mMaleImg.setImageResource(R.drawable.unselect);
        mFemaleImg.setImageResource(R.drawable.unselect);
        if ("0".equals(sex)) {
            mFemaleImg.setImageResource(R.drawable.selected);
        } else {
            mMaleImg.setImageResource(R.drawable.selected);
        }
    }

    /**
     * The empty body means a back press reaching this fragment does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
