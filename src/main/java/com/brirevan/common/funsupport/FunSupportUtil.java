/*
 * Answers watch model and feature questions for the UI. The model checks compare the account's
 * innerModel with fixed strings. Every other question looks up a FunctionStrategy through
 * ModelControl.getModelStrategy(account) and forwards the call to it, so the differences between
 * models live in the strategies and not here. Most questions have overloads: a Context form that
 * asks AccountInfoApi for the current watch, a WatchAccount form, and sometimes a watchId form
 * that looks the watch up by id and uses the current watch when the id is empty. The class keeps
 * no state of its own, so the Context forms follow whichever watch is current when they are
 * called.
 */
package com.brirevan.common.funsupport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.funsupport.function.FunctionStrategy;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;

/**
 * 不同型号手表的功能支持和定制化区分:<br/>
 * 这是一个给UI层使用的能力，以简单的接口暴露给UI层，如：isXXX()<br/>
 * 具体的差异由 ModelControl 根据手表选出的型号策略给出。
 */

public class FunSupportUtil {

    private static final String NEW_AUTHORIZE_BG_VERSION = "1.10";

    /**
     * Y01                             比对innerModel是Y01，
     */
    public static boolean isY01(Context context) {
        // The current watch is fetched again on every call. When no watch is current, the null
        // check in the return gives false instead of throwing.
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "Y01".equals(mAccount.getInnerModel());
    }


    /**
     * Works on a raw innerModel string, for callers that have no WatchAccount. The literal is on
     * the left of equals, so a null innerModel gives false and not a NullPointerException.
     */
    public static boolean isY01ByInnerModel(String innerModel) {

        return "Y01".equals(innerModel);
    }


    /**
     * 根据授权设备 判断是否是Y01
     */
    public static boolean isY01(WatchAccount account) {
        // Does the same comparison as the Context overload, but on an account the caller passes
        // in. A null account gives false, and there is no fallback to the current watch.
        return account != null && "Y01".equals(account.getInnerModel());
    }



    /**
     * Y02                             比对innerModel是Y02，
     */
    public static boolean isY02(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "Y02".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是Y02
     */
    public static boolean isY02(WatchAccount account) {
        return account != null && "Y02".equals(account.getInnerModel());
    }


    /**
     * 根据innerModel 判断是否是Y02
     */
    public static boolean isY02ByInnerModel(String innerModel) {

        // The match is exact and case-sensitive. For example, "y02" or " Y02" both give false.
        return "Y02".equals(innerModel);

    }

    /**
     * I2C                             比对innerModel是I2C，
     */
    public static boolean isI2C(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "I2C".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是I2C
     */
    public static boolean isI2C(WatchAccount account) {
        return account != null && "I2C".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I2C
     */
    public static boolean isI2CByInnerModel(String innerModel) {

        return "I2C".equals(innerModel);

    }

    /**
     * Y1A                             比对innerModel是Y1A，
     */
    public static boolean isY1A(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "Y1A".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是Y1A
     */
    public static boolean isY1A(WatchAccount account) {
        return account != null && "Y1A".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是Y1A
     */
    public static boolean isY1AByInnerModel(String innerModel) {

        return "Y1A".equals(innerModel);

    }

    /**
     * 这一款Y03手表 innerModel写的是有点错误，写成了 I6；
     * 这里把他完全兼容上了。
     */
    public static boolean isY03(Context context) {
        // The current watch counts as Y03 only when its innerModel is "I6". An account whose
        // innerModel is "Y03" gives false here, while isY03ByInnerModel accepts both strings.
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "I6".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是Y03
     */
    public static boolean isY03(WatchAccount account){
        // Uses the same "I6"-only test as the Context overload, so this form does not match an
        // account whose innerModel is "Y03".
        return account != null && "I6".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是Y03
     */
    public static boolean isY03ByInnerModel(String innerModel) {

        // Accepts both spellings: "I6" gives true, "Y03" gives true, and null or any other string
        // gives false. These are the same two strings that checkIsY03NetRequest turns into "Y03".
        return "I6".equals(innerModel) || "Y03".equals(innerModel);

    }

    /**
     * I8                             比对innerModel是I8，
     */
    public static boolean isI8(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "I8".equals(mAccount.getInnerModel());
    }

    /**
     *  根据授权设备 判断是否是I8
     */
    public static boolean isI8(WatchAccount account){
        return account != null && "I8".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I8
     */
    public static boolean isI8ByInnerModel(String innerModel) {
        return "I8".equals(innerModel);
    }

    /**
     * I11                             比对innerModel是IB，
     */
    public static boolean isI11(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        // I11 is recognised by the innerModel "IB", not "I11". A current watch that reports "I11"
        // gives false here.
        return mAccount != null &&
                "IB".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是I11
     */
    public static boolean isI11(WatchAccount account){
        // Uses the same "IB" string as the other two I11 checks. If that innerModel changes, all
        // three methods must change together.
        return account != null && "IB".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I11
     */
    public static boolean isI11ByInnerModel(String innerModel) {
        return "IB".equals(innerModel);
    }

    /**
     * I12                             比对innerModel是I12，
     */
    public static boolean isI12(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null &&
                "I12".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是I12
     */
    public static boolean isI12(WatchAccount account){
        return account != null && "I12".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I12
     */
    public static boolean isI12ByInnerModel(String innerModel) {
        return "I12".equals(innerModel);
    }


    /**
     * I13                             比对innerModel是I13，
     */
    public static boolean isI13(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        // From here on each check is written as one expression. It behaves like the two-line form
        // above: false when no watch is current, otherwise an exact innerModel match.
        return mAccount != null && "I13".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是I13
     */
    public static boolean isI13(WatchAccount account){
        return account != null && "I13".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I13
     */
    public static boolean isI13ByInnerModel(String innerModel) {
        return "I13".equals(innerModel);
    }

    /**
     * I16                             比对innerModel是I16，
     */
    public static boolean isI16(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "I16".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是I16
     */
    public static boolean isI16(WatchAccount account){
        return account != null && "I16".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I16
     */
    public static boolean isI16ByInnerModel(String innerModel) {
        return "I16".equals(innerModel);
    }

    /**
     * F1                             比对innerModel是F1，
     */
    public static boolean isF1(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "F1".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是F1
     */
    public static boolean isF1(WatchAccount account){
        return account != null && "F1".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是F1
     */
    public static boolean isF1ByInnerModel(String innerModel) {
        return "F1".equals(innerModel);
    }

    /**
     * F2                             比对innerModel是F2，
     */
    public static boolean isF2(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "F2".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是F2
     */
    public static boolean isF2(WatchAccount account){
        return account != null && "F2".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是F2
     */
    public static boolean isF2ByInnerModel(String innerModel) {
        return "F2".equals(innerModel);
    }

    /**
     * F3                             比对innerModel是F3，
     */
    public static boolean isF3(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "F3".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是F3
     */
    public static boolean isF3(WatchAccount account){
        return account != null && "F3".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是F3
     */
    public static boolean isF3ByInnerModel(String innerModel) {
        return "F3".equals(innerModel);
    }


    /**
     * F4                             比对innerModel是F4，
     */
    public static boolean isF4(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "F4".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是F4
     */
    public static boolean isF4(WatchAccount account){
        return account != null && "F4".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是F4
     */
    public static boolean isF4ByInnerModel(String innerModel) {
        return "F4".equals(innerModel);
    }

    /**
     * IDI6C                             比对innerModel是IDI6C，
     */
    public static boolean isIDI6C(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "IDI6C".equals(mAccount.getInnerModel());
    }

    /**
     * IDI6C                             比对innerModel是IDI6C，
     */
    public static boolean isIDI6C(WatchAccount mAccount) {
        // The parameter is supplied by the caller, despite its field-style name. A null value
        // gives false.
        return mAccount != null && "IDI6C".equals(mAccount.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是IDI6C
     */
    public static boolean isIDI6CByInnerModel(String innerModel) {
        return "IDI6C".equals(innerModel);
    }

    /**
     * IDI13                             比对innerModel是IDI13，
     */
    public static boolean isIDI13(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "IDI13".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是IDI13
     */
    public static boolean isIDI13(WatchAccount account) {
        return account != null && "IDI13".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是IDI13
     */
    public static boolean isIDI13ByInnerModel(String innerModel) {
        return "IDI13".equals(innerModel);
    }

    /**
     * IDI17                             比对innerModel是IDI17，
     */
    public static boolean isIDI17(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "IDI17".equals(mAccount.getInnerModel());
    }

    /**
     * 根据授权设备 判断是否是IDI17
     */
    public static boolean isIDI17(WatchAccount account) {
        return account != null && "IDI17".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是IDI17
     */
    public static boolean isIDI17ByInnerModel(String innerModel) {
        return "IDI17".equals(innerModel);
    }

    /**
     * I17                             比对innerModel是I17，
     */
    public static boolean isI17(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "I17".equals(mAccount.getInnerModel());
    }


    /**
     * I17                             比对innerModel是I17，
     */
    public static boolean isI17(WatchAccount account) {
        return account != null && "I17".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I17
     */
    public static boolean isI17ByInnerModel(String innerModel) {
        return "I17".equals(innerModel);
    }

    /**
     * I18                             比对innerModel是I18，
     */
    public static boolean isI18(Context context) {
        WatchAccount mAccount = AccountInfoApi.getCurrentWatch(context);
        return mAccount != null && "I18".equals(mAccount.getInnerModel());
    }


    /**
     * I18                             比对innerModel是I18，
     */
    public static boolean isI18(WatchAccount account) {
        return account != null && "I18".equals(account.getInnerModel());
    }

    /**
     * 根据innerModel 判断是否是I18
     */
    public static boolean isI18ByInnerModel(String innerModel) {
        return "I18".equals(innerModel);
    }

    /** 判断是否是Y系列的手表 */
    public static boolean isYSeriesWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        // Series membership is not taken from innerModel. The strategy chosen for the account
        // reports a SeriesType, and only Y_SERIES gives true. If no watch is current, the null
        // account is still passed to ModelControl and to the strategy, so the result for that case
        // depends on what they return for null.
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.Y_SERIES;
    }

    /** 判断是否是Y系列的手表 */
    public static boolean isYSeriesWatch(WatchAccount account){
        // This overload has no null fallback. A null account goes to ModelControl unchanged,
        // unlike isIDISeriesWatch(WatchAccount), which uses the current watch instead.
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.Y_SERIES;
    }

    /** 判断是否是Z系列的手表 */
    public static boolean isZSeriesWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        // The lookup is the same as in the Y check; only the constant differs. The result is true
        // only when the strategy reports Z_SERIES.
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.Z_SERIES;
    }

    /** 判断是否是Z系列的手表 */
    public static boolean isZSeriesWatch(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.Z_SERIES;
    }

    /** 判断是否是F系列的手表 */
    public static boolean isFSeriesWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.F_SERIES;
    }

    /** 判断是否是F系列的手表 */
    public static boolean isFSeriesWatch(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.F_SERIES;
    }

    /**
     * 判断当前手表是否是IDI系列
     * @param context 上下文
     */
    public static boolean isIDISeriesWatch(Context context) {
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.IDI_SERIES;
    }
    /**
     * 判断手表是否是IDI系列，watchId为空时取当前手表
     * @param watchId 手表Id
     */
    public static boolean isIDISeriesWatch(String watchId) {
        WatchAccount account;
        // TextUtils.isEmpty is true for both null and "", so either one selects the current watch.
        // The application context from BuildConfigApi is used, so the caller needs no Context.
        if (TextUtils.isEmpty(watchId)) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        } else {
            // Whatever this lookup returns for an unknown id, null included, goes to ModelControl
            // unchanged. The current-watch fallback applies only to an empty id.
            account = AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.IDI_SERIES;
    }

    public static boolean isIDISeriesWatch(WatchAccount account) {
        // Here a null account means the current watch. So isIDISeriesWatch(null account) and
        // isIDISeriesWatch("") ask about the same watch.
        if (account == null) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSeriesType(account) == SupportConstant.SeriesType.IDI_SERIES;
    }

    /**
     * 判断是否是国内版 Series
     */
    public static boolean isInternalSeriesWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        // Internal and global are two separate strategy methods. isGlobalSeriesWatch is not
        // computed as the negation of this result.
        return baseModelStrategy.isInternalWatch(account);
    }

    /**
     * 根据手表 判断是否是国内版 Series
     */
    public static boolean isInternalSeriesWatch(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isInternalWatch(account);
    }

    /**
     * 判断是否是国际版 Series
     */
    public static boolean isGlobalSeriesWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isGlobalWatch(account);
    }

    /**
     * 根据手表 判断是否是国际版 Series
     */
    public static boolean isGlobalSeriesWatch(WatchAccount account){
        // Unlike isInternalSeriesWatch(WatchAccount), this overload replaces a null account with
        // the current watch before it asks the strategy.
        if (account == null) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isGlobalWatch(account);
    }

    /**
     * 根据账号，判断是否是 2G 手表
     */
    public static boolean is2GWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        // 2G and 4G are also separate strategy queries. Neither method derives its answer from the
        // other.
        return baseModelStrategy.is2GWatch(account);
    }

    /**
     * 根据watch，判断是否是 2G 手表
     */
    public static boolean is2GWatch(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.is2GWatch(account);
    }

    /**
     * 判断是否是 4G 模式
     */
    public static boolean is4GWatch(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.is4GWatch(account);
    }

    /**
     * 判断是否是 4G 模式
     */
    public static boolean is4GWatch(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.is4GWatch(account);
    }

    /** 判断是否是港澳台系列手表 */
    public static boolean isHkMoTwSeriesWatch(WatchAccount account) {
        // A null account falls back to the current watch, as in the global and IDI checks. There
        // is no Context overload, so the application context is used for the lookup.
        if (account == null) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isHkMoTwSeriesWatch(account);
    }


    /**
     * 是否是泰国版本手表
     */
    public static boolean isThailandSeriesWatch(WatchAccount account) {
        if (account == null) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isThailandSeriesWatch(account);
    }

    /**
     * 是否是泰国版本手表，watchId为空时取当前手表
     */
    public static boolean isThailandSeriesWatch(String watchId) {
        WatchAccount account;
        // Resolves the id the same way as isIDISeriesWatch(String): a null or empty id selects the
        // current watch; any other id is looked up.
        if (TextUtils.isEmpty(watchId)) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        } else {
            account = AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
        }
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isThailandSeriesWatch(account);

    }

    /**
     * 根据账号判断是否支持普通短信发送到手表 (用户发送短信的时候)
     */
    public static boolean isSupportTextMsg(WatchAccount account){
        // The messaging checks take only an account, so the caller decides which watch is meant. A
        // null account is passed on to ModelControl and the strategy as it is.
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportTextMsg(account);
    }

    /**
     * 根据账号判断是否支持emoji表情发送 (用户发送短信的时候)
     */
    public static boolean isSupportEmojiMsg(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportEmojiMsg(account);
    }

    /**
     * 判断是否不支持单聊
     */
    public static boolean isNotSupportSingleChat(WatchAccount account){
        // The strategy answers the negative question, so true means single chat is not available.
        // A caller asking whether single chat can be used must negate the result.
        return ModelControl.getModelStrategy(account).isNotSupportSingleChat(account);
    }

    /**
     * 判断是否支持新版本的emoji表情
     */
    public static boolean isSupportNewEmoji(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportNewEmoji(account);
    }

    /**
     * 根据账号判断是否支持文本短信发送超长 (用户发送短信的时候)
     */
    public static boolean isSupportLongTextMsg(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportLongTextMsg(account);
    }

    /**
     * 根据账号, 手表是否支持拍照功能
     */
    public static boolean isSupportCamera(WatchAccount account) {
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportCamera(account);
    }


    /**
     * 根据账号判断是否支持显示自拍入口
     */
    public static boolean isSupportShowSelfieEntrance(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportShowSelfieEntrance(account);
    }

    /**
     * 根据账号返回状态提示语的内容；
     */
    public static Pair<String, String> getWatchSyncTipContent(Context context, WatchAccount account) {
        // The account only selects the strategy. The strategy builds the title pair from the
        // context alone and never receives the account, so two accounts that map to the same
        // strategy get the same pair.
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.getWatchSyncTipTitle(context);
    }

    /**
     * 是否需要对合并族的手表进行过滤
     */
    public static boolean needFilterOnMergeActivity(WatchAccount accountInfo){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(accountInfo);
        return baseModelStrategy.needFilterOnMergeActivity(accountInfo);
    }

    /**
     * 当前选择的手表是否支持多班级模式
     */
    public static boolean isSupportMultiClassMode(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportMultiClassMode(account);
    }

    /**
     * Account form of the multi-class check. It calls the same strategy method as the Context form
     * and does not use the current watch when the account is null.
     */
    public static boolean isSupportMultiClassMode(WatchAccount account){
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportMultiClassMode(account);
    }

    /**
     * 是否支持同步班级联系人
     */
    public static boolean isSupportContactSchoolPage(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportContactSchoolPage(account);
    }

    /**
     * 是否支持长号码同步
     */
    public static boolean isSupportLongNumberSync(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportLongNumberSync(account);
    }

    /**
     * 是否支持合并族，国内版手表支持
     */
    public static boolean isSupportNumberMerge(Context context) {
        // Number merge has no strategy query of its own. It is true exactly when the current
        // watch's strategy reports an internal watch, so a change to isInternalWatch changes this
        // answer too.
        return isInternalSeriesWatch(context);
    }

    public static final String MIN_NUMBER_MERGE_VERSION = "1.11"; //支持合并族的最小版本号

    /**
     * 是否支持联系人头像同步展示
     */
    public static boolean isSupportContactHeadImg(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportContactHeadImg(account);
    }

    /**
     * 是否支持节日守护
     */
    public static boolean isSupportHolidayGuard(Context context){
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy baseModelStrategy = ModelControl.getModelStrategy(account);
        return baseModelStrategy.isSupportHolidayGuard(account);
    }

    /**
     * 节日守护标题的资源id，account为空时取当前手表
     */
    public static int getHolidayTitleResId(WatchAccount account) {
        // With no account, the current watch's strategy supplies the resource id. The strategy
        // call takes no account, so the id depends only on which strategy is chosen.
        if (account == null) {
            account = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        }
        return ModelControl.getModelStrategy(account).getHolidayGuardTitleResId();
    }

    /**
     * 是否支持运动手表页面
     */
    public static boolean isSupportMotionWatch(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watchAccount).isSupportMotionWatch(watchAccount);
    }

    /**
     * 是否支持定时提醒设置，没有手表或固件信息时返回false
     */
    public static boolean isSupportTenTimedReminder(WatchAccount account){
        // This guard runs before any strategy lookup. No account or no firmware gives false, so
        // the strategy is only asked when firmware information is present.
        if (account == null || account.getFirmware() == null) {
            return false;
        }
        return ModelControl.getModelStrategy(account).isSupportTenTimedReminder(account);
    }
    /**
     * 编辑提醒的时候，是否可以自定义设置事件的类型 ( 紧急事件，普通事件 )
     */
    public static boolean isSupportSetReminderType(WatchAccount account){
        // This is asked separately from isSupportShowReminderType, so the strategy answers editing
        // the type and displaying the type as two independent questions.
        return ModelControl.getModelStrategy(account).isSupportSetReminderType(account);
    }

    /**
     * 显示事件提醒的时候，是否显示类型 ( 紧急事件，普通事件 )
     */
    public static boolean isSupportShowReminderType(WatchAccount account){
        return ModelControl.getModelStrategy(account).isSupportShowReminderType(account);
    }

    /**
     * 是否支持班级群电话
     */
    public static boolean isSupportClassModeCall(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportClassModeCall(watchAccount);
    }

    /**
     * 手表版本号是否支持
     */
    public static boolean isSupportTimeAspect(WatchAccount account){
        // Only a null account short-circuits to false here. There is no firmware check, unlike
        // isSupportTenTimedReminder.
        if (account == null) return  false;

        return ModelControl.getModelStrategy(account).isSupportTimeAspect(account);
    }

    /**
     * 版本号是否等于班级群电话的支持版本
     */
    public static boolean isEqualClassModeCallVersion(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isEqualClassModeCallVersion(watchAccount);
    }

    /**
     * 版本号是否小于班级群电话的支持版本
     */
    public static boolean isLessClassModeCallVersion(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isLessClassModeCallVersion(watchAccount);
    }

    /**
     * 是否是新版自动呼叫：优先按模块开关判断，没有开关信息时按手表型号判断
     */
    public static boolean isNewAutoCall(Context context) {
        // The module switch stored in the database decides first, whatever the watch model. The
        // strategy is consulted only when there is no switch record or its display value is null.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_AutoCall, context);
        if (moduleSwitch == null || moduleSwitch.getDisplay() == null) {
            WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
            // On the fallback path, a missing watch or missing firmware gives false before any
            // strategy is chosen.
            if (watchAccount == null || watchAccount.getFirmware() == null) {
                return false;
            }
            FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
            return strategy.isNewAutoCall(watchAccount);
        }
        // Any display value other than ModuleSwitch_InVisible means new auto call. For example, a
        // stored value equal to that constant gives false even for a model whose strategy would
        // answer true.
        return (moduleSwitch.getDisplay().intValue()) != ModuleSwitchConstant.State.ModuleSwitch_InVisible;
    }

    /**
     * Y03 支持位置消息的最低固件版本
     */
    public static final String MESSAGE_LOCATION_MIN_VERSION_Y03 = "2.70";

    /**
     * 根据账号信息获取地图的类型。
     */
    public static int getMapType(WatchAccount account) {
        // A null account returns -1 before any logging or strategy lookup. Callers must therefore
        // handle -1 as well as the map types the strategy returns.
        if (account == null) return -1;
        // Logs innerModel and model on every call, which shows which identifiers picked the
        // strategy.
        LogUtil.i("======>>> InnerModel = " + account.getInnerModel() + " ,model = " + account.getModel());
        FunctionStrategy strategy = ModelControl.getModelStrategy(account);
        return strategy.getMapType(account);
    }

    /**
     * 根据手表Id获取地图的类型，watchId为空时取当前手表。
     */
    public static int getMapType(String watchId) {
        WatchAccount watchAccount;
        if (TextUtils.isEmpty(watchId)) {
            watchAccount = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        } else {
            watchAccount = AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
        }
        // Covers both cases: no current watch for an empty id, and an id lookup that returned
        // null. Both give -1 without a strategy call.
        if (watchAccount == null) return -1;
        LogUtil.i("======>>> InnerModel = " + watchAccount.getInnerModel() + " ,model = " + watchAccount.getModel());
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.getMapType(watchAccount);
    }

    /**
     * 运动状态上传是否附带定位, 用于地图上显示运动状态
     */
    public static boolean isMotionStateWithPosition(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isMotionStateWithPosition(watchAccount);
    }

    /**
     * 手表是否有运动状态
     * @return true 有运动状态，false 没有运动状态
     */
    public static boolean isWatchHaveMotionState(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isWatchHaveMotionState(watchAccount);
    }

    /**
     * Y03定制化处理， I6改回Y03传给服务器
     * @param innerModel 内部型号
     * @return 检查过之后内部型号
     */
    public static String checkIsY03NetRequest(@NonNull String innerModel){
        // Normalises the Y03 aliases for server requests: "I6" becomes "Y03", "Y03" stays "Y03",
        // and "I8" stays "I8". The literals are on the left, so a null argument, despite @NonNull,
        // is returned as null instead of throwing.
        if ("I6".equals(innerModel) || "Y03".equals(innerModel)){
            return  "Y03";
        }
        return innerModel;
    }

    /**
     * 是否支持呼叫家长
     * @param context Context
     * @return 是否支持
     */
    public static boolean isSupportCallParent(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportCallParent(watchAccount);
    }

    /**
     * 是否支持用新的接口更新失联状态
     */
    public static boolean isSupportLostNewInterface(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportLostNewInterface(watchAccount);
    }

    /**
     * 是否支持新版拍照表盘的预览页面
     */
    public static boolean isSupportNewPhotoDialPreview(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportNewPhotoDialPreview(watchAccount);
    }

    /**
     * 获取定位说明类型
     */
    public static int getLocationExplainType(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        // Returns the strategy's int code as it is, without mapping it here.
        return strategy.getLocationExplainType(watchAccount);
    }

    /**
     * 是否展示班级模式通用Tip
     */
    public static boolean isShowClassModeCommonTip(Context context){
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isShowClassModeCommonTip(watchAccount);
    }

    /**
     * @param context Context
     * @return 是否展示七天打卡
     */
    public static boolean isShowSevenDayExercise(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isShowSevenDayExercise(watchAccount);
    }

    /**
     * 是否支持聊天中的位置消息
     */
    public static boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportChatLocationMsg(watchAccount);
    }

    /**
     * 不允许合并族跳传的提示语
     */
    public static String getNotAllowMergeFamilyTip(WatchAccount accountInfo) {
        FunctionStrategy strategy = ModelControl.getModelStrategy(accountInfo);
        return strategy.getNotAllowMergeFamilyTip(accountInfo);
    }

    /** 手表是否支持北斗S定位 */
    public static boolean isSupportBeiDouSLocation(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportBeiDouSLocation(watchAccount);
    }

    /** 手表是否支持图片拼接表盘（>= 2表盘） */
    public static boolean isSupportManyPhotoDial(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportManyPhotoDial(watchAccount);
    }

    /**
     * 手表是否有常用地址
     */
    public static boolean isSupportCommonAddress(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportCommonAddress(watchAccount);
    }

    /**
     * 手表是否有下午守护
     * @return 下午守护
     */
    public static boolean isSupportAfternoonGuard(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportAfternoonGuard(watchAccount);
    }

    /**
     * 是否支持法定节假日功能
     */
    public static boolean isSupportLegalHoliday(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportLegalHoliday(watchAccount);
    }

    /**
     * 手表表情图片zip包名字
     */
    public static String getInternallyEmojiZipName(WatchAccount account) {
        // The zip name, like the default language below, comes entirely from the strategy. The
        // account is passed through as given, null included.
        FunctionStrategy strategy = ModelControl.getModelStrategy(account);
        return strategy.getInternallyEmojiZipName(account);
    }

    /**
     * 手表默认语言
     */
    public static String getDefaultWatchLanguage(WatchAccount account) {
        FunctionStrategy strategy = ModelControl.getModelStrategy(account);
        return strategy.getDefaultWatchLanguage(account);
    }

    /** 是否展示四网手表网络模式的切换滑动面板 */
    public static boolean isShow4GNetModeView(WatchAccount account) {
        FunctionStrategy strategy = ModelControl.getModelStrategy(account);
        return strategy.isShow4GNetModeView(account);
    }
    /**
     * 手表是否支持切换显示地图模式
     */
    public static boolean isSupportSwitchMap(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        FunctionStrategy strategy = ModelControl.getModelStrategy(watchAccount);
        return strategy.isSupportSwitchMap(watchAccount);
    }

    /**
     * 是否支持禁止呼入，account为空时取当前手表
     */
    public static boolean isSupportForbidCall(WatchAccount account, Context context) {
        if (account == null) {
            // This is the only method that takes both an account and a Context. The Context is
            // used only to find the current watch when the account is null.
            account = AccountInfoApi.getCurrentWatch(context);
        }
        return ModelControl.getModelStrategy(account).isSupportForbidCall(account);
    }

    /**
     * 是否支持长名称
     */
    public static boolean isSupportLongName(WatchAccount account){
        return ModelControl.getModelStrategy(account).isSupportLongName(account);
    }

    /**
     * 是否为国际版 Series，当前固定返回 false
     */
    public static boolean isInternational(){
        // Returns the constant false without reading any account or strategy. isGlobalSeriesWatch
        // is the method that asks the watch's strategy.
        return false;
    }

}
