/*
 * Shows a grid of relation cells, each with a name from relations and an image from images at the
 * same index. Clicks are not handled here; they are passed on as MSG_RELATION_CLICK messages to
 * the page's Handler. The page decides the selection and reports it back through
 * setSelectedPosition, and getView checks only the cell at that position.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.widget.CheckImageView;
import com.brirevan.contact.R;

/**
 * 关系选择宫格：每格一个关系的头像和称呼。
 * 点击一格时向handler发送消息256：arg1为位置，obj为该格的CheckImageView；
 * 选中状态由页面通过setSelectedPosition告诉适配器，重绘时保持。
 */
public class ContactEditRelationAdapter extends BaseAdapter {

    /**
     * 点击一格的消息
     */
    public static final int MSG_RELATION_CLICK = 256;

    private final LayoutInflater inflater;
    private final String[] relations;
    private final int[] images;
    private final Handler handler;
    /**
     * -1 means no cell is selected; the page must call notifyDataSetChanged after changing it
     * before the checks are redrawn.
     */
    private int selectedPosition = -1;

    public ContactEditRelationAdapter(Context context, String[] relations, int[] images, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.relations = relations;
        this.images = images;
        this.handler = handler;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // A null relations array gives an empty grid; the images array does not affect the count.
        return relations == null ? 0 : relations.length;
    }

    @Override
    public Object getItem(int position) {
        return relations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_relation, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(relations[position]);
        // An image is set only when there is a positive resource id for this position, so shorter
        // or missing image arrays are allowed; a recycled cell then keeps its earlier image.
        if (images != null && position < images.length && images[position] > 0) {
            holder.headImage.setImageResource(images[position]);
        }
        // Set on every bind, because a recycled cell may still show the check from another
        // position.
        holder.headImage.setChecked(position == selectedPosition);
        // The listener is replaced on every bind so that it captures the current position and
        // holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage(MSG_RELATION_CLICK);
                message.arg1 = position;
                // The page receives the cell's view itself, so it can change that cell's check
                // directly.
                message.obj = holder.headImage;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        final CheckImageView headImage;
        final TextView nameText;

        ViewHolder(View view) {
            headImage = (CheckImageView) view.findViewById(R.id.iv_relation_item_head);
            nameText = (TextView) view.findViewById(R.id.tv_relation_item_name);
        }
    }
}
