/*
 * Fills a list of integral consumption records, one row per record, showing the date as month and
 * day, a name, the score change, the rule name and a coloured status. Tapping a failed or
 * in-progress status first shows a fixed dialog for that state. It then asks IntegralServiceImpl
 * for the reason behind that operation. When the answer arrives on the main thread, the fixed
 * dialog is dismissed and replaced by one built from the returned title and description. The
 * `dialog` field ties these steps together, since it always holds the dialog most recently shown.
 */
package com.brirevan.watch.view.paradise.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class IntegralConsumerAdapter extends BaseAdapter {
    private static final String TAG = "IntegralConsumerAdapter";

    /**
     * Values compared against getOperationStatus(); a record whose status is none of these three
     * gets no status text or colour set in getView.
     */
    private static final int STATUS_SUCCEED = 1;
    private static final int STATUS_ING = 2;
    private static final int STATUS_FAILED = 3;

    // 弹框及原因请求所用的类型
    private static final int DIALOG_ING = 1;
    private static final int DIALOG_FAILED = 2;

    private Context mContext;
    private LayoutInflater inflater;
    private List<WatchIntegralRecord> records;

    /**
     * Cached name used for rows without a salutation; it is filled on first use by getAccountName.
     */
    private String accountName;
    /**
     * Dialog currently on screen; showStatusDialog and replaceDialog overwrite it, and
     * replaceDialog dismisses whatever it holds before showing the next one.
     */
    private Dialog dialog;

    public IntegralConsumerAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * The list is kept by reference, not copied, and the rows are redrawn at once.
     */
    public void setRecords(List<WatchIntegralRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is never called before setRecords supplies data.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its child views in a ViewHolder tag; a
        // recycled row reuses that tag, so every field below must be set again for the new
        // position.
        if (view == null) {
            view = inflater.inflate(R.layout.integral_record_consumer_item_list, parent, false);
            holder = new ViewHolder();
            holder.dateText = view.findViewById(R.id.integral_record_item_list_date);
            holder.nameText = view.findViewById(R.id.integral_record_item_list_name);
            holder.scoreText = view.findViewById(R.id.integral_record_item_list_score);
            holder.detailText = view.findViewById(R.id.integral_record_item_list_detail);
            holder.statusText = view.findViewById(R.id.integral_record_item_list_status);
            holder.separatorView = view.findViewById(R.id.v_integral_record_consumer_seperator);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //格式化为月日
        String date = DateFormatUtil.formatMouthAndDay(records.get(position).getOperationTime());
        holder.dateText.setText(date);

        // An empty or null salutation falls back to the current watch name.
        String name = records.get(position).getSalutation();
        if (!TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText(getAccountName());
        }

        // The change is shown as is, so for example a change of -50 becomes the text "-50".
        String score = records.get(position).getIntegralChange() + "";
        holder.scoreText.setText(score);
        holder.detailText.setText(records.get(position).getRuleName());
        // Success and in-progress use the dark grey text colour and failure uses red, so every
        // branch sets the colour as well as the text.
        if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_SUCCEED) {
            holder.statusText.setText(R.string.integral_consumer_succeed);
            holder.statusText.setTextColor(ResUtil.getColor(mContext,R.color.black_333333));
        } else if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_FAILED) {
            holder.statusText.setText(R.string.integral_consumer_failed);
            holder.statusText.setTextColor(ResUtil.getColor(mContext,R.color.red_ff4444));
        } else if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_ING) {
            holder.statusText.setText(R.string.integral_consumer_ing);
            holder.statusText.setTextColor(ResUtil.getColor(mContext,R.color.black_333333));
        }
        //最后一个不显示那条分割线
        if (position ==  getCount()- 1) {
            // INVISIBLE rather than GONE, so the last row keeps the same height as the others.
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }

        // Runs on every bind because a recycled row may still carry the listener from its previous
        // record.
        bindStatusClick(holder,position);
        return view;
    }

    /**
     * Reads the watch name only while the cache is empty, so a blank result is fetched again on
     * the next call.
     */
    private String getAccountName() {
        if (TextUtils.isEmpty(accountName)) {
            accountName = AccountUtil.getCurrentWatchName(mContext);
        }

        return accountName;
    }

    /**
     * 绑定Status文本的点击事件
     */
    private void bindStatusClick(ViewHolder holder, final int position) {
        //失败的时候弹状态弹框-并请求失败原因
        if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_FAILED) {
            // Each tap shows the fixed "failed" dialog and starts a new reason request; repeated
            // taps start repeated requests.
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(DIALOG_FAILED);
                    // The operation id is sent as a string together with the dialog type, so the
                    // same service call serves both the failed and the in-progress cases.
                    IntegralServiceImpl.getInstance(mContext).getIntegralFailedReasonFromNetAsync(records.get(position).
                            getOperationId().toString(), DIALOG_FAILED).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The response is cast to IntegralChargeBean; its title and
                            // description become the new dialog content.
                            handleResponse((IntegralChargeBean) o);
                        }
                        public void handleResponse(IntegralChargeBean data) {
                            super.onNext(data);
                            LogUtil.i(TAG,"data="+data);
                            showReasonDialogIfNeeded(data.getTitle(), data.getDesc(), DIALOG_FAILED);
                        }
                        @Override
                        public void onHttpError(HttpBusinessException businessException,
                            CodeWapper wapper) {
                            // On an HTTP error only the code is logged, and the fixed dialog from
                            // showDialog stays on screen.
                            super.onHttpError(businessException, wapper);
                            LogUtil.e(TAG, "get reason fail code is " + wapper.code);
                        }
                    });

                }
            });
        } else if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_ING) {//处理中的时候弹状态弹框-并请求处理原因
            // Same flow as the failed case, but with the in-progress dialog and type DIALOG_ING.
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(DIALOG_ING);
                   IntegralServiceImpl.getInstance(mContext).getIntegralFailedReasonFromNetAsync(records.get(position).
                            getOperationId().toString(), DIALOG_ING).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((IntegralChargeBean) o);
                        }
                        public void handleResponse(IntegralChargeBean data) {
                            super.onNext(data);
                            showReasonDialogIfNeeded(data.getTitle(), data.getDesc(), DIALOG_ING);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }
                        @Override
                        public void onHttpError(HttpBusinessException businessException,
                            CodeWapper wapper) {
                            super.onHttpError(businessException, wapper);
                            LogUtil.e(TAG, "get reason fail code is " + wapper.code);
                        }
                    });
                }
            });
        }else if (records.get(position).getOperationStatus() == IntegralConsumerAdapter.STATUS_SUCCEED) {
            // Successful records have no reason to show, so the status text is not made clickable.
            holder.statusText.setClickable(false);
        }
    }

    /**
     * Picks the fixed title and text for the tapped state; any value other than DIALOG_ING or
     * DIALOG_FAILED shows nothing.
     */
    private void showDialog(int state) {
        if (state == DIALOG_ING) {
            showStatusDialog(R.string.integral_consumer_ing_title, R.string.integral_exchange_flow_ing_reason);
        }
        if (state == DIALOG_FAILED) {
            showStatusDialog(R.string.integral_consumer_flow_failed, R.string.integral_exchange_failed_reason);
        }
    }

    private void showStatusDialog(int title, int content) {
        // Stores the new dialog so that a later reason response can dismiss it.
        dialog = makeSingleBtnDialog(ResUtil.getString(mContext,title), ResUtil.getString(mContext,content));
        DialogUtil.showDialog(dialog);
    }

    private Dialog makeSingleBtnDialog(String title, String content) {
        String confirmText = ResUtil.getString(mContext,R.string.integral_record_know);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, confirmText);
        // The confirm button only dismisses the dialog it belongs to and triggers no other action.
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeSingleBtnConfirmDialog(mContext, confirmBean, false);
    }

    private void showReasonDialogIfNeeded(String title,String desc,int state) {
        // Both callers pass 1 or 2, so every response reaching this method replaces the dialog.
        if (state != 0) {
            replaceDialog(title,desc);
        }
    }

    private void replaceDialog(String title, String desc) {
        // The fixed dialog is dismissed first, so the reason dialog is not shown stacked on top of
        // it.
        DialogUtil.dismissDialog(dialog);
        dialog = makeSingleBtnDialog(title, desc);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Holds the child views of one row so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView dateText, nameText, scoreText, detailText, statusText;
        View separatorView;
    }
}
