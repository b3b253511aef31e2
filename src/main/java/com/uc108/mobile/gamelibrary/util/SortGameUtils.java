/*
 * Sorts AppBean lists in place with Collections.sort, either by sort ascending or by startNum
 * descending with sort breaking ties; a null list throws and an empty one is left as is.
 */
package com.uc108.mobile.gamelibrary.util;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders game lists in place.
 */
public class SortGameUtils {

    /** Server order: lower sort first. */
    public static void sortAppBeansBySort(List<AppBean> list) {
        Collections.sort(list, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean a, AppBean b) {
                // Integer.compare rather than a subtraction, so far-apart values such as a large
                // negative and a large positive sort cannot overflow into the wrong order.
                return Integer.compare(a.sort, b.sort);
            }
        });
    }

    /** Most played first, then server order. */
    public static void sortInstalledGames(List<AppBean> list) {
        Collections.sort(list, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean a, AppBean b) {
                // b is compared with a to make startNum descending: startNum 5 goes before 2, and
                // at equal startNum a sort of 1 goes before 4.
                int byPlays = Integer.compare(b.startNum, a.startNum);
                return byPlays != 0 ? byPlays : Integer.compare(a.sort, b.sort);
            }
        });
    }
}
