/*
 * Builds a signing input from a prefix string plus request parameters and hands it to one of the
 * native digest routines in MD5Jni. Every public method follows the same path: each parameter
 * becomes "name=value", the entries are sorted ignoring case and joined with "##", and the result
 * is appended directly after the prefix with no separator. The Map and List overloads differ only
 * in how a null value is rendered, and each pair of overloads forwards to the matching native
 * method. No state is kept between calls.
 */
package com.brirevan.md5jni;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 通过JNI中的C/C++代码计算MD5。
 * 参数按"key=value"形式组成，忽略大小写排序后拼接在字符串之后，
 * 此外字符串拼接采用"##"符号；
 */
public class GetMD5JniUtils {
    /**
     * For example, str "k" with params {b=2, A=1} gives "kA=1##b=2" before the native call, and an
     * empty map passes str through unchanged.
     */
    public static String getPadMD5String(String str, Map<String, String> params) {
        // The array is sized from the map before iteration and each entry fills one slot, so i
        // ends equal to keyArray.length.
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            // String concatenation renders a null key or value as the text "null", whereas the
            // List overloads leave a null value empty.
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        // The whole "name=value" text is compared, so '=' takes part: "a=1" sorts before "ab=1"
        // because '=' is below 'B'. The object sort is stable, so entries equal apart from case
        // keep the iteration order of the caller's Map.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        // Returns whatever the native pad routine produces for the assembled string.
        return MD5Jni.getPadMD5String(strBuilder.toString());
    }

    /**
     * Elements must be non-null. A null value yields "name=" with nothing after the equals sign.
     */
    public static String getPadMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        // Duplicate names are all kept as separate entries and are then ordered by their full
        // "name=value" text.
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            // Here nvps.size() equals keyArray.length, so this is the same last-entry test as in
            // the Map overloads.
            if (i != nvps.size() - 1) {
                strBuilder.append("##");
            }
        }
        // For example, str "p" with [(x, null), (W, 5)] gives "pW=5##x=", since W sorts before x
        // when case is ignored.
        return MD5Jni.getPadMD5String(strBuilder.toString());
    }

    /**
     * Assembles the string exactly like the Map form of getPadMD5String, and only the native
     * routine differs, so the two must stay in step for both to see the same input format.
     */
    public static String getLoginMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        // Mixed-case names interleave: "Zed=1", "apple=2" sort as "apple=2", "Zed=1" rather than
        // by character code.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        // Forwards to the native login routine.
        return MD5Jni.getLoginMD5String(strBuilder.toString());
    }

    /**
     * Uses the same list assembly as the pad list overload and ends in the native login routine.
     */
    public static String getLoginMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        // The list order passed in has no effect on the result except among entries that differ
        // only in case.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            if (i != nvps.size() - 1) {
                strBuilder.append("##");
            }
        }
        return MD5Jni.getLoginMD5String(strBuilder.toString());
    }

    /**
     * Uses the same Map assembly, with the result passed to the native phone routine.
     */
    public static String getPhoneMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            // A single entry {id=7} with prefix "s" produces "sid=7" with no separator at all.
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        return MD5Jni.getPhoneMD5String(strBuilder.toString());
    }

    /**
     * List form for the phone routine, where a null value becomes "name=".
     */
    public static String getPhoneMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            // With three pairs, separators follow indices 0 and 1 only.
            if (i != nvps.size() - 1) {

                strBuilder.append("##");
            }
        }
        return MD5Jni.getPhoneMD5String(strBuilder.toString());
    }

    /**
     * List form for the children-guard routine, built the same way as the others.
     */
    public static String getChildrenGuardMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            if (i != nvps.size() - 1) {

                strBuilder.append("##");
            }
        }
        // The native call receives the prefix immediately followed by the sorted pairs.
        return MD5Jni.getChildrenGuardMD5String(strBuilder.toString());
    }

    /**
     * Map form for the children-guard routine. A null map value appears as "null" here but would
     * be empty in the List overload, so the two forms give different strings for the same data.
     */
    public static String getChildrenGuardMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        return MD5Jni.getChildrenGuardMD5String(strBuilder.toString());
    }

    /**
     * List form for the watch routine.
     */
    public static String getWatchMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        // Sorting happens after null values have been turned into "name=", so such entries sort by
        // name alone, ahead of longer names that share that prefix.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            if (i != nvps.size() - 1) {

                strBuilder.append("##");
            }
        }
        return MD5Jni.getWatchMD5String(strBuilder.toString());
    }
    /**
     * Map form for the watch routine, assembled like the pad Map overload.
     */
    public static String getWatchMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        return MD5Jni.getWatchMD5String(strBuilder.toString());
    }

    /**
     * List form for the Android WifiReader routine.
     */
    public static String getWifiReaderAndroidMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            if (i != nvps.size() - 1) {

                strBuilder.append("##");
            }
        }
        // An empty list leaves only the prefix, which is passed on unchanged.
        return MD5Jni.getWifiReaderAndroidMD5String(strBuilder.toString());
    }
    /**
     * Map form for the Android WifiReader routine.
     */
    public static String getWifiReaderAndroidMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        return MD5Jni.getWifiReaderAndroidMD5String(strBuilder.toString());
    }

    /**
     * List form for the iOS WifiReader routine.
     */
    public static String getWifiReaderiOSMD5String(String str, List<NameValuePair> nvps) {
        String[] keyArray = new String[nvps.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        for (int i = 0; i < nvps.size(); i++) {
            if (nvps.get(i).getValue() == null){
                keyArray[i] = nvps.get(i).getName() + "=";
            }else {
                keyArray[i] = nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyArray.length; i++) {
            strBuilder.append(keyArray[i]);
            if (i != nvps.size() - 1) {

                strBuilder.append("##");
            }
        }
        return MD5Jni.getWifiReaderiOSMD5String(strBuilder.toString());
    }
    /**
     * Map form for the iOS WifiReader routine, and the last pair built on the shared assembly
     * steps.
     */
    public static String getWifiReaderiOSMD5String(String str, Map<String, String> params) {
        String[] keyArray = new String[params.size()];
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(str);
        Iterator iterator = params.entrySet().iterator();
        int i = 0;
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            keyArray[i] = mapEntry.getKey() + "=" + mapEntry.getValue();
            i++;
        }
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        while (j < keyArray.length) {
            strBuilder.append(keyArray[j]);
            //多个key和value之间谁拼接分隔符如下
            if (j != i - 1) {
                strBuilder.append("##");
            }
            j++;
        }
        // Returns the native result for the assembled string.
        return MD5Jni.getWifiReaderiOSMD5String(strBuilder.toString());
    }

}
