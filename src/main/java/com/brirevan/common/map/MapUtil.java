/*
 * Helper methods for map screens: choosing a zoom level from location accuracy and region,
 * building a display address from a reverse-geocode result, and copying a named map style file
 * from the app assets into internal storage. The address path runs through getNotNullText and
 * addStringWithComma, which turn null and the literal text "null" into empty parts so that joining
 * never shows them. getMapCustomFile reuses an existing copy, and it returns the internal-storage
 * path even when the copy failed.
 */
package com.brirevan.common.map;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description : 地图工具类
 */
public class MapUtil {
    private static final String TAG = "MapUtil";

    /**
     * 获取地图缩放等级
     *
     * @param accuracy 定位精度
     * @return float 地图缩放等级
     */
    public static float getZoomLevel(boolean isForeign, Integer accuracy) {
        float mZoom = 0;
        // Each call builds a new GlobalMapManager from the application context. The integer passed
        // to its getZoomLevel below is a level key, and its result is returned unchanged.
        GlobalMapManager mapManager = new GlobalMapManager(BuildConfigApi.getApplicationContext());
        // With no accuracy value, foreign locations use key 20 and domestic ones use key 19.
        if (accuracy == null) {                                                                 //如果无精度数值
            if (isForeign == true) {                          //国外
                mZoom = mapManager.getZoomLevel(20);
            } else {
                mZoom = mapManager.getZoomLevel(19);
            }
        } else {                                                                                //精度数值有值根据精度填值
            // Domestic buckets: up to 50 gives 18, up to 150 gives 17, up to 300 gives 16, up to
            // 1000 gives 15, and anything larger gives 14. For example, accuracy 200 fails the
            // first two tests and lands in the 150 to 300 bucket, so it uses 16.
            if (isForeign == false) {                       //国内
                if (accuracy <= 50) {
                    mZoom = mapManager.getZoomLevel(18);
                } else if (accuracy > 50 && accuracy <= 150) {
                    mZoom = mapManager.getZoomLevel(17);
                } else if (accuracy > 150 && accuracy <= 300) {
                    mZoom = mapManager.getZoomLevel(16);
                } else if (accuracy > 300 && accuracy <= 1000) {
                    mZoom = mapManager.getZoomLevel(15);
                } else {
                    mZoom = mapManager.getZoomLevel(14);
                }
            } else {                                    //国外
                // Foreign buckets are finer: up to 10 gives 21, up to 20 gives 20, and anything
                // else gives 19. For example, accuracy 15 uses 20.
                if (accuracy <= 10) {
                    mZoom = mapManager.getZoomLevel(21);
                } else if (accuracy <= 20) {
                    mZoom = mapManager.getZoomLevel(20);
                } else {
                    mZoom = mapManager.getZoomLevel(19);
                }
            }
        }

        return mZoom;
    }

    /**
     * 逆地址编码整理逻辑
     *
     * @param regeocodeResult
     * @return addressString
     */
    public static String getAddressString(BaseReCodeResult regeocodeResult, String
            functionSupport) {

        // A null or unsuccessful result yields the empty string, never null.
        if (regeocodeResult != null && regeocodeResult.isSuccess()) {
            String address;

            String language = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
            // The district is preferred as the area, and an empty district falls back to the city.
            String area = regeocodeResult.getDistrict();
            if (TextUtils.isEmpty(area)) {
                area = regeocodeResult.getCity();
            }
            //语言不为中文且地图类型为3时，按门牌号、街道、区域逗号拼接；否则按区域、街道、门牌号直接拼接
            if ("zh-CN".equals(language) || "zh-HK".equals(language) || FunSupportUtil
                    .getMapType(functionSupport) != 3) {
                // Example: area "District A", a null street and number "12" give "District A12",
                // because null parts become empty and no separator is added.
                address = getNotNullText(area)
                        + getNotNullText(regeocodeResult.getStreet())
                        + getNotNullText(regeocodeResult.getStreetNumber());
            } else {
                // Example: number "12", an empty street and area "District A" give "12,District
                // A". Empty parts are skipped, so no doubled or leading comma appears.
                String address2 = "";
                address2 = addStringWithComma(address2, regeocodeResult.getStreetNumber());
                address2 = addStringWithComma(address2, regeocodeResult.getStreet());
                address = addStringWithComma(address2, area);
            }
            // If nothing was assembled, or only the area survived, the result's own full address
            // field is used instead.
            if (TextUtils.isEmpty(address) || address.equals(area)) {
                address = regeocodeResult.address;
            }
            LogUtil.d(TAG, "getAddressString: " + "result :" + regeocodeResult + "\naddress:" + address);
            return address;
        }
        return "";

    }


    /**
     * 两个字符串加个逗号分隔
     *
     * @param str1
     * @param str2
     * @return String
     */
    private static String addStringWithComma(String str1, String str2) {
        // Both inputs are normalised first. A comma is added only when both sides are non-empty,
        // and otherwise whichever side has text is returned alone.
        str1 = getNotNullText(str1);
        str2 = getNotNullText(str2);
        if (TextUtils.isEmpty(str2)) {
            return str1;
        } else if (TextUtils.isEmpty(str1)) {
            return str2;
        } else {
            return str1 + "," + str2;
        }
    }

    /**
     * 空字符串
     *
     * @param str
     * @return String
     */
    private static String getNotNullText(String str) {
        // A real null and the four-letter text "null" both become the empty string. Any other
        // value, including an empty one, is returned as is.
        if (str != null && str.equals("null")) {
            str = "";
        }
        return str == null ? "" : str;
    }

    /**
     * 获取地图自定义文件
     *
     * @param con
     * @param mapCustomName
     * @return String
     */
    public static String getMapCustomFile(Context con, String mapCustomName) {

        // The target is the given name directly under the app's internal files directory. If a
        // regular file already exists there, it is reused and the assets are not read.
        String strPath = con.getFilesDir().getAbsolutePath() + File.separator
                + mapCustomName;
        File file = new File(strPath);
        if (file.isFile() && file.exists()) {
            return strPath;
        }

        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            // Otherwise the asset with the same name under the customConfigdir folder is read into
            // a buffer sized by available(). That buffer is written out, replacing any file
            // already at the path.
            inputStream = con.getAssets().open("customConfigdir" + "/"
                    + mapCustomName);
            byte[] buffer;
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            File file2 = new File(strPath);
            if (file2.exists()) {
                file2.delete();
            }
            file2.createNewFile();

            out = new FileOutputStream(file2);
            out.write(buffer);
        } catch (IOException e) {
            // Failures are only logged. The path below is still returned even if the file is
            // missing or partial.
            LogUtil.e(e);
        } finally {
            // Both streams are closed whether or not the copy succeeded, and either may still be
            // null at this point.
            FileUtil.closeIO(inputStream);
            FileUtil.closeIO(out);
        }
        return strPath;

    }
}
