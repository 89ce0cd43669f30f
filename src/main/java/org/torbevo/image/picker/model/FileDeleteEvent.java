/*
 * Carries the local path of a deleted file, set in the constructor and read through getPath.
 */
package org.torbevo.image.picker.model;

/**
 * 本地文件删除
 *
 */
public class FileDeleteEvent {

    /**
     * 本地文件路径
     */
    private String path = "";

    int xx = 1;

    public FileDeleteEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }


}
