/*
 * Builds the items of the plus-button menu on the function page and routes a chosen item to its
 * next screen. getFunAddItems pairs ids, icons and titles by index. It shows the delete-self item
 * only when the phone's own contact has the FIRST relation on the current watch. checkAddWatch
 * loads all bound watches and refuses any item once five are bound. Below that limit it opens the
 * help page for ADD_MORE, or starts the intent returned by getAddActivityIntent.
 * checkContactDiffApply loads the current watch's contacts and opens the delete-self screen only
 * if at least one SECOND-relation contact exists.
 */
package com.brirevan.watch.view.homepage.funadd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.watch.view.baby.activity.UnbindActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * “功能”页中加号添加list 工具类
 */
public class FunAddManager {

    /**
     * Limit used in checkAddWatch: with 5 bound watches (5 >= 5) a toast is shown and nothing
     * starts; with 4 the item's action runs.
     */
    private static final int MAX_WATCH_COUNT = 5;

    /**
     * 加号 popwindow id
     */
    public interface FunAddId{
        /**
         * These ids, the icon array and the add_list_title titles are matched by position, so an
         * entry added to one must go at the same index in the others.
         */
        int ADD_PHONE_CONTACT = 0;
        int ADD_BY_SCAN = 1;
        int ADD_WATCH = 2;
        int DELETE_SELF = 3;
        int UNBIND_WATCH = 4;
        int ADD_MORE = 5;
    }


    /**
     * 加号item ids
     */
    private static final int[] itemIds = new int[]{
            FunAddId.ADD_PHONE_CONTACT,
            FunAddId.ADD_BY_SCAN,
            FunAddId.ADD_WATCH,
            FunAddId.DELETE_SELF,
            FunAddId.UNBIND_WATCH,
            FunAddId.ADD_MORE,
    };

    /**
     * 加号item icons
     */
    private static final int[] itemIcons = new int[]{
            R.drawable.nav_shortcut_add_contact_ic,//添加联系人
            R.drawable.nav_shortcut_add_ic,//扫一扫绑定
            R.drawable.nav_shortcut_untie_ic,
            R.drawable.nav_shortcut_add_administrators_ic,//删除自己（变成普通成员）
            R.drawable.nav_shortcut_unbundling_ic,//手表解绑
            R.drawable.nav_shortcut_feedbacks_ic,
    };


    /**
     * 点击加号获取加号item列表
     * @param context
     * @return
     */
    public static List<IconTextListItemBean> getFunAddItems(Context context){
        List<IconTextListItemBean> listItems = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.add_list_title);//获取标题数组

        int resourceLenth = names.length;
        // An empty title array returns an empty list before any icon is decoded.
        if(resourceLenth == 0){
            LogUtil.w("initListData fail");
            return  listItems;
        }
        // Takes the shortest of the three arrays: with six ids and six icons but four titles, only
        // the first four items (contact, scan, add watch, delete self) are built.
        int iconSize = Math.min(itemIcons.length, itemIds.length);
        iconSize = Math.min(iconSize, names.length);
        for(int i = 0; i < iconSize; i++){
            //图 id、标题按顺序添加
            Bitmap bitmap = ImageUtils.getBitmap(context.getResources(), itemIcons[i]);
            // The bean id is the item id as a string, for example "3" for DELETE_SELF.
            IconTextListItemBean itemBean = new IconTextListItemBean(String.valueOf(itemIds[i]), names[i], bitmap);
            //"自己（管理员）"item必须在“我是管理员”时显示
            if(FunAddId.DELETE_SELF == itemIds[i]){
                if(isSelfContactAdmin(context)){
                    listItems.add(itemBean);
                }
            }else{
                listItems.add(itemBean);
            }
        }

        return listItems;
    }


    /**
     * "自己"是否是管理员
     * @param context
     * @return
     */
    private static boolean isSelfContactAdmin(Context context){
        DbContact selfContact = getSelfContact(context);
        LogUtil.d("selfContact:" + selfContact);
        // Only RelationType.FIRST counts; a missing self contact or any other relation gives
        // false.
        if(selfContact != null){
            //在当前页面我是管理员
            if(MobileWatchService.RelationType.FIRST.equals(selfContact.getMobileWatchType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前手表下的本机联系人
     * @param context
     * @return
     */
    private static DbContact getSelfContact(Context context) {
        // Returns the first contact of the current watch whose non-empty mobile id equals the
        // logged-in phone's mobile id, or null if none matches; the account and the contact list
        // are dereferenced directly, so both must be present.
        MobileAccount mobileAccount = StateManager.getInstance().getLoginedMobileAccount(context);
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        List<DbContact> contactList = ContactApi.getContactByWatchId(context, currentWatchId);
        for (DbContact contact : contactList) {
            if (!TextUtils.isEmpty(contact.getMobileId()) && contact.getMobileId().equals(mobileAccount.getMobileId())) {
                return contact;
            }
        }
        return null;
    }


    /**
     * 添加手表检测（点击“添加手表”添加按钮）
     * @param context
     * @param itemId
     */
    public static void checkAddWatch(final Context context, int itemId) {
        //手机绑定手表数达到MAX_WATCH_COUNT，提示不能再添加
        StateManager.getInstance().getAllWatchesAsync(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccountList) {
                        super.onNext(watchAccountList);
                        int watchNum = watchAccountList.size();
                        final int maxWatchNum = MAX_WATCH_COUNT;
                        // The limit is checked before any item is handled, so ADD_MORE and every
                        // other id passed here are refused once five watches are bound.
                        if (watchNum >= maxWatchNum) {
                            ToastUtil.toastNormal(ResUtil.getString(context, R.string.code_app_over_mobile_max_bind_count_more_page), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
                        } else{
                            // ADD_MORE has no case in getAddActivityIntent, so it is handled here
                            // by opening the help page instead.
                            if (FunAddId.ADD_MORE == itemId) {
                                ActivityStarter.startHelpH5(context);
                            } else {
                                Intent intent = getAddActivityIntent(context, itemId);
                                // getAddActivityIntent returns null for ADD_WATCH, ADD_MORE and
                                // unknown ids, so those ids start nothing here.
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On failure a warning is logged; this method shows the user no toast.
                        LogUtil.w("checkAddNewWatch error:" + codeWapper);
                    }
                });
    }


    /**
     * “删除自己”点击后检测：异步获取当前手表的联系人后处理
     */
    public static void checkContactDiffApply(Context context) {
        // Uses the watch id that is current at call time; the loaded contacts go to
        // handleContactDiffApply, which chooses between a toast and the delete-self screen, while
        // onFail does nothing.
        ContactApi.getContactsWithDiffApplyByWatchIdAsync(context, AccountInfoApi.getCurrentWatchId(context), new IContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> data) {
                handleContactDiffApply(context, data);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * “删除自己”点击后检测：
     * 如果只有自己是管理员（其他成员只是普通member）就提示不允许操作
     *
     * 否则跳转到退出管理页面
     * @param context
     * @param allContacts
     */
    private static void handleContactDiffApply(Context context, List<DbContact> allContacts) {
        // An empty list ends here with neither a toast nor a new screen.
        if (CollectionUtil.isEmpty(allContacts)) {
            return;
        }

        List<DbContact> listDifapply = new ArrayList<>();
        listDifapply.clear();
        for (DbContact contact : allContacts) {
            // Keeps only contacts that have a mobile-watch id and relation SECOND: from [self
            // FIRST, A SECOND, B with no mobile-watch id] only A stays, so the screen opens.
            if (contact.getMobileWatchId() != null) {
                //过滤掉已经是管理员的联系人
                if (MobileWatchService.RelationType.SECOND.equals(contact.getMobileWatchType())) {
                    listDifapply.add(contact);
                }
            }
        }

        // When no SECOND contact is left, a toast is shown instead of opening the screen.
        if(ListUtil.isEmpty(listDifapply)) {
            ToastUtil.toastNormal(R.string.contact_abount_exchange_admin_no_others, android.widget.Toast.LENGTH_SHORT);
        } else {
            // Same intent, with the same false argument, as the DELETE_SELF case in
            // getAddActivityIntent.
            context.startActivity(ContactApi.getContactDeleteSelfActivityIntent(context, false));
        }
    }

    /**
     * 点击不同item的跳转路由
     *
     * @param context
     * @param id      item id
     */
    public static Intent getAddActivityIntent(Context context, int id) {
        // Stays null for any id without a case (ADD_WATCH, ADD_MORE, unknown values), so callers
        // must check the result before starting it.
        Intent intent = null;
        switch (id) {
            case FunAddId.ADD_PHONE_CONTACT://添加本机联系人
                //跳转到添加本机联系人页面
                intent = ContactApi.getContactPhoneActivityIntent(context);
                // The intent from ContactApi is used without a null check, so that call must
                // return one.
                intent.putExtra("add_contact_from_more", true);
                break;
            case FunAddId.ADD_BY_SCAN://扫一扫绑定（扫一扫）
                // Stores origin 0 in the shared CaptureActivityStartFromWhereManager singleton
                // before building the intent; the value stays there after this call.
                CaptureActivityStartFromWhereManager.getInstance().setFromWhere(0);
                intent = new Intent(context, CaptureActivity.class);
                break;
            case FunAddId.DELETE_SELF://“自己（管理员）”item
                //跳转到退出管理员页面
                intent = ContactApi.getContactDeleteSelfActivityIntent(context, false);
                break;
            case FunAddId.UNBIND_WATCH://手表解绑
                //跳转到解绑页面
                intent = new Intent(context, UnbindActivity.class);
                intent.putExtra("isNeedUnbindButton", false);
                break;
            default:
                LogUtil.w("id is illegal:" + id);
                break;
        }
        return intent;
    }
}
