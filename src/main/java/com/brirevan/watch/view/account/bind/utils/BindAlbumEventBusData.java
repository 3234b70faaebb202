/*
 * An event with a fixed type and an optional payload. The one-argument constructor leaves data
 * null, and getData returns Object, so receivers cast it according to the type.
 */
package com.brirevan.watch.view.account.bind.utils;

/**
 * EventBus message of the bind-by-album screens: type 1 leave the album, type 2 a bind number was
 * read from a picture (data: whether the scan page closes too).
 */
public class BindAlbumEventBusData {

    private final int type;
    private Object data;

    public BindAlbumEventBusData(int type) {
        this.type = type;
    }

    public BindAlbumEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
