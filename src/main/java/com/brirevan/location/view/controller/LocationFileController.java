/*
 * Appends timing records for a watch location query to a text file in the phone's location-time
 * folder, one JSON object per line. The static saveLocationTime does the writing under a
 * class-level lock. The two instance methods supply the action key and the time value.
 */
package com.brirevan.location.view.controller;

import android.text.TextUtils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 手表定位相关文件管理
 */
public class LocationFileController {

    private static final String TAG = "LocationFileController";
    /**
     * Appended directly to the directory path string with no separator added.
     */
    private static final String LOCATION_TIME_FILE_NAME = "location_time.txt";


    /**
     * 保存定位时间戳到定位相关日志文件夹，同步执行以保证写入的原子性。
     */
    public synchronized static void saveLocationTime(String action, String msg, String
            queryUuid, String watchId) {
        // Nothing is written without an action key or a query id; watchId and msg are not checked.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(queryUuid)) {
            return;
        }

        try {
            File locationTimeDir = new File(PhoneFolderManager.getLocationTimeDir());
            if (!locationTimeDir.exists()) {
                //如果文件夹不存在，则创建新的文件夹
                locationTimeDir.mkdirs();
            }

            String filePath = PhoneFolderManager.getLocationTimeDir() + LOCATION_TIME_FILE_NAME;
            File file = new File(filePath);

            // For example, action "cmdEndTime", msg "123", uuid "q1" and watchId "w1" give one
            // object holding those three pairs, with key order left to HashMap; an action of
            // "watchId" or "uuid" replaces that entry.
            Map<String, String> map = new HashMap<>();
            map.put("watchId", watchId);
            map.put("uuid", queryUuid);
            map.put(action, msg);
            JSONObject jsonObject = new JSONObject(map);
            String jsonStr = jsonObject.toString();

            if (!file.exists()) {
                //文件不存在，则创建文件
                file.createNewFile();
                //重新创建文件对象，防止还是原来的file对象
                file = new File(filePath);
            } else {
                // The first record starts the file with no newline; each later one is prefixed so
                // every record sits on its own line.
                jsonStr = "\n" + jsonStr;
            }

            // 将JSON字符串追加写入文件
            FileOutputStream outputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "utf-8");
            outputStreamWriter.write(jsonStr);
            // Closing flushes the writer's buffered UTF-8 bytes into the file.
            outputStreamWriter.close();
        } catch (Exception e) {
            // Any failure, including I/O errors, is only logged; callers get no signal that the
            // record was lost.
            LogUtil.e(TAG, "Save location time method exception-->>" + e);
        }
    }

    /**
     * 保存定位命令结束时间
     */
    public void saveCMDEndTime(String watchId, String queryUuid, String cmdEndTime) {
        saveLocationTime("cmdEndTime", cmdEndTime, queryUuid, watchId);
    }

    /**
     * 保存获取到地址时的当前系统时间
     */
    public void saveRegeoCodeEndTime(String watchId, String queryUuid) {
        // The getTime value of the current date, turned into a decimal string.
        String currentTime = SystemDateUtil.getCurrentDate().getTime() + "";
        saveLocationTime("regeoCodeEndTime", currentTime, queryUuid, watchId);
    }
}
