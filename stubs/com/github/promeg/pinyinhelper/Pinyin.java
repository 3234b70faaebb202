/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which is not served here: only the members
 * the app calls. Readings come from pinyin4j (com.belerweb:pinyin4j, served), in TinyPinyin's form:
 * upper case, no tone marks, "V" for u-umlaut.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pinyin {

    private static final char MIN_CHINESE = 0x4E00;
    private static final char MAX_CHINESE = 0x9FA5;

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Dictionary words and their readings, from the configured dictionaries.
     */
    private static volatile Map<String, String[]> dictWords = Collections.emptyMap();
    private static volatile int longestWord;

    private Pinyin() {
    }

    public static Config config() {
        return new Config();
    }

    /**
     * Uses the config's dictionaries from now on; null removes them.
     */
    public static void init(Config config) {
        Map<String, String[]> words = new HashMap<>();
        int longest = 0;
        if (config != null) {
            for (PinyinDict dict : config.dicts) {
                for (String word : dict.words()) {
                    String[] readings = dict.toPinyin(word);
                    if (word != null && word.length() > 0 && readings != null && readings.length == word.length()) {
                        words.put(word, readings);
                        longest = Math.max(longest, word.length());
                    }
                }
            }
        }
        dictWords = words;
        longestWord = longest;
    }

    public static boolean isChinese(char c) {
        return (c >= MIN_CHINESE && c <= MAX_CHINESE && reading(c) != null) || c == '\u3007';
    }

    /**
     * The character's reading, or the character itself when it is not Chinese.
     */
    public static String toPinyin(char c) {
        if (c == '\u3007') {
            return "LING";
        }
        String reading = c >= MIN_CHINESE && c <= MAX_CHINESE ? reading(c) : null;
        return reading != null ? reading : String.valueOf(c);
    }

    /**
     * Reads the text character by character, taking the longest dictionary word at each place first,
     * and joins the readings (and the non-Chinese characters) with the separator.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        Map<String, String[]> words = dictWords;
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] matched = null;
            int matchedLength = 0;
            for (int len = Math.min(longestWord, str.length() - i); len > 0 && matched == null; len--) {
                String[] readings = words.get(str.substring(i, i + len));
                if (readings != null) {
                    matched = readings;
                    matchedLength = len;
                }
            }
            if (matched != null) {
                Collections.addAll(parts, matched);
                i += matchedLength;
            } else {
                parts.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int k = 0; k < parts.size(); k++) {
            if (k > 0 && separator != null) {
                builder.append(separator);
            }
            builder.append(parts.get(k));
        }
        return builder.toString();
    }

    private static String reading(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * The dictionaries to use.
     */
    public static final class Config {

        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
