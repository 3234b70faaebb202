/*
 * Map keys under which DataHolder stores the album folder position and list.
 */
package com.brirevan.watch.view.account.bind.utils;

public interface DataHolderKey {
    String ALBUM_FOLDER_POSITION_KEY = "com.brirevan.watch.bind.album_folder_position";

    String ALBUM_FOLDER_LIST_KEY = "com.brirevan.watch.bind.album_folder_list";
}
