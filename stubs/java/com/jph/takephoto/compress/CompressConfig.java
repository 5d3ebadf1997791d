// Stand-in for the TakePhoto library's CompressConfig: compression settings (this stand-in does not compress).
package com.jph.takephoto.compress;

public class CompressConfig {

    private int mMaxSize;
    private boolean mReserveRaw;

    public static class Builder {

        private final CompressConfig mConfig = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            mConfig.mMaxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            mConfig.mReserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return mConfig;
        }
    }
}
