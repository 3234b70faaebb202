/*
 * A mutable bean for one gallery folder: id, name, checked flag and a list of pictures that only
 * grows through addPhoto.
 */
package com.brirevan.watch.view.account.bind.bean;

import java.util.ArrayList;

/**
 * A gallery folder (bucket) and its pictures; the first folder of a scan holds every picture and
 * is checked.
 */
public class AlbumFolder {

    private int id;
    private String name;
    private boolean checked;
    /**
     * getPhotos returns this live list, not a copy, so anything a caller changes in it changes the
     * folder's contents.
     */
    private final ArrayList<AlbumImage> photos = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addPhoto(AlbumImage image) {
        photos.add(image);
    }

    public ArrayList<AlbumImage> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        return "AlbumFolder{id=" + id + ", name='" + name + "', checked=" + checked + ", photos=" + photos.size() + "}";
    }
}
