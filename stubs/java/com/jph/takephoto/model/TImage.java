// Stand-in for the TakePhoto library's TImage: the picked image file (not compressed, so both paths are the same file).
package com.jph.takephoto.model;

public class TImage {

    private final String mPath;

    public TImage(String path) {
        mPath = path;
    }

    public String getOriginalPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mPath;
    }
}
