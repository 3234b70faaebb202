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

        /**
         * The bind types by name.
         */
        Integer ADMIN = MOBILE_WATCH_TYPE_1;
        Integer GUARDIAN = MOBILE_WATCH_TYPE_2;
    }

    interface ContactType {
        Integer CONTACT_TYPE_0 = 0;
        Integer CONTACT_TYPE_1 = 1;
        Integer CONTACT_TYPE_2 = 2;
        Integer CONTACT_TYPE_3 = 3;
        Integer CONTACT_TYPE_6 = 6;

        /**
         * The contact types by the names the auto-answer screens read them by.
         */
        Integer NORMAL = CONTACT_TYPE_0;
        Integer ADMIN = CONTACT_TYPE_1;
        Integer GUARDIAN = CONTACT_TYPE_2;
        Integer AUTO_CALL = CONTACT_TYPE_3;
        /**
         * Watch friends, left out of the auto-answer list.
         */
        Integer EXCLUDED = CONTACT_TYPE_6;
        Integer TYPE_NORMAL = NORMAL;
        Integer TYPE_ADMIN = ADMIN;
        Integer TYPE_AUTO_CALL = AUTO_CALL;
        Integer TYPE_EXCLUDED = EXCLUDED;
        Integer SELECTED = AUTO_CALL;
        Integer UNSELECTED = NORMAL;
    }

}
