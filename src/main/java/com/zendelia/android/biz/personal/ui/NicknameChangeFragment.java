/*
 * Edits the current user's nickname inside UserInfoChangeActivity. When the view is created it
 * fills the EditText with the stored nickname, schedules NicknameShowKeyboardTask on a Timer for
 * 100 ms later, and wires a clear button and a TextWatcher. The watcher calls back through the
 * static refreshNickname, so refreshState shows or hides the clear button and recolours the host
 * toolbar's right button. The Timer is cancelled in onDestroyView, and back presses are swallowed.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendelia.android.R;

import java.util.Timer;

import unnamed.NicknameShowKeyboardTask;
import unnamed.NicknameClearClickListener;
import unnamed.NicknameTextWatcher;
import unnamed.UserManager;
import unnamed.BaseViewFragment;

public class NicknameChangeFragment extends BaseViewFragment {

    @BindView(R.id.delete_button)
    ImageView mDeleteButton;
    @BindView(R.id.change_nickname)
    public EditText mNickname;
    private View.OnClickListener deleteClickListener = new NicknameClearClickListener(this);
    private TextWatcher nicknameWatcher = new NicknameTextWatcher(this);
    private String nickname;
    /**
     * Set in onViewCreated by casting mActivity, so the fragment only works when hosted by
     * UserInfoChangeActivity; any other host fails the cast.
     */
    private UserInfoChangeActivity activity;
    private Timer timer;

     /**
      * Lets the separate TextWatcher class reach the private refreshState.
      */
     public static void refreshNickname(NicknameChangeFragment fragment, String s) {
         fragment.refreshState(s);
     }

    @Override
    protected int createView() {
        return R.layout.personal_nickname_change_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (UserInfoChangeActivity) mActivity;
        timer = new Timer();
        // java.util.Timer runs the task on its own background thread after 100 ms.
        timer.schedule(new NicknameShowKeyboardTask(this), 100);

        //展示昵称未删除之前状态
        nickname = UserManager.getInstance().getUser().getNickname();
        mNickname.setText(nickname);
        // Puts the caret at the end of the prefilled text; nickname has to be non-null here,
        // because length() is called on it.
        mNickname.setSelection(nickname.length());
        // Sets the initial button and colour state by hand, since the watcher is attached only
        // afterwards and fires only on later edits.
        refreshState(nickname);

        mDeleteButton.setOnClickListener(deleteClickListener);
        mNickname.addTextChangedListener(nicknameWatcher);
    }

    /**
     * Any non-empty text shows the clear button and makes the toolbar's right button red. An empty
     * string hides the button and turns it grey (color_9b9b9b).
     */
    private void refreshState(String s) {
        if (s.length() > 0) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteButton.setVisibility(View.GONE);
        }
        UserInfoChangeActivity activity = this.activity;
        if (s.length() > 0) {
            activity.getToolBar().setTitleRightButtonTextColor(ContextCompat.getColor(activity,
                    R.color.red));
        } else {
            activity.getToolBar().setTitleRightButtonTextColor(ContextCompat.getColor(activity,
                    R.color.color_9b9b9b));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a pending keyboard task from running after the view is gone; the field
        // is then set to null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        //不处理返回键
    }
}
