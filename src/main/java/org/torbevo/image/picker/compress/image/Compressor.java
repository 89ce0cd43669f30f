/*
 * A Runnable task that also offers compress, which returns a boolean.
 */
package org.torbevo.image.picker.compress.image;

public interface Compressor extends Runnable {
    boolean compress();
}
