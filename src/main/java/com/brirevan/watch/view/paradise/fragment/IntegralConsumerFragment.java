/*
 * Shows a watch's points consumption records in a paged list. On view creation it builds the list
 * with a push-to-load-more footer, fills it from the local database, then requests page 1 from the
 * network; reaching the bottom asks for the next page. Replies are handled on the main thread,
 * where nextPageNum advances, records are replaced or extended, and the screen switches between
 * the list and an empty-state layout. isLoading is set before each request and cleared in
 * onCompleted or onHttpError, so load-more calls made meanwhile are dropped, and the footer is
 * stretched so a short list reaches the bottom of the screen.
 */
package com.brirevan.watch.view.paradise.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.view.paradise.activity.IntegralConsumerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class IntegralConsumerFragment extends Fragment {

    private static final String TAG = "IntegralConsumerFragment";
    /**
     * Sent with every request; a reply shorter than this is treated as the last page.
     */
    private int pageSize = 10; //后台每页返回的最大条数
    /**
     * Incremented when a page arrives and decremented again if that page was empty, so it equals 2
     * right after page 1 has been received.
     */
    private int nextPageNum = 1; //下一次向网络获取的页数, 即当前已经加载的页数+1.
    /**
     * The same type 0 is used for the database query and the network request, and replies carrying
     * any other type are ignored.
     */
    private static final int consumerOperateType = 0;
    private boolean isLoading = false; //是否正在加载, 加载网络数据中.

    private String mWatchId; //手表ID.

    private ListViewLoadMoreHelper loadMoreHelper;
    private PushLoadMoreView loadMoreView;

    private List<WatchIntegralRecord> records; //保存的记录
    private Context mContext;

    private IntegralConsumerAdapter adapter;
    private ListView listView;

    private LinearLayout noDataLayout;
    View topViewInNoData; //记录为空时, 顶部提示布局的顶部间隔view.

    /**
     * These heights are pixels read once in initData and subtracted in updateFooterHeight to find
     * the space left under the list rows.
     */
    private int screenHeight; //屏幕高度
    private int statusBarHeight; //状态栏高度
    private int titleBarHeight; //标题栏高度.
    private int topBannerHeight; //上面轮播图的高度
    private int indicatorHeight; //轮播图下三角指示箭头的高度.
    private int topSeparatorHeight; //上面分隔线的高度.
    private int lvTitleHeight; //listview顶部的边框线+第一行的距离.
    private int itemHeight; //ListView里每个条目的高度
    private int footerNormalHeight; //list底部pushLoadMoreView底部的正常高度

    public IntegralConsumerFragment() {
        super();
    }


    /**
     * The watch id travels in the arguments bundle, which initData reads back; with no arguments
     * the id becomes an empty string.
     */
    public static IntegralConsumerFragment newInstance(String watchId) {
        IntegralConsumerFragment fragment = new IntegralConsumerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("watchId", watchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "积分消费记录 = onCreateView");
        // mContext must be set before createListView, which hands it to the adapter, and before
        // initData, which uses it for screen sizes and the service.
        mContext = getActivity();
        View view = createListView(inflater, container);
        initData();
        return view;
    }

    /**
     * 创建列表视图
     *
     * @param inflater  inflater
     * @param container container
     * @return 对应的View树结构
     */
    private View createListView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.integral_record_consumer, container, false);
        listView = (ListView) view.findViewById(R.id.integral_consumer_record_lv);
        listView.setSelector(new ColorDrawable());//去除点击条目的黄色
        adapter = new IntegralConsumerAdapter(mContext);
        noDataLayout = (LinearLayout) view.findViewById(R.id.integral_consumer_record_no_data);
        topViewInNoData = view.findViewById(R.id.v_integral_record_default_top);

        //自定义的上拉加载更多
        loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(listView, loadMoreView);
        loadMoreHelper.setLoadMoreEnable(false); //默认关闭, 从数据库加载后才会打开
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMore2();
            }
        });
        listView.setAdapter(adapter);
        return view;
    }


    /**
     * 加载更多, 即加载下一页数据.
     */
    private void loadMore2(){
        // Only load-more goes through this guard; reloadFirstPage requests page 1 whatever
        // isLoading says.
        if(isLoading){
            LogUtil.w(TAG, "正在加载网络数据，拦截这次加载上拉加载请求！");
            return;
        }
        requestRecords(nextPageNum);
    }


    /**
     * 初始化数据, 获取列表数据记录.
     */
    private void initData() {

        Bundle bundle = getArguments();
        Resources resources = getResources();
        screenHeight = ScreenUtil.getScreenHeight(mContext);
        statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        titleBarHeight = resources.getDimensionPixelSize(R.dimen.titlebar_height);
        topBannerHeight = resources.getDimensionPixelSize(R.dimen.integral_record_top_banner_height);
        indicatorHeight = resources.getDimensionPixelSize(R.dimen.integral_record_indicator_height);
        topSeparatorHeight = resources.getDimensionPixelSize(R.dimen.seprator_width_half_dp);
        lvTitleHeight = resources.getDimensionPixelSize(R.dimen.integral_record_lv_title_height);
        itemHeight = resources.getDimensionPixelSize(R.dimen.integral_record_lv_item_height);
        footerNormalHeight = resources.getDimensionPixelSize(R.dimen.integral_record_lv_footer_height);
        LogUtil.i(TAG, "screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight +
                " , titleBarHeight = " + titleBarHeight + " , topBannerHeight = " + topBannerHeight +
                " , indicatorHeight = " + indicatorHeight + " , topSeparatorHeight = " + topSeparatorHeight +
                " , lvTitleHeight = " + lvTitleHeight + " , itemHeight = " + itemHeight +
                " , footerNormalHeight = " + footerNormalHeight);

        if(bundle != null){
            mWatchId = bundle.getString("watchId");
        }else{
            LogUtil.e("IntegralHomeActivity 传递过来的watchId为空, watchId赋值为空字符串");
            mWatchId = "";
        }
        // Cached rows are shown first so the list is not blank while page 1 is fetched.
        loadRecordsFromDb();
        //数据库加载值以后, 开启上拉加载更多
        loadMoreHelper.setLoadMoreEnable(true);
        reloadFirstPage();
    }


    /**
     * 从数据库加载 积分消费记录
     */
    private void loadRecordsFromDb(){
        records = IntegralServiceImpl.getInstance(mContext).getIntegralRecordFromDB(mWatchId, consumerOperateType);
        LogUtil.d(TAG, "从数据库加载的 积分消费记录 " + records);
        adapter.setRecords(records);
    }

    /**
     * 刷新页面, 从第一页开始更新
     */
    private void reloadFirstPage(){
        loadMoreView.showLoading();
        // Resetting to 1 makes the reply count as the first page, so updateRecords replaces the
        // list instead of appending to it.
        nextPageNum = 1;
        requestRecords(nextPageNum);
    }

    /**
     * 从网络请求积分记录
     *
     * @param pageNo 目标要请求的页数
     */
    private void requestRecords(final int pageNo){

        LogUtil.i(TAG, "准备获取 积分消费记录 , 目标页数 = " + pageNo);

        final IntegralRecordParam param = buildParam(pageNo);
        // Set before subscribing; onCompleted and onHttpError clear it again.
        isLoading = true;
        IntegralServiceImpl.getInstance(mContext)
                .getIntegralRecordFromNetAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralRecord>>(){
                    @Override
                    public void onNext(List<WatchIntegralRecord> datas) {
                        super.onNext(datas);
                        onRecordsReceived(param.getOperateType(), pageNo, datas);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isLoading = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper c) {
                        super.onHttpError(e, c);
                        showRequestError(c);
                        isLoading = false;
                    }
                });
    }

    /**
     * 构建请求参数
     *
     * @param pageNo 要请求第几页
     * @return 积分记录请求参数
     */
    private IntegralRecordParam buildParam(int pageNo){
        IntegralRecordParam param = new IntegralRecordParam();
        param.setWatchId(mWatchId);
        param.setOperateType(consumerOperateType);
        param.setPageSize(pageSize);
        param.setPageNo(pageNo);
        return param;
    }

    /**
     * 收到返回的 积分消费记录
     * @param operateType 之前请求的操作类型
     * @param pageNo 返回的是第几页
     * @param received 返回的"积分消费记录"
     */
    private void onRecordsReceived(int operateType, int pageNo,  List<WatchIntegralRecord> received){
        LogUtil.d(TAG, "返回的第 " + pageNo + " 页的 积分消费记录 = " + received);
        // A reply for another operate type is dropped: updateRecords with null and false only ends
        // the footer's loading state and redraws the empty or list view, leaving nextPageNum
        // unchanged.
        if(operateType != consumerOperateType){
            LogUtil.w(TAG, "类型不匹配 , return!");
            updateRecords(null, false);
            return;
        }
        // Example: after reloadFirstPage the request is page 1, and this makes nextPageNum 2,
        // which updateRecords reads as the first-page case.
        nextPageNum++; //更新下次要请求的页数
        updateRecords(received, true);
    }


    /**
     * 刷新记录列表
     * @param recordList 要刷新到界面的新记录
     * @param isNetworkResult 是否是网络返回的结果, true表示网络返回结果, false表示不需要返回结果, 可以不管
     */
    private void updateRecords(List<WatchIntegralRecord> recordList, boolean isNetworkResult){
        loadMoreHelper.loadMoreComplete(true);  // 加载完成, 无论是否有网络数据.
        // An empty network page undoes the increment so the same page number is asked for next
        // time, and the false flag, as with the short-page check below, ends further loading.
        if(StringUtils.isEmptyOrNull(recordList)){
            if(isNetworkResult){ //如果网络返回没有数据, 下次加载将不再向网络请求.
                nextPageNum--;
                loadMoreHelper.loadMoreComplete(false);
            }
            updateEmptyState();
            return;
        }

        // For example, 7 rows against a page size of 10 ends paging while exactly 10 keeps it on,
        // so a total that is a multiple of 10 costs one more request that comes back empty.
        if(recordList.size() < pageSize){ //因为返回的条数少于目标大小，所以应该不再继续允许上拉加载.
            loadMoreHelper.loadMoreComplete(false);
        }
        LogUtil.w(TAG, "准备给花费list赋值，nextPageNum = " + nextPageNum);
        // Replacing drops the database rows loaded earlier; later pages are appended onto the list
        // now held in records.
        if(nextPageNum == 2){ //如果是第一页数据, 直接替换list中的所有数据.
            records = recordList;
        }else{
            records.addAll(recordList);
        }
        updateEmptyState();
    }


    /**
     * 更新判断 ListView是空的, 界面的显示情况, 同时调用adapter.setRecords更新数据
     */
    private void updateEmptyState(){
        if(StringUtils.isEmptyOrNull(records)){
            noDataLayout.setVisibility(View.VISIBLE);
            // The spacer takes 16.5% of the screen height, e.g. 1920 × 0.165 = 316.8, cast to 316
            // px, pushing the empty-state hint down.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.165f);
            listView.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            updateFooterHeight();
            adapter.setRecords(records);
        }
    }

    /**
     * 更新 上拉加载视图的高度, 使得List显示 刚好在界面的底上, 并且没有滑动.
     */
    private void updateFooterHeight(){
        // Footer takes whatever height the list rows leave. Example: screen 1920, status 60, title
        // 150, banner 400, indicator 20, separator 1, list title 50 and 5 records of 100 gives
        // 1920 - 681 - 500 = 739; above the normal height the footer is hidden and sized to fill
        // that gap, otherwise it keeps the normal height.
        int footerHeight = screenHeight - statusBarHeight - titleBarHeight - topBannerHeight - indicatorHeight -
                topSeparatorHeight - lvTitleHeight - itemHeight * records.size() ;
        if(footerHeight > footerNormalHeight){
            loadMoreView.hideFooter();
            loadMoreView.setFooterHeight(footerHeight);
        }else{
            loadMoreView.setFooterHeight(footerNormalHeight);
        }
    }


    /**
     * 请求 积分消费记录 失败.
     * @param codeWapper 错误返回信息
     */
    private void showRequestError(CodeWapper codeWapper){
        LogUtil.w(TAG, "获取 积分消费记录 失败 " + codeWapper);
        // The code from codeWapper fills the format placeholder in the localized failure message.
        String errorMsg = String.format(ResUtil.getString(mContext, R.string.integral_record_failed), codeWapper.code);
        ToastUtil.toastNormal(errorMsg, ToastUtil.LENGTH_SHORT);
        // Passing null with false ends the footer's loading state and redraws the empty or list
        // view while keeping nextPageNum and the current records.
        updateRecords(null, false);
    }
}
