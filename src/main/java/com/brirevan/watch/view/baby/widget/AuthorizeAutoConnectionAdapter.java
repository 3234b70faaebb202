/*
 * List adapter for auto-answer contacts that mixes heading rows with contact rows, chosen by
 * AutoCall.isTitle. The constructor loads the relation names and images and the current watch, and
 * decides once whether short numbers are shown, using the module switch stored for the watch.
 * getView inflates a layout per row type and caches its views in a ViewHolder. bindContactItem
 * then fills in the head image from the salutation, the numbers, a role label, and either a binder
 * icon or a checkbox. Tapping a checkbox flips that entry's type between SELECTED and UNSELECTED
 * in the shared list and notifies the listener.
 */
package com.brirevan.watch.view.baby.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.activity.newautocall.AutoCallConstants;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝绑定授权自动接听适配器
 */
public class AuthorizeAutoConnectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AutoCall> dataList;
    private OnSelectedListener selectedListener;
    private NormalRelationImgsUtil relationImgsUtil;
    /**
     * These arrays are filled once in the constructor from NormalRelationImgsUtil and exposed
     * publicly.
     */
    public String[] normalRelations;
    public int[] normalImages;
    private WatchAccount currentWatch;
    /**
     * This is decided once in the constructor, so a later change to the module switch shows only
     * in a newly created adapter.
     */
    private boolean shortNumberShown = false;

    private static final int viewTypeTitle = 0;
    private static final int viewTypeItem = 1;
    private static final int viewTypeExtra = 2;

    public interface OnSelectedListener {
        void onSelectedCount();
    }

    /**
     * The list is kept by reference. Checkbox taps change the AutoCall items inside it, so the
     * caller reads the selections from its own list.
     */
    public AuthorizeAutoConnectionAdapter(Context context, ArrayList<AutoCall> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        relationImgsUtil = new NormalRelationImgsUtil();
        normalRelations = relationImgsUtil.getNormalRelations(context);
        normalImages = relationImgsUtil.getNormalImages(context);
        currentWatch = AccountInfoApi.getCurrentWatch(context);
        shortNumberShown = isShortNumberShown(currentWatch);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the row methods that index dataList are not reached.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must stay above every value getItemViewType returns, which are 0 and 1. Otherwise
        // the ListView cannot keep a separate pool of recycled views per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).isTitle()) {
            return viewTypeTitle;
        }

        return viewTypeItem;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        // Recycled views come only from the pool of the same type, so the cached holder has the
        // fields this row type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == viewTypeTitle) {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.authorize_item_title);
            } else {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.watchset_authorize_item_head_iv);
                holder.nameText = (TextView) convertView.findViewById(R.id.watchset_authorize_item_name_tv);
                holder.identifyText = (TextView) convertView.findViewById(R.id.identify_tv);
                holder.telText = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_tv);
                holder.shortNumberText = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                holder.adminIcon = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_admin_icon);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_check_box);
                // Keeping the check image non-focusable lets the row still receive the list's item
                // clicks.
                holder.checkBox.setFocusable(false);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.checkBoxLayout = (RelativeLayout) convertView.findViewById(R.id.checkbox_rl);
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == viewTypeTitle) {
            bindTitleItem(holder, position);
        } else {
            bindContactItem(holder, position);
        }
        return convertView;
    }

    private void bindContactItem(ViewHolder holder, int position) {
        AutoCall call = dataList.get(position);
        String username = call.getSalutation();
        holder.nameText.setText(username);
        // The avatar is chosen from the salutation text through the relation-image lookup, not
        // from any per-contact picture.
        FrescoUtil.with(holder.headImage).load(relationImgsUtil.getImgIdByRelation(context, username));

        //显示电话号码与短号
        String tel = call.getNumber();
        String shortNumber = call.getShortNumber();
        // The label is the prefix plus the short number, or the prefix plus the "not added yet"
        // text. It is filled in even when the view is hidden below.
        if (!StringUtils.isEmptyOrNull(shortNumber)) {
            shortNumber = context.getString(R.string.baby_authorize_shortnumber_tv) + shortNumber;
            holder.shortNumberText.setText(shortNumber);
        } else {
            shortNumber = ResUtil.getString(context, R.string.baby_authorize_shortnumber_tv) + ResUtil.getString(context, R.string.auto_call_not_add_yet);
            holder.shortNumberText.setText(shortNumber);
        }
        if (!shortNumberShown) {
            holder.shortNumberText.setVisibility(View.GONE);
        } else {
            holder.shortNumberText.setVisibility(View.VISIBLE);
        }

        //是自己和管理员
        if (call.isAdmin() && call.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
        } else if (call.isAdmin()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context, R.string.baby_authorize_admin_tv));
        } else if (call.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
        } else {
            holder.identifyText.setVisibility(View.GONE);
        }
        // Binder rows show a fixed icon and no checkbox, so their selection can't be toggled from
        // this list.
        if (call.isBinder()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.adminIcon.setImageBitmap(ImageCacheUtil.getInstance()
                    .getBitmap(context, R.drawable.ic_autoanser_choice_default));
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.adminIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The click listener is rebound on every bind because rows are recycled, which keeps
            // the captured position current.
            bindCheckBoxClick(holder.checkBox, position);
            if (AutoCallConstants.ContactType.SELECTED.equals(call.getType())) {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
            } else {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
            }
        }
        holder.telText.setText(tel);
        // The divider is hidden only on the final row of the whole list. For example, with 4
        // entries position 3 hides it, whether or not title rows come before it.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    private void bindTitleItem(ViewHolder holder, int position) {
        // Heading rows keep their heading text in the number field of AutoCall.
        holder.title.setText(dataList.get(position).getNumber());
    }

    private void bindCheckBoxClick(final ImageView checkBox, final int position) {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read by the captured position when the tap happens. The image is
                // updated directly, without notifyDataSetChanged.
                AutoCall call = dataList.get(position);
                if (AutoCallConstants.ContactType.SELECTED.equals(call.getType())) {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
                    dataList.get(position).setType(AutoCallConstants.ContactType.UNSELECTED);
                } else {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
                    dataList.get(position).setType(AutoCallConstants.ContactType.SELECTED);
                }
                // The callback carries no data, so the listener must recount selections from the
                // shared list.
                if (selectedListener != null) {
                    selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Title rows fill only title, and contact rows fill the other fields. Which fields are set
     * depends on the layout that created the holder.
     */
    static class ViewHolder {
        public TextView nameText;
        public SimpleDraweeView headImage;
        public ImageView checkBox;
        public TextView telText;
        public TextView title;
        public ImageView adminIcon;
        public TextView identifyText;
        public TextView shortNumberText;
        public View divider;
        public RelativeLayout checkBoxLayout;
    }
    /**
     * With no module switch stored for the watch, the answer falls back to
     * FunSupportUtil.isSupportNumberMerge. Otherwise short numbers are shown only when display is
     * non-null and equals ModuleSwitch_Visible, so a null display hides them.
     */
    private boolean isShortNumberShown(WatchAccount current) {
        ModuleSwitch spModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                ModuleSwitchConstant.ModuleIdentifier.Module_ContactShortNumber, current, context);
        if (spModuleSwitch == null) {
            LogUtil.w("ShortNumber moduleSwitch is null !!");
            return FunSupportUtil.isSupportNumberMerge(context);
        }
        LogUtil.d("spDisplay = " + spModuleSwitch.getDisplay());

        return spModuleSwitch.getDisplay() != null && spModuleSwitch.getDisplay().intValue() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
    }
}
