// Stand-in for the EasyThread library: runs tasks one at a time on a named worker thread, reporting to a Callback on the main thread.
package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EasyThread {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;

    private EasyThread(final String name) {
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public EasyThread callback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void execute(final Runnable runnable) {
        final Callback callback = mCallback;
        mExecutor.execute(() -> {
            final Thread thread = Thread.currentThread();
            if (callback != null) {
                mMainHandler.post(() -> callback.onStart(thread));
            }
            try {
                runnable.run();
                if (callback != null) {
                    mMainHandler.post(() -> callback.onCompleted(thread));
                }
            } catch (final Throwable t) {
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(thread, t));
                }
            }
        });
    }

    public static class Builder {

        private String mName = "EasyThread";

        public static Builder single() {
            return new Builder();
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public EasyThread build() {
            return new EasyThread(mName);
        }
    }
}
