// Stand-in for the TakePhoto library's CompressConfig: compression settings, not acted on (this stand-in does not compress).
package com.jph.takephoto.compress;

public class CompressConfig {

    public static class Builder {

        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
