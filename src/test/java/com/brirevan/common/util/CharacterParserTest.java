/*
 * Checks CharacterParser's pinyin for whole strings, where the second argument goes between
 * syllables, and for single characters, plus its isChinese test.
 */
package com.brirevan.common.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pinyin the contact list sorts salutations by (ContactTypeComparator takes the first letter of
 * CharacterParser.toPinyin(salutation, "")).
 */
public class CharacterParserTest {

    @Test
    public void contactSortKeys() {
        CharacterParser parser = CharacterParser.getInstance();
        // An empty separator joins the syllables directly.
        assertEquals("BABA", parser.toPinyin("爸爸", ""));
        // The ü in this reading is written as V.
        assertEquals("LV", parser.toPinyin('吕'));
        // the custom dictionary: 秘鲁 is read BI LU, while 秘 alone is MI
        assertEquals("BI LU", parser.toPinyin("秘鲁", " "));
        assertEquals("MI", parser.toPinyin('秘'));
        // non-Chinese characters are kept as they are
        assertEquals("ZHANGA1", parser.toPinyin("张A1", ""));
        assertTrue(CharacterParser.isChinese('张'));
        assertFalse(CharacterParser.isChinese('A'));
    }
}
