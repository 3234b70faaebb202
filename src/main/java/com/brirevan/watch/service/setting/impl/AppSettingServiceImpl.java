package com.brirevan.watch.service.setting.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.watch.dao.refusestra.StrangerCallDao;
import com.brirevan.watch.dao.telinq.InstructionDao;
import com.brirevan.watch.dao.telinq.TelinqDao;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.service.setting.AppSettingService;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.ChatDialogInfoServeImpl;
import com.brirevan.watch.service.weichat.impl.ChatFileDescServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.WeiChatMsgCountCacheEntity;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.WeiChatDataClearManager;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayParamConstant;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordParamConstant;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Clears the phone-side caches: chat data, H5 cache, several local tables and collected watch
 * notes.
 */
public class AppSettingServiceImpl implements AppSettingService {


    private Context context;

    private TelinqDao telinqDao;

    private InstructionDao instructionDao;

    private ReceiveWatchMsgDao receiveWatchMsgDao;

    private DeleteWatchMsgDao deleteWatchMsgDao;

    private StrangerCallDao strangerCallDao;

    private final DialogMsgService dialogMsgService;

    private CleanCollectNotesParam cleanNotesParam;

    public AppSettingServiceImpl(Context context) {
        // Keeps the application context so the service does not hold on to an Activity.
        this.context = context.getApplicationContext();
        telinqDao = new TelinqDao(this.context);
        instructionDao = new InstructionDao(this.context);
        receiveWatchMsgDao = new ReceiveWatchMsgDao(this.context);
        deleteWatchMsgDao = new DeleteWatchMsgDao(this.context);
        strangerCallDao = new StrangerCallDao(this.context);
        dialogMsgService = DialogMsgServiceImpl.getInstance(this.context);
    }

    @Override
    public Observable<Boolean> clearCacheAsync() {
        // Every step runs inside map, so the work happens when the Observable is subscribed, not
        // when this method is called.
        return Observable.just(null).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                FrescoUtil.clearCaches();
                boolean result1 = clearWeiChatData();
                boolean result2 = clearH5Cache();
                boolean result3 = clearDaoTable(telinqDao);
                boolean result4 = clearDaoTable(instructionDao);
                boolean result5 = MsgRecordApi.clearTableData(context);
                boolean result6 = clearDaoTable(receiveWatchMsgDao);
                boolean result7 = clearDaoTable(deleteWatchMsgDao);
                boolean result8 = clearDaoTable(strangerCallDao);
                // The new-message flag is reset even if some clearing steps failed.
                MsgRecordApi.setIsHasNewMessage(context, false);
                cleanReceivedWatchMsgs();
                // Each step's result is stored before they are combined, so every step runs even
                // when an earlier one fails. Any single false makes the whole result false.
                return result1 && result2 && result3 && result4 && result5 && result6 && result7&&result8;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the contents of the video record, capture and play folders. Their individual results
     * are ignored.
     */
    private void deleteMediaCacheFiles() {
        String videoRecordPath = VideoRecordParamConstant.VIDEO_RECORD_DIR;
        deleteFile(videoRecordPath);
        String videoCapturePath = VideoRecordParamConstant.VIDEO_CAPTURE_DIR;
        deleteFile(videoCapturePath);
        String videoPlayPath = VideoPlayParamConstant.VIDEO_PLAY_DIR;
        deleteFile(videoPlayPath);
    }

    /**
     * Any error while summing is logged and counted as size 0.
     */
    private double computeFolderSize(File file) {
        double folderSize = 0.00;
        try {
            folderSize = sumFolderSize(file);
        } catch (Exception e) {
            LogUtil.e("computerTotalFolderSize error");
            LogUtil.e(e);
        }
        return folderSize;
    }

    private double getMsgRecordSize() {
        double msgDbCount = MsgRecordApi.getDbCount(context);
        // Estimate that assumes 100 bytes per message record, e.g. 50 records give 5000.
        double msgSize = msgDbCount * 100;
        LogUtil.i("msgSize = " + msgSize);
        return msgSize;
    }

    private void clearWeiChatCache() {
        ReceivedMsgManager.clearAllUnreadCount(context);
        List<WeiChatMsgCountCacheEntity> msgCountCaches = buildMsgCountCacheList();
        WeiChatDataClearManager.clearDialogRecords(context, dialogMsgService, msgCountCaches);
    }

    /**
     * Sends the highest local note serial number for each bound watch, so the server can clear
     * collected notes up to that point. No request is made when there are no watches.
     */
    private void cleanReceivedWatchMsgs(){
        String mobileId = AccountUtil.getMobileId(context);
        cleanNotesParam = new CleanCollectNotesParam();
        List<MobileAttribute> mobileAttributesList = new ArrayList<>();
        ReceiveMsgService receiveMsgService = ReceiveMsgServiceImpl.getReceiveMsgService(context);
        List<WatchAccount> watchAccountList = StateManager.getInstance().getAllWatches(context);
        if(!StringUtils.isEmptyOrNull(watchAccountList)){
            cleanNotesParam.setMobileId(mobileId);
            for (WatchAccount watchAccount : watchAccountList) {
                MobileAttribute mobileAttribute = new MobileAttribute();
                mobileAttribute.setWatchId(watchAccount.getWatchId());
                // The serial number is read from local data per watch ID.
                mobileAttribute.setCollectionNoteSN(receiveMsgService.getMaxWatchSN(watchAccount.getWatchId()));
                mobileAttributesList.add(mobileAttribute);
            }
            cleanNotesParam.setList(mobileAttributesList);
            receiveMsgService.cleanReceiveWatchMsg(cleanNotesParam);
        }else {
            LogUtil.d("don't have watch.");
        }
    }

    /**
     * Builds one entry per watch with its single-chat and group dialog IDs, for use in clearing
     * dialog records.
     */
    private List<WeiChatMsgCountCacheEntity> buildMsgCountCacheList() {
        List<WatchAccount> watches = StateManager.getInstance().getAllWatches(context);
        if (watches == null || watches.isEmpty()) {
            // Returns null rather than an empty list when there are no watches.
            return null;
        }

        List<WeiChatMsgCountCacheEntity> msgCountCaches = new ArrayList<>();
        for (WatchAccount watch : watches) {
            if (watch == null) {
                continue;
            }

            String watchId = watch.getWatchId();
            if (TextUtils.isEmpty(watchId)) {
                continue;
            }

            WeiChatMsgCountCacheEntity msgCountCache = new WeiChatMsgCountCacheEntity();
            msgCountCache.setWatchId(watchId);

            // If the IM account JSON cannot be parsed, the entry is still added, just without a
            // single-chat dialog ID.
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(watch.getImAccountInfo(), ImAccountInfo.class);
            if (imAccountInfo != null) {
                msgCountCache.setSingleChatDialogId(imAccountInfo.getImAccountId());
            }

            Long groupDialogId = WeiChatHandler.getGroupChatDialogId(context, watchId);
            if (groupDialogId != null) {
                msgCountCache.setGroupChatDialogId(groupDialogId);
            }

            msgCountCaches.add(msgCountCache);
        }
        return msgCountCaches;
    }

    /**
     * Order matters: unread counts and dialog records are cleared first, then emoji, receipts,
     * file descriptions and media. The dialog table is cleared last.
     */
    private boolean clearWeiChatData() {
        clearWeiChatCache();
        EmojiUtil.clearAllEmojiData(context);

        ReadMsgReceiptServiceImpl.getInstance(context).deleteAllData();
        ChatFileDescServiceImpl.getInstance().deleteAllData();

        deleteMediaCacheFiles();
        deleteFile(FolderUtil.getPictureDir());


        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        Long groupDialogId = WeiChatHandler.getGroupChatDialogId(context, currentWatchId);
        Long imAccountId = AccountUtil.getImAccountId();
        // Without a group dialog ID for the current watch, or the phone's IM account ID, the
        // dialog table and voice folder are left as they are and the result is false. The earlier
        // steps have already run.
        if (groupDialogId == null || imAccountId == null) {
            LogUtil.w("dialogId or imAccountId is null");
            return false;
        }

        // Last-message text and the voice folder are cleared only after the dialog table is
        // cleared.
        boolean dialogDeleteResult = dialogMsgService.clearTableData();
        if (dialogDeleteResult) {
            LogUtil.i("delete weichat success");
            ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
            chatDialogInfoServe.clearAllLastMsgContent(AccountUtil.getMobileId(context));
            // The voice folder result becomes the result for the whole chat clear.
            return deleteFile(PhoneFolderManager.getWeiChatVoiceDir());
        } else {
            LogUtil.e("clear dialogmsg table fail.");
        }
        return false;
    }

    private boolean clearH5Cache() {
        String h5CachePath = H5Config.getH5CachePath(context);
        return deleteFile(h5CachePath);
    }

    /**
     * A null DAO counts as a failed clear.
     */
    private boolean clearDaoTable(OrmLiteDao dao) {
        if (dao == null) {
            return false;
        }
        return dao.clearTableData();
    }


    private boolean clearLogFiles() {
        return deleteFile(PhoneFolderManager.getLogDir());
    }

    /**
     * Deletes files recursively but keeps directories, including the top folder itself.
     */
    private boolean deleteFile(String path) {
        File file = new File(path);
        // A missing path returns false, which makes the overall clear result false.
        if (!file.exists()) {
            LogUtil.w(path + " do not exists.");
            return false;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An empty directory counts as a successful clear.
            if (files.length == 0) {
                LogUtil.w("no file need to clear.");
                return true;
            }

            boolean success = true;
            for (File subFile : files) {
                // Short-circuits: once one entry fails, the remaining siblings are not attempted.
                success = success && deleteFile(subFile.getAbsolutePath());
            }
            return success;
        }

        if (file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                LogUtil.e("delete " + file.getAbsolutePath() + " failed.");
                return false;
            }
        }

        LogUtil.w("unknow file type.");
        return false;
    }

    /**
     * Adds up file lengths recursively. On an error, the partial sum so far is returned.
     */
    private double sumFolderSize(File file) {
        double folderSize = 0.00;
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    folderSize += sumFolderSize(files[i]);
                } else {
                    folderSize += files[i].length();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return folderSize;
    }

    /**
     * Formats a size with two decimals rounded half up, e.g. 1,572,864 bytes gives 1.5 MB, shown
     * as "1.50MB".
     */
    private String formatFileSize(double fileS) {
        double megaByte = fileS / 1024 / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = new BigDecimal(teraByte);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
