/*
 * Splits a list into consecutive chunks of at most partitionSize items, in order, with the
 * remainder placed in a final shorter chunk. For example, 45 items with a size of 20 give 20 / 20
 * = 2 full chunks plus 45 % 20 = 5 leftovers, so the result is [20, 20, 5]. A null list or a size
 * below 1 returns null.
 */
package com.brirevan.contact.bussiness;

import java.util.ArrayList;
import java.util.List;

/**
 * function: partition a longList in partitions by pageSize
 */

public class CollectionUtil {

    public static <T> List<List<T>> partition(List<T> originList, int partitionSize) {
        if (originList == null || partitionSize < 1) {
            return null;
        }
        List<List<T>> allLists = new ArrayList<>();

        int originSize = originList.size();
        // When the whole list fits in one chunk, the original list object is returned inside the
        // outer list without being copied; an empty list gives one empty chunk.
        if (originSize <= partitionSize) {
            allLists.add(originList);
            return allLists;
        }
        int fullPartitonCount = originSize / partitionSize;
        int rest = originSize % partitionSize;
        for (int i = 0; i < fullPartitonCount; i++) {
            List<T> subLists = new ArrayList<>();
            for (int j = 0; j < partitionSize; j++) {
                subLists.add(originList.get(i * partitionSize + j));
            }
            allLists.add(subLists);
        }

        if (rest >0) {
            List<T> subLists = new ArrayList<>();
            for (int k = 0; k < rest; k++) {
                // Leftover items start at index fullPartitonCount * partitionSize, right after the
                // last full chunk.
                subLists.add(originList.get(fullPartitonCount * partitionSize + k));
            }
            allLists.add(subLists);
        }

        return allLists;
    }
}
