/*
 * Routes clicks on the profile completion screen. The birthday field opens a date picker, the
 * photo button opens a two-choice bottom dialog for camera or album, and the back button closes
 * the activity. Submit validates the form and posts it to the personal API. Validation stops at
 * the first failing check; a valid form is sent asynchronously, and the reply goes to
 * CompleteInfoCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.personal.service.PersonalApiService;

public final class CompleteInfoClickListener implements View.OnClickListener {
    final CompleteInfoActivity activity;

    public CompleteInfoClickListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday:
                // Hides the keyboard before showing the picker, which opens at the birthday
                // already stored on the user.
                CompleteInfoActivity.hideKeyboard(this.activity);
                CompleteInfoActivity.showBirthdayPicker(this.activity, CompleteInfoActivity.getUser(this.activity).getBirthday());
                return;
            case R.id.photo:
                // The dialog is kept on the activity so that PhotoActionListener can dismiss it
                // when either action is chosen.
                CompleteInfoActivity.setDialog(this.activity, BottomDialogs.createBottomDialog(this.activity, R.string.take_photo_text, R.string.choose_album_text, CompleteInfoActivity.getActionListener(this.activity)));
                return;
            case R.id.submit:
                String nickname = this.activity.mNickname.getText().toString().trim();
                String birthday = this.activity.mBirthday.getText().toString().trim();
                // Checks run in the order nickname, birthday, sex. Each check passes only when
                // showToast returns false, so the first failing one shows its message and ends the
                // click. A sex index of -1 counts as unchosen; SexCheckedListener sets 0 or 1.
                if (!AppUtils.showToast(this.activity.getApplicationContext(), AppUtils.getNicknameError(nickname))) {
                    if (!AppUtils.showToast(this.activity.getApplicationContext(), TextUtils.isEmpty(birthday) ? BaseApplication.getContext().getString(R.string.string_utils_choose_birthday) : null)) {
                        if (!AppUtils.showToast(this.activity.getApplicationContext(), CompleteInfoActivity.getSexIndex(this.activity) == -1 ? BaseApplication.getContext().getString(R.string.string_utils_choose_sex) : null)) {
                            // When an image was picked, the file is encoded as Base64 and stored
                            // through setBirthday. That stored value is what the avatar entry
                            // below reads back through getBirthday.
                            if (!TextUtils.isEmpty(CompleteInfoActivity.getImagePath(this.activity))) {
                                CompleteInfoActivity.setBirthday(this.activity, ImageUtil.bitmapToBase64(CompleteInfoActivity.getImagePath(this.activity), null));
                            }
                            this.activity.showLoadingDialog(R.string.submitting_text);
                            ArrayMap<String, String> arrayMap = new ArrayMap<>();
                            arrayMap.put("userid", UserManager.getUserId());
                            arrayMap.put("nickname", nickname);
                            arrayMap.put("birthday", birthday);
                            arrayMap.put("sex", String.valueOf(CompleteInfoActivity.getSexIndex(this.activity)));
                            arrayMap.put("avatar", CompleteInfoActivity.getBirthday(this.activity));
                            RetrofitFactory.getInstance();
                            // The request runs asynchronously, and the click returns right after
                            // enqueueing it.
                            RetrofitFactory.createService(PersonalApiService.class).completeInfo(arrayMap).enqueue(new CompleteInfoCallback(CompleteInfoActivity.getPresenter(this.activity), CompleteInfoActivity.getProfileStore(this.activity).hashCode()));
                            // Submit is disabled once the request is queued, so further taps
                            // cannot send a duplicate; this listener never re-enables it.
                            this.activity.mSubmit.setEnabled(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.title_left_layout:
                CompleteInfoActivity.finishActivity(this.activity);
                return;
            default:
                return;
        }
    }
}
