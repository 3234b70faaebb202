/*
 * Lists talent accounts in two sections of one RecyclerView, with admin accounts first and
 * non-admin accounts after, all using a single row layout. setData stores both lists and rebinds
 * every row, and getItemCount is the sum of their sizes. onBindViewHolder maps each flat position
 * to one list, shows a section header on the first row of each section, and fills the shared
 * account fields through bindTalentInfo. A click goes to onAdminItemClick or onNotAdminItemClick,
 * depending on which section the row is in.
 */
package com.brirevan.watch.view.account.talent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountConstants;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.widget.CircleImageView;

import java.util.List;

/**
 * 切换手表列表适配器
 */
public class TalentAccountChangeWatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists are the caller's own objects, stored without copying. Changes made to them after
     * setData are read on the next bind, but they do not notify the RecyclerView.
     */
    private List<TalentAccountBean> adminList;
    private List<TalentAccountBean> notAdminList;
    private final LayoutInflater mInflater;
    private OnClickListener itemClickListener;
    private Context mContext;

    /**
     * An empty list leaves out its section and its header. Both lists are replaced together before
     * a single notifyDataSetChanged.
     */
    public void setData(List<TalentAccountBean> adminList,List<TalentAccountBean> notAdminList) {
        this.adminList = adminList;
        this.notAdminList = notAdminList;
        notifyDataSetChanged();
    }

    public OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public TalentAccountChangeWatchListAdapter(@NonNull Context context, @NonNull LayoutInflater layoutInflater){
        this.mContext = context;
        this.mInflater = layoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_talent_account_change_watch_list, parent, false);
        return new TalentHolder(view);
    }

    /**
     * Positions below adminSize are admin rows, and the next notAdminSize positions are non-admin
     * rows offset by adminSize. With 2 admins and 3 non-admins: 0 is admin 0 with the admin
     * header, 1 is admin 1, 2 is non-admin 0 with the non-admin header, and 3 and 4 are non-admin
     * 1 and 2. With no admins, position 0 fails the first two tests, equals adminSize in the
     * third, and becomes the non-admin header row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adminSize = safeSize(adminList);
        int notAdminSize = safeSize(notAdminList);
        LogUtil.d("onBindViewHolder() adminSize = " + adminSize + " notAdminSize "+ notAdminSize + " position = "+ position);
        TalentHolder talentHolder = (TalentHolder) holder;
        if (position == 0 && adminSize != 0)
        {
            bindAdminHolder(talentHolder,position,true);
        }else if(position > 0 && adminSize != 0 && position < adminSize){
            bindAdminHolder(talentHolder,position,false);
        }else if(position == adminSize && notAdminSize != 0){
            bindNotAdminHolder(talentHolder,position - adminSize,true);
        }else if(position > adminSize && notAdminSize != 0 && position < adminSize + notAdminSize){
            bindNotAdminHolder(talentHolder,position - adminSize,false);
        }else
        {
            // Reached only for a position outside both sections, such as after the lists changed
            // without a notify. The holder then keeps whatever it showed before.
            LogUtil.w("onBindViewHolder()  other case!");
        }
    }

    /**
     * Returns 0 whenever ListUtil.isEmpty reports the list empty, so getItemCount and
     * onBindViewHolder work from the same sizes.
     */
    private int safeSize(List<TalentAccountBean> accountList)
    {
        if (ListUtil.isEmpty(accountList)){
            return 0;
        }
        return accountList.size();
    }

    @Override
    public int getItemCount() {
        int adminSize = safeSize(adminList);
        int notAdminSize = safeSize(notAdminList);
        // Must match the range onBindViewHolder maps, adminSize plus notAdminSize, or some
        // positions fall into its logging-only branch.
        int itemCount = adminSize + notAdminSize;
        LogUtil.d("getItemCount() "+ " adminSize = " + adminSize + " notAdminSize "+ notAdminSize + " itemCount = " + itemCount);
        return itemCount;
    }

    /**
     * notAdminPosition is already an index into notAdminList: the flat position minus adminSize.
     */
    private void bindNotAdminHolder(TalentHolder holder,int notAdminPosition, boolean isShowHeader){
        LogUtil.d("onBindNotAdminViewHolder() position = " + notAdminPosition);
        // The header is hidden explicitly on non-first rows because holders are recycled. A holder
        // that once showed a header would otherwise keep showing it.
        if (isShowHeader)
        {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(R.string.talent_account_change_watch_not_admin_title);
        }else
        {
            holder.headerLayout.setVisibility(View.GONE);
        }

        final TalentAccountBean talentBean = notAdminList.get(notAdminPosition);
        bindTalentInfo(holder,talentBean);
        // item 点击事件
        if (itemClickListener != null)
        {
            // The bean is captured at bind time, so the click reports the account bound to the row
            // now. No handler is attached while itemClickListener is null.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    itemClickListener.onNotAdminItemClick(view,talentBean);
                }
            });
        }
    }

    /**
     * adminPosition equals the flat position, since admin rows come first.
     */
    private void bindAdminHolder(TalentHolder holder, int adminPosition, boolean isShowHeader){
        LogUtil.d("onBindAdminViewHolder() position = " + adminPosition);
        if (isShowHeader)
        {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(R.string.talent_account_change_watch_admin_title);
        }else
        {
            holder.headerLayout.setVisibility(View.GONE);
        }

        // The caller only passes positions below adminSize, so this index stays inside adminList.
        final TalentAccountBean talentBean = adminList.get(adminPosition);
        bindTalentInfo(holder,talentBean);
        // item 点击事件
        if (itemClickListener != null)
        {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    itemClickListener.onAdminItemClick(view,talentBean);
                }
            });

        }
    }

    /**
     * Used by both sections. The stored head bitmap is shown with bab_head_30k as fallback, then
     * syncTalentHeadUpload and syncTalentHeadDownload run on a fresh BabyHeadManager on every
     * bind. An empty name falls back to baby_info_defaut_name.
     */
    private void bindTalentInfo(TalentHolder holder,final TalentAccountBean talentBean){
        // 设置头像
        Bitmap avatar = WatchHeadUtils.getTalentHeadBitmapByGeniusId(mContext.getApplicationContext(),talentBean.getId(), R.drawable.bab_head_30k);
        holder.headImage.setImageBitmap(avatar);
        BabyHeadManager manager = new BabyHeadManager(mContext);
        manager.syncTalentHeadUpload(talentBean.getWatchId(),talentBean.getId());
        manager.syncTalentHeadDownload(talentBean.getIcon(),talentBean.getId());
        // 设置用户名称
        String name = talentBean.getName();
        if (TextUtils.isEmpty(name)){
            name = ResUtil.getString(mContext,R.string.baby_info_defaut_name);
        }
        holder.nameText.setText(name);
        // 设置用户天才号码
        String number = ResUtil.getString(mContext, R.string.talent_number_with_colon, talentBean.getGeniusNumber());
        holder.numberText.setText(number);
        //设置用户使用情况
        String usageText;
        // 1:代表账号已登陆
        if (talentBean.getIsLogin() == TalentAccountConstants.LoginStatus.LOGGED_IN)
        {
            String model = talentBean.getModel();
            // Only LOGGED_IN shows the model through talent_account_login. Every other isLogin
            // value shows talent_account_unlogin.
            usageText = ResUtil.getString(mContext,R.string.talent_account_login, model);
        }else
        {
            usageText = ResUtil.getString(mContext,R.string.talent_account_unlogin);
        }
        holder.usageText.setText(usageText);
    }

    /**
     * 选项item点击监听
     */
    public interface OnClickListener
    {
        /**
         * Called for rows in the admin section, which come before every non-admin row.
         */
        public void onAdminItemClick(View view, TalentAccountBean bean);
        public void onNotAdminItemClick(View view, TalentAccountBean bean);
    }

    /**
     * Every row inflates the same layout, which holds a header section (rl_item_header_section,
     * titled by tv_item_header_section) above the account fields. The bind methods show or hide
     * that header for each row.
     */
    public class TalentHolder extends RecyclerView.ViewHolder{
        final CircleImageView headImage;
        final TextView nameText;
        final TextView numberText;
        final TextView usageText;
        final TextView headerTitle;
        final RelativeLayout headerLayout;

        TalentHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_talent_number);
            usageText = (TextView) itemView.findViewById(R.id.tv_talent_usage);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_item_header_section);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_header_section);
        }
    }
}
