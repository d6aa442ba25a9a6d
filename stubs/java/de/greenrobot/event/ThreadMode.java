// Stand-in for EventBus's thread modes: the thread on which an @EventHandler method is called.
package de.greenrobot.event;

public enum ThreadMode {
    /** On the posting thread. */
    PostThread,
    /** On the main thread (directly when already there). */
    MainThread,
    /** On the bus's background thread. */
    BackgroundThread,
    /** On the bus's background thread. */
    Async
}
