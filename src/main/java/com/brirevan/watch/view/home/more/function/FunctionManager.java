/*
 * Builds and caches the list of function entries shown for the current watch. getFunctionItems
 * reads a map from package name to layout position through WatchConfigureControl. It reuses an
 * item from allItems or makes one with createItem, adds it to displayItems, and then, for some
 * keys, consults module switch records from the database to keep or drop it. allItems persists
 * across calls so items are reused between watches, while displayItems is emptied and rebuilt on
 * every call. resetItems empties both lists, and clear releases every item and drops the
 * singleton, so the next getInstance builds a new manager.
 */
package com.brirevan.watch.view.home.more.function;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.home.more.functionitem.AbstractFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.AbsurdUseFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ActionSquareFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.AppMallFuntionItem;
import com.brirevan.watch.view.home.more.functionitem.AppManagerFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.AppSettingFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.AutoCallFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.BabyInfoFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.BindFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.CallLocationFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ChangeWatchHelperFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.CheckFareFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ClassModeFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ContactFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ContactUsFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.FeedBackFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.FlowHelpFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.FunForbidFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.HolidayGuardFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.IntegralFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.LifePlanFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.LostManageFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.MotionFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.OutdoorActivityFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.PhotoDialFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.PowerConsumptionRankingsFuntionItem;
import com.brirevan.watch.view.home.more.functionitem.RealTimeFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ReceiveMessageFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.RefuseStrangerFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.ReserveElectricFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SchoolGuardFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SensorCallFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceFiveFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceFourFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceOneFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceSixFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceThreeFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.SpaceTwoFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.TimeOnOffFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.WatchSettingFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.WatchVersionFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.WatchWiFiFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.WaterRemindFunctionItem;
import com.brirevan.watch.view.home.more.functionitem.WearRemindFunctionItem;
import com.brirevan.watch.view.home.more.functionitemconfigure.WatchConfigureControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *     功能管理类
 */
public class FunctionManager{
    public static final String TAG ="FunctionManager";
    /**
     * Marked volatile because getInstance uses double-checked locking: without it, another thread
     * could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile FunctionManager instance;

    /**
     * Taken from the first getInstance call only. Context arguments passed to later getInstance
     * calls are ignored while the singleton lives.
     */
    private Context context;

    /**
     * Every item created so far, at most one per package name, because getFunctionItems only
     * creates an item after containsPackage finds none.
     */
    private List<AbstractFunctionItem> allItems;  /* 所有功能 */

    /**
     * The items to show for the current watch. Its order is the iteration order of the
     * configuration HashMap, not the layout order; each item carries its own column and in-column
     * index instead.
     */
    private List<AbstractFunctionItem> displayItems;  /* 需要显示的功能 */

    private FunctionManager(Context context){
        this.context =context;
    }

    /**
     * The context argument matters only when no instance exists yet; otherwise the cached
     * instance, with its original context, is returned.
     */
    public static FunctionManager getInstance(Context context){
        LogUtil.d("getInstance FunctionManager = "+ instance);
        if(instance == null){
            synchronized(FunctionManager.class){
                // Checked again inside the lock, so two threads that both saw null do not create
                // two managers.
                if(instance == null){
                    instance = new FunctionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy. It is null until resetItems or getFunctionItems first
     * runs.
     */
    public List<AbstractFunctionItem> getDisplayItems(){
        return displayItems;
    }

    /**
     * Updates the shared watch info only when an account is found. Either way, both lists end up
     * existing and empty.
     */
    public void resetItems(Context context){
        // 重置static数据
        WatchAccount account = AccountUtil.getWatchAccount(context);
        if(account != null){
            AbstractFunctionItem.setWatchInfo(account.getWatchId(),account.getModel());
        }

        if(allItems == null){
            allItems = Collections.synchronizedList(new ArrayList<>());
            displayItems = Collections.synchronizedList(new ArrayList<>());
        }else{
            // Clearing in place keeps the same list objects, so a list already handed out by
            // getDisplayItems becomes empty rather than stale.
            allItems.clear();
            displayItems.clear();
        }
    }

    /**
     * Maps a configuration key to a new item instance. Every call builds a fresh object, which is
     * why callers first look in allItems. Unknown keys log a warning and return null.
     */
    private AbstractFunctionItem createItem(String packageName){
        AbstractFunctionItem abstractFunctionItem =null;

        // Java's string switch compares with equals and throws NullPointerException on a null
        // packageName.
        switch (packageName){
            case "com.brirevan.baby.info":
                abstractFunctionItem =new BabyInfoFunctionItem(context);  /* 宝贝信息 */
                break;
            case "com.brirevan.watch.version":
                abstractFunctionItem =new WatchVersionFunctionItem(context); /* 手表版本 */
                break;
            case "com.brirevan.bind.or.unbind":
                abstractFunctionItem =new BindFunctionItem(context);  /* 绑定与解绑 */
                break;
            case "com.brirevan.integral.task":
                abstractFunctionItem =new IntegralFunctionItem(context);  /* 任务中心 */
                break;
            case "com.brirevan.integral.square":
                abstractFunctionItem =new ActionSquareFunctionItem(context);  /* 行动广场 */
                break;
            case "com.brirevan.app.setting": /* 应用设置 */
                abstractFunctionItem =new AppSettingFunctionItem(context);
                break;
            case "com.brirevan.question.help": /* 问题帮助 */
                abstractFunctionItem =new FeedBackFunctionItem(context);
                break;
            case "com.brirevan.contact.us": /* 联系我们 */
                abstractFunctionItem =new ContactUsFunctionItem(context);
                break;
            case "com.brirevan.contact":  /* 联系人 */
                abstractFunctionItem =new ContactFunctionItem(context);
                break;
            case "com.brirevan.receive.message":  /* 接收短信权限 */
                abstractFunctionItem = new ReceiveMessageFunctionItem(context);
                break;
            case "com.brirevan.check.fare":  /* 话费余量查询 */
                abstractFunctionItem = new CheckFareFunctionItem(context);
                break;
            case "com.brirevan.class.mode":  /* 上课模式 */
                abstractFunctionItem = new ClassModeFunctionItem(context);
                break;
            case "com.brirevan.refuse.stranger":  /* 拒绝陌生人 */
                abstractFunctionItem = new RefuseStrangerFunctionItem(context);
                break;
            case "com.brirevan.school.guard":  /* 上学守护 */
                abstractFunctionItem = new SchoolGuardFunctionItem(context);
                break;
            case "com.brirevan.holiday.guard":  /* 假期守护 */
                abstractFunctionItem = new HolidayGuardFunctionItem(context);
                break;
            case "com.brirevan.time.on.off":  /* 定时开关机 */
                abstractFunctionItem = new TimeOnOffFunctionItem(context);
                break;
            case "com.brirevan.auto.call":  /* 定时呼叫 */
                abstractFunctionItem = new AutoCallFunctionItem(context);
                break;
            case "com.brirevan.life.plan":  /* 生活成长计划 */
                abstractFunctionItem = new LifePlanFunctionItem(context);
                break;
            case "com.brirevan.fun.forbid":  /* 智能锁屏 */
                abstractFunctionItem = new FunForbidFunctionItem(context);
                break;
            case "com.brirevan.motion":  /* 晨运午跑 */
                abstractFunctionItem = new MotionFunctionItem(context);
                break;
            case "com.brirevan.realtime":  /* 实时定位 */
                abstractFunctionItem = new RealTimeFunctionItem(context);
                break;
            case "com.brirevan.water.remind":  /* 饮水提醒 */
                abstractFunctionItem = new WaterRemindFunctionItem(context);
                break;
            case "com.brirevan.wear.remind":  /* 穿衣提醒 */
                abstractFunctionItem = new WearRemindFunctionItem(context);
                break;
            case "com.brirevan.abroad.use":  /* 境外使用 */
                abstractFunctionItem = new AbsurdUseFunctionItem(context);
                break;
            case "com.brirevan.reserve.electric":  /* 预留电量 */
                abstractFunctionItem = new ReserveElectricFunctionItem(context);
                break;
            case "com.brirevan.call.location":  /* 主动定位与呼叫 */
                abstractFunctionItem = new CallLocationFunctionItem(context);
                break;
            case "com.brirevan.watch.setting":  /* 手表设置 */
                abstractFunctionItem = new WatchSettingFunctionItem(context);
                break;
            case "com.brirevan.lost.manage":  /* 找回设备 */
                abstractFunctionItem = new LostManageFunctionItem(context);
                break;
            case "com.brirevan.change.watch.helper":  /* 换表助手 */
                abstractFunctionItem = new ChangeWatchHelperFunctionItem(context);
                break;
            case "com.brirevan.watch.wifi":  /* 手表wifi */
                abstractFunctionItem = new WatchWiFiFunctionItem(context);
                break;
            case "com.brirevan.sensor.call":  /* 动作感应呼叫 */
                abstractFunctionItem = new SensorCallFunctionItem(context);
                break;
            case "com.brirevan.dial":  /* 表盘 */
                abstractFunctionItem = new PhotoDialFunctionItem(context);
                break;
            case "com.brirevan.app.mall":  /* 应用商店 */
                abstractFunctionItem = new AppMallFuntionItem(context);
                break;
            case " com.brirevan.watch.view.appmanager.AppManagerMainActivity":  /* 应用管理 */
                abstractFunctionItem = new AppManagerFunctionItem(context);
               break;
            // This key and the power-consumption key below are also compared literally in
            // getFunctionItems, so a change to either spelling must be made in both places.
            case "come.xtc.flow.monitoring":  /* 流量监控 */
                abstractFunctionItem = new FlowHelpFunctionItem(context);
                break;
            case "come.xtc.power.consumption.rankings":  /* 耗电排行 */
                abstractFunctionItem = new PowerConsumptionRankingsFuntionItem(context);
                break;
            case "com.brirevan.column.divider.one":  /* 分隔栏一 */
                abstractFunctionItem = new SpaceOneFunctionItem(context);
                break;
            case "com.brirevan.column.divider.two":  /* 分隔栏二 */
                abstractFunctionItem = new SpaceTwoFunctionItem(context);
                break;
            case "com.brirevan.column.divider.three":  /* 分隔栏三 */
                abstractFunctionItem = new SpaceThreeFunctionItem(context);
                break;
            case "com.brirevan.column.divider.four":  /* 分隔栏四 */
                abstractFunctionItem = new SpaceFourFunctionItem(context);
                break;
            case "com.brirevan.column.divider.five":  /* 分隔栏五 */
                abstractFunctionItem = new SpaceFiveFunctionItem(context);
                break;
            case "com.brirevan.column.divider.six":  /* 分隔栏六 */
                abstractFunctionItem = new SpaceSixFunctionItem(context);
                break;
            case "com.brirevan.outdooractivity":  /* 户外活动 */
                abstractFunctionItem = new OutdoorActivityFunctionItem(context);
                break;
            // No match leaves abstractFunctionItem null, and null is what gets returned.
            default:
                LogUtil.w("no abstractFunctionItem!");
        }

        return abstractFunctionItem;
    }

    /**
     * Returns the first item in items with this package name. When there is none, it returns a new
     * item from createItem without adding it to items.
     */
    @NonNull
    private AbstractFunctionItem findOrCreateItem(String packageName,List<AbstractFunctionItem> items){
        if(ListUtil.isEmpty(items)){  /* 原来没有,那需要创建 */
            return createItem(packageName);
        }

        for(AbstractFunctionItem item: items){
            // Calls equals on packageName, so a null packageName throws, while an item with a null
            // package name is simply skipped.
            if(packageName.equals(item.getPackageName())){
                return item;
            }
        }
        return createItem(packageName);  /* 没有也需要创建 */
    }

    /**
     * Linear scan by package name. An empty or null list gives false.
     */
    private boolean containsPackage(String packageName,List<AbstractFunctionItem> items){

        if(ListUtil.isEmpty(items)){  /* 没有那肯定是false */
            return false;
        }

        for(AbstractFunctionItem item: items){
            if(packageName.equals(item.getPackageName())){
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as containsPackage, but it returns the matching item itself, or null when the list
     * is empty or has no match.
     */
    @Nullable
    private AbstractFunctionItem findPackageItem(String packageName,List<AbstractFunctionItem> items){

        if(ListUtil.isEmpty(items)){  /* 没有那肯定是null */
            return null;
        }

        for(AbstractFunctionItem item: items){
            if(packageName.equals(item.getPackageName())){
                return item;
            }
        }

        return null;
    }


    /**
     * 判断该item是否需要显示，需要显示的item添加到displayItems集合
     * @param context context
     * @param watchAccount watchAccount
     * @param moduleType moduleType
     * @param item item
     */
    private void checkShowItem(Context context,WatchAccount watchAccount,int moduleType,AbstractFunctionItem item){
        // Uses false as the default, so an item whose module has no switch record is removed from
        // the display.
        checkShowItemWithDefault(context,watchAccount,moduleType,item,false);
    }

    /**
     * 判断该item是否需要显示，需要显示的item添加到displayItems集合
     * @param context context
     * @param watchAccount watchAccount
     * @param moduleType moduleType
     * @param item item
     * @param isDefaultShow isDefaultShow
     */
    private void checkShowItemWithDefault(Context context,WatchAccount watchAccount
            ,int moduleType,AbstractFunctionItem item,boolean isDefaultShow){

        // With no account, displayItems is left exactly as it was, so an item added earlier stays
        // shown.
        if(watchAccount == null){
            LogUtil.e("checkShowItem",new NullPointerException("the watchAccount is null"));
            return;
        }

        // Looks up the switch record for this module type and watch account in the local database.
        ModuleSwitch moduleSwitch = ModuleSwitchApi
                .getModuleSwitchByModuleFromDB(moduleType,watchAccount,context);
        LogUtil.d(TAG,"checkShowItem moduleType"+":"+moduleType
                +","+"checkShowItem moduleSwitch"+":"+moduleSwitch+"");
        if(moduleSwitch != null){
            // Visible adds the item and InVisible removes it. Any other value also adds it. For
            // example, a record for MODULE_FLOW_HELP marked InVisible removes the flow item that
            // getFunctionItems had just added.
            if(moduleSwitch.getDisplay()==ModuleSwitchConstant.State.ModuleSwitch_Visible){
                addToDisplay(item);
            }else if(moduleSwitch.getDisplay()==ModuleSwitchConstant.State.ModuleSwitch_InVisible){
                removeFromDisplay(item);
            }else{
                // 其他状态值按显示处理
                addToDisplay(item);
            }
        }else{
            // With no record, isDefaultShow decides the outcome. For example, the change-watch
            // helper passes true and stays shown, while the outdoor activity entry passes false
            // and is removed.
            LogUtil.d("module is null");
            if(isDefaultShow){
                addToDisplay(item);
            }else{
                removeFromDisplay(item);
            }
        }
    }

    /**
     * Deduplicates by package name and appends at the end. If the package is already present,
     * nothing changes and its position is kept.
     */
    private void addToDisplay(AbstractFunctionItem item){
        if(!containsPackage(item.getPackageName(),displayItems)){
            displayItems.add(item);
        }
    }

    /**
     * Removes the instance found by package name, which need not be the same object passed in.
     * When the package is absent, nothing happens.
     */
    private void removeFromDisplay(AbstractFunctionItem item){
        AbstractFunctionItem itemInDisplay = findPackageItem(item.getPackageName(),displayItems);
        if(itemInDisplay != null){
            displayItems.remove(itemInDisplay);
        }
    }

    /**
     * Runs only when allItems exists. It calls clear on each item, drops allItems, and nulls
     * context and the singleton, so the next getInstance builds a fresh manager.
     */
    public void clear(){

        if(instance != null){

            if(allItems != null){
                clearItems(allItems);
                allItems.clear();
                allItems = null;
                context = null;
                instance = null;
            }
        }
    }

    /**
     * A null list is ignored. Otherwise each item's own clear runs in list order.
     */
    private void clearItems(List<AbstractFunctionItem> items){
        if(items == null){
            return;
        }

        for(AbstractFunctionItem abstractFunctionItem: items){
            abstractFunctionItem.clear();
        }
    }

    /**
     *     获得相应的手表的功能配置项，同时会根据开关获得功能显示，最后显示的项是 displayItems
     *
     * @param watchAccount 手表账号
     * @return 返回最终的显示列表
     */
    public synchronized List<AbstractFunctionItem> getFunctionItems(WatchAccount watchAccount){
        if (watchAccount == null) {
            LogUtil.w("watchAccount = null!");
            return null;
        }

        // 如果所有记录的集合为空，则需要创建它
        if(allItems == null){
            // Created here as well as in resetItems, so this method also works after clear has
            // nulled allItems.
            allItems = Collections.synchronizedList(new ArrayList<>());
        }

        //　如果即将被显示的集合为空，则需要创建它
        if(displayItems == null){
            displayItems = Collections.synchronizedList(new ArrayList<>());
        }

        // 重置static数据
        AbstractFunctionItem.setWatchInfo(watchAccount.getWatchId(),watchAccount.getModel());

        // 清空显示列表，下面重新计算
        displayItems.clear();

        HashMap<String, FunctionMapBean> functionConfigure
                = WatchConfigureControl.getFunctionConfigure(watchAccount);

        // HashMap order is unspecified, so the order in which items enter displayItems varies and
        // is not sorted by column.
        for(String key:functionConfigure.keySet()){
            FunctionMapBean mapBean = functionConfigure.get(key);
            AbstractFunctionItem item = null;
            // Equivalent to findOrCreateItem. A null item from an unknown key is skipped and not
            // added to allItems.
            if (!containsPackage(key, allItems)) {
                item = createItem(key);
                if (item == null) {
                    continue;
                }
                allItems.add(item);
            } else {
                item = findOrCreateItem(key, allItems);
            }

            // The position is copied on every pass, so an item reused from an earlier watch takes
            // the current watch's layout.
            item.setIndexInColumn(mapBean.getIndexInColumn());
            item.setColumnIndex(mapBean.getColumnIndex());
            item.dealWatchChanged();
            // Every configured item is first added unconditionally. The key-specific checks below
            // can then remove it again, which is why the checks must come after this line.
            addToDisplay(item);


            // 部分功能还需根据模块开关显式地过滤一下
            // 流量监控 相关
            if("come.xtc.flow.monitoring".equals(key)){
                LogUtil.d(TAG,"checkShowItem FLOW_MONITORING");
                checkShowItem(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_FLOW_HELP,item);
            }

            // 表盘 相关
            if("com.brirevan.dial".equals(key)){
                LogUtil.d(TAG,"checkShowItem FUN_PHOTO_DIAL");
                checkShowItem(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.PHOTO_DIAL,item);
                // The photo-count check runs only if the dial item survived the PHOTO_DIAL switch
                // check just above.
                if (containsPackage("com.brirevan.dial", displayItems)) {
                    LogUtil.d(TAG, "检查单相片 or 多相片");
                    // This lookup takes only the module type and context, without the watch
                    // account used in checkShowItemWithDefault.
                    ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                            ModuleSwitchConstant.ModuleIdentifier.PHOTO_DIAL_MANY_PHOTO_DIAL, context);
                    // The cast holds only because createItem maps "com.brirevan.dial" to
                    // PhotoDialFunctionItem.
                    PhotoDialFunctionItem photoDialFunctionItem = (PhotoDialFunctionItem) item;
                    // The red dot is on only when a record exists and its display equals Visible.
                    // A missing record or any other value turns it off, unlike checkShowItem,
                    // where unknown values count as shown.
                    if (moduleSwitch != null && moduleSwitch.getDisplay().equals(ModuleSwitchConstant.State.ModuleSwitch_Visible)) {
                        photoDialFunctionItem.setRedDotEnabled(true);
                    } else {
                        photoDialFunctionItem.setRedDotEnabled(false);
                    }
                }
            }

            // 应用市场 相关
            if("com.brirevan.app.mall".equals(key)){
                LogUtil.d(TAG,"checkShowItem APP_MALL");
                checkShowItem(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_APP_MALL,item);
            }

            // 换表助手
            if("com.brirevan.change.watch.helper".equals(key)){
                LogUtil.d(TAG,"checkShowItem CHANGE_WATCH_HELPER");
                // Defaults to shown, so the helper stays visible when the watch has no switch
                // record for this module.
                checkShowItemWithDefault(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_CHANGE_WATCH_TALENT_ACCOUNT,item,true);
            }

            // 生活成长计划
            if("com.brirevan.life.plan".equals(key)
                    && FunSupportUtil.isZSeriesWatch(context)){
                LogUtil.d(TAG,"checkShowItem LIFE_PLAN");
                // The module type is given as the literal 216 rather than a ModuleSwitchConstant
                // name.
                checkShowItemWithDefault(context,watchAccount,
                        216,item,false);
            }
            // 耗电排行
            if("come.xtc.power.consumption.rankings".equals(key)){
                LogUtil.d(TAG,"checkShowItem POWER_CONSUMPTION_RANKINGS");
                checkShowItem(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_POWER_CONSUMPTION_RANKINGS,item);
            }
            // 户外活动
            if ("com.brirevan.outdooractivity".equals(key)) {
                LogUtil.d(TAG,"checkShowItem OUTDOOR_ACTIVITY");
                checkShowItemWithDefault(context, watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_OUTDOOR_ACTIVITY, item, false);
            }
            // 预留电量 相关
            if("com.brirevan.reserve.electric".equals(key)&& FunSupportUtil.isIDISeriesWatch(context)){

                LogUtil.d(TAG,"checkShowItem RESERVE_ELECTRIC");
                checkShowItemWithDefault(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_RESERVE_ELECTRIC,item,false);
            }
            // 假期守护
            if("com.brirevan.holiday.guard".equals(key)){
                LogUtil.d(TAG,"checkShowItem HOLIDAY_GUARD");
                // Defaults to shown when no switch record exists.
                checkShowItemWithDefault(context,watchAccount,
                        ModuleSwitchConstant.ModuleIdentifier.MODULE_HOLIDAY_GUARD,item,true);
            }

        }

        // The same live list that getDisplayItems returns.
        return displayItems;
    }

    /**
     * 根据功能包名获取功能的开关状态
     * @param packageName 功能包名
     * @return 开关状态，未找到时为1
     */
    public int getFunctionState(String packageName) {
        // Only displayed items are searched, so an item that exists in allItems but is hidden also
        // yields 1. Entries with an empty package name are skipped, and a null packageName never
        // matches.
        if (null != displayItems) {
            for (AbstractFunctionItem item : displayItems) {
                if (!TextUtils.isEmpty(item.getPackageName())){
                    if (item.getPackageName().equals(packageName)) {
                        return item.getFuncSwitchState();
                    }
                }

            }
        }
        return 1;
    }

}
