// Stand-in for the EasyThread library's Callback: task events, delivered on the main thread.
package com.lzh.easythread;

public interface Callback {

    void onError(Thread thread, Throwable t);

    void onCompleted(Thread thread);

    void onStart(Thread thread);
}
