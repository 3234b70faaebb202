/*
 * Keeps the selected push channel tag and its registration ID across launches as small encrypted
 * files on external storage. The public getters and setters map each value to a fixed file name
 * from ThirdPushSpKey. putString and getString do the file I/O under a directory chosen from the
 * host package on every call. Each file holds one writeUTF record of the encrypted bytes, which
 * reads undo with readUTF and then decrypt. Failures are logged and never thrown, so callers get
 * null for a missing or unreadable value.
 */
package com.brirevan.im.core.common.third;

import android.os.Environment;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.log.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThirdPushUtil {

    private static final String TAG = LogTag.tag("ThirdPushUtil");

    private static final String secretKey = "YOUR_SECRET_KEY";


    /**
     * Each host build gets its own directory on shared external storage, so their stored values
     * stay apart.
     */
    private static final String SDCARD_THIRD_PUSH_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/xtcdata/im/thirdpush/";

    private static final String SDCARD_THIRD_PUSH_DIR_IMOO = Environment.getExternalStorageDirectory().getPath()
            + "/xtcdata/" + "imoo" + "/im/thirdpush/";

    private static final String SDCARD_THIRD_PUSH_DIR_HkMoTw = Environment.getExternalStorageDirectory().getPath()
            + "/xtcdata/" + "hkmotw" + "/im/thirdpush/";

    // The storage directory depends on the host app package
    private static String getRootDir() {
        // This is checked on every read and write, so a host package set later still takes effect.
        // A null or unknown package falls back to the default directory.
        if ("com.imoo.watch.global".equals(PushHostConfig.getHostPkg())) {
            return SDCARD_THIRD_PUSH_DIR_IMOO;
        } else if ("com.okii.watch.global".equals(PushHostConfig.getHostPkg())) {
            return SDCARD_THIRD_PUSH_DIR_HkMoTw;
        }
        return SDCARD_THIRD_PUSH_DIR;
    }


    public  static String getThirdPushTag() {
        return  getString(ThirdPushSpKey.THIRD_PUSH_TAG);
    }

    public  static void saveThirdPushTag(String pushtag) {
         putString(ThirdPushSpKey.THIRD_PUSH_TAG, pushtag);
    }

    public  static String getThirdPushRegId() {
        return  getString(ThirdPushSpKey.THIRD_PUSH_REG_ID);
    }

    public  static void saveThirdPushRegId(String regid) {
         putString(ThirdPushSpKey.THIRD_PUSH_REG_ID, regid);
    }



    private static void putString(String fileName, String fileInfo) {
        // A null or empty value is dropped with a log and leaves any earlier file in place, so the
        // setters cannot clear a stored value.
        if (TextUtils.isEmpty(fileInfo)) {
            LogUtil.e(TAG, "save to sdcard fail,fileInfo is null。fileName:" + fileName);
            return;
        }
        File parentFile = new File(getRootDir());
        if (!parentFile.exists()) {
            // The result of mkdirs is not checked. If it fails, the stream open below throws an
            // IOException, which is caught and logged.
            parentFile.mkdirs();
        }

        File saveFile = new File(getRootDir(), fileName);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }

        FileOutputStream fo = null;
        DataOutputStream fos = null;
        try {
            // Opening the file truncates its old contents, so each save replaces the whole value.
            fo = new FileOutputStream(saveFile);
            fos = new DataOutputStream(fo);

            // getString uses the same key to decrypt, so reads return only what these saves wrote.
            byte[] encrypt = EncryptUtil.encrypt(fileInfo.getBytes(), secretKey.getBytes());
            fos.writeUTF(new String(encrypt));



            LogUtil.i(TAG, "save to sdcard successful,fileName:" + fileName + ",fileInfo:" + fileInfo);

        } catch (IOException e) {
            LogUtil.e(TAG, "save to sdcard fail,fileName:" + fileName, e);
        } finally {
            // Closing the DataOutputStream also closes fo, so the second close has nothing left to
            // do.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    private static String getString(String fileName) {
        String fileString = null;
        File readFile = new File(getRootDir(), fileName);
        if (!readFile.exists()) {
            LogUtil.i(TAG, "read from sdcard fail。fileName:" + fileName);
            // A missing file yields null. A failed read below also yields null, because fileString
            // keeps its initial value.
            return null;
        }
        FileInputStream fs = null;
        DataInputStream fis = null;
        try {
            fs = new FileInputStream(readFile);
            fis = new DataInputStream(fs);

            // This reads the length-prefixed record written by putString. A file with any other
            // layout throws here, and the error is logged.
            String fileValue = fis.readUTF();

            fileString = new String(EncryptUtil.decrypt(fileValue.getBytes(), secretKey.getBytes()));


        } catch (IOException e) {
            LogUtil.e(TAG, "read from sdcard fail。fileName:" + fileName, e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }

        LogUtil.i(TAG, "read from sdcard successful,fileName:" + fileName + ",fileInfo:" + fileString);
        return fileString;
    }
}
