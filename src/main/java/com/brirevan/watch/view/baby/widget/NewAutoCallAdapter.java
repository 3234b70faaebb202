/*
 * Turns a list of AutoCall entries into two kinds of list rows. Title rows show the entry's number
 * as a heading. Contact rows show an avatar, the salutation, the long and short number, a role
 * label, and either an admin icon or an auto-answer check mark. The constructor loads the relation
 * name and image tables, the current watch account and the short-number display flag. getView
 * picks the layout from isTitle and hands the recycled ViewHolder to bindTitle or bindItem. The
 * check-mark click handler flips an entry's auto-call value in the shared list and then tells the
 * OnSelectedListener.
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
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewAutoCallAdapter extends BaseAdapter {

    private final static String TAG = "NewAutoCallAdapter";
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EXTRA = 2;

    private LayoutInflater inflater;
    /**
     * Both arrays are read once in the constructor and paired by index, so normalRelations[i] goes
     * with normalImages[i]. bindItem reads index 9 for entries without a salutation, so the image
     * array needs at least ten entries.
     */
    public String[] normalRelations;
    public int[] normalImages;

    /**
     * This is the caller's list reference, not a copy. The click handler changes its entries in
     * place, and getCount and getItem treat null as an empty list.
     */
    private List<AutoCall> dataList;
    private Context context;
    private ModuleSwitch moduleSwitch;

    private OnSelectedListener selectedListener;

    private NormalRelationImgsUtil normalRelationImgsUtil;
    private BiSpRelationImgsUtil biSpRelationImgsUtil;
    private WatchAccount watchAccount;
    /**
     * Computed once at construction from the short-number module switch, so a later change to the
     * switch is not picked up by this adapter instance.
     */
    private boolean showShortNumber;


    public NewAutoCallAdapter(Context context, ArrayList<AutoCall> dataList, ModuleSwitch moduleSwitch) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.moduleSwitch = moduleSwitch;
        normalRelationImgsUtil = new NormalRelationImgsUtil();
        normalRelations = normalRelationImgsUtil.getNormalRelations(context);
        normalImages = normalRelationImgsUtil.getNormalImages(context);
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        // isShortNumberEnabled reads the context field, which is why context is assigned before
        // this call.
        showShortNumber = isShortNumberEnabled(watchAccount);
        biSpRelationImgsUtil = new BiSpRelationImgsUtil();
    }

    @Override public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override public Object getItem(int position) {
        // A null list yields null here, but a position outside a non-null list still throws from
        // List.get.
        return dataList != null ? dataList.get(position) : null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemViewType(int position) {
        // Unlike getCount, this does not guard against a null list. It is only reached for
        // positions below getCount, which is zero when the list is null.
        if (dataList.get(position).isTitle()) {
            return VIEW_TYPE_TITLE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which is two (title
        // and item). The list then only passes back convertViews of the matching type.
        return 2;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder vh;
        View view;
        // A recycled convertView was inflated for the same view type, so its tagged ViewHolder
        // already holds the fields this type binds. Title holders fill only title, and item
        // holders fill every other field.
        if (convertView == null) {
            vh = new ViewHolder();
            if (type == VIEW_TYPE_TITLE) {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                vh.title = (TextView) view.findViewById(R.id.authorize_item_title);
            } else {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                vh.headImage = (SimpleDraweeView) view.findViewById(R.id.watchset_authorize_item_head_iv);
                vh.nameText = (TextView) view.findViewById(R.id.watchset_authorize_item_name_tv);
                vh.roleText = (TextView) view.findViewById(R.id.identify_tv);
                vh.numberText = (TextView) view.findViewById(R.id.watchset_authorize_item_tel_tv);
                vh.shortNumberText = (TextView) view.findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                vh.adminIcon = (ImageView) view.findViewById(R.id.watchset_authorize_item_admin_icon);
                vh.checkBox = (ImageView) view.findViewById(R.id.watchset_authorize_item_check_box);
                vh.checkBox.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                vh.checkBox.setFocusable(false);
                vh.divider = view.findViewById(R.id.divider);
                vh.checkBoxLayout = (RelativeLayout) view.findViewById(R.id.checkbox_rl);
            }

            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if (type == VIEW_TYPE_TITLE) {
            bindTitle(vh, position);
        } else {
            bindItem(vh, position);
        }

        return view;
    }

    private void bindItem(ViewHolder vh, int position) {

        AutoCall data = dataList.get(position);
        String name = data.getSalutation();
        // Visibility is reset on every bind because the view may be recycled from a row that hid
        // the divider. The last row and admin rows hide it again further down.
        vh.divider.setVisibility(View.VISIBLE);
        if (position == dataList.size() - 1) {
            vh.divider.setVisibility(View.GONE);
        }
        vh.nameText.setText(name);
        int relation;

        // A head image saved on the phone under the entry's id wins. Otherwise the avatar comes
        // from the role when set, from the salutation text when there is no role, or from
        // normalImages[9] when the salutation is null.
        String headImagePath = PhoneFolderManager.getContactHeadImagePath(data.getId());

        if (new File(headImagePath).exists()) {
            FrescoUtil.with(vh.headImage).setAsCircle().load(headImagePath);
        } else {
            if (name != null) {
                // -1 stands for no role, so an entry with a null role and salutation "x" gets its
                // image from getImgIdByRelation(context, "x").
                relation = (data.getRole() == null ? -1 : data.getRole());
                if (relation == -1) {
                    FrescoUtil.with(vh.headImage).setAsCircle().load(normalRelationImgsUtil.getImgIdByRelation(context, name));
                } else {
                    FrescoUtil.with(vh.headImage).setAsCircle().load(biSpRelationImgsUtil.getImgIdByRole(context, relation));
                }
            } else {
                FrescoUtil.with(vh.headImage).setAsCircle().load(normalImages[9]);
            }
        }


        String number = data.getNumber();
        String shortNumber = data.getShortNumber();
        // The line always starts with the short-number label. A null or empty short number is
        // followed by the not-added-yet text; otherwise it is label plus number.
        if (!StringUtils.isEmptyOrNull(shortNumber)) {
            String shortNumberText = context.getString(R.string.baby_authorize_shortnumber_tv) + shortNumber;
            vh.shortNumberText.setText(shortNumberText);
        } else {
            String shortNumberText = context.getString(R.string.baby_authorize_shortnumber_tv)
                    + ResUtil.getString(context, R.string.auto_call_not_add_yet);
            vh.shortNumberText.setText(shortNumberText);
        }

        // Set in both branches so a recycled row never keeps the previous row's visibility.
        if (!showShortNumber) {
            vh.shortNumberText.setVisibility(View.GONE);
        } else {
            vh.shortNumberText.setVisibility(View.VISIBLE);
        }

        // admin && self must be tested first so that the user's own admin entry shows the "my"
        // label, not the admin one. Both admin cases also hide the divider.
        if (data.isAdmin() && data.isSelf()) {
            vh.roleText.setVisibility(View.VISIBLE);
            vh.roleText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
            vh.divider.setVisibility(View.GONE);
        } else if (data.isAdmin()) {
            vh.roleText.setVisibility(View.VISIBLE);
            vh.roleText.setText(ResUtil.getString(context, R.string.baby_authorize_admin_tv));
            vh.divider.setVisibility(View.GONE);
        } else if (data.isSelf()) {
            vh.roleText.setVisibility(View.VISIBLE);
            vh.roleText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
        } else {
            vh.roleText.setVisibility(View.GONE);
        }
        // Admin entries show a fixed icon in place of the check mark. For the others,
        // AUTO_TYPE.equals is called on the constant, so a null auto-call value shows as
        // unselected.
        if (data.isAdmin()) {
            vh.adminIcon.setVisibility(View.VISIBLE);
            vh.adminIcon.setImageResource(R.drawable.ic_autoanser_choice_default);
            vh.checkBox.setVisibility(View.GONE);
        } else {
            vh.adminIcon.setVisibility(View.GONE);
            vh.checkBox.setVisibility(View.VISIBLE);
            if (AutoCallUtil.AUTO_TYPE.equals(data.getAutoCall())) {
                vh.checkBox.setImageResource(R.drawable.ic_autoanser_choice_sel);
            } else {
                vh.checkBox.setImageResource(R.drawable.ic_autoanser_choice_nor);
            }
        }

        // Java string concatenation turns a null number into the text "null" after the label.
        String autoAcceptDescription = ResUtil.getString(context, R.string.auto_call_long_number) + number;
        vh.numberText.setText(autoAcceptDescription);

    }


    private void bindTitle(ViewHolder vh, int position) {
        // Title entries carry their heading text in the number field.
        AutoCall data = dataList.get(position);
        vh.title.setText(data.getNumber());
    }


    /**
     * Installs a click handler on a row's check-box area for the entry at positon. For binder
     * entries it stops early when showUpdateFireWareDialog returns true. Otherwise it updates the
     * check image and the list entry together, logs the whole list as JSON, and calls the listener
     * if one is set.
     */
    private void setCheckBoxListener(final RelativeLayout selectedItemLayout, final ImageView checkBoxImage, final int positon) {
        selectedItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View arg0) {
                AutoCall autoCall = dataList.get(positon);
                if (autoCall.isBinder()) {
                    if (AutoCallUtil.showUpdateFireWareDialog(context, moduleSwitch)) {
                        return;
                    }
                }
                // Any value other than AUTO_TYPE, null included, counts as off and is switched on;
                // AUTO_TYPE is switched to NON_AUTO_TYPE.
                if (!AutoCallUtil.AUTO_TYPE.equals(autoCall.getAutoCall())) {
                    LogUtil.d(TAG, "开启自动接通权限");
                    checkBoxImage.setImageResource(R.drawable.ic_autoanser_choice_sel);
                    dataList.get(positon).setAutoCall(AutoCallUtil.AUTO_TYPE);
                } else {
                    LogUtil.d(TAG, "关闭自动接通权限");
                    checkBoxImage.setImageResource(R.drawable.ic_autoanser_choice_nor);
                    dataList.get(positon).setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                }
                LogUtil.i(TAG, JSONUtil.toJSON(dataList));
                if (selectedListener != null) {
                    selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }


    /**
     * Returns the image at the same index as the matching name among the first six relations. Any
     * other name gets normalImages[6]; for example, normalRelations[7] maps to normalImages[6].
     * equals is called on the argument, so relation must not be null.
     */
    private int getRelationImageRes(String relation) {
        if (relation.equals(normalRelations[0])) {
            return normalImages[0];
        } else if (relation.equals(normalRelations[1])) {
            return normalImages[1];
        } else if (relation.equals(normalRelations[2])) {
            return normalImages[2];
        } else if (relation.equals(normalRelations[3])) {
            return normalImages[3];
        } else if (relation.equals(normalRelations[4])) {
            return normalImages[4];
        } else if (relation.equals(normalRelations[5])) {
            return normalImages[5];
        } else {
            return normalImages[6];
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Fired after each toggle with no arguments, so the owner has to read the adapter's list
     * itself to recount selections.
     */
    public interface OnSelectedListener {
        void onSelectedCount();
    }


    /**
     * Holds the child views of one row and is stored as the row's tag for reuse. Title rows set
     * only title; item rows set all the other fields.
     */
    static class ViewHolder {
        public SimpleDraweeView headImage;
        public TextView nameText;
        public TextView numberText;
        public TextView shortNumberText;
        public TextView roleText;
        public ImageView checkBox;
        public ImageView adminIcon;
        public TextView title;
        public View divider;
        public RelativeLayout checkBoxLayout;

    }


    /**
     * 短号码开关是否打开
     */

    private boolean isShortNumberEnabled(WatchAccount watchAccount) {
        // With no stored switch for the contact short-number module, the result falls back to
        // whether the device supports number merge. Otherwise short numbers show only when display
        // is non-null and equals the visible state.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_ContactShortNumber, watchAccount, context);
        if (moduleSwitch == null) {
            LogUtil.w("ShortNumber moduleSwitch is null !!");
            return FunSupportUtil.isSupportNumberMerge(context);
        } else {
            LogUtil.d(TAG, "spDisplay = " + moduleSwitch.getDisplay());
            return moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
        }
    }


}
