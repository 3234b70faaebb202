/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which is not served here: only the members
 * the app calls. Readings come from pinyin4j (com.belerweb:pinyin4j, served), in TinyPinyin's form:
 * upper case, no tone marks, "V" for u-umlaut.
 */
package com.github.promeg.pinyinhelper;

import java.util.Map;
import java.util.Set;

/**
 * A dictionary given as a map from word to readings.
 */
public abstract class PinyinMapDict implements PinyinDict {

    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        return mapping().keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return mapping().get(word);
    }
}
