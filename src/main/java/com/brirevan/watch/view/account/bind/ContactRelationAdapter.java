/*
 * Backs a list of relation choices in which each row shows the icon from relationIcons and the
 * name from items at the same position. Rows are recycled through a holder kept in the view tag,
 * and each bind records that row's circle image view in circleImages by position. Tapping a row's
 * head image changes no state here; it posts a message to the handler given at construction, with
 * the position in arg1 and the tapped image in obj, and leaves the selection handling to that
 * handler's owner.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.widget.CheckImageView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class ContactRelationAdapter extends BaseAdapter {

    /**
     * Set by setSelectedPosition; -1 means nothing is selected.
     */
    private int select = -1; // 选中项
    private String[] items;
    private Context context;
    private int[] relationIcons;
    private Handler mHandler;
    /**
     * The receiving handler must match this what value, 0x0100, to recognize an item click.
     */
    private static final int MESSAGE_ITEM_CLICK = 0x0100;
    ImageView[] circleImages;

    public ContactRelationAdapter(Context context, String[] items, int[] relationIcons, Handler handler) {
        this.context = context;
        this.items = items;
        this.relationIcons = relationIcons;
        // One slot per item; relationIcons must have at least as many entries as items, because
        // getView indexes both arrays by position.
        circleImages = new ImageView[items.length];
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RSHolder rsHolder;
        final CheckImageView headImage;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            rsHolder = new RSHolder();
            convertView = inflater.inflate(R.layout.item_bind_apply_relation, null);

            // 设置控件集到convertView
            rsHolder.pressLayout = (LinearLayout) convertView.findViewById(R.id.ss_press_ll);
            rsHolder.headImage = (CheckImageView) convertView.findViewById(R.id.ss_head_iv);
            rsHolder.nameText = (TextView) convertView.findViewById(R.id.ss_name_tv);
            rsHolder.circleHeadImage = (ImageView) convertView.findViewById(R.id.ss_head_cicle_iv);
            // With recycling, the slot for a position holds whichever view last displayed it, and
            // one view can end up in several slots.
            circleImages[position] = rsHolder.circleHeadImage;
            convertView.setTag(rsHolder);
        } else {
            rsHolder = (RSHolder) convertView.getTag();
            circleImages[position] = rsHolder.circleHeadImage;
        }
        rsHolder.headImage.setImageResource(relationIcons[position]);
        rsHolder.nameText.setText(items[position]);

        headImage = rsHolder.headImage;
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mHandler must be non-null; the listener is set again on every bind, so the
                // captured position matches the item the row currently shows.
                Message msg = mHandler.obtainMessage();
                msg.what = MESSAGE_ITEM_CLICK;
                msg.arg1 = position;
                msg.obj = headImage;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    private class RSHolder {
        LinearLayout pressLayout;
        CheckImageView headImage;
        TextView nameText;
        ImageView circleHeadImage;
    }

    /**
     * 设置选中项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        select = position;
        // Redraws the rows after the selection changes.
        notifyDataSetChanged();
        LogUtil.i("===== pressItem ============= ");
    }
}
