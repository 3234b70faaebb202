/*
 * Two process-wide maps keyed by class name keep reflection results for TLV entities: one gives
 * the tag of a single field, the other the whole tag-to-field table of a class. Callers fill them
 * with addTlvEntityCache and putFieldTable and read them with getTagValue and getFieldTable.
 * Nothing here removes an entry, so a cached class stays cached for the life of the process.
 */
package com.brirevan.im.core.common.tlv;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection results of the TLV entities, kept per entity class name: the tag of each field, and
 * the full tag-ordered field table of a class once it has been built.
 */
public class TLVCache {

    /** class name -> field name -> tag */
    private static final Map<String, Map<String, Integer>> TAG_CACHE = new ConcurrentHashMap<>();

    /** class name -> tag -> field, in tag order */
    private static final Map<String, SortedMap<Integer, Field>> FIELD_TABLE_CACHE = new ConcurrentHashMap<>();

    /**
     * @return the cached tag of the field, or 0 when it is not cached
     */
    public static int getTagValue(String className, String fieldName) {
        Map<String, Integer> tags = TAG_CACHE.get(className);
        if (tags == null) {
            // A miss returns 0, so a field stored with tag 0 cannot be told apart from one that is
            // not cached.
            return 0;
        }
        Integer tag = tags.get(fieldName);
        return tag == null ? 0 : tag;
    }

    public static void addTlvEntityCache(String className, int tag, Field field) {
        Map<String, Integer> tags = TAG_CACHE.get(className);
        if (tags == null) {
            tags = new ConcurrentHashMap<>();
            TAG_CACHE.put(className, tags);
        }
        tags.put(field.getName(), tag);
    }

    public static SortedMap<Integer, Field> getFieldTable(String className) {
        return FIELD_TABLE_CACHE.get(className);
    }

    public static void putFieldTable(String className, SortedMap<Integer, Field> table) {
        FIELD_TABLE_CACHE.put(className, table);
    }
}
