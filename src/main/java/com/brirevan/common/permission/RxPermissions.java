/*
 * The constructor finds the fragment by TAG, or adds one and runs the pending transaction at once,
 * so the fragment is attached before any request. request defers all work until subscription. If
 * every permission is already granted, it emits true without asking. Otherwise the missing ones
 * are posted to the main thread and handed to the fragment, which returns the system answer
 * through a callback stored under a request code. Every subscription checks and asks again;
 * nothing is cached.
 */
package com.brirevan.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Runtime permission requests as an Observable. A headless fragment added to the activity asks the
 * system and receives the answer; request emits true when every permission is granted, false when
 * any is refused, then completes. Must be built on the main thread.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;
    private final RxPermissionsFragment fragment;

    public RxPermissions(@NonNull Activity activity) {
        // Checked at run time because the fragment needs getSupportFragmentManager, which only
        // FragmentActivity has.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("RxPermissions needs a FragmentActivity: " + activity);
        }
        this.activity = activity;
        this.fragment = getRxPermissionsFragment((FragmentActivity) activity);
    }

    private static RxPermissionsFragment getRxPermissionsFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking the fragment up by tag keeps one fragment per activity even when RxPermissions
        // is built more than once.
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // executePendingTransactions applies the add immediately; this is the call that has to
            // run on the main thread.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Permissions are checked when a subscriber arrives, not when request is called.
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // If no permissions are passed, missing is empty and true is emitted at once.
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                // the fragment may only be asked on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the missing permissions are asked for; the others are already
                        // granted, so this answer decides the whole request.
                        fragment.requestPermissions(missing.toArray(new String[0]), new ResultCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                // A subscriber that has already unsubscribed gets nothing, but the
                                // fragment still removes the callback.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(granted);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Bridge from the fragment back to the subscriber of one request.
     */
    interface ResultCallback {
        void onResult(boolean granted);
    }

    /**
     * Asks for permissions and hands each answer to the callback of its request code.
     */
    public static class RxPermissionsFragment extends Fragment {
        /**
         * Static, so every fragment instance in the process draws from the same sequence of
         * request codes.
         */
        private static int nextRequestCode = 1;
        /**
         * Maps each request code to the callback still waiting for it; an entry is removed once
         * its answer arrives.
         */
        private final SparseArray<ResultCallback> callbacks = new SparseArray<>();

        void requestPermissions(String[] permissions, ResultCallback callback) {
            int requestCode = nextRequestCode;
            // Codes cycle through 1..255: after 255 the next code is 1.
            nextRequestCode = nextRequestCode >= 0xff ? 1 : nextRequestCode + 1;
            callbacks.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ResultCallback callback = callbacks.get(requestCode);
            // Request codes not in the map, such as ones this fragment did not issue, are ignored.
            if (callback == null) {
                return;
            }
            callbacks.remove(requestCode);
            // an empty answer means the request was interrupted: nothing granted
            boolean granted = grantResults.length > 0;
            // Any refusal makes the whole result false; for example, one permission granted and
            // one denied gives false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            callback.onResult(granted);
        }
    }
}
