/*
 * Holds two public path lists, mSuccessPaths and mExceptionPaths, each of which starts empty.
 */
package org.torbevo.image.picker.compress.image;

import java.util.ArrayList;

public class CompressResult {
    public ArrayList<String> mSuccessPaths = new ArrayList<>();
    public ArrayList<String> mExceptionPaths = new ArrayList<>();
}
