/*
 * A focusable popup that offers three recent dates as choices. The constructor builds three
 * DateChoiceItems from DateFormatUtil, gives them to a TrackDateListAdapter in a vertical
 * RecyclerView, and sizes the window to a fixed width with wrapping height. setOnItemClickListener
 * and selectPosition only forward to that adapter, which is why the adapter field is set before
 * the constructor returns.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.location.R;

import java.util.ArrayList;
import java.util.List;

public class DateChoicePopWindow extends PopupWindow {
    private static final String TAG = "DateChoicePopWindow";
    private final Context mContext;
    private TrackDateListAdapter adapter;

    public DateChoicePopWindow(Context context) {
        super(context);
        mContext = context;
        initContent(context);
    }

    private void initContent(Context context) {
        View popupView = View.inflate(context, R.layout.layout_date_list_popupwindow, null);
        RecyclerView mRecyclerView = (RecyclerView) popupView.findViewById(R.id.rcv_date_popup_window);
        List<DateChoiceItem> list = createDateList();
        adapter = new TrackDateListAdapter(context,list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        setContentView(popupView);
        // Width is fixed at 155dp, converted to pixels for the device density; the height follows
        // the rows.
        setWidth(SizeConvertUtil.dpTopx(context,155.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        // Focusable plus outside-touchable, together with a non-null background, lets a tap
        // outside the window or Back dismiss it. The transparent drawable leaves the layout's own
        // background visible.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    }

    private List<DateChoiceItem> createDateList() {
        List<DateChoiceItem> list = new ArrayList<>();
        // Index i is passed as the offset to both formatters, so row i shows the date and weekday
        // for the same past day.
        for (int i = 0; i < 3; i++) {
            DateChoiceItem dateChoiceItem = new DateChoiceItem();
            dateChoiceItem.setDay(DateFormatUtil.getPastMonthAndDay(i,mContext));
            dateChoiceItem.setWeek(DateFormatUtil.getPastWeek(i,mContext));
            list.add(dateChoiceItem);
        }

        return list;
    }

    public void setOnItemClickListener(TrackDateListAdapter.OnItemClickListener onItemClickListener){
        // A null listener is ignored and does not clear one already set.
        if (onItemClickListener == null){
            return;
        }
        adapter.setOnItemClickListener(onItemClickListener);
    }


    public void selectPosition(int position){
        // Only 0 to 2 are accepted, matching the three rows built by createDateList; any other
        // value leaves the selection unchanged.
        if (position < 0 || position  >= 3){
            return;
        }

        adapter.checkPosition(position);
    }
}
