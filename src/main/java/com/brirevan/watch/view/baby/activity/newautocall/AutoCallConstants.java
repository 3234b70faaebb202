package com.brirevan.watch.view.baby.activity.newautocall;

/**
 * Constant holders only; values are boxed Integer, so compare with equals or unbox rather than
 * relying on reference identity.
 */
public interface AutoCallConstants {

    interface MobileWatchType {
        Integer MOBILE_WATCH_TYPE_1 = 1;
        Integer MOBILE_WATCH_TYPE_2 = 2;
        Integer MOBILE_WATCH_TYPE_3 = 3;
        Integer MOBILE_WATCH_TYPE_4 = 4;
    }

    interface ContactType {
        Integer CONTACT_TYPE_0 = 0;
        Integer CONTACT_TYPE_1 = 1;
        Integer CONTACT_TYPE_2 = 2;
        Integer CONTACT_TYPE_3 = 3;
        Integer CONTACT_TYPE_6 = 6;
    }

}
