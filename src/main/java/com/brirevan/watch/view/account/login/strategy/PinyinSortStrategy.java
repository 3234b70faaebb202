/*
 * Sorts the country list by the spelling of each shown name and derives each row's section from
 * the first letter of that spelling. sort must run first, since it stores the context that lets
 * entries with no name be spelled from their country code; the title, section and position lookups
 * all recompute the letter the same way, so they agree with the sort order.
 */
package com.brirevan.watch.view.account.login.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.AreaCodeUtil;

import com.brirevan.common.util.CharacterParser;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.view.account.login.utils.stroke.bean.Stroke;
import com.brirevan.watch.view.account.login.utils.stroke.utils.StrokeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Orders countries by the pinyin (or English spelling) of their shown name (the entry's name, else
 * the name of its country code); the section is the first letter, "#" for a name that does not
 * start with a letter.
 */
public class PinyinSortStrategy implements ISortStrategy {

    /**
     * Used both as the title and, through its char value, as the section key of rows whose
     * spelling does not start with A to Z; such rows sort after all lettered rows.
     */
    public static final String OTHER_LETTER = "#";

    /** Set by sort; gives the shown name of an entry that carries only its country code. */
    private Context context;

    /** The spelling a name is sorted by: its pinyin for Chinese names, else the name itself. */
    public String getPinyinOrEnglish(CountryOrRegion mContent) {
        // The entry's own name wins; the country-code lookup is used only when the name is empty
        // and sort has already stored a context.
        String name = mContent.getName();
        if (TextUtils.isEmpty(name) && context != null) {
            name = AreaCodeUtil.getCountryNameByCountryCode(context, mContent.getCountryCode());
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Chinese characters become pinyin joined with no separator; with no usable name the
        // spelling is "", which getSortLetters maps to "#".
        return CharacterParser.getInstance().toPinyin(name, "");
    }

    /** Upper-case first letter of the spelling, or "#". */
    public String getSortLetters(String pinyinOrEnglish) {
        if (TextUtils.isEmpty(pinyinOrEnglish)) {
            return OTHER_LETTER;
        }
        // Upper-cases with the English locale so the letter does not depend on the device
        // language; for example "zhongguo" gives "Z" and "1abc" gives "#".
        String letter = pinyinOrEnglish.substring(0, 1).toUpperCase(Locale.ENGLISH);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return OTHER_LETTER;
    }

    /** Strokes of the first character of the code (0 when unknown), to order equal spellings. */
    public int getStrokeCount(String code, Context context) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        Stroke stroke = StrokeUtils.getInstance(context).getStroke(code.substring(0, 1));
        return stroke == null ? 0 : stroke.getCount();
    }

    private String getLetters(CountryOrRegion countryOrRegion) {
        return getSortLetters(getPinyinOrEnglish(countryOrRegion));
    }

    @Override
    public void sort(final Context context, List<CountryOrRegion> list) {
        // The application context is kept rather than the given one; a null context clears it, so
        // names are then taken only from the entries themselves.
        this.context = context == null ? null : context.getApplicationContext();
        if (list == null) {
            return;
        }
        // Spellings are recomputed on every comparison; rows with the same letter are ordered by
        // their whole spelling, ignoring case.
        Collections.sort(list, new Comparator<CountryOrRegion>() {
            @Override
            public int compare(CountryOrRegion o1, CountryOrRegion o2) {
                String l1 = getLetters(o1);
                String l2 = getLetters(o2);
                // "#" goes after every letter
                if (!l1.equals(l2)) {
                    // With different letters, "#" always sorts after a letter, for example "#"
                    // against "B" returns 1, and two letters compare alphabetically.
                    if (OTHER_LETTER.equals(l1)) {
                        return 1;
                    }
                    if (OTHER_LETTER.equals(l2)) {
                        return -1;
                    }
                    return l1.compareTo(l2);
                }
                return getPinyinOrEnglish(o1).compareToIgnoreCase(getPinyinOrEnglish(o2));
            }
        });
    }

    @Override
    public String getSortTitle(Context context, CountryOrRegion countryOrRegion) {
        return getLetters(countryOrRegion);
    }

    @Override
    public int getSectionForPosition(List<CountryOrRegion> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return -1;
        }
        // The section is the letter's char value, for example 'A' gives 65 and '#' gives 35; a
        // null list or a position out of range gives -1.
        return getLetters(list.get(position)).charAt(0);
    }

    @Override
    public int getFirstOrLastPositionForSection(List<CountryOrRegion> list, int section, boolean first) {
        if (list == null) {
            return -1;
        }
        // Linear scan over the whole list: with first set it returns the first matching row at
        // once, otherwise it keeps the last match; -1 means no row is in that section.
        int found = -1;
        for (int i = 0; i < list.size(); i++) {
            if (getLetters(list.get(i)).charAt(0) == section) {
                if (first) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }
}
