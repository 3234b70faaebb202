/*
 * Base for the home-screen fragments: it keeps the attached context and builds its view through a
 * cache keyed by the fragment tag. onCreateView reuses a cached view when one exists; otherwise it
 * calls the subclass's createView and then bindView, and in either case calls loadData. The
 * watch-related methods are no-op hooks that subclasses override to react to events.
 */
package com.brirevan.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;

public abstract class HomeBaseFragment extends BaseFragment {
    /**
     * Set by both onAttach overloads and cleared in onDetach; while it is null, onCreateView
     * returns null.
     */
    private Context baseContext;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.baseContext = context;
    }

    /**
     * The Activity overload also sets the context, so the field is filled whichever onAttach
     * variant the framework calls.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseContext = activity;
    }

    public void onDetach() {
        super.onDetach();
        this.baseContext = null;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Computor calls mark the start, each step and the end of view creation.
        Computor.compute("HomeBaseFragment.onCreateView", false);
        View view = null;
        if (this.baseContext != null) {
            ViewCacheManager mViewCacheManager = ViewCacheManager.getInstance();
            String tag = getTag();
            LogUtil.d("HomeBaseFragment.onCreateView：" + tag);
            // A null or empty tag skips the cache entirely, so a view is always created fresh and
            // never stored.
            if (!TextUtils.isEmpty(tag)) {
                view = mViewCacheManager.getView(tag);
            }
            if (view == null) {
                view = createView(this.baseContext, container, savedInstanceState);
                Computor.compute("HomeBaseFragment.onCreateView,createView");
                // bindView runs only on a freshly created view; a cached view keeps the bindings
                // it already has.
                bindView(view);
                Computor.compute("HomeBaseFragment.onCreateView,bindView");
            } else {
                LogUtil.d("load view from cache：" + tag);
            }
            if (!TextUtils.isEmpty(tag) && view != null) {
                // The view is stored again even when it came from the cache, which simply
                // refreshes the same entry.
                mViewCacheManager.putView(tag, view);
            }
            // loadData runs on every onCreateView that has a context, whether the view was cached
            // or new.
            loadData();
            Computor.compute("HomeBaseFragment.onCreateView,loadData");
        }
        Computor.compute("HomeBaseFragment.onCreateView", true);
        return view;
    }

    /**
     * Default no-op; subclasses override this and the hooks below to react to watch events.
     */
    public void watchChanged(String watchId) {
    }

    public void watchHeadUpdated(String watchId) {
    }

    public void watchAccountUpdated(String watchId) {
    }

    public void moduleSwitchRefresh(String watchId) {
    }

    public void setRemindView(ReadRemindView remindView) {
    }

    public void onClickNavigation(String watchId) {
    }

    public abstract void refreshBindWatch();

    public abstract View createView(Context context, ViewGroup viewGroup, Bundle bundle);

    public abstract void bindView(View view);

    public void loadData() {
    }
}
