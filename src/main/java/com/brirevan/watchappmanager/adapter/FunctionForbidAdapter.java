/*
 * Binds a list of SwitchBean entries to rows of item_function_forbid, showing each switch's name
 * and a colored state text picked from its status, while the activity later reaches into a row's
 * views by id to change the state and spinner during a request.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.watchappmanager.R;

import java.util.List;

/**
 * 功能禁用列表：每行一个开关的名字和状态（开关状态0为禁用中，显示"使用"被禁；其它为可使用）。
 * FunctionForbidActivity 在行上找 tv_forbid_state / forbid_refresh 改写状态。
 */
public class FunctionForbidAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged; it may be null, which getCount treats as an empty list.
     */
    private final List<SwitchBean> switchList;

    public FunctionForbidAdapter(Context context, List<SwitchBean> switchList) {
        this.context = context;
        this.switchList = switchList;
    }

    @Override
    public int getCount() {
        return switchList == null ? 0 : switchList.size();
    }

    @Override
    public SwitchBean getItem(int position) {
        // Not null-checked: the list only asks for positions below getCount, which is 0 for a null
        // list.
        return switchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_function_forbid, parent, false);
        }
        SwitchBean switchBean = getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_forbid_name);
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_forbid_state);
        ImageView refresh = (ImageView) convertView.findViewById(R.id.forbid_refresh);
        nameText.setText(switchBean.getSwitchName());
        // A recycled row may still carry the spinning refresh image the activity started, so every
        // bind stops and hides it before showing a settled state.
        refresh.clearAnimation();
        refresh.setVisibility(View.GONE);
        // as the activity shows a finished request: status 0 is forbidden (forbid_open), else usable
        Integer status = switchBean.getSwitchStatus();
        // A null status falls into the usable branch, like any value other than 0.
        if (status != null && status == 0) {
            stateText.setText(R.string.forbid_open);
            stateText.setTextColor(context.getResources().getColor(R.color.forbid_status_open));
        } else {
            stateText.setText(R.string.forbid_close);
            stateText.setTextColor(context.getResources().getColor(R.color.forbid_status));
        }
        return convertView;
    }
}
