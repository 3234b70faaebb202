/*
 * Shows the text passed to newInstance, and each tap on it makes the next watch in the account
 * list current, wrapping back to the first. loadData subscribes to the async watch list and
 * current watch ID and stores them in fields; watchChanged also updates the ID. onClick reads
 * those fields, so taps made before the list arrives do nothing. While the fragment is attached, a
 * host that implements OnFragmentInteractionListener receives dispatchFragmentInteraction calls.
 */
package com.brirevan.watch.view.home.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;

import java.util.List;

import rx.Subscriber;

/**
 *
 *         Use the {@link TestFragment#newInstance} factory method to
 *         create an instance of this fragment.
 */
public class TestFragment extends HomeBaseFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance writes the text under and onCreate reads it back from.
     */
    public static final String ARG_TEXT = "param1";

    private OnFragmentInteractionListener listener;

    private String mText;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TestFragment.
     */
    public static TestFragment newInstance(String text) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        // Passed as arguments rather than a field so onCreate can read it back from getArguments.
        fragment.setArguments(args);
        return fragment;
    }

    public TestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mText stays null and the TextView is given null text.
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    public View createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tvText.setText(mText);
        // The click on this text view is what cycles to the next watch.
        tvText.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void loadData() {
        // Each onNext replaces the whole list. Errors and completion are ignored, so the fields
        // keep whatever values they had before.
        StateManager.getInstance().getAllWatchesAsync(getContext()).subscribe(new Subscriber<List<WatchAccount>>() {
            @Override
            public void onNext(List<WatchAccount> watchAccounts) {
                TestFragment.this.watchAccounts = watchAccounts;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // Gives the ID that onClick searches for; until it arrives, watchId is null and the first
        // tap moves to the second entry.
        StateManager.getInstance().getCurrentWatchIdAsync(getContext()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                watchId = s;
            }
        });

    }

    @Override
    public void watchChanged(String watchId) {
        // Keeps the local ID in step so the next tap counts from the newly selected watch.
        TestFragment.this.watchId = watchId;
    }

    @Override
    public void refreshBindWatch() {

    }

    public void dispatchFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise
        // dispatchFragmentInteraction does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no calls reach a host the fragment has left.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (watchAccounts == null || watchAccounts.isEmpty()) {
            return;
        }
        // Stays 0 when watchId is null or not in the list. With list [A, B, C], current C at index
        // 2 gives 3, which is at least the size, so it wraps to 0 and selects A. An unknown ID
        // gives 0 + 1, which selects B. A one-item list always reselects the same watch.
        int pos = 0;
        for (int i = 0; i < watchAccounts.size(); i++) {
            WatchAccount account = watchAccounts.get(i);
            if (watchId != null && watchId.equals(account.getWatchId())) {
                pos = i;
                break;
            }
        }
        pos = pos + 1;
        if (pos >= watchAccounts.size()) {
            pos = 0;
        }
        WatchAccount nextAccount = watchAccounts.get(pos);
        LogUtil.d("position："+pos+"，"+watchId+"  to  "+nextAccount.getWatchId());
        // The field is set before setCurrentWatch, so a quick second tap already advances from the
        // new watch.
        watchId = nextAccount.getWatchId();
        StateManager.getInstance().setCurrentWatch(getContext(),watchId);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Written by the subscribers in loadData and by watchChanged, and read by onClick.
     */
    private List<WatchAccount> watchAccounts;

    private String watchId;
}
