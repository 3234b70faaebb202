/*
 * Stores settings as key-value pairs in a text file instead of SharedPreferences. Every getter
 * re-reads the constants file through FileUtil.getContent, which turns tab-separated lines into a
 * map, and returns the caller's default when the file parses to null or lacks the key. Writes go
 * through an Editor, which buffers puts in memory; on commit it reads the file again, merges the
 * buffered pairs over it and rewrites the whole file through FileUtil.txtContent. No parsed data
 * is kept between calls, so a change made to the file elsewhere shows up on the next read.
 */
package com.brirevan.data.phone.file.filepreference;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于替代SP
 */
public class FilePreference {
    private static final String TAG = "FilePreference";
    /**
     * Created lazily in getInstance without synchronization; an instance has no fields of its own,
     * so every instance reads and writes the same file.
     */
    private static FilePreference filePreference;

    private FilePreference(){

    }

    public static FilePreference getInstance(){
        if(null == filePreference){
            filePreference = new FilePreference();
        }
        return filePreference;
        }

    /**
     * 在外存创建或者修改过文件后在调用
     */
    public void rebuild(){
        // Replaces the static instance; callers still holding the old reference keep working,
        // since every instance parses the file again on each call.
        filePreference = new FilePreference();
    }
    /**
     * 根据key获取String
     *
     * @param key key
     * @param Default 默认值
     * @return String
     */
    public String getString(String key , String Default ){
        // Parsed values are Strings, so + "" and trim() only strip surrounding whitespace: a
        // stored line name, tab, "Bob " returns "Bob".
        Map<String, Object> map = getFileDate();
        if(map==null){
            return Default;
        }
        if(map.containsKey(key)){
            return (map.get(key) + "").trim();
        }else{
            return Default ;
        }
    }

    /**
     * 根据key获取int
     *
     * @param key key
     * @param Default 默认值 
     * @return int
     */
    public int getInt(String key , int Default ){
        Map<String, Object> map = getFileDate();
        if(map == null ){
            return Default ;
        }
        if(map.containsKey(key)){
            // A stored value that is not a valid int after trimming, such as "12.5" or "abc",
            // makes parseInt throw NumberFormatException rather than return the default.
            return Integer.parseInt((map.get(key) + "").trim());
        }else{
            return Default ;
        }
    }

    /**
     * 根据key获取long
     *
     * @param key key
     * @param Default 默认值 
     * @return long
     */
    public long getLong(String key , long Default ){
        Map<String, Object> map = getFileDate();
        if(map==null){
            return Default ;
        }
        if(map.containsKey(key)){
            // Same rule as getInt, but a larger range: "3000000000" parses here, while getInt
            // would throw on it.
            return Long.parseLong((map.get(key) + "").trim());
        }else{
            return Default ;
        }
    }

    /**
     * 根据key获取double
     *
     * @param key key
     * @param Default 默认值 
     * @return double
     */
    public double getDouble(String key , double Default ){
        Map<String, Object> map = getFileDate();
        if(map==null){
            return Default ;
        }
        if(map.containsKey(key)){
            return Double.parseDouble((map.get(key) + "").trim());
        }else{
            return Default ;
        }
    }

    /**
     * 根据key获取Boolean
     *
     * @param key key
     * @param Default 默认值 
     * @return Boolean
     */
    public boolean getBoolean(String key , boolean Default ){
        Map<String, Object> map = getFileDate();
        if(map==null){
            return Default ;
        }
        if(map.containsKey(key)){
            // parseBoolean never throws: only "true" in any letter case gives true, and any other
            // stored text gives false, not the default.
            return Boolean.parseBoolean((map.get(key) + "").trim());
        }else{
            return Default ;
        }
    }

    /**
     * 根据key获取float
     *
     * @param key key
     * @param Default 默认值 
     * @return float
     */
    public float getFloat(String key , float Default ){
        Map<String, Object> map = getFileDate();
        if(map==null){
            return Default ;
        }
        if(map.containsKey(key)){
            return Float.parseFloat((map.get(key) + "").trim());
        }else{
            return Default ;
        }
    }

    /**
     * 获取编辑器对象
     *
     * @return Editor
     */
    public Editor edit(){
        // Each call returns a new Editor with an empty buffer, so puts on one Editor are not seen
        // by another until it commits.
        return new Editor();
    }

    /**
     * 判断是否含此key
     *
     * @param key key
     * @return 是否包含
     */
    public boolean contains(String key){
        Map<String, Object> map = getFileDate();
        // False both when the file content is empty, which parses to null, and when the key is
        // absent.
        return map != null && map.containsKey(key);
    }

    /**
     * 返回所有的键值对
     *
     * @return map
     */
    public Map<String , Object> getAll(){
        // Returns a newly parsed map, or null for an empty file, so callers must handle null.
        return getFileDate() ; 
    }

    private Map<String , Object> getFileDate(){
        // Reads the constants file as UTF-8 and parses it; zero-length content gives null rather
        // than an empty map.
        return FileUtil.getContent(FileUtils.readFile2String(PhoneFolderManager.getConstantsFilePath(),"utf-8")) ;
    }

    public static void appendErrorData(String errorData){
        String content = FileUtils.readFile2String(PhoneFolderManager.getErrorDataFilePath(),"utf-8") ;
        // Two CRLF line breaks separate the new entry from the text already in the file, and then
        // the combined text is written back.
        content = content + "\r\n\r\n" ;
        content = content + errorData ;
        FileUtils.writeFileFromString(PhoneFolderManager.getErrorDataFilePath(),content,false) ;
    }

    /**
     * 此类实现了对文件增加，删除等其他操作
     */
    public class Editor {

        /**
         * 保存数据的容器
         */
        private Map<String , Object> map = new HashMap<>();
        
        /**
         * 添加某一个键值对到map中
         *
         * @param key   key
         * @param value value
         * @return Editor
         */
        public Editor put(String key, Object value){
            // Only buffers the pair; nothing reaches the file until commit, and a later put with
            // the same key replaces the earlier value.
            map.put(key, value);
            return this ;
        }

        /**
         * 将此map中内容写入文件
         */
        public boolean commit(){
            // An empty buffer returns false without reading or writing the file.
            if(map.isEmpty() || map.size() == 0 ){
                LogUtil.i( TAG , "put date is empty ! ");
                return false ;
            }
            Map<String , Object> datemap = new HashMap<>();
            // The file is re-read just before merging, so keys written since this Editor was made
            // are kept; the buffer is not cleared afterwards, so a second commit writes the same
            // pairs again.
            datemap = FileUtil.getContent(FileUtils.readFile2String(PhoneFolderManager.getConstantsFilePath(),"utf-8"));
            for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
                String keyFromMap = stringObjectEntry.getKey();

                Object valueFromMap = stringObjectEntry.getValue();

                if(datemap == null){
                    datemap = new HashMap<>();
                }
                // Both branches leave the buffered value under the key, overriding the value that
                // was in the file.
                if (datemap.containsKey(keyFromMap)) {
                    datemap.remove(keyFromMap);
                    datemap.put(keyFromMap, valueFromMap);
                } else {
                    datemap.put(keyFromMap, valueFromMap);
                }
            }
            // Values are saved as their string form, so a key or value that contains a tab or a
            // line break will not parse back as one pair.
            String txt = FileUtil.txtContent(datemap);
            return FileUtils.writeFileFromString(PhoneFolderManager.getConstantsFilePath(),txt,false) ;
        }

        /**
         * 删除文件中的某一个键值对
         *
         * @param key key
         */
        public void remove(String key){
            Map<String , Object> datemap = new HashMap<>();
            datemap = FileUtil.getContent(FileUtils.readFile2String(PhoneFolderManager.getConstantsFilePath(),"utf-8"));
            // Acts on the file at once, independent of this Editor's buffer; the file is rewritten
            // only when the key is present.
            if(datemap != null && datemap.containsKey(key)){
                datemap.remove(key);
                String txt = FileUtil.txtContent(datemap);
                FileUtils.writeFileFromString(PhoneFolderManager.getConstantsFilePath(),txt,false) ;
            }
        }

        /**
         * 清空文件所有内容
         */
        public void clear(){
            // Writing empty text makes later reads see zero-length content, so every getter
            // returns its default.
            FileUtils.writeFileFromString(PhoneFolderManager.getConstantsFilePath(),"",false) ;
        }
    }
}
