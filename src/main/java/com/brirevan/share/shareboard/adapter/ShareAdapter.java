/*
 * Turns a list of ShareBoardBean items into share-board grid cells. createCustomViewHolder
 * inflates one fixed item layout into a ShareViewHolder, and bindCustomViewHolder casts the holder
 * back and fills in its icon and title from the item at that position.
 */
package com.brirevan.share.shareboard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.common.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.share.R;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.shareboard.viewholder.ShareViewHolder;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    @Override
    public void bindCustomViewHolder(BaseHolder holder, int position) {
        // The cast holds because createCustomViewHolder only ever returns a ShareViewHolder.
        bindShareViewHolder((ShareViewHolder) holder, position);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    public ShareAdapter(Context context) {
        super(context);
    }

    public ShareAdapter(Context context, List<ShareBoardBean> dataList) {
        super(context,dataList);
    }

    @Override
    public int getCustomViewType(int position) {
        // Every position reports type 0, so all cells share the one layout created in
        // createShareViewHolder.
        return 0;
    }

    public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(parent, R.layout.share_item_dialog_share_board);
    }

    public void bindShareViewHolder(ShareViewHolder holder, int pos) {
        ShareBoardBean item = (ShareBoardBean) getItem(pos);
        holder.setImageResource(item.getIconId());
        holder.title.setText(item.getTitleId());
    }
}
