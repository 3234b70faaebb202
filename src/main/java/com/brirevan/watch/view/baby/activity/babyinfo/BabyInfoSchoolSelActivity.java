/*
 * Lets the user pick a school for the current watch by typing a name. Each text change runs a POI
 * keyword search in the phone's city, and the results fill two parallel lists: display beans for
 * the adapter and the raw POI items. Tapping a result, or pressing the title bar's right button to
 * use the typed name, calls saveSchool. saveSchool updates or creates the watch's type-0 school
 * guard set and sends it to the server. On success, and also on back, the screen starts
 * BabyInfoActivity and finishes, passing a school name only after a save.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.baby.widget.BabyInfoSchoolAdapter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 宝贝资料：选择学校。输入学校名称搜索附近的学校，选中后保存为上学守护的学校地址，
 * 再回到宝贝资料界面（intent 中带 "schoolName"）
 */
public class BabyInfoSchoolSelActivity extends BaseActivity {

    /**
     * Tag for LogUtil output of this screen.
     */
    private static final String TAG = "BabyInfoSchoolSelActivity";

    /**
     * 学校地址的守护类型（与上学守护设置中 type 0 一致）
     */
    private static final int SCHOOL_TYPE = 0;

    /**
     * 由搜索结果新建学校地址时的守护半径(米)
     */
    private static final double DEFAULT_RADIUS = 200;

    /**
     * Its text drives a search on every change and also supplies the name for the right-button
     * save.
     */
    private EditText searchEdit;
    private TextView emptyText;
    /**
     * Built on the same schools list instance, so changes to that list reach the screen once
     * notifyDataSetChanged is called.
     */
    private BabyInfoSchoolAdapter adapter;
    /**
     * schools and poiItems are always filled and cleared together, so one position means the same
     * search result in both; the item click depends on this.
     */
    private final List<BabyInfoSchoolBean> schools = new ArrayList<BabyInfoSchoolBean>();
    private final List<BaseMapPoiItem> poiItems = new ArrayList<BaseMapPoiItem>();
    /**
     * Owns the POI search client; it is created in onCreate and released in onDestroy.
     */
    private GlobalMapManager mapManager;
    /**
     * Read once in onCreate; when it is empty, saveSchool does nothing.
     */
    private String currentWatchId;
    /**
     * The phone's city, looked up whenever it is still empty and reused once it is set.
     */
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info_school_sel);
        currentWatchId = StateManager.getInstance().getCurrentWatchId(getApplicationContext());
        initView();
        mapManager = new GlobalMapManager(this);
        // Each search reply arrives here and replaces the whole result list in showPoiResult.
        mapManager.getSearchClient().setOnPoiSearchListener(new BaseSearchInterface.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(BasePoiSearchResult result) {
                showPoiResult(result);
            }
        });
    }

    private void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_babyInfoSchool_top);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back returns without a school name, the same as the system back
                // key.
                backToBabyInfo(null);
            }
        });
        titleBarView.setRightTextViewText(R.string.baby_info_school_use_input);
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接使用输入的名称
                String name = searchEdit.getText().toString().trim();
                // A blank or whitespace-only entry is refused with a toast; otherwise the typed
                // name is saved without a location.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.toastNormal(R.string.baby_info_school_input_empty, Toast.LENGTH_SHORT);
                    return;
                }
                saveSchool(name, null);
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_baby_info_school_search);
        emptyText = (TextView) findViewById(R.id.txt_baby_info_school_empty);
        ListView listView = (ListView) findViewById(R.id.lv_baby_info_school);
        adapter = new BabyInfoSchoolAdapter(this, schools);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap within BusinessUtil.QUICK_CLICK_TIME is dropped, so one pick cannot
                // start two saves.
                if (BusinessUtil.isFastDoubleClick(BusinessUtil.QUICK_CLICK_TIME)) {
                    return;
                }
                // The position indexes both parallel lists: the name comes from the bean, the
                // location and address from the matching POI item.
                saveSchool(schools.get(position).getName(), poiItems.get(position));
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; the trimmed text decides between searching and clearing the
                // list.
                searchSchool(s.toString().trim());
            }
        });
    }

    /**
     * 在手机所在城市按关键字搜索学校
     */
    private void searchSchool(String key) {
        // With an empty keyword no request is sent: both lists are cleared and the empty text is
        // hidden, since nothing was searched.
        if (TextUtils.isEmpty(key)) {
            schools.clear();
            poiItems.clear();
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(View.GONE);
            return;
        }
        // When the lookup gives an empty city, it is tried again on the next search.
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = PositionUtil.getCurrentMobileCity(this);
        }
        LogUtil.d(TAG, "searchSchool --> keyword: " + key + " city: " + currentCity);
        // Asks only for the first page of up to 20 results; the reply goes to the listener set in
        // onCreate.
        mapManager.getSearchClient().searchKeyWord(this, new BasePoiKeySearchOption().setCity(currentCity)
                .setKeyWord(key).setPageNumber(0).setPageSize(20));
    }

    /**
     * Rebuilds both lists from scratch for each reply, so older results never mix with newer ones;
     * a null result or null POI list leaves them empty and shows the empty text.
     */
    private void showPoiResult(BasePoiSearchResult result) {
        schools.clear();
        poiItems.clear();
        if (result != null && result.getPoiList() != null) {
            for (BaseMapPoiItem item : result.getPoiList()) {
                // Unnamed or null items are skipped in both lists together, which keeps the
                // positions aligned; for example, five items with one unnamed give four rows.
                if (item == null || TextUtils.isEmpty(item.getName())) {
                    continue;
                }
                schools.add(new BabyInfoSchoolBean(item.getName(), item.getAddress()));
                poiItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(schools.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存学校：学校名称写入上学守护的学校地址；选中搜索结果且还没有学校范围时，以该位置为学校范围
     */
    private void saveSchool(final String name, BaseMapPoiItem poiItem) {
        // With no current watch, the pick is dropped without any message.
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        // The network check comes before any change to the school set, so nothing is altered or
        // sent while offline.
        if (!BusinessUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
            return;
        }
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(getApplicationContext());
        // An existing school set of type SCHOOL_TYPE is reused so that its other settings are
        // kept; a new one is made only when the watch has none.
        SchoolGuardSet schoolSet = service.getSchoolGuardSet(currentWatchId, SCHOOL_TYPE);
        if (schoolSet == null) {
            schoolSet = new SchoolGuardSet();
            schoolSet.setWatchId(currentWatchId);
            schoolSet.setType(SCHOOL_TYPE);
        }
        // The chosen name always replaces the description, and the set is flagged as coming from
        // baby info.
        schoolSet.setDescribe(name);
        schoolSet.setIsFromBabyInfo(true);
        // A zone is built from the picked place only while the set has none, so an existing zone
        // is never overwritten; a typed name has no POI item and never touches the zone or
        // address.
        if (poiItem != null && poiItem.getLocation() != null && TextUtils.isEmpty(schoolSet.getZone())) {
            AreaCircle areaCircle = new AreaCircle();
            // Latitude goes into the circle's x and longitude into its y, with DEFAULT_RADIUS as
            // r; the circle is then stored as JSON in the zone.
            AreaCircleAgent.configureRealX(areaCircle, poiItem.getLocation().getLatitude());
            AreaCircleAgent.configureRealY(areaCircle, poiItem.getLocation().getLongitude());
            AreaCircleAgent.configureRealR(areaCircle, DEFAULT_RADIUS);
            schoolSet.setShape(0);
            schoolSet.setZone(JSONUtil.toJSON(areaCircle));
            schoolSet.setAddress(poiItem.getAddress());
        }
        // The update runs asynchronously, and its callbacks move to the main thread because they
        // start an activity or show a toast.
        service.updateSgSetAsync(schoolSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                    @Override
                    public void onNext(SchoolGuardSet set) {
                        super.onNext(set);
                        // The screen leaves only after the server accepts the set, and it carries
                        // the name back to baby info.
                        backToBabyInfo(name);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On failure the user stays on this screen and can pick again.
                        ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 回到宝贝资料界面（打开本界面时宝贝资料界面已关闭）
     */
    private void backToBabyInfo(String schoolName) {
        // The extra is added only for a saved name, so both back paths send none; the new screen
        // is started before this one finishes.
        Intent intent = new Intent(this, BabyInfoActivity.class);
        if (schoolName != null) {
            intent.putExtra("schoolName", schoolName);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Sends the system back key through backToBabyInfo with no name instead of only closing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        backToBabyInfo(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapManager is assigned in onCreate only after setContentView and initView, so it is
        // checked before release.
        if (mapManager != null) {
            mapManager.destory();
        }
    }

    /**
     * This screen holds no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
