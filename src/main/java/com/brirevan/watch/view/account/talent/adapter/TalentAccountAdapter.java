/*
 * Shows talent accounts in a RecyclerView, one row per TalentAccountBean in a list the adapter
 * owns. setDataList replaces that list and rebinds every row. onBindViewHolder fills a
 * TalentHolder with the avatar, name, number and login text of the bean at that position. Row
 * clicks go to the OnClickListener set by the caller, which is read only at bind time, so it must
 * be set before rows are bound.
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
import android.widget.TextView;

import com.brirevan.common.util.ResUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountConstants;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 天才用户适配器
 */

public class TalentAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Created empty in the constructor and only refilled in place, so it is never null and
     * getItemCount can always read its size.
     */
    private List<TalentAccountBean> talentList;
    private final LayoutInflater mInflater;
    private Context mContext;
    private OnClickListener itemClickListener;

    public TalentAccountAdapter(@NonNull Context context, @NonNull LayoutInflater layoutInflater)
    {
        this.talentList = new ArrayList<>();
        this.mContext = context;
        this.mInflater = layoutInflater;
    }


    public OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every row uses the same layout and holder, so viewType is ignored. attachToRoot is false
     * because the RecyclerView adds the view to itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_talent_account, parent, false);
        return new TalentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TalentAccountBean talentBean = talentList.get(position);
        // The cast holds because onCreateViewHolder only ever returns a TalentHolder.
        TalentHolder talentHolder = (TalentHolder) holder;
        // 设置头像
        Bitmap avatar = WatchHeadUtils.getTalentHeadBitmapByGeniusId(mContext.getApplicationContext(),talentBean.getId(), R.drawable.bab_head_30k);
        // The locally stored head bitmap for this account id is shown at once, with bab_head_30k
        // passed as the fallback resource. After that, a new BabyHeadManager runs
        // syncTalentHeadUpload (by watch id) and syncTalentHeadDownload (by icon) for the same id,
        // on every bind.
        talentHolder.headImage.setImageBitmap(avatar);
        BabyHeadManager manager = new BabyHeadManager(mContext);
        manager.syncTalentHeadUpload(talentBean.getWatchId(),talentBean.getId());
        manager.syncTalentHeadDownload(talentBean.getIcon(),talentBean.getId());
        // 设置用户名称
        String name = talentBean.getName();
        if (TextUtils.isEmpty(name)){
            name = ResUtil.getString(mContext,R.string.baby_info_defaut_name);
        }
        talentHolder.nameText.setText(name);
        // 设置用户天才号码
        String number = ResUtil.getString(mContext, R.string.talent_number_with_colon, talentBean.getGeniusNumber());
        talentHolder.numberText.setText(number);
        //设置用户使用情况
        String usageText;
        // 1:代表账号已登陆
        if (talentBean.getIsLogin() == TalentAccountConstants.LoginStatus.LOGGED_IN)
        {
            String model = talentBean.getModel();
            // The device model fills the format argument of talent_account_login. Any isLogin
            // value other than LOGGED_IN shows talent_account_unlogin instead.
            usageText = ResUtil.getString(mContext,R.string.talent_account_login, model);
        }else
        {
            usageText = ResUtil.getString(mContext,R.string.talent_account_unlogin);
        }
        talentHolder.usageText.setText(usageText);
        // item 点击事件
        if (itemClickListener != null)
        {
            // The handler captures this row's bean, so a click reports the account bound at this
            // moment. A listener set after binding reaches only rows bound later.
            talentHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    itemClickListener.onItemClick(view,talentBean);
                }
            });
        }
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the items are copied into
     * the adapter's own list, so later changes to the caller's list are not shown until
     * setDataList is called again.
     */
    public void setDataList(List<TalentAccountBean> talentList)
    {
        if (talentList != null)
        {
            this.talentList.clear();
            this.talentList.addAll(talentList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, not a copy, and changing it does not notify the
     * RecyclerView.
     */
    public List<TalentAccountBean> getDataList(){
        return talentList;
    }


    @Override
    public int getItemCount() {
        return talentList.size();
    }

    /**
     * 选项item点击监听
     */
    public interface OnClickListener
    {
        public void onItemClick(View view, TalentAccountBean bean);
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * content.
     */
    public class TalentHolder extends RecyclerView.ViewHolder{

        final CircleImageView headImage;
        final TextView nameText;
        final TextView numberText;
        final TextView usageText;

        TalentHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_talent_number);
            usageText = (TextView) itemView.findViewById(R.id.tv_talent_usage);
        }
    }

}
