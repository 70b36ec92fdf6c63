// Stand-in for the host SDK's activity interface: work posted to the main thread.
package com.weltetia.common.frame;

public interface IMyActivity {

    void post(Runnable runnable);
}
