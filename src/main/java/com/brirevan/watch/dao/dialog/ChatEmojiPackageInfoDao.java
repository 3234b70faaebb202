/*
 * Stores and looks up chat emoji package records in a table of weichat.db, where one package uuid
 * can have several rows, one per watch model. Lookups by model or by uuid return the first
 * matching row, or null on empty input or a query error. The two write methods first load every
 * row for a uuid. They then either create a row, or run a raw UPDATE that rewrites paths on every
 * row sharing that uuid, creating a row first when the requested model has none. Errors are logged
 * and reported as false rather than thrown.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.ListUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description : 聊天表情包数据 Dao类
 */
public class ChatEmojiPackageInfoDao extends OrmLiteDao<ChatEmojiPackageInfo> {

  private static final String TAG = "ChatEmojiPackageInfoDao";
  /**
   * 表名
   */
  private static final String TABLE_NAME = "chat_emoji_package_info";
  /**
   * 对应的表列名
   */
  private static final String EMOJI_SAVE_PATH = "emojiSavePath";
  /**
   * These strings are spliced into the raw UPDATE text and used as query map keys, so each must
   * equal a real column name of the table.
   */
  private static final String WATCH_MODEL = "watchModel";
  private static final String EXPRESSION_UUID = "expressionUuid";
  private static final String EMOJI_LOAD_PATH_PREFIX = "emojiLoadPathPrefix";
  /**
   * Only the UPDATE in updateAllByOldExpressionUuid uses this; insertOrUpdate copies the URL
   * through the entity instead.
   */
  private static final String DOWNLOAD_URL = "emojiDownloadUrl";

  public ChatEmojiPackageInfoDao() {
    // Opens the same weichat.db database file that the other chat DAOs here use.
    super(ChatEmojiPackageInfo.class, "weichat.db");
  }

  /**
   * 通过手表型号查询对应的表情包信息
   */
  public ChatEmojiPackageInfo queryByWatchModel(String watchModel) {
    // An empty or null model returns null without touching the database, the same result a failed
    // query gives, so callers cannot tell the two apart.
    if (TextUtils.isEmpty(watchModel)) {
      LogUtil.w(TAG, "watchModel-" + watchModel);
      return null;
    }
    Map<String, Object> fieldValues = new HashMap<>(1);
    fieldValues.put(WATCH_MODEL, watchModel);
    try {
      // Only the first matching row comes back, even if several rows share this model.
      return super.queryForFirst(fieldValues);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return null;
  }

  /**
   * 通过表情包uuid查询对应的表情包信息
   */
  public ChatEmojiPackageInfo queryByExpressionUuid(String expressionUuid) {
    if (TextUtils.isEmpty(expressionUuid)) {
      LogUtil.w("expressionUuid is null.");
      return null;
    }
    Map<String, Object> fieldValues = new HashMap<>(1);
    fieldValues.put(EXPRESSION_UUID, expressionUuid);
    try {
      return super.queryForFirst(fieldValues);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return null;
  }

  /**
   * 插入一个表情包信息，已存在对应uuid的记录时更新其存储目录。
   *
   * @param watchModel          此表情包支持的手表型号
   * @param emojiSavePath       表情包存放路径
   * @param expressionUuid      对应表情包的唯一生成码
   * @param emojiLoadPathPrefix 表情包文件所在路径。
   */
  public boolean insertOrUpdate(String expressionUuid, String emojiSavePath, String watchModel,
      String emojiLoadPathPrefix) {
    LogUtil.d(TAG, String.format(Locale.getDefault(),
        " expressionUuid-%s  emojiSaveDir-%s  watchModel-%s", expressionUuid, emojiSavePath,
        watchModel));
    // An empty uuid is rejected before any query, but watchModel is not checked; when rows already
    // exist, a null watchModel throws in the loop below, which the catch logs before returning
    // false.
    if (TextUtils.isEmpty(expressionUuid)) {
      return false;
    }
    Map<String, Object> fieldValues = new HashMap<>(1);
    fieldValues.put(EXPRESSION_UUID, expressionUuid);
    try {
      // Every row stored under this uuid, one per watch model already recorded.
      List<ChatEmojiPackageInfo> oldEmojiResultList = super.queryByColumnName(fieldValues);
      boolean isRecordExist = !ListUtil.isEmpty(oldEmojiResultList);
      // Built before branching so both create paths share it; for a brand-new uuid the download
      // URL stays unset.
      ChatEmojiPackageInfo currentChatEmojiPackageInfo = new ChatEmojiPackageInfo();
      currentChatEmojiPackageInfo.setWatchModel(watchModel);
      currentChatEmojiPackageInfo.setEmojiSavePath(emojiSavePath);
      currentChatEmojiPackageInfo.setExpressionUuid(expressionUuid);
      currentChatEmojiPackageInfo.setEmojiLoadPathPrefix(emojiLoadPathPrefix);

      if (!isRecordExist) {
        LogUtil.w(TAG, "local is not exist any emoji data."
            + "ChatEmojiPackageInfo:" + currentChatEmojiPackageInfo);
        // ORMLite create returns the number of rows inserted, so success means a count above zero.
        int count = getDao().create(currentChatEmojiPackageInfo);
        return count > 0;
      } else {
        // 本地已有对应表情包的记录，查找是否包含此手表型号
        boolean isExitEmojiRecord = false;
        // Stops at the first non-null row whose model equals watchModel; for example, with rows
        // for models X and Z and a call with Z, the loop stops at Z.
        for (ChatEmojiPackageInfo chatEmojiPackageInfo : oldEmojiResultList) {
          // 包含此表情包的手表型号记录
          if ((chatEmojiPackageInfo != null && watchModel.equals(chatEmojiPackageInfo.getWatchModel()))) {
            isExitEmojiRecord = true;
            break;
          }
        }

        // 只需更新存储目录
        String updateSql = MessageFormat.format(
            "UPDATE {0} SET {1}=? ,{2}=? WHERE {3}=?",
            TABLE_NAME, EMOJI_SAVE_PATH, EMOJI_LOAD_PATH_PREFIX, EXPRESSION_UUID);

        // 已经存在对应型号的表情包存放记录。只需更新存储目录
        if (isExitEmojiRecord) {
          // 更新表情包下载存储目录
          LogUtil.d("ChatEmojiPackageInfo updateRaw:");
          // The WHERE clause matches on uuid only, so this rewrites save path and load prefix on
          // every row of the package, not just this model's; any count of 1 or more is success.
          return getDao().updateRaw(updateSql, emojiSavePath, emojiLoadPathPrefix, expressionUuid) >= 1;
        } else {
          // 表情包存在，但对应机型没有记录
          // 沿用已有记录的下载地址
          currentChatEmojiPackageInfo.setEmojiDownloadUrl(
              oldEmojiResultList.get(0).getEmojiDownloadUrl());

          // Example: uuid A stored for model X, call with model Y: a new A/Y row is created
          // carrying X's download URL, then the UPDATE sets both rows to the new paths, and the
          // result comes from the UPDATE (2 ≥ 1), not from the create.
          LogUtil.d(TAG, "ChatEmojiPackageInfo:" + currentChatEmojiPackageInfo);
          getDao().create(currentChatEmojiPackageInfo);
          return getDao().updateRaw(updateSql, emojiSavePath, emojiLoadPathPrefix, expressionUuid) >= 1;
        }
      }
    } catch (SQLException e) {
      LogUtil.e(TAG, e);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return false;
  }

  /**
   * 根据旧的表情包uuid全部替换更新。
   *
   * @param oldExpressionUuid   旧的表情包uuid
   * @param expressionUuid      新的表情包uuid
   * @param watchModel          此表情包支持的手表型号
   * @param emojiSavePath       表情包存放路径
   * @param downloadEmojiUrl    表情包文件所在服务器路径。
   * @param emojiLoadPathPrefix 表情包文件所在路径。
   * @return true 更新成功
   */
  public boolean updateAllByOldExpressionUuid(String oldExpressionUuid,
      String expressionUuid, String watchModel, String emojiSavePath,
      String downloadEmojiUrl, String emojiLoadPathPrefix, Context mContext) {
    LogUtil.d(TAG, String.format(Locale.getDefault(),
        " watchModel-%s  newExpressionUuid-%s  emojiSaveDir-%s"
            + "   oldExpressionUuid-%s  downloadEmojiUrl-%s  emojiLoadPathPrefix-%s",
        watchModel, expressionUuid, emojiSavePath, oldExpressionUuid, downloadEmojiUrl,
        emojiLoadPathPrefix));
    // Only the new uuid and the model are required; a null oldExpressionUuid is queried as an
    // empty string.
    if (TextUtils.isEmpty(expressionUuid) || TextUtils.isEmpty(watchModel)) {
      return false;
    }
    Map<String, Object> fieldValues = new HashMap<>(1);
    fieldValues.put(EXPRESSION_UUID, oldExpressionUuid == null ? "" : oldExpressionUuid);

    try {
      // This object carries the new uuid and paths and is inserted only on the two create paths.
      ChatEmojiPackageInfo oldEmojiPackageInfo = new ChatEmojiPackageInfo();
      oldEmojiPackageInfo.setExpressionUuid(expressionUuid);
      // 更新下载地址
      if (!TextUtils.isEmpty(downloadEmojiUrl)) {
        // An empty URL leaves the field unset on a created row, while the UPDATE below writes
        // downloadEmojiUrl exactly as passed.
        oldEmojiPackageInfo.setEmojiDownloadUrl(downloadEmojiUrl);
      }
      oldEmojiPackageInfo.setEmojiSavePath(emojiSavePath);
      oldEmojiPackageInfo.setEmojiLoadPathPrefix(emojiLoadPathPrefix);
      List<ChatEmojiPackageInfo> oldEmojiResultList = super.queryByColumnName(fieldValues);

      boolean isRecordExist = !ListUtil.isEmpty(oldEmojiResultList);
      // With no rows under the old uuid, the call becomes a plain insert of the new package for
      // this model.
      if (!isRecordExist) {
        // 本地不存在旧uuid对应的表情包信息
        oldEmojiPackageInfo.setWatchModel(watchModel);
        LogUtil.d(TAG, "ChatEmojiPackageInfo:" + oldEmojiPackageInfo);
        int count = getDao().create(oldEmojiPackageInfo);
        return count > 0;
      } else {
        boolean isExitEmojiRecord = false;
        // 本地已有对应表情包的记录，查找是否包含此手表型号
        for (ChatEmojiPackageInfo chatEmojiPackageInfo : oldEmojiResultList) {
          // 包含此表情包的手表型号记录
          if ((chatEmojiPackageInfo != null && watchModel.equals(chatEmojiPackageInfo.getWatchModel()))) {
            isExitEmojiRecord = true;
            break;
          }
        }

        // 用新的表情包信息替换旧uuid对应的数据
        String updateSql = MessageFormat.format(
            "UPDATE {0} SET {1}=? ,{2}=?,{3}=?,{4}=? "
                + " WHERE {5}=?",
            TABLE_NAME, EXPRESSION_UUID, EMOJI_SAVE_PATH, DOWNLOAD_URL, EMOJI_LOAD_PATH_PREFIX,
            EXPRESSION_UUID);

        // The UPDATE changes uuid, save path, URL and load prefix on every row matching the old
        // uuid, so all models of the old package move to the new uuid together.
        if (isExitEmojiRecord) {
          LogUtil.d(TAG, "ChatEmojiPackageInfo:" + oldEmojiPackageInfo);
          // 更新表情包信息
          return getDao().updateRaw(updateSql, expressionUuid, emojiSavePath, downloadEmojiUrl,
              emojiLoadPathPrefix, oldExpressionUuid) >= 1;
        } else {
          // 表情包存在，但对应机型没有记录
          oldEmojiPackageInfo.setWatchModel(watchModel);
          // Example: old uuid O has a row for model X, call for model Y with new uuid N: an N/Y
          // row is created, then the UPDATE renames X's row from O to N, leaving two N rows; only
          // the UPDATE count decides the result.
          getDao().create(oldEmojiPackageInfo);
          boolean isSuccess = getDao().updateRaw(updateSql, expressionUuid, emojiSavePath,
              downloadEmojiUrl, emojiLoadPathPrefix, oldExpressionUuid) >= 1;
          LogUtil.d(TAG, "ChatEmojiPackageInfo:" + oldEmojiPackageInfo);
          return isSuccess;
        }

      }


    } catch (SQLException e) {
      LogUtil.e(TAG, e);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return false;
  }
}
