/*
 * Builds the rows of a school-guard warning timeline. Each row shows the warning text and an
 * address line, and picks a dot image from the row's place in the list. The newest position, 0,
 * gets black text and a green dot, and the others get gray. Whether the address line shows a site
 * name or the raw address depends on a module switch read from the database for each row.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.watch.R;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;

import java.util.List;

public class SchoolGuardRecordAdapter extends BaseListAdapter<SchoolGuardWarn> {
    private Context context;
    private int gray = 0;
    private int black = 0;

    public SchoolGuardRecordAdapter(Context context, List<SchoolGuardWarn> data) {
        super(context, data);
        // Both text colours are resolved once here rather than on every row.
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sg_record_list_item, parent, false);
        }
        SchoolGuardWarn item = dataList.get(position);
        TextView tv_content = ViewHolder.findCachedView(convertView, R.id.tv_sg_record_content);
        tv_content.setText(item.getContent());
        RelativeLayout rl_icon = ViewHolder.findCachedView(convertView, R.id.rl_sg_record_icon);
        TextView tv_address = ViewHolder.findCachedView(convertView, R.id.tv_sg_record_exception);

        //校园守护列表记录显示位置/字周围信息开关
        ModuleSwitch moduleSwitchByModuleFromDB = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, context);
        // The site-name form is used only when the switch's display value is exactly 0 and the
        // item has a site name. Otherwise the raw address is used if present. When neither
        // applies, the text from the recycled row is left unchanged.
        if (moduleSwitchByModuleFromDB != null && moduleSwitchByModuleFromDB.getDisplay() != null
                && moduleSwitchByModuleFromDB.getDisplay() == 0
                && !TextUtils.isEmpty(item.getSiteName())) {
            tv_address.setText(context.getString(R.string.common_address_be) + item.getSiteName() + context.getString(R.string.common_address_nearby));
        } else {
            if (!TextUtils.isEmpty(item.getAddress())) {
                tv_address.setText(item.getAddress());
            }
        }


        int itemType = item.getType();
        // Only position 0 is highlighted. Since any position implies a non-empty list, the size
        // check never changes the result.
        if (dataList.size() >= 1 && position == 0) {
            tv_content.setTextColor(black);
        } else {
            tv_content.setTextColor(gray);
        }

        // Visibility depends only on the raw address and the type (3, 4, 6 or 8), even when the
        // site-name text was chosen. INVISIBLE keeps the row height steady.
        boolean isShow = !TextUtils.isEmpty(item.getAddress()) &&
                (itemType == 3
                        || itemType == 6
                        || itemType == 4
                        || itemType == 8);
        if (isShow) {
            tv_address.setVisibility(View.VISIBLE);
        } else {
            tv_address.setVisibility(View.INVISIBLE);
        }
        // Example with three rows: position 0 gets green1, position 2 gets gray2, and position 1
        // gets gray3. A single row gets the plain green dot.
        if (dataList.size() == 1) {
            rl_icon.setBackgroundResource(R.drawable.school_dot_green);
        } else if (dataList.size() > 1 && position == 0) {
            rl_icon.setBackgroundResource(R.drawable.school_dot_green1);
        } else if (dataList.size() > 1 && position == dataList.size() - 1) {
            rl_icon.setBackgroundResource(R.drawable.school_dot_gray2);
        } else {
            rl_icon.setBackgroundResource(R.drawable.school_dot_gray3);
        }

        return convertView;
    }
}
