/*
 * Builds request ids as ridTag × 100000 plus a counter that cycles from 1 to 9999; checkRidTag
 * recovers the prefix by integer division.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.response.entity.ResponseEntity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rid of the API layer
 * <p/>
 * RID = rid_tag * RID_BASE + increasing sequence (1 to RID_COUNT - 1)
 * <p/>
 *
 */
public class RIDGenerator {
    private static final int RID_COUNT = 10000;
    private static final int RID_BASE = 100000;
    private AtomicInteger increaseRID = new AtomicInteger(1);
    /**
     * This field is static, so the most recent constructor call sets the tag used by every
     * instance and by checkRidTag.
     */
    private static int ridTag;

    public RIDGenerator(int rid_tag) {
        ridTag = rid_tag;
    }

    public int getRID() {
        // With tag 3, ids run from 300001 to 309999, and then the counter restarts at 1.
        if (increaseRID.get() >= RID_COUNT) {
            increaseRID.set(1);
        }
        int rid = ridTag * RID_BASE + increaseRID.getAndIncrement();
        return rid;
    }

    public static boolean checkRidTag(int rid) {
        return (rid / RID_BASE == ridTag);
    }

    public static boolean hasRIDField(ResponseEntity response) {
        return (response.getRID() != 0);
    }
}
