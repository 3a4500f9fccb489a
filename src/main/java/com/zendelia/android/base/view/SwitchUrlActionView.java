/*
 * A three-button picker that records a choice of 1, 2 or 3 under the default preference key
 * switch_url_sequence and then closes its dialog. Before the choice is recorded, loginOut2 is
 * called on a new PersonalPresenter with the id of any logged-in user. The dialog is optional and
 * is set through setDialog.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import com.zendelia.android.R;

import unnamed.PersonalPresenter;
import unnamed.EventBus;
import unnamed.UserManager;
import unnamed.SharedPrefsUtils;

public class SwitchUrlActionView extends FrameLayout implements View.OnClickListener {

    private TextView httpsButton;
    private TextView httpButton;
    private TextView stagingButton;
    private BaseDialog dialog;

    public SwitchUrlActionView(Context context) {
        this(context, null);
    }

    public SwitchUrlActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchUrlActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.action_switch_url_layout, this);
        httpsButton = (TextView) view.findViewById(R.id.https);
        httpButton = (TextView) view.findViewById(R.id.http);
        stagingButton = (TextView) view.findViewById(R.id.staging);

        httpsButton.setOnClickListener(this);
        httpButton.setOnClickListener(this);
        stagingButton.setOnClickListener(this);
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The logout request runs first, then the preference write, then dismiss; this happens for
     * each of the three buttons.
     */
    @Override
    public void onClick(View v) {
        // Skipped when no one is logged in, so the click is then only a preference write.
        if (UserManager.getInstance().isLoggedIn()) {
            PersonalPresenter presenter = new PersonalPresenter(EventBus.getInstance());
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            // getUser() is read without a null check, so it must be set whenever isLoggedIn() is
            // true.
            params.put("userid", UserManager.getInstance().getUser().getUserid());
            presenter.loginOut2(0, params);
        }
        // https maps to 1, http to 2 and staging to 3; any other id writes nothing.
        switch (v.getId()) {
            case R.id.https:
                SharedPrefsUtils.putDefaultInt(getContext(), "switch_url_sequence", 1);
                break;
            case R.id.http:
                SharedPrefsUtils.putDefaultInt(getContext(), "switch_url_sequence", 2);
                break;
            case R.id.staging:
                SharedPrefsUtils.putDefaultInt(getContext(), "switch_url_sequence", 3);
                break;
        }
        // With no dialog set, the view stays open after the choice.
        if (dialog != null) {
            dialog.dismiss();

        }
    }
}
