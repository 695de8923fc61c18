/*
 * Checks that SortComparator orders the letter groups alphabetically, puts the "#" group after
 * them, and leaves two "#" items in their input order.
 */
package com.garvetor.qbank.third.sortlist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SortComparatorTest {

    private static SortItem item(String letter, String name) {
        SortItem item = new SortItem();
        item.setLetter(letter);
        item.setName(name);
        return item;
    }

    @Test
    public void citiesUnderTheSameSignKeepTheirOrderAfterTheLetters() {
        List<SortItem> cities = new ArrayList<>(Arrays.asList(item("#", "1号城"), item("B", "北京"),
                item("#", "2号城"), item("A", "鞍山")));
        // Collections.sort is a stable merge sort. The two "#" cities therefore keep 1号城 before
        // 2号城 only if the comparator ranks them as equal.
        Collections.sort(cities, new SortComparator());
        List<String> names = new ArrayList<>();
        for (SortItem city : cities) {
            names.add(city.getName());
        }
        assertEquals(Arrays.asList("鞍山", "北京", "1号城", "2号城"), names);
    }
}
