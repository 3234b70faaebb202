/*
 * A mutable bean describing one gallery picture by id, path, name and add time. Only path can be
 * read back, and ordering uses the add time.
 */
package com.brirevan.watch.view.account.bind.bean;

/**
 * A picture of the phone's gallery offered for reading a bind QR code. Pictures sort newest
 * first (by the time they were added).
 */
public class AlbumImage implements Comparable<AlbumImage> {

    private int id;
    private String path;
    private String name;
    private long addTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public int compareTo(AlbumImage other) {
        // The arguments are swapped so larger add times come first: times 200 and 100 sort as 200,
        // 100. Equal times compare as 0.
        return Long.compare(other.addTime, addTime);
    }

    @Override
    public String toString() {
        return "AlbumImage{id=" + id + ", path='" + path + "', name='" + name + "', addTime=" + addTime + "}";
    }
}
