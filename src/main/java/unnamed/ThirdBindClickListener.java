/*
 * Handles taps on the third-party account rows. Each row sets the view's bind type from 1 to 4,
 * checks whether the current user already has an open id for that account, and builds an
 * in-progress label. Accounts that are already bound go to the unbind flow. Otherwise, a loading
 * dialog with the label is shown when the host is UserInfoActivity or BindWeiXinActivity, and the
 * bind flow starts.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.ThirdBindView;
import com.zendelia.android.biz.personal.ui.UserInfoActivity;
import com.zendelia.android.biz.wallet.ui.BindWeiXinActivity;

/**
 * 第三方绑定选项
 */
public final class ThirdBindClickListener implements View.OnClickListener {
    final ThirdBindView view;

    public ThirdBindClickListener(ThirdBindView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // An unmatched view id leaves isBind false and bindText null, so it takes the bind path
        // with whatever bindType was set before.
        boolean isBind = false;
        String bindText = null;
        User user = UserManager.getInstance().getUser();
        switch (v.getId()) {
            case R.id.layout_qq:
                // The codes follow the rows: layout_qq 1, layout_weibo 2, layout_wechat 3,
                // layout_xiaomi 4; XiaomiOAuthTask also passes 4 when it binds.
                view.bindType = 1;
                // Bound means the open id is non-empty by AppUtils.isEmpty; the current user must
                // be non-null here.
                isBind = !AppUtils.isEmpty(user.getQqOpenid());
                bindText = view.getContext().getString(R.string.opening_text)
                        + view.getContext().getString(R.string.qq_text);
                break;
            case R.id.layout_weibo:
                view.bindType = 2;
                isBind = !AppUtils.isEmpty(user.getWeiboOpenid());
                bindText = view.getContext().getString(R.string.opening_text) +
                        view.getContext().getString(R.string.weibo_text);
                break;
            case R.id.layout_wechat:
                view.bindType = 3;
                isBind = !AppUtils.isEmpty(user.getWxOpenid());
                bindText = view.getContext().getString(R.string.opening_text) +
                        view.getContext().getString(R.string.wechat_text);
                break;
            case R.id.layout_xiaomi:
                view.bindType = 4;
                isBind = !AppUtils.isEmpty(user.getMiOpenid());
                bindText = view.getContext().getString(R.string.opening_text) +
                        view.getContext().getString(R.string.xiaomi_text);
                break;
        }
        if (isBind) {
            // 已绑定->解绑
            ThirdBindView.openUnBind(view, view.bindType);
        } else {
            // The view's context is cast to BaseActivity, so any other context type throws
            // ClassCastException.
            BaseActivity baseActivity =
                    (BaseActivity) view.getContext();
            if (baseActivity instanceof UserInfoActivity) {
                ThirdBindView.getUserInfoActivity(view).showLoadingDialog(bindText);
            } else if
                    (baseActivity instanceof BindWeiXinActivity) {
                ThirdBindView.getBindWeiXinActivity(view)
                        .showLoadingDialog(bindText);
            }
            // Starts binding whether or not a loading dialog was shown, e.g. for a host that is
            // neither activity type.
            ThirdBindView.onBindClicked(view);
        }
    }
}
