/*
 * Debug page listing cached behavior records from the local database one page at a time. The user
 * types a page size and then picks a zero-based page from a spinner or presses refresh.
 * BigDataPresenter reads the size back through getPageSize, queries BigDataRepository, and returns
 * the rows through showRecords; on refresh it also sends the new page total through
 * updatePageCount. A header shows the filter function list read from a BigData folder under the
 * configured storage root. getDirPath fills that root with the start page directory when it is
 * unset and storage is mounted.
 */
package com.brirevan.settings.debug.bigdata;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirevan.bigdata.collector.config.ConfigAgent;
import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 展示缓存的大数据记录
 */

public class BigDataActivity extends BaseActivity {
    private BigDataPresenter presenter;
    private PageIndexAdapter pageIndexAdapter;
    private BigDataListAdapter listAdapter;

    TextView filterInfoView;
    TextView pageSizeView;
    Spinner pageIndexSpinner;
    Button refreshButton;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_big_data);
        filterInfoView = (TextView) findViewById(R.id.bigdata_filter_info);
        pageSizeView = (TextView) findViewById(R.id.page_size);
        pageIndexSpinner = (Spinner) findViewById(R.id.page_index);
        refreshButton = (Button) findViewById(R.id.refresh_data);
        listView = (ListView) findViewById(R.id.list);

        pageIndexAdapter = new PageIndexAdapter(this);
        pageIndexSpinner.setAdapter(pageIndexAdapter);
        pageIndexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is passed unchanged as a zero-based page, so the entry
                // labeled 1 queries page 0.
                presenter.queryAndShow2(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        listAdapter = new BigDataListAdapter(this);
        listView.setAdapter(listAdapter);

        // The spinner listener and refresh button above both use presenter, which must be assigned
        // before any of their callbacks run.
        presenter = new BigDataPresenter(this);

        filterInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // loadFilterFunctions runs right here, on the thread calling onCreate, because just()
        // receives its already computed result; only the formatting runs on an io thread, and the
        // text is set on the main thread.
        Observable.just(loadFilterFunctions())
                .map(s -> String.format(Locale.getDefault(), getString(R.string.bigdata_filter_info), s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> filterInfoView.setText(s), throwable -> filterInfoView
                        .setText(String.format(Locale.getDefault(), getString(R.string
                                .bigdata_filter_info), "")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取页码包含的大数据条数
     */
    int getPageSize() {
        String pageSize = pageSizeView.getText().toString();
        // Empty or non-numeric input is replaced in the field by Integer.MAX_VALUE, and that value
        // is returned, putting every record on one page; for example, typing abc makes the field
        // show 2147483647.
        if (TextUtils.isEmpty(pageSize)) {
            pageSizeView.setText(String.valueOf(Integer.MAX_VALUE));
            return Integer.MAX_VALUE;
        }

        int pageSizeInt = 0;
        try {
            pageSizeInt = Integer.parseInt(pageSize);
        } catch (NumberFormatException ex) {
            pageSizeView.setText(String.valueOf(Integer.MAX_VALUE));
            return Integer.MAX_VALUE;
        }
        // Negative sizes return 0, which the presenter raises to 1.
        if (pageSizeInt < 0)
            return 0;
        return pageSizeInt;
    }

    void showRecords(List<DbRecord> records) {
        listAdapter.setRecords(records);
    }

    void refreshData() {
        // -1 tells the presenter to load page 0 and recount the pages.
        presenter.queryAndShow2(-1);//调用了presenter的查询并显示2方法
    }

    void updatePageCount(int pageCount) {
        // The spinner is rebuilt with the new total and moved back to its first entry.
        pageIndexAdapter.setPageCount(pageCount);
        //分页的spinner选择
        pageIndexSpinner.setSelection(0);
    }

    /**
     * 获取过滤功能列表
     *
     * @return 读取到的 json 字符串，读取失败时为空串
     */
    public synchronized static String loadFilterFunctions() {
        // Returns an empty string when the BigData folder is missing or when reading
        // filterFunctions.txt throws; the exception is only logged.
        String dirPath = getDirPath();
        File testFile = new File(dirPath);
        if (!testFile.exists()) {
            LogUtil.w("getFilterFunctionItemList() " + "配置文件不存在");
            return "";
        }

        String filterFunctionJsonString = "";
        try {
            filterFunctionJsonString = FileUtils.readFromFile(dirPath + "/filterFunctions.txt");
        } catch (Exception e) {
            LogUtil.e(e);
        }
        LogUtil.d("getFilterFunctionItemList() 取出来的json字符串为：" + filterFunctionJsonString);

        return filterFunctionJsonString;
    }

    private static String getDirPath() {
        String sdcardRootPath = ConfigAgent.getBehaviorConfig().sdcardRootPath;
        // The fallback is written into the shared behavior config, so later readers of
        // sdcardRootPath see it too; if storage is not mounted, the root is left as it was.
        if (TextUtils.isEmpty(sdcardRootPath)
            && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 未配置根路径时使用 startPage 目录
            ConfigAgent.getBehaviorConfig().sdcardRootPath = PhoneFolderManager.getStartPageDir();
        }

        return ConfigAgent.getBehaviorConfig().sdcardRootPath + "/BigData";
    }

    @Override
    protected void releaseDialogs() {
    }

}
