package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zendelia.android.base.activity.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: inflates the layout given by createView, binds its views with ButterKnife and
 * keeps the host activity in mActivity.
 */
public abstract class BaseViewFragment extends Fragment {
    public Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(createView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Messages go through the host page, which shows them in its crouton container; a host that
     * is no BaseActivity shows a toast.
     */
    public void showMsg(int msgResId) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showMsg(msgResId);
        } else if (mActivity != null) {
            Toast.makeText(mActivity, msgResId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMsg(int msgResId, int colorResId, int duration) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showMsg(msgResId, colorResId, duration);
        } else if (mActivity != null) {
            Toast.makeText(mActivity, msgResId, Toast.LENGTH_SHORT).show();
        }
    }

    /** Layout resource of this fragment. */
    protected abstract int createView();

    /** Back key forwarded by the host activity. */
    public abstract void onBackPressed();
}
