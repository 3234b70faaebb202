/*
 * Search panel for picking a country or region by its displayed name. init inflates the layout,
 * binds the views, focuses the input and shows the keyboard. setSourceList supplies the candidates
 * and attachTo places the panel in a parent. Pressing the keyboard's search action filters the
 * candidates on a background thread and posts the matches into resultList on the main thread. Item
 * clicks report positions in resultList, which getCountryOrRegion turns back into entries; the
 * back button removes the panel from the parent recorded in attachTo, and detaching stops a
 * pending search.
 */
package com.brirevan.watch.view.account.login.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.view.account.login.activity.SearchCountryOrRegionAdapter;
import com.brirevan.watch.view.homepage.widget.BaseGuideView;
import com.brirevan.watch.view.widget.recycler.ItemClickSupport;
import com.brirevan.widget.phone.editText.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 国家或地区搜索控件
 */
public class SearchView extends BaseGuideView {

    @Bind(R.id.et_search)
    SearchEditText setSearch;
    @Bind(R.id.ic_et_search_view)
    EditText etSearch;
    @Bind(R.id.ll_search_box)
    LinearLayout llSearchBox;
    @Bind(R.id.rv_search)
    RecyclerView rvSearch;

    private SearchCountryOrRegionAdapter adapter;

    private List<CountryOrRegion> sourceList;
    /**
     * Shares one list instance with the adapter; each search replaces its contents in place rather
     * than assigning a new list.
     */
    private List<CountryOrRegion> resultList;

    /**
     * Set by attachTo; while it is null, onBackClick does nothing.
     */
    private ViewGroup parentView;

    /**
     * Holds the latest search so onDetachedFromWindow can cancel it if it is still running.
     */
    private Subscription subscription;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the item-click helper installed by setOnItemCLickListener.
        ItemClickSupport.removeFrom(rvSearch);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setOnItemCLickListener(ItemClickSupport.OnItemClickListener listener){
        // Positions passed to the listener index resultList; getCountryOrRegion turns a position
        // into its entry.
        ItemClickSupport.addTo(rvSearch).setOnItemClickListener(listener);
    }

    @Nullable
    public CountryOrRegion getCountryOrRegion(int position){
        // Out-of-range positions, including -1, and a null list return null instead of throwing.
        if(resultList != null && position > -1 && position < resultList.size()){
            return resultList.get(position);
        }
        return null;
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(){
        if(parentView != null){
            parentView.removeView(this);
        }
    }

    private void init(){
        // The layout must be inflated before ButterKnife.bind, which fails if a required id is
        // missing.
        initLayout(R.layout.view_search_country_or_region , R.id.tv_guide_top);
        ButterKnife.bind(this , this);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.requestFocus();

        InputMethodManager imanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard right away so the user can type without tapping the field.
        imanager.showSoftInput(etSearch, 0);

        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchCountryOrRegionAdapter();
        adapter.setData(resultList);
        rvSearch.setAdapter(adapter);

        if(resultList == null){
            resultList = new ArrayList<>();
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, int id, KeyEvent event) {
                if(id == EditorInfo.IME_ACTION_SEARCH){
                    rvSearch.setBackgroundResource(R.color.white_F1F1F1);
                    // Filtering and list building run on the computation scheduler; results arrive
                    // on the main thread, where the views can be changed.
                    subscription = Observable.from(sourceList).filter(new Func1<CountryOrRegion, Boolean>() {
                        @Override
                        public Boolean call(CountryOrRegion cityOrRegion) {
                            // Matching is a case-sensitive substring test on the name looked up
                            // from the country code. With input "Ch", "China" matches, but input
                            // "ch" does not; empty input or a missing name never matches.
                            String countryName = AreaCodeUtil.getCountryNameByCountryCode(getContext(),cityOrRegion.getCountryCode());
                            CharSequence input = textView.getText();
                            if(TextUtils.isEmpty(input) || TextUtils.isEmpty(countryName)){
                                return false;
                            }else if(countryName.contains(input.toString())){
                                return true;
                            }
                            return false;
                        }
                    }).toList().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<CountryOrRegion>>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        @Override
                        public void onNext(List<CountryOrRegion> countryOrRegions) {
                            if(adapter != null){
                                // Clearing and refilling keeps the same list instance that the
                                // adapter and getCountryOrRegion read from.
                                resultList.clear();
                                resultList.addAll(countryOrRegions);
                                adapter.setData(resultList);
                                Activity activity = (Activity) getContext();
                                if(activity == null || etSearch == null){
                                    return;
                                }
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if(imm != null) {
                                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                                }
                            }
                        }
                    });
                    // Returning true consumes the search action so the editor takes no further
                    // action on it.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // Stored before attaching so onBackClick can later remove the panel.
        this.parentView = parent;
        super.attachTo(parentView);
        InputMethodManager imanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imanager != null) {
            // Requests the keyboard again now that the panel is in a parent.
            imanager.showSoftInput(etSearch, 0);
        }
    }

    public void initLayout(int res, int topRes) {
        // Passes the content layout and the id given as topRes on to BaseGuideView.setupLayout.
        super.setupLayout(res, topRes);
    }

    public void setSourceList(List<CountryOrRegion> sourceList) {
        // Kept by reference and read on every search, so it must be set before the user searches.
        this.sourceList = sourceList;
    }
}
