/*
 * Static helpers for the plain-text files behind FilePreference and for file names. getContent and
 * txtContent convert between a map and lines of key, tab, value, which is the format
 * FilePreference reads and writes. The other helpers create a file or a single directory level,
 * and read or write whole text files in GBK. The remaining helpers rotate each letter of a file
 * extension 13 places through the alphabet, which restores the original when applied twice.
 */
package com.brirevan.data.phone.file.filepreference;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * File Util tool
 * 
 */
public final class FileUtil {

    private FileUtil(){

    }

    /**
     * create file
     * 
     * @param filePath fileParhPath
     * @param fileName fileNamePath
     */
    public static void createFile(String filePath, String fileName) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last path level, so the parent of filePath must already
            // exist.
            file.mkdir();
        }
        file = new File(filePath, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // The fallback joins filePath and fileName with no separator, so it names the same
                // file only when filePath ends with one; a failure of the fallback is printed and
                // ignored.
                try {
                    new FileOutputStream(filePath + fileName).close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Create a directory
     * 
     * @param destDirName directory path
     */
    public static void createDir(String destDirName) {
        File dir = new File(destDirName);
        // Only when the directory is missing and mkdir reports failure does it try to open and
        // close a file named a.txt inside it; any exception from that is printed and swallowed.
        if (!dir.exists() && !dir.mkdir()) {
            try {
                new FileOutputStream(destDirName + "/a.txt").close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same steps as createDir.
     */
    public static void createErrorDir(String destDirName){
        File dir = new File(destDirName);
        if (!dir.exists() && !dir.mkdir()) {
            try {
                new FileOutputStream(destDirName + "/a.txt").close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * 返回一个Map对象
     *
     * @param content 读出内容
     * @return  map
     */
    public static Map<String , Object> getContent(String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Zero-length content returns null, while content made only of blank or malformed lines
        // returns an empty map.
        if (content.length() < 1) {
            return null;
        }
        String[] record = content.split("\r?\n");
        for (int i = 0; i < record.length; i++) {
            // Lines are split on "\n" or "\r\n", so no "\r" is left at the end of a line.
            if ("".equals(record[i].trim())) {
                continue;
            }
            // Now divided by the '\t'
            String[] str = record[i].split("\t");
            // split drops trailing empty fields, so "k\t" gives one field and "k\t1\t2" gives
            // three, and both lines are skipped; "\tv" yields an empty key. The logged line index
            // counts from zero.
            if (str.length != 2) {
                Log.e("FileUtil","The texts format that saved is error ! line = "+i);
            } else {
                // Put a pair of key-value into a hash map
                map.put(str[0],str[1]);
            }
        }
        // When a key appears on several lines, the value from the last of them is kept, because
        // put overwrites.
        return map;
    }

    /**
     * 将map中的内容保存成txt格式
     *
     * @param map   需要保存的map
     * @return  txt格式的String内容
     */
    @SuppressWarnings("rawtypes")
    public static String txtContent(Map<String , Object> map) {
        String txtString = "";
        // Entries follow HashMap iteration order, not insertion order. Each entry becomes key,
        // tab, value, CRLF, so {a=1} gives "a\t1\r\n"; an empty map gives "", and a null value is
        // written as the text null.
        for (Map.Entry e : map.entrySet()) {
            String key = (String) e.getKey();
            Object value = e.getValue();
            txtString = txtString + key + "\t" + value;
            txtString = txtString + "\r\n";
        }

        return txtString ;
    }

    /**
     * 读取SD卡中文本文件
     *
     * @param fileName 文件名
     * @return 读出的文件的内容
     */
    public static String readSDFile(String fileName) {
        File file = new File(fileName);
        String res = "";

        try {
            FileInputStream fin = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call; if the file cannot
            // be opened or read, the result stays the empty string.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = new String(buffer, "GBK");
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 将内容保存到文件
     *
     * @param path 文件路径
     * @param fileName 文件名字
     * @param Content 需要保存的内容
     */
    public static void SaveDateToTxt(String path, String fileName, String Content) {
        File file = new File(path, fileName);
        FileOutputStream fos;
        try {
            // false opens the file for overwriting, so its previous content is replaced; the
            // directory must already exist.
            fos = new FileOutputStream(file, false);
            try {
                // Uses GBK, the same charset as readSDFile.
                byte[] buffer = Content.getBytes("GBK");
                fos.write(buffer);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 文件扩展名编解码，即相同文件名执行两次编解码就是原文件名
     * @param fileName 源文件名
     * @return 编解码文件名
     */
    @NonNull
    public static String encodeFileExtension(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the text after the last dot is rotated and the dot is kept: "a.png" gives "a.cat",
        // and "x.tar.gz" gives "x.tar.tm". A name with no dot comes back unchanged.
        int i = fileName.lastIndexOf(".");
        if (i >= 0) {
            ++i;
            return fileName.substring(0, i) + encode(fileName.substring(i));
        }
        return fileName;
    }

    /**
     * 文件扩展名编解码，即相同文件名执行两次编解码就是原文件名
     * @param fileName 源文件名
     * @return 编解码文件名
     */
    @NonNull
    public static String decodeFileExtension(@NonNull String fileName) {
        // Decoding reuses encoding because rotating by 13 twice moves each letter 26 places, back
        // to where it started.
        return encodeFileExtension(fileName);
    }

    @NonNull
    private static String encode(@NonNull String fileExtname) {
        if (TextUtils.isEmpty(fileExtname)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        char[] chars = fileExtname.toCharArray();
        for (char aChar : chars) {
            int c = aChar;
            // 97-109 and 65-77 are a-m and A-M, moved forward 13; 110-122 and 78-90 are n-z and
            // N-Z, moved back 13. Digits, dots and all other characters pass through unchanged.
            if ((c >= 97 && c <= 109) || (c >= 65 && c <= 77)) {
                c += 13;
                builder.append((char) c);
            } else if ((c >= 110 && c <= 122) || (c >= 78 && c <= 90)) {
                c -= 13;
                builder.append((char) c);
            } else {
                builder.append((char) c);
            }
        }

        return builder.toString();
    }

    /**
     * Change source image file extension to an encoded file extension
     * @param fileName 源文件名
     * @return 编解码文件名
     */
    @NonNull
    public static String changeImageExtension(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int i = fileName.lastIndexOf(".");
        if (i >= 0) {
            // Unlike encodeFileExtension, the dot is passed to encode, which leaves it as it is,
            // so "photo.jpg" becomes "photo.wct".
            String fileExtname = fileName.substring(i);
            // The match is exact and case-sensitive, so names ending in ".PNG" or ".jpeg" come
            // back unchanged.
            if (fileExtname.equals(".png") || fileExtname.equals(".jpg")
                    || fileExtname.equals(".gif") || fileExtname.equals(".bmp")) {
                return fileName.substring(0, i) + encode(fileExtname);
            }
        }
        return fileName;
    }
}
