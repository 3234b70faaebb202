/*
 * A tab's status bar look is applied from onActivityCreated and again from onHiddenChanged when
 * the tab becomes visible, because all tabs share one activity window and the tab shown last
 * styled it. onDestroy releases the ImmersionBar. Subclasses return false from
 * isImmersionBarEnabled to leave the bar alone.
 */
package com.brirevan.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.brirevan.common.R;
import com.brirevan.common.barlibrary.ImmersionBar;

/**
 * Base of the home tabs: styles the status bar for the tab when it is created and each time it is
 * shown again (tabs are switched by hide and show).
 */
public abstract class BaseFragment extends Fragment {
    protected ImmersionBar mImmersionBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() must not be null, because ImmersionBar.with reads the activity's window at
        // once.
        if (isImmersionBarEnabled() && getActivity() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isImmersionBarEnabled() && getActivity() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
            mImmersionBar = null;
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Same look as BaseFragmentActivity: dark icons on a light bar where the device can draw them,
     * else a dark bar. Subclasses may change mImmersionBar and call init() again.
     */
    protected void initImmersionBar() {
        // Builds a new ImmersionBar on every call, replacing the one kept before.
        mImmersionBar = ImmersionBar.with(this);
        if (ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
            mImmersionBar.statusBarDarkFont(true, 0.2f);
        } else {
            // Without dark font the alpha stays 0, so this colour is put on the bar as it is.
            mImmersionBar.statusBarColor(R.color.black_525252);
        }
        mImmersionBar.init();
    }
}
