/*
 * Loads a map of stroke data keyed by string from a compressed asset and serves lookups from it.
 * On the first getInstance call, while the shared static map is still null, the asset is read
 * through readAssetText, decoded with DeflaterUtils.decompress and parsed from JSON into that map.
 * Later calls return the same instance without reading the asset again. getStroke reads the map,
 * so getInstance must have run before any lookup.
 */
package com.brirevan.watch.view.account.login.utils.stroke.utils;

import android.content.Context;
import android.util.Log;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.login.utils.stroke.bean.Stroke;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StrokeUtils {

    private static final String TAG = "StrokeUtils";

    private static final StrokeUtils instance = new StrokeUtils();

    private static HashMap<String, Stroke> strokeMap;

    public static StrokeUtils getInstance(Context context) {
        if (strokeMap == null) {
            // assets 中的笔画数据为压缩后再 Base64 编码的 JSON
            String decompress = DeflaterUtils.decompress(readAssetText(context, "chinese_character_stroke.json"), "utf-8");
            strokeMap = (HashMap<String, Stroke>) JSONUtil.toCollection(decompress, HashMap.class, String.class, Stroke.class);
        }
        return instance;
    }

    public Stroke getStroke(String key){
        if(key == null){
            return null;
        }else{
            return strokeMap.get(key);
        }
    }

    private static String readAssetText(Context context , String fileName){
        BufferedReader reader = null;
        String json;
        try{
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName) , "utf-8"));
            StringBuilder builder = new StringBuilder();
            String text;
            // readLine strips line endings, so a newline is added back after every line, and the
            // text ends with a trailing newline.
            while((text = reader.readLine()) != null){
                builder.append(text);
                builder.append('\n');
            }
            json = builder.toString();
        }catch (IOException e){
            LogUtil.e(TAG , "getStringFormAsset() exception = " + Log.getStackTraceString(e));
            // An unreadable asset yields an empty string instead of an exception.
            return "";
        }finally {
            if(reader != null){
                try{
                    reader.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

}
