/*
 * Binds ChatMember items into cells showing a head and a name, and picks the binding by account
 * type: 1 for watches, 0 for role-based members, anything else for the add button. The add button
 * is itself a ChatMember of type 2, kept as the last item and appended or removed by showAddItem
 * and hideAddItem. Head images are resolved from local files with fallbacks to default drawables,
 * and each head view is tagged with its position for MemberItemClickSupport.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.io.File;
import java.util.List;

/**
 * 微聊详情成员适配器，可以添加和点击头像
 */
public class MemberAdapter extends BaseAdapter<ChatMember, MemberAdapter.MemberHolder> {

    /**
     * 聊天详情页模式
     */
    private int mode;

    /**
     * 添加按钮是否显示
     */
    private boolean addItemShown = true;

    public MemberAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public MemberHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(parent, R.layout.item_family_member_item);
    }

    @Override
    public void onBindCustomViewHolder(MemberHolder holder, int position) {
        ChatMember member = getItem(position);
        String accountId = member.getAccountId();
        BiSpRelationImgsUtil imgsUtil = new BiSpRelationImgsUtil();
        // Set before branching, so every cell type, including the add cell, reports its position
        // on click.
        holder.headView.setTag(position);
        if (member.getAccountType() == 1) {
            bindMember(holder, member, accountId);
        } else if (member.getAccountType() == 0) {
            bindRoleMember(holder, member, imgsUtil);
        } else {
            // Add cell: its head is made clickable while the other types make theirs unclickable.
            // Visibility and the type icon are reset because holders are recycled across types.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.headView.setClickable(true);
            holder.typeIcon.setVisibility(View.GONE);
            holder.nameText.setText(member.getName());
            FrescoUtil.with(holder.headView).load(R.drawable.chat_member_groupchat_add_default);
        }
    }

    private void loadHeadImage(MemberHolder holder, String headPath) {
        // Crops to a circle and uses the default avatar as both placeholder and failure image, so
        // a path that fails to load still shows an avatar.
        FrescoUtil.with(holder.headView).setAsCircle()
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceHolderImage(ContextCompat.getDrawable(context, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                .load(headPath);
    }

    private void bindMember(MemberHolder holder, ChatMember member, String accountId) {
        holder.headView.setClickable(false);
        holder.typeIcon.setVisibility(View.VISIBLE);
        // Yellow marks the watch whose chat is currently open; blue marks every other bound watch.
        if(member.getAccountId().equals(ChattingCacheManager.getInstance().getWatchId())){
            holder.typeIcon.setImageResource(R.drawable.chat_yellow_binding);
        }else{
            holder.typeIcon.setImageResource(R.drawable.chat_blue_binding);
        }
        String headImagePath;
        File file;

        //自定义，则读取自定义的头像地址
        if (member.getCustomIcon() != null) {
            // When a custom icon is set, the watch's own head file is tried first, then the head
            // of a contact whose number id matches the account id.
            headImagePath = PhoneFolderManager.getHeadImagePath(member.getAccountId());
            file = new File(headImagePath);
            if (file.exists() && file.isFile()) {
                loadHeadImage(holder, headImagePath);
            } else {
                // 读取联系人中的头像
                DbContact dbContact = ContactApi.queryByNumberId(context, member.getAccountId());
                if (dbContact != null) {
                    headImagePath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
                    file = new File(headImagePath);
                }
                // If no contact matched, file still points at the missing watch head, so this
                // check fails and the default head is used.
                if (file.exists() && file.isFile()) {
                    loadHeadImage(holder, headImagePath);
                } else {
                    FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.bab_head);
                }
            }
        } else {
            headImagePath = PhoneFolderManager.getHeadImagePath(accountId);
            file = new File(headImagePath);
            if (file.exists() && file.isFile()) {
                loadHeadImage(holder, headImagePath);
            } else {
                FrescoUtil.with(holder.headView).setAsCircle()
                        .load(R.drawable.bab_head);
            }
        }

        // A null or empty name falls back to the default watch name.
        if (TextUtils.isEmpty(member.getName())) {
            holder.nameText.setText(context.getResources().getString(R.string.watch_default_name));
        } else {
            holder.nameText.setText(member.getName());
        }
    }

    private void bindRoleMember(MemberHolder holder, ChatMember member , BiSpRelationImgsUtil imgsUtil) {
        String headImagePath;
        int src;
        holder.headView.setClickable(false);
        holder.typeIcon.setVisibility(View.GONE);
        if (member.getCustomIcon() != null) {
                /*custom icon有值，则读取自定义的头像地址*/
            headImagePath = MsgUtil.getHeaderPath(member.getCustomIcon());
            // MsgUtil turns the custom icon into a file path. If that file is missing, the role's
            // default image is used, just as when no custom icon is set.
            File file = new File(headImagePath);
            if (file.exists() && file.isFile()) {
                loadHeadImage(holder, headImagePath);
            } else {
                // A null role is treated as role 0.
                int role = member.getRole() == null ? 0 : member.getRole();
                src = imgsUtil.getImgIdByRole(context, role);
                FrescoUtil.with(holder.headView).setAsCircle().load(src);
            }
        } else {
                /*custom icon为空，获取不同角色的默认头像*/
            int role = member.getRole() == null ? 0 : member.getRole();
            src = imgsUtil.getImgIdByRole(context, role);
            FrescoUtil.with(holder.headView).setAsCircle().load(src);
        }

        if (TextUtils.isEmpty(member.getName())) {
            // Role members fall back to the default user name, while watches use the default watch
            // name.
            holder.nameText.setText(context.getResources().getString(R.string.user_default_name));
        } else {
            holder.nameText.setText(member.getName());
        }
    }
    /**
     * 在头像列表中显示添加按钮
     */
    public void showAddItem() {
        addItemShown = true;

        // Expects a non-empty list, since lastIndex is size minus one. If the add cell is already
        // last it is only refreshed; otherwise a new one is appended, and only when mode is 1.
        List<ChatMember> members = getAllData();
        int lastIndex = members.size() - 1;
        if (members.get(lastIndex).getAccountType() == 2) {
            notifyItemChanged(getItemCount() - 1);
        } else if (mode == 1) {
            ChatMember addMember = new ChatMember();
            addMember.setAccountType(2);
            addMember.setName(context.getResources().getString(R.string.timed_reminder_voice_add));

            appendItem(addMember);
        }
    }

    /**
     * 在头像集合视图中隐藏添加按钮
     */
    public void hideAddItem() {
        addItemShown = false;

        List<ChatMember> members = getAllData();
        int lastIndex = members.size() - 1;
        // Only a type 2 item in the last position is removed.
        if (members.get(lastIndex).getAccountType() == 2) {
            removeItem(lastIndex);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    static class MemberHolder extends BaseHolder {

        /**
         * Field initializers run after the BaseHolder constructor, so the inflated item view is
         * already there for getView.
         */
        TextView nameText = (TextView) getView(R.id.tv_item_chat_member_name);
        SimpleDraweeView headView = (SimpleDraweeView) getView(R.id.item_chat_member_head);
        ImageView typeIcon = (ImageView) getView(R.id.iv_item_chat_member_type);

        MemberHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
        }

    }
}
