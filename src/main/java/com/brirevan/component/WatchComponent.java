/*
 * Acts as the main component. When the component is constructed it builds one implementation
 * object for each of twenty-one service interfaces. In configure it registers each one with Router
 * under its interface class, so other modules can reach a service by interface instead of
 * depending on the implementation class. This class registers them only in configure, so configure
 * must run before anything expects these services through Router. clearAll empties three managers
 * obtained through getInstance; execute, processStart, processEnd, accountInit and accountLogout
 * are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.baby.IBabyService;
import com.brirevan.component.api.classmode.IClassModeService;
import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.api.schoolforbid.ISchoolForbidService;
import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.selectimage.SelectImageService;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.api.watch.IAppMallService;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.api.watch.IClearAppCacheService;
import com.brirevan.component.api.watch.ICommonService;
import com.brirevan.component.api.watch.IIntegralService;
import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.api.watch.IWatchVersionService;
import com.brirevan.component.api.weichat.IChatLocationMsgService;
import com.brirevan.component.api.weichat.IChatMsgService;
import com.brirevan.component.api.weichat.IExternalChatObserver;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AccountSettingServiceImpl;
import com.brirevan.component.serviceimpl.ActivityStartServiceImpl;
import com.brirevan.component.serviceimpl.AppMallServiceImpl;
import com.brirevan.component.serviceimpl.BuildConfigServiceImpl;
import com.brirevan.component.serviceimpl.ClearAppCacheServiceImpl;
import com.brirevan.component.serviceimpl.CommonServiceImpl;
import com.brirevan.component.serviceimpl.IntegralServiceImpl;
import com.brirevan.component.serviceimpl.WatchInitServiceImpl;
import com.brirevan.component.serviceimpl.account.AccountInfoServiceImpl;
import com.brirevan.component.serviceimpl.baby.BabyServiceImpl;
import com.brirevan.component.serviceimpl.classmode.ClassModeServiceImpl;
import com.brirevan.component.serviceimpl.holidayguard.HolidayGuardAPIServiceImpl;
import com.brirevan.component.serviceimpl.home.HomeServiceImpl;
import com.brirevan.component.serviceimpl.more.MoreItemServiceImpl;
import com.brirevan.component.serviceimpl.schoolforbid.SchoolForbidServiceImpl;
import com.brirevan.component.serviceimpl.schoolguard.SchoolGuardAPIServiceImpl;
import com.brirevan.component.serviceimpl.selectimage.SelectImageServiceImpl;
import com.brirevan.component.serviceimpl.weichat.ChatLocationMsgServiceImpl;
import com.brirevan.component.serviceimpl.weichat.ChatModuleObserverServiceImpl;
import com.brirevan.component.serviceimpl.weichat.ChatMsgServiceImpl;
import com.brirevan.component.serviceimpl.weichat.WatchVersionServiceImpl;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;

/**
 * 主组件
 */
public class WatchComponent extends Component {

    private static final String TAG = "WatchComponent";

    /**
     * Each service field is initialised when the component is constructed, not in configure. The
     * object later handed to Router is therefore the one built here, created once per component
     * instance.
     */
    private IBuildConfigService buildConfigService = new BuildConfigServiceImpl();

    private IAccountInfoService accountInfoService = new AccountInfoServiceImpl();

    private IAccountSettingService accountSettingService = new AccountSettingServiceImpl();

    private IClearAppCacheService clearAppCacheService = new ClearAppCacheServiceImpl();

    private IIntegralService integralService = new IntegralServiceImpl();

    private IActivityStartService activityStartService = new ActivityStartServiceImpl();

    private ISchoolGuardService schoolGuardService = new SchoolGuardAPIServiceImpl();

    private IHolidayGuardService holidayGuardService = new HolidayGuardAPIServiceImpl();

    private IClassModeService classModeService = new ClassModeServiceImpl();

    private ISchoolForbidService schoolForbidService = new SchoolForbidServiceImpl();

    private IChatLocationMsgService mChatLocationMsgService = new ChatLocationMsgServiceImpl();

    private IChatMsgService mChatMsgService = new ChatMsgServiceImpl();

    /**
     * The field is typed as IExternalChatObserver although the implementation class is
     * ChatModuleObserverServiceImpl. configure registers it under IExternalChatObserver.class, so
     * that is the key that identifies it in Router.
     */
    private IExternalChatObserver mChatModuleObserverService = new ChatModuleObserverServiceImpl();

    private IHomeService homeService = new HomeServiceImpl();

    private IWatchInitService watchInitService = new WatchInitServiceImpl();

    private SelectImageService selectImageService = new SelectImageServiceImpl();

    private ICommonService commonService = new CommonServiceImpl();

    private IAppMallService appMallService = new AppMallServiceImpl();

    private IMoreItemService moreItemService = new MoreItemServiceImpl();

    private IBabyService babyService = new BabyServiceImpl();

    private IWatchVersionService watchVersionService = new WatchVersionServiceImpl();

    @Override
    public void execute() {

    }

    @Override
    public void configure(Context context) {
        // The context argument is not used. Each call pairs an interface class with the field
        // holding its implementation, and that class is the key Router associates with the object.
        Router.registerService(IBuildConfigService.class, buildConfigService);
        Router.registerService(IAccountInfoService.class, accountInfoService);
        Router.registerService(IAccountSettingService.class, accountSettingService);
        Router.registerService(IClearAppCacheService.class, clearAppCacheService);
        Router.registerService(IIntegralService.class, integralService);
        Router.registerService(IActivityStartService.class, activityStartService);
        Router.registerService(ISchoolGuardService.class, schoolGuardService);
        Router.registerService(IHolidayGuardService.class, holidayGuardService);
        Router.registerService(IClassModeService.class, classModeService);
        Router.registerService(ISchoolForbidService.class, schoolForbidService);
        Router.registerService(IHomeService.class, homeService);
        Router.registerService(IMoreItemService.class, moreItemService);
        //即时聊天接口
        Router.registerService(IChatLocationMsgService.class, mChatLocationMsgService);
        Router.registerService(IChatMsgService.class, mChatMsgService);
        Router.registerService(IExternalChatObserver.class, mChatModuleObserverService);
        Router.registerService(IMoreItemService.class, moreItemService);
        Router.registerService(IWatchInitService.class, watchInitService);
        Router.registerService(SelectImageService.class, selectImageService);
        Router.registerService(ICommonService.class, commonService);
        Router.registerService(IAppMallService.class, appMallService);
        Router.registerService(IWatchVersionService.class, watchVersionService);
        Router.registerService(IBabyService.class, babyService);

    }

    @Override
    public void clearAll() {
        // removeAll is called on whatever instance each of the three managers returns from
        // getInstance. Whatever those managers hold is dropped for every caller sharing that
        // instance, not only for this component.
        ViewCacheManager.getInstance().removeAll();
        FragmentLoadManager.getInstance().removeAll();
        DataUpdateManager.getInstance().removeAll();
    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {

    }

    /**
     * Account initialisation and logout do nothing here. A change of account leaves the registered
     * services untouched, and it leaves the three managers untouched unless clearAll is called
     * separately.
     */
    @Override
    public void accountInit(Object object) {

    }

    @Override
    public void accountLogout(Object object) {

    }

}
