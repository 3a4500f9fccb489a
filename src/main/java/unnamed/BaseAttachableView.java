/*
 * Mounts a subclass-built view into a ViewGroup and takes it down again. attach obtains the view
 * from createView, adds it, binds ButterKnife fields to it and then calls onViewCreated; dettach
 * undoes this in reverse. getView returns null outside an attach/dettach pair.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base class for User Interface components.
 */
public class BaseAttachableView{
    private Unbinder mUnbinder;
    private Context  mContext;
    /**
     * 能够绑定事件的视图
     */
    private View mView;

    public final void attach(ViewGroup viewContainer) {
        this.mContext = viewContainer.getContext();
        // The context is stored first so getContext already works inside createView. The default
        // createView returns null, and then nothing is added or bound.
        this.mView = createView(viewContainer,LayoutInflater.from(mContext));
        if (mView != null) {
            viewContainer.addView(mView);
            mUnbinder = ButterKnife.bind(this,mView);
            onViewCreated(mView);
        }
    }

    public final void dettach(ViewGroup viewContainer) {
        this.mContext = viewContainer.getContext();
        if (mView != null) {
            viewContainer.removeView(mView);
            // onDestroyView runs before unbind so subclasses can still reach their bound views. A
            // second dettach finds mView null and does nothing.
            onDestroyView();
            if (mUnbinder != null){
                mUnbinder.unbind();
                mUnbinder = null;
            }
            mView = null;
        }
    }

    /**
     * Return the view associated with this component.The view is valid after {@link #attach(ViewGroup)} is invoked and
     * before {@link #dettach(ViewGroup)} is invoked.
     */
    public View getView() {
        return this.mView;
    }

    public Context getContext() {
        return this.mContext;
    }

    public View createView(ViewGroup container,LayoutInflater inflater) {
        return null;
    }


    public void onViewCreated(View view) {
    }

    public void onDestroyView() {
    }
}
