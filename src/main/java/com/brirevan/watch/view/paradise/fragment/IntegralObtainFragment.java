/*
 * Shows the watch's point-earning records in a ListView, first from the database and then page by
 * page from the network. onCreateView fills the shared records list from IntegralServiceImpl's
 * database copy and then requests page 1; the load-more footer asks for the later pages. Each
 * reply goes through onRecordsReceived, which replaces the list on page 1, appends otherwise and
 * advances nextPageNum. updateEmptyState then swaps between the list and the no-data layout and
 * refreshes ObtainAdapter, while isLoading keeps at most one request in flight.
 */
package com.brirevan.watch.view.paradise.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 积分获得记录：先显示数据库里的记录，再按页从网络取（上拉加载下一页）
 */
public class IntegralObtainFragment extends Fragment {

    private static final String TAG = "IntegralObtainFragment";

    /**
     * 积分记录的操作类型：1 获得（0 为消费）
     */
    private static final int OBTAIN_OPERATE_TYPE = 1;

    private static final int PAGE_SIZE = 10;

    /**
     * Page number the next load-more asks for; it moves past a page only when that page brought
     * records.
     */
    private int nextPageNum = 1;

    /**
     * Set when a request starts and cleared by onCompleted or onHttpError; load-more is skipped
     * while it is set.
     */
    private boolean isLoading;

    private String mWatchId;

    private Context mContext;

    private final List<WatchIntegralRecord> records = new ArrayList<>();

    private ObtainAdapter adapter;

    private ListView listView;

    private LinearLayout noDataLayout;

    private ListViewLoadMoreHelper loadMoreHelper;

    private PushLoadMoreView loadMoreView;

    public static IntegralObtainFragment newInstance(String watchId) {
        IntegralObtainFragment fragment = new IntegralObtainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("watchId", watchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.integral_record_obtain, container, false);
        listView = (ListView) view.findViewById(R.id.integral_obtain_record_lv);
        // An empty ColorDrawable as the selector means a pressed row shows no highlight.
        listView.setSelector(new ColorDrawable());
        noDataLayout = (LinearLayout) view.findViewById(R.id.integral_obtain_record_no_data);
        adapter = new ObtainAdapter();

        loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(listView, loadMoreView);
        // Load-more stays off until the database records are in place and the first request is
        // about to start.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!isLoading) {
                    requestRecords(nextPageNum);
                }
            }
        });
        listView.setAdapter(adapter);

        Bundle bundle = getArguments();
        // Without arguments the watch id is empty, and both the database and the network are
        // queried with that empty id.
        mWatchId = bundle != null ? bundle.getString("watchId") : "";
        List<WatchIntegralRecord> dbRecords = IntegralServiceImpl.getInstance(mContext)
                .getIntegralRecordFromDB(mWatchId, OBTAIN_OPERATE_TYPE);
        records.clear();
        nextPageNum = 1;
        if (dbRecords != null) {
            records.addAll(dbRecords);
        }
        // Database records show right away, before the network answers.
        updateEmptyState();
        loadMoreHelper.setLoadMoreEnable(true);
        loadMoreView.showLoading();
        requestRecords(nextPageNum);
        return view;
    }

    private void requestRecords(final int pageNo) {
        IntegralRecordParam param = new IntegralRecordParam();
        param.setWatchId(mWatchId);
        param.setOperateType(OBTAIN_OPERATE_TYPE);
        param.setPageSize(PAGE_SIZE);
        param.setPageNo(pageNo);
        isLoading = true;
        IntegralServiceImpl.getInstance(mContext)
                .getIntegralRecordFromNetAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralRecord>>() {
                    @Override
                    public void onNext(List<WatchIntegralRecord> received) {
                        super.onNext(received);
                        LogUtil.d(TAG, "page " + pageNo + " = " + received);
                        onRecordsReceived(pageNo, received);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // isLoading is cleared here rather than in onNext, so it stays set until
                        // the stream ends.
                        isLoading = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        isLoading = false;
                        // nextPageNum is unchanged on error, so the next load-more asks for the
                        // same page again; the toast shows the failure code from codeWapper.
                        loadMoreHelper.loadMoreComplete(true);
                        ToastUtil.toastNormal(String.format(ResUtil.getString(mContext,
                                R.string.integral_record_failed), codeWapper.code), ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    private void onRecordsReceived(int pageNo, List<WatchIntegralRecord> received) {
        loadMoreHelper.loadMoreComplete(true);
        if (pageNo == 1) {
            // 第一页替换数据库里的记录
            records.clear();
        }
        if (!StringUtils.isEmptyOrNull(received)) {
            records.addAll(received);
            nextPageNum = pageNo + 1;
        }
        // A null page, or one shorter than PAGE_SIZE (say 7 of 10), is taken as the last page, so
        // the footer is completed again with false.
        if (received == null || received.size() < PAGE_SIZE) {
            loadMoreHelper.loadMoreComplete(false);
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The list is hidden while records is empty, so only the no-data layout shows; the adapter
        // is notified in both cases.
        if (records.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 一行：日期、规则名、获得的积分
     */
    private class ObtainAdapter extends BaseAdapter {

        /**
         * Rows come straight from the fragment's records list, so they change only when the
         * fragment changes that list and calls updateEmptyState.
         */
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.integral_record_obtain_item_list, parent, false);
            }
            // The date is the operation time formatted as month and day, and the score is the
            // record's integral change put into the shared obtain-score string.
            WatchIntegralRecord record = records.get(position);
            ((TextView) view.findViewById(R.id.integral_obtain_item_date))
                    .setText(DateFormatUtil.formatMouthAndDay(record.getOperationTime()));
            ((TextView) view.findViewById(R.id.integral_obtain_item_name)).setText(record.getRuleName());
            ((TextView) view.findViewById(R.id.integral_obtain_item_score))
                    .setText(mContext.getString(R.string.integral_obtain_score, record.getIntegralChange()));
            return view;
        }
    }
}
