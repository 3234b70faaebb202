/*
 * Checks PinyinSortStrategy on four countries: their sort order, their section titles and the
 * bounds of a section. Each country is an anonymous CountryOrRegion that answers only getName, so
 * the strategy is shown to need nothing but the name.
 */
package com.brirevan.watch.view.account.login.strategy;

import android.app.Application;

import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The country list of the area-code picker: ordered by spelling, split into letter sections,
 * names that do not start with a letter last under "#".
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PinyinSortStrategyTest {

    private static CountryOrRegion country(final String name) {
        // Overrides only getName; every other getter keeps the base class behaviour.
        return new CountryOrRegion() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void sortsBySpellingAndSplitsByFirstLetter() {
        List<CountryOrRegion> list = new ArrayList<>();
        list.add(country("Chile"));
        list.add(country("1Land"));
        list.add(country("Austria"));
        list.add(country("Canada"));
        PinyinSortStrategy strategy = new PinyinSortStrategy();
        // Sorts in place, reordering the very list that was passed in.
        strategy.sort(RuntimeEnvironment.getApplication(), list);

        assertEquals("Austria", list.get(0).getName());
        assertEquals("Canada", list.get(1).getName());
        assertEquals("Chile", list.get(2).getName());
        // "1Land" comes first by plain character order, yet it is placed after every lettered
        // name.
        assertEquals("1Land", list.get(3).getName());
        // getSortTitle gets null as its first argument, so it must not need that argument here.
        assertEquals("C", strategy.getSortTitle(null, list.get(1)));
        assertEquals("#", strategy.getSortTitle(null, list.get(3)));
        // Position 2 is "Chile", so this returns the section of C.
        int sectionC = strategy.getSectionForPosition(list, 2);
        // Section C runs from "Canada" at 1 to "Chile" at 2: true asks for its first position and
        // false for its last.
        assertEquals(1, strategy.getFirstOrLastPositionForSection(list, sectionC, true));
        assertEquals(2, strategy.getFirstOrLastPositionForSection(list, sectionC, false));
    }
}
