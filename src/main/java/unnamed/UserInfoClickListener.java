/*
 * Dispatches taps on the personal info rows. Each editable row first records an edit type from 0
 * to 5 on the activity, then opens the matching editor. The photo row opens a bottom sheet, and
 * the region row starts the region picker for result code 4. Nickname, sex, birthday and
 * self-introduction open the change screen with the current value. The phone row opens binding
 * when no phone is set, or the unbind screen with bind type -1 when one is, both for result code
 * 8.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.BindPhoneNumActivity;
import com.zendelia.android.biz.personal.ui.RegionActivity;
import com.zendelia.android.biz.personal.ui.UnBindActivity;
import com.zendelia.android.biz.personal.ui.UserInfoActivity;

/**
 * 个人信息事件
 */
public final class UserInfoClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_photo:
                // 头像
                UserInfoActivity.setEditType(activity, 0);
                // The sheet is stored on the activity, so UserInfoActionListener can dismiss it
                // before opening the camera or gallery.
                UserInfoActivity.setPhotoDialog(activity,
                        BottomDialogs.createBottomDialog(activity,
                                R.string.take_photo_text, R.string.choose_album_text,
                                UserInfoActivity.getActionListener(activity)));
                break;
            case R.id.layout_nickname:
                // 昵称
                UserInfoActivity.setEditType(activity, 1);
                // The edit type and the type passed to the change screen are the same number, here
                // 1.
                UserInfoActivity.startChangeActivity(activity, 1,
                        UserManager.getInstance().getUser().getNickname());
                break;
            case R.id.layout_sex:
                // 性别
                UserInfoActivity.setEditType(activity, 2);
                UserInfoActivity.startChangeActivity(activity, 2,
                        String.valueOf(UserManager.getInstance().getUser().getSex()));
                break;
            case R.id.layout_birthday:
                // 生日
                UserInfoActivity.setEditType(activity, 3);
                UserInfoActivity.startChangeActivity(activity, 3,
                        UserManager.getInstance().getUser().getBirthday());

                break;
            case R.id.layout_region:
                // 区域
                UserInfoActivity.setEditType(activity, 4);
                Intent intent = new Intent(activity,
                        RegionActivity.class);
                // Request code 4 equals the edit type set just above.
                activity.startActivityForResult(intent,
                        4);
                break;
            case R.id.layout_autograph:
                // 自我介绍
                UserInfoActivity.setEditType(activity, 5);
                UserInfoActivity.startChangeActivity(activity, 5,
                        UserManager.getInstance().getUser().getUsertext());
                break;
            case R.id.layout_phone:
                // 手机号
                boolean isBind = !AppUtils.isEmpty(UserManager.getInstance().getUser().getPhone());
                Intent phoneIntent;
                if (!isBind) {
                    phoneIntent = new Intent(activity, BindPhoneNumActivity
                            .class);
                } else {
                    phoneIntent = new Intent(activity, UnBindActivity
                            .class);
                    Bundle bundle = new Bundle();
                    // -1 is the bind type that UnBindActionListener handles as a phone unbind.
                    bundle.putInt("extra_bind_type", -1);
                    phoneIntent.putExtras(bundle);
                }
                activity.startActivityForResult(phoneIntent, 8);
                break;
        }
    }
}
