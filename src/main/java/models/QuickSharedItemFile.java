/*
 * Describes one file entry by uid, name and size. The fields are public and have accessors, and
 * nothing validates them.
 */
package models;

public class QuickSharedItemFile {

    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String name;

    /**
     * A long rather than an int, so values above 2147483647 fit.
     */
    public long size;

}
