/*
 * Interface for a callback that plays the video at a given path.
 */
package org.torbevo.image.picker;

public interface VideoPlayerSupport{
    void play(String path);
}
