/*
 * Holds constants for the contact module: two Android document-provider authority strings, lower
 * and upper contact-count bounds visible only inside the package, and default and minimum page
 * sizes.
 */
package com.brirevan.contact.bussiness;

/**
 * 内部常量
 */

public class ContactConstants {

    public static final String MEDIA_DOCUMENTS_AUTHORITY = "com.android" + ".providers.media.documents";
    public static final String DOWNLOADS_DOCUMENTS_AUTHORITY = "com.android" + ".providers.downloads.documents";

    static final int MIN_CONTACT_COUNT = 50;

    static final int MAX_CONTACT_COUNT = 200;


    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int MIN_PAGE_SIZE = 2;
}
