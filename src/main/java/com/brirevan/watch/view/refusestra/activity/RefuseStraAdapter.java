/*
 * Backs the list of rejected stranger calls, keeping its own copy of the calls ordered newest
 * first. getView binds each row in one of two styles. A short-number row offers an
 * add-short-number action until the call is marked added. Any other row shows the caller's
 * location. Every row draws a timeline marker whose connecting lines depend on whether it is the
 * first, last, middle or only row. addData and updateHadAdded change the copied list in place.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.view.refusestra.helper.RefuseStraHandler;
import com.brirevan.watch.view.refusestra.view.PointView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 拒接陌生来电记录列表adapter
 */
public class RefuseStraAdapter extends BaseAdapter {

    private static final String TAG = "RefuseStraAdapter";
    private Context context;
    /**
     * Holds the adapter's own copy, so later changes to the list passed in do not reach the
     * adapter, and the other way round.
     */
    private List<StrangerCall> list = new ArrayList<StrangerCall>();

    /**
     * Read once in the constructor and applied to every PointView on each bind.
     */
    private int innerRadius;
    private String unknownLocalText;
    private String addShortTip;
    private String hadAddedTip;

    @Override
    public Object getItem(int position) {
        return getCall(position);
    }

    private class ViewHolder {
        PointView pointView;
        TextView numberTv;
        TextView localTv;
        TextView timeTv;
        TextView addShortTv;
        TextView clickAddShortTv;
        View clickAddShortLayout;
        View addShortLayout;
        View line;
    }
    /**
     * The caller's list is copied, not kept. Resource strings and the radius are resolved here
     * once instead of on every getView call.
     */
    RefuseStraAdapter(Context context, List<StrangerCall> list) {
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_point_view_inner_radius);
        unknownLocalText = context.getString(R.string.refuse_stra_unknown_local);
        addShortTip = context.getResources().getString(R.string.refuse_stra_add_short_tip);
        hadAddedTip = context.getResources().getString(R.string.refuse_had_added_short_number);
    }

    void addData(final StrangerCall call) {
        if (list == null) {
            LogUtil.w(TAG, "addData: list is null");
            return;
        }

        // The call is inserted at the front and then the whole list is re-sorted newest first, so
        // its final position depends on its createTime, not on where it was inserted.
        list.add(0, call);
        RefuseStraHandler.sortByTime(list);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a different call once addData re-sorts the list.
        return position;
    }

    public StrangerCall getCall(final int position) {
        if (list != null) {
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * Sets the flag on every call whose number equals the given one exactly, so duplicate numbers
     * are all updated. Rows change only when the list is bound again.
     */
    public void updateHadAdded(final String number, final boolean isAdd) {
        if (list != null) {
            for (final StrangerCall strangerCall : list) {
                if (strangerCall.getNumber().equals(number)) {
                    strangerCall.setHadAddedShortNumber(isAdd);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder ;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.refuse_stra_record_item, null);

            holder = new ViewHolder();

            holder.pointView = (PointView) convertView.findViewById(R.id.point_view_refuse_stra);
            holder.numberTv = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_number_tv);
            holder.localTv = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_local_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_time_tv);
            holder.addShortTv = (TextView) convertView.findViewById(R.id.tv_refuse_stra_add_short);
            holder.clickAddShortTv = (TextView) convertView.findViewById(R.id.click_add_short_tv);
            holder.clickAddShortLayout = convertView.findViewById(R.id.click_add_short_rl);
            holder.addShortLayout = convertView.findViewById(R.id.refuse_stra_add_short_ll);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StrangerCall call = list.get(position);
        // A null or zero numberType counts as a normal number. Any other value selects the
        // short-number layout.
        if (call.getNumberType() != null && call.getNumberType() != 0) {
            holder.localTv.setVisibility(View.GONE);
            holder.addShortLayout.setVisibility(View.VISIBLE);

            // A null flag is treated as not added.
            if (call.getHadAddedShortNumber() != null && call.getHadAddedShortNumber()) {
                convertView.setBackgroundColor(Color.WHITE);

                holder.addShortTv.setText(hadAddedTip);
                holder.clickAddShortLayout.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.drawable.selector_refuse_stra_item);

                holder.addShortTv.setText(addShortTip);
                holder.clickAddShortLayout.setVisibility(View.VISIBLE);
                // The listener is re-set on each bind because the view is recycled. It looks the
                // call up again by position at click time, so the check runs against the list as
                // it is then.
                holder.clickAddShortTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= 0 && position < getCount()) {
                            final StrangerCall currCall = getCall(position);
                            // The contact screen opens only when the call now at that position has
                            // numberType 1 and is not yet marked added.
                            if (currCall.getNumberType() != null && currCall.getNumberType() == 1 &&
                                    (currCall.getHadAddedShortNumber() == null ||!currCall.getHadAddedShortNumber())) {
                                ContactApi.startContactRefuseShortActivity(context,
                                        currCall.getWatchId(),
                                        currCall.getNumber());
                            }
                        }
                    }
                });
            }
        } else {
            convertView.setBackgroundColor(Color.WHITE);

            holder.localTv.setVisibility(View.VISIBLE);
            holder.addShortLayout.setVisibility(View.GONE);

            if (call.getLocale() != null && !call.getLocale().isEmpty()) {
                holder.localTv.setText(call.getLocale());
            } else {
                holder.localTv.setText(unknownLocalText);
            }
        }

        // The divider is hidden only under the last row.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // -------------------------标识
        if (position == 0) {
            holder.pointView.setIsFirstPointView(true);
        } else {
            holder.pointView.setIsFirstPointView(false);
        }
        holder.pointView.setInnerRadius(innerRadius);

        // 参数依次为当前、上一条、下一条的类型，-1表示不存在
        if (1 == list.size()) {
            holder.pointView.setColorState(call.getType() , -1, -1);
            holder.pointView.setLineType(PointView.LINE_NONE);
        } else if (position == 0) {
            holder.pointView.setColorState(call.getType() , -1, call.getType());
            holder.pointView.setLineType(PointView.LINE_BOTTOM);
        } else if (list.size() - 1 == position) {
            final StrangerCall beforeCall = list.get(position - 1);
            holder.pointView.setColorState(call.getType() , beforeCall.getType(), -1);
            holder.pointView.setLineType(PointView.LINE_TOP);
        } else {
            final StrangerCall beforeCall = list.get(position - 1);
            holder.pointView.setColorState(call.getType() , beforeCall.getType(), call.getType());
            holder.pointView.setLineType(PointView.LINE_BOTH);
        }
        // postInvalidate makes the PointView redraw with the state just set, whether or not the
        // view was recycled.
        holder.pointView.postInvalidate();

        holder.numberTv.setText(call.getNumber());
        holder.timeTv.setText(formatTime(call.getCreateTime()));
        return convertView;
    }

    private String formatTime(long timestamp) {
        final String[] times = DateFormatUtil.convertToRecentTimeGlobally(context, timestamp);
        // A two-part result is joined with a space, for example a day part and a time part. A null
        // result or one of any other length yields an empty string.
        if (times == null || times.length != 2) {
            return "";
        } else {
            return times[0] + " "  + times[1];
        }
    }

}
