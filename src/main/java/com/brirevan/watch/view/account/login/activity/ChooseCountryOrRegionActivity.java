/*
 * Lists countries or regions, loaded from the local store or else the network, and sorted by a
 * strategy chosen from the current area code. The user picks one from the list or from a search
 * overlay. Both paths end in choose, which looks up the display name for the country code. The
 * area code and name then go back as the activity result or, for change-number callers, to the
 * named change-number screen, and the activity finishes. countryOrRegions is the single list
 * shared by the adapter, the click handler and the search view.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.service.account.CountryOrRegionService;
import com.brirevan.watch.service.account.impl.CountryOrRegionServiceImpl;
import com.brirevan.watch.view.account.login.adapter.CountryOrRegionAdapter;
import com.brirevan.watch.view.account.login.strategy.ISortStrategy;
import com.brirevan.watch.view.account.login.strategy.IndonesiaLettersSortStrategy;
import com.brirevan.watch.view.account.login.strategy.PinyinSortStrategy;
import com.brirevan.watch.view.account.login.widget.SearchView;
import com.brirevan.watch.view.widget.recycler.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家或地区：按字母分组的列表和搜索；选中后把区号交回调用者。
 * Country / region picker. Started for a result from the login and register screens; from the
 * change-number screens (extra "FromChangePhoneNumber" 1 or 2) the pick goes back to that screen
 * through onNewIntent with the extras "NewCountryAreaCode" / "NewCountryAreaName".
 */
public class ChooseCountryOrRegionActivity extends BaseActivity {

    private static final String TAG = "ChooseCountryOrRegion";
    public static final String EXTRA_FROM_CHANGE_PHONE = "FromChangePhoneNumber";
    public static final String EXTRA_AREA_CODE = "NewCountryAreaCode";
    public static final String EXTRA_AREA_NAME = "NewCountryAreaName";
    /** Change-number screens that open this picker, by the value of FromChangePhoneNumber. */
    private static final String CONFIRM_OLD_PHONE = "com.brirevan.changephone.ConfirmOldPhoneActivity";
    /**
     * Like CONFIRM_OLD_PHONE, this screen is started by a class name string within this package,
     * so renaming either activity breaks the pick without a compile error.
     */
    private static final String SET_NEW_PHONE = "com.brirevan.changephone.SetNewPhoneNumberActivity";

    /**
     * Final and reused: showList refills it in place, so the adapter, the list click handler and
     * the search view all see the same sorted contents.
     */
    private final List<CountryOrRegion> countryOrRegions = new ArrayList<>();
    private CountryOrRegionAdapter adapter;
    private ISortStrategy sortStrategy;
    private SearchView searchView;
    /**
     * 0 when the extra is absent. Only 1 or 2 route the pick to a change-number screen; any other
     * value returns an activity result.
     */
    private int fromChangePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country_or_region);
        fromChangePhone = getIntent().getIntExtra(EXTRA_FROM_CHANGE_PHONE, 0);
        // 印尼按名称排序，其他按拼音/英文
        if (AreaCodeUtil.DEFAULT_AREA_CODE_IN.equals(AreaCodeUtil.getAreaCode(this))) {
            sortStrategy = new IndonesiaLettersSortStrategy();
        } else {
            sortStrategy = new PinyinSortStrategy();
        }
        ListView listView = (ListView) findViewById(R.id.lv_country_or_region);
        adapter = new CountryOrRegionAdapter(this, countryOrRegions, sortStrategy);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes each row position equals the index in countryOrRegions, in the order the
                // sort strategy left it.
                choose(countryOrRegions.get(position));
            }
        });
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_country_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        loadData();
    }

    /**
     * Local data takes precedence: a non-empty local query skips the network. Otherwise the
     * network result is shown; on failure only a warning is logged and the list stays empty.
     */
    private void loadData() {
        final CountryOrRegionService service = new CountryOrRegionServiceImpl(this);
        List<CountryOrRegion> local = service.queryCountryOrRegion();
        if (local != null && !local.isEmpty()) {
            showList(local);
            return;
        }
        service.loadCountryOrRegionFromNet(new CountryOrRegionService.LoadCountryOrRegionFromNetOnListener() {
            @Override
            public void onSuccess(List<CountryOrRegion> list) {
                showList(list);
            }

            @Override
            public void onFailed(CodeWapper baseResult) {
                LogUtil.w(TAG, "load country or region failed: " + baseResult);
            }
        });
    }

    private void showList(List<CountryOrRegion> list) {
        // The list is emptied before it is refilled, so a null input leaves an empty list that is
        // still sorted and handed to the adapter.
        countryOrRegions.clear();
        if (list != null) {
            countryOrRegions.addAll(list);
        }
        // Sorting must come before setData so that the displayed rows and the click indexes share
        // one order.
        sortStrategy.sort(this, countryOrRegions);
        adapter.setData(countryOrRegions);
    }

    private void openSearch() {
        // A new SearchView is created on each tap and attached over the content view; it searches
        // the same live list.
        searchView = new SearchView(this);
        searchView.setSourceList(countryOrRegions);
        searchView.setOnItemCLickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads the searchView field at click time, which holds the most recently opened
                // search view.
                CountryOrRegion countryOrRegion = searchView.getCountryOrRegion(position);
                if (countryOrRegion != null) {
                    choose(countryOrRegion);
                }
            }
        });
        searchView.attachTo((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private void choose(CountryOrRegion countryOrRegion) {
        String areaCode = countryOrRegion.getAreaCode();
        String name = AreaCodeUtil.getCountryNameByCountryCode(this, countryOrRegion.getCountryCode());
        LogUtil.i(TAG, "choose " + areaCode + " " + name);
        if (fromChangePhone == 1 || fromChangePhone == 2) {
            Intent intent = new Intent();
            // Value 1 goes to the confirm-old-number screen, and 2 goes to the set-new-number
            // screen.
            intent.setClassName(getPackageName(), fromChangePhone == 1 ? CONFIRM_OLD_PHONE : SET_NEW_PHONE);
            // CLEAR_TOP with SINGLE_TOP brings an instance of the target already in the task to
            // the front, and delivers the extras through its onNewIntent instead of creating a new
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_AREA_CODE, areaCode);
            intent.putExtra(EXTRA_AREA_NAME, name);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_AREA_CODE, areaCode);
            data.putExtra(EXTRA_AREA_NAME, name);
            setResult(RESULT_OK, data);
        }
        // Both paths finish, so a pick always closes this screen. Leaving through the title button
        // sets no result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void releaseDialogs() {
    }
}
