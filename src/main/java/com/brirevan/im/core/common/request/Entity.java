/*
 * Base for TLV entities: it resolves the command number from the class's CommandValue annotation
 * and each field's tag from its TagValue annotation, caching both, and turns itself into bytes
 * through TLVObjectUtil in toByteArray. Field tags are cached in TLVCache by class name, while the
 * reflected field arrays are kept in one static map shared by all subclasses.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.tlv.TLVCache;
import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description：TLV数据解析类
 */

@CommandValue(0)
public abstract class Entity {

    private static final String TAG = LogTag.tag("Entity");

    /**
     * Filled lazily by getCommand, where 0 means not yet resolved.
     */
    protected transient int command;
    protected static transient Map<String, Field[]> fieldMap = new ConcurrentHashMap<>();

    public Entity() {
        super();
    }

    /**
     * 获取具体每个字段的tag值
     * 优先从缓存获取；否则读取该字段的TagValue注解并缓存，没有该字段或注解时返回0。
     *
     * @param tagValue 字段名
     * @return 字段的tag值
     */
    public int getTagValue(String tagValue) {
        String className = getClass().getName();
        // A cached tag of 0 counts as a miss, so a field whose annotation value is 0 is looked up
        // by reflection again on every call.
        int tag = TLVCache.getTagValue(className, tagValue);
        if (tag != 0) {
            return tag;
        }

        Field field;
        try {
            // getDeclaredField only sees fields declared on the concrete class, so a field
            // inherited from a superclass ends in the NoSuchFieldException branch and yields 0.
            field = getClass().getDeclaredField(tagValue);
        } catch (NoSuchFieldException e) {
            LogUtil.e(TAG, e);
            return 0;
        } catch (SecurityException e) {
            LogUtil.e(TAG, e);
            return 0;
        }

        TagValue annotation = field.getAnnotation(TagValue.class);
        if (annotation != null) {
            TLVCache.addTlvEntityCache(className, annotation.value(), field);
        }

        return annotation != null ? annotation.value() : 0;
    }

    public int getCommand() {
        if (command != 0) {
            return command;
        }

        CommandValue annotation = getClass().getAnnotation(CommandValue.class);
        if (annotation != null) {
            command = annotation.value();
        }

        return annotation != null ? command : 0;
    }

    public Field[] getDeclaredFields() {
        String className = getClass().getName();
        Field[] fields = fieldMap.get(className);
        if (fields == null) {
            fields = getClass().getDeclaredFields();
            fieldMap.put(className, fields);
        }

        return fields;
    }

    public byte[] toByteArray() {
        int command = getCommand();

        byte[] data = null;
        try {
            // 7：心跳包命令字
            if (command == 7) {
                data = TLVObjectUtil.createHeartBeatByteArray(command);
            } else {
                data = TLVObjectUtil.parseByteArray(this);
            }
        } catch (Exception e) {
            // Any failure while building the bytes is logged, and the method then returns null, so
            // callers must check for null before sending.
            LogUtil.e(TAG, e);
        }
        return data;
    }
}
