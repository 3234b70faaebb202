/*
 * Supplies list items that each show a circular avatar and a name, one item per entry in names.
 * Each avatar image is taken from resIds at the same position. Tapping an avatar dims it and posts
 * a WHAT_PRESS message, carrying the position and the tapped view, to the handler the owner
 * supplied. The owner can then call pressItem to store the chosen position and redraw the list.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class RelationAdapter extends BaseAdapter {
    /**
     * names and resIds are parallel arrays; resIds needs at least as many entries as names,
     * because getView indexes both by the same position.
     */
    private String[] names;
    private int[] resIds;
    private Context context;
    private Handler mHandler;
    /**
     * One slot per name, holding the circle image view most recently bound to that position.
     */
    ImageView[] circleImages;
    /**
     * The message what code the receiving handler matches on; arg1 carries the position and obj
     * the avatar view.
     */
    public static final int WHAT_PRESS = 256;

    public RelationAdapter(Context c, String[] names, int[] resIds, Handler handler) {
        super();
        context = c;
        this.names = names;
        this.resIds = resIds;
        circleImages = new ImageView[names.length];
        mHandler = handler;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int arg0) {
        return names[arg0];
    }

    public long getItemId(int arg0) {
        // Every item reports id 0, so ids do not tell items apart.
        return 0;
    }


    /**
     * Reuses the holder stored in a recycled view's tag; otherwise it inflates the item layout and
     * caches the child views in a new holder. Both paths bind the avatar, the name and a fresh
     * click listener for the current position.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RSHolder holder;
        if (convertView == null) {
            holder = new RSHolder();
            view = inflater.inflate(
                    R.layout.item_bind_apply_relation, null);
            holder.pressLayout = (LinearLayout) view
                    .findViewById(R.id.ss_press_ll);
            holder.headImage = (SimpleDraweeView) view
                    .findViewById(R.id.ss_head_iv);
            holder.nameText = (TextView) view.findViewById(R.id.ss_name_tv);
            holder.circleImage = (ImageView) view.findViewById(R.id.ss_head_cicle_iv);
            circleImages[position] = holder.circleImage;
            view.setTag(holder);
        } else {
            holder = (RSHolder) convertView.getTag();
            circleImages[position] = holder.circleImage;
            view = convertView;
        }
        FrescoUtil.with(holder.headImage).setAsCircle().load(resIds[position]);
        holder.nameText.setText(names[position]);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the image alpha to 127 out of 255, about half opacity, as press feedback
                // before the message is posted.
                holder.headImage.setAlpha(127);
                Message message = mHandler.obtainMessage();
                message.what = WHAT_PRESS;
                message.arg1 = position;
                message.obj = holder.headImage;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    private int select = -1;

    /**
     * Stores the chosen position and asks the list to redraw its items.
     */
    public void pressItem(int position) {
        select = position;
        notifyDataSetChanged();
        LogUtil.i("===== pressItem ============= ");
    }

    private class RSHolder {
        LinearLayout pressLayout;
        SimpleDraweeView headImage;
        TextView nameText;
        ImageView circleImage;
    }
}
