package channel;

import coroutine.SuspendCallback;

/**
 * Resume hooks that CancellableWaiter forwards unchanged to its BufferedChannel.
 */
public interface Resumable {
    Object tryResumeWith(SuspendCallback continuation, Object proposed);

    Object completeResume(Object token);
}
