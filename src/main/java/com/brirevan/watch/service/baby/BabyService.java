/*
 * Declares the watch-settings operations: a synchronous lookup of a stored WatchAccount, and
 * Observable calls that either sync or update the account or send one settings or firmware
 * request. In BabyServiceImpl, the four WatchAccount methods go through WatchServiceImpl and every
 * other method goes through BabyHttpServiceProxy. Most results come back as untyped Object, so
 * callers must know the shape of each response. The interface itself requires no order of calls.
 */
package com.brirevan.watch.service.baby;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.MobileWatchParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerAuthParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerTipsParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;

import java.util.List;

import rx.Observable;

/**
 * Implemented by BabyServiceImpl, which callers obtain through its static getBabyService.
 */
public interface BabyService
{
    /**
     * 获取数据库手表设置信息
     * @param watchId 手表id
     */
    WatchAccount getWatchSetInfo(String watchId);

    /**
     * 同步手表信息之后查询
     */
    Observable<WatchAccount> syncWatchAccountByIdAsync(String watchId);

    /**
     * 更新手表设置
     * @param watchAccount 手表信息实体对象
     */
    Observable<WatchAccount> updateWatchSetAsync(WatchAccount watchAccount);

    /**
     * 禁用上课模式
     */
    Observable<Object> setClassdisabledAsync(WatchAccount watchAccount);

    /**
     * 获取手表版本与硬件版本
     */
    Observable<Object> getWatchVersion(WatchVersionParam watchVersionParam);

    /**
     * 获取手表版本与硬件详细版本
     */
    Observable<Object> getWatchVersionDetail(WatchVersionParam watchVersionParam);

    /**
     * 在线升级验证
     */
    Observable<Object> authorizeWatchVersionAsync(WatchVerAuthParam param);

    /**
     * BabyServiceImpl sends this list to the same proxy call that updateAutoCallNewAsync uses when
     * keepSync is false.
     */
    Observable<Object> updateAutoCallAsync(List<AutoCallParam> autoCall);

    /**
     * keepSync picks the proxy endpoint: true goes to updateAutoCallNew and false to
     * updateAutoCall, so updateAutoCallNewAsync(list, false) behaves like
     * updateAutoCallAsync(list).
     */
    Observable<Object> updateAutoCallNewAsync(List<AutoCallParam> autoCall, boolean keepSync);

    Observable<Object> updateTimeAspectAsync(TimeAspectParam timeAspectParam);

    /**
     * 获取固件升级授权状态
     */
    Observable<Object> getAuthorizeStateAsync(WatchAccountParam param);

    /**
     * 手机端同步固件自动升级授权状态
     */
    Observable<Object> syncAuthorizeStateAsync(MobileWatchParam param);

    Observable<Object> updateShakeSwitchAsync(ShakeSwitchParam param);

    /**
     * 查询4G手表最新版本信息
     */
    Observable<Object> get4GWatchVersion(WatchVersionParam wrapper);

    /**
     * 上报手表当前版本升级信息
     */
    Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam param);

    /**
     * 获取 4G 手表升级自动授权状态
     */
    Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(WatchAccountParam param);


    /**
     * 获取手表原因及提示
     */
    Observable<Object> get4GVersionTips(WatchVerTipsParam wrapper);

    Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam param);

    /**
     * Takes the raw watch id string instead of a param wrapper, unlike the calls around it.
     */
    Observable<Object> getHaveSetAutoAuthorize(String tid);

    /**
     * 修改 VOLTE 功能开关状态
     */
    Observable<Object> updateVolteSwitchAsync(VolteSwitchParam param);

    /**
     * 手表 4G 网络方式属性
     */
    Observable<Object> updateNetworkMode(NetworkModeParam param);

    /**
     * 修改手表自动同步时区配置
     */
    Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param);

    /**
     * 修改手表系统时区
     */
    Observable<Object> updateTimeZone(TimeZoneParam param);

    /**
     * Like the other update calls, this emits the proxy's untyped response; the service itself
     * writes nothing locally.
     */
    Observable<Object> updateWatchLanguage(WatchLanguageParam param);
}
