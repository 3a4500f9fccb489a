/*
 * Clickable span tied to one User. It draws its text in fixed colors, with no underline and a
 * background chosen by the pressed flag, and hands the user to listener when clicked.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zendelia.android.biz.login.model.User;

/**
 * 用户点击文本
 */
public final class UserClickableSpan extends ClickableSpan {
    /**
     * The constructor leaves this unset. It must be assigned before any click, since onClick calls
     * it directly.
     */
    public  OnUserClickListener listener;
    private boolean             pressed;
    private User                user;
    private int                 pressedBgColor;
    private Context             context;

    public UserClickableSpan(Context context, User user, int pressedBgColor) {
        this.context = context;
        this.user = user;
        this.pressedBgColor = 15921906;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.bgColor = this.pressed ? this.pressedBgColor : 15658734;
        paint.setColor(-11048043);
        paint.setUnderlineText(false);
    }

    @Override
    public final void onClick(View widget) {
        this.listener.onUserClick(this.user);
    }

    public interface OnUserClickListener {
        void onUserClick(User user);
    }
}
