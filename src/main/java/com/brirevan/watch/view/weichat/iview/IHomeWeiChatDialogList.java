/*
 * Contract for the home chat dialog list. It receives the loaded dialog list or a failure, single
 * dialog updates and inserts, and refresh layout hiding. It also receives the data for the video
 * phone entry: its module switches and the watches that support video calls.
 */
package com.brirevan.watch.view.weichat.iview;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;

import java.util.List;

public interface IHomeWeiChatDialogList extends IView{

    void loadSuccess(List<ChatDialogInfo> chatDialogInfoList);

    void loadFailure();

    void updateMsg(ChatDialogInfo chatDialogInfo);

    void insertMsg(ChatDialogInfo chatDialogInfo);

    void hideRefreshLayout();

    void refreshSomeChatDialogEntrance(List<ChatDialogInfo> list);

    void refreshVideoPhoneLayout(String watchId);

    void setVideoPhoneModuleSwitch(int homeWeichat, List<ModuleSwitch> moduleSwitchList);

    void setSupportVideoCallWatchs(List<WatchAccount> watchAccounts);

}
