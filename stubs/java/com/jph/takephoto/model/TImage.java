// Stand-in for the TakePhoto library's TImage: the picked image file (not compressed, so the compressed path is the file itself).
package com.jph.takephoto.model;

public class TImage {

    private final String mPath;

    public TImage(String path) {
        mPath = path;
    }

    public String getCompressPath() {
        return mPath;
    }
}
