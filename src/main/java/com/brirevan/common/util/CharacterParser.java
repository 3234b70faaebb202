/*
 * Wraps the TinyPinyin library behind a singleton that converts Chinese characters and strings to
 * pinyin. Building the single instance at class load registers a custom dictionary so the word 秘鲁
 * reads as BI LU. The static isChinese check delegates straight to the library.
 */
package com.brirevan.common.util;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 解析字符
 */

public class CharacterParser {

    private static final String TARGET_KEY = "秘鲁";
    private static final String REAL_VALUE = "bi";
    private static final String FAKE_VALUE = "mi";


    private static CharacterParser characterParser = new CharacterParser();

    private CharacterParser() {
        // 自定义词典：秘鲁读作 BI LU
        Pinyin.init(Pinyin.config().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                HashMap<String, String[]> map = new HashMap<>();
                map.put(TARGET_KEY, new String[]{"BI", "LU"});
                return map;
            }
        }));

    }


    /**
     * 获取实例
     *
     * @return
     */
    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 将单个汉字转换成拼音
     *
     * @param c 单个要转换的汉字
     *
     * @return
     */
    public String toPinyin(char c) {
        return Pinyin.toPinyin(c);
    }

    public static boolean isChinese(char c) {
        return Pinyin.isChinese(c);
    }

    /**
     * The string form can use the dictionary registered in the constructor, so "秘鲁" with separator
     * " " gives "BI LU". The char form converts one character on its own.
     */
    public String toPinyin(String chineseString, String sep) {
        return Pinyin.toPinyin(chineseString, sep);
    }


}
