/*
 * Shows the user's watch accounts as tappable avatars with names inside a RecyclerView popup.
 * Exactly two accounts are drawn side by side in a single row; any other count gets one row per
 * account. The constructor fixes that layout mode once from the list size. The item count,
 * view-holder creation and binding all branch on that stored mode. Avatar taps are reported to an
 * optional listener with the index of the tapped account in the list.
 */
package com.brirevan.watch.view.homepage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.io.File;
import java.util.List;

public class WatchPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Layout mode, either 0 (one row per account) or 2 (both accounts in one row); it is set only
     * in the constructor, so later size changes to the list do not switch modes.
     */
    private int type = 0;
    private OnItemClickListener itemClickListener;
    private List<WatchAccount> accounts;
    private float ratio;
    /**
     * Serves both as the account count that triggers the paired layout and as the value stored in
     * type for that layout.
     */
    private static final  int TYPE_TWO = 2;

    public interface OnItemClickListener {

        /**
         * Called when an view has been clicked.
         *
         * @param view     The view that was clicked.
         * @param position The position of the view int the adapter.
         */
        void onItemClick(View view, int position);

    }
    /**
     * The accounts list must be non-null here because its size is read at once to choose the
     * layout mode.
     */
    public WatchPopupAdapter(Context context, List<WatchAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
        LogUtil.d("WatchPopupAdapter: "+accounts.size());
        if (accounts.size() == TYPE_TWO) {
            type = 2;
        }
    }

    // 创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder: "+type);
        // The viewType argument is ignored; every row uses the layout chosen by type.
        if (type == TYPE_TWO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_call_two_watch, parent, false);
            return new SelectTwoWatchViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_call_watch_child, parent, false);
            return new SelectWatchViewHolder(view);
        }
    }

    // 绑定View，被LayoutManager所调用
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // In paired mode there is a single row, so position is not used: accounts 0 and 1 are
        // always bound to the left and right slots.
        if (type == TYPE_TWO) {
            WatchAccount watch = accounts.get(0);
            WatchAccount secdWatch = accounts.get(1);
            LogUtil.d("onBindViewHolder: "+watch+"secdWatch:"+secdWatch);
            String headPath = PhoneFolderManager.getHeadImagePath(watch.getWatchId());
            String headPathSec = PhoneFolderManager.getHeadImagePath(secdWatch.getWatchId());
            SelectTwoWatchViewHolder selectTwoWatchViewHolder = (SelectTwoWatchViewHolder) holder;
            selectTwoWatchViewHolder.bindOne(headPath, watch.getName());
            selectTwoWatchViewHolder.bindTwo(headPathSec, secdWatch.getName());
            // Listeners are attached only if one is already registered when the row binds, so
            // setOnItemClickListener must be called before the adapter is bound.
            if (itemClickListener != null ) {
                selectTwoWatchViewHolder.headImageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        // The fixed index 0 is sent so the callback receives the account index,
                        // not the row position, which is always 0 here.
                        itemClickListener.onItemClick(holder.itemView, 0);
                    }
                });
                selectTwoWatchViewHolder.headImageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, 1);
                    }
                });
            }
        } else {
            // In list mode each row maps one-to-one to an account, so position is used directly as
            // the list index.
            WatchAccount watch = accounts.get(position);
            LogUtil.d("headPath:" + watch);
            String headPath = PhoneFolderManager.getHeadImagePath(watch.getWatchId());
            SelectWatchViewHolder selectWatchViewHolder = (SelectWatchViewHolder) holder;
            selectWatchViewHolder.bindData(headPath, watch.getName());
            selectWatchViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position read at click time is reported, which equals the account
                    // index because rows and accounts line up.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // Examples: a null list gives 0 rows, two accounts give 1 paired row, and three accounts
        // give 3 rows.
        if (null == accounts) {
            return 0;
        } else if (accounts.size() == TYPE_TWO) {
            return 1;
        } else {
            return accounts.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holder for a single-account row in list mode; its views are looked up once when the row is
     * inflated.
     */
    private class SelectWatchViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView headImage;
        final TextView nameView;
        final LinearLayout dialContactLayout;

        SelectWatchViewHolder(View view) {
            super(view);
            dialContactLayout = (LinearLayout) view.findViewById(R.id.ll_dial_contact);
            headImage = (SimpleDraweeView) view.findViewById(R.id.iv_call_watch_head_image);
            nameView = (TextView) view.findViewById(R.id.tv_call_watch_name);
        }

        /**
         * Loads the avatar as a circle from the local head-image file when that path is an
         * existing regular file, and otherwise falls back to the default drawable.
         */
        public void bindData(String headPath, String name) {
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(headImage).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(headImage).setAsCircle().load(R.drawable.bab_head);
            }
            nameView.setText(name);
        }
    }

    /**
     * Holder for the paired row, with separate avatar and name views for the first and second
     * account.
     */
    private class SelectTwoWatchViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView headImageOne;
        final SimpleDraweeView headImageTwo;
        final TextView nameOne;
        final TextView nameTwo;

        SelectTwoWatchViewHolder(View view) {
            super(view);
            headImageOne = (SimpleDraweeView) view.findViewById(R.id.iv_call_watch_one_head_image);
            nameOne = (TextView) view.findViewById(R.id.tv_call_watch_one_name);
            headImageTwo = (SimpleDraweeView) view.findViewById(R.id.iv_call_watch_two_head_image);
            nameTwo = (TextView) view.findViewById(R.id.tv_call_watch_two_name);
        }

        /**
         * Fills the left slot, using the same file-or-default avatar rule as bindData.
         */
        void bindOne(String headPath, String name) {
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(headImageOne).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(headImageOne).setAsCircle().load(R.drawable.bab_head);
            }
            nameOne.setText(name);

        }

        /**
         * Fills the right slot, using the same file-or-default avatar rule as bindData.
         */
        void bindTwo(String headPath, String name) {
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(headImageTwo).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(headImageTwo).setAsCircle().load(R.drawable.bab_head);
            }
            nameTwo.setText(name);

        }
    }

}
