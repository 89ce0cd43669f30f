/*
 * Holds one emoji entry as ID, Tag and File strings. A null ID marks the delete entry in
 * EmojiAdapter, and SmallEmojiSupport rewrites File into an asset URI.
 */
package com.lorvatix.app.support.emoji;

public class EmojiItem {

    private String ID;
    private String Tag;
    private String File;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String File) {
        this.File = File;
    }

}
