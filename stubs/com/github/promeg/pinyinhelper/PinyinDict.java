/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which is not served here: only the members
 * the app calls. Readings come from pinyin4j (com.belerweb:pinyin4j, served), in TinyPinyin's form:
 * upper case, no tone marks, "V" for u-umlaut.
 */
package com.github.promeg.pinyinhelper;

import java.util.Set;

/**
 * A dictionary of words with their readings, which win over the single-character readings.
 */
public interface PinyinDict {

    Set<String> words();

    /**
     * One reading per character of the word, or null for a word not in the dictionary.
     */
    String[] toPinyin(String word);
}
