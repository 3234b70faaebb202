/*
 * Holds int subtype codes, with 222 to 224 for charge notes and one abroad feedback code.
 */
package com.brirevan.common.push;

public class SubTypeOfPushType {
    public static final int CHARGE_NOTE_BALANCE = 222;
    public static final int CHARGE_NOTE_OWED = 223;
    public static final int CHARGE_NOTE_RECHARGE = 224;
    /**
     * Equal to PushType.ABROAD_ISSUE_FEED_BACK.
     */
    public static final int ABROAD_FEED_BACK = 393;
}
