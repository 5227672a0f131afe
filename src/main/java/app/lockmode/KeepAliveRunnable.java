package app.lockmode;

/**
 * Merged runnable, picked by kind. Kind 0 is the Huawei keep-alive: a silent AudioTrack keeps being
 * fed empty PCM until keepAliveRunning turns false. Kind 1 runs on the main thread once the
 * one-key-login page is open and lines its privacy checkbox up with the agreement text.
 */
public final class KeepAliveRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public KeepAliveRunnable(int kind) {
        this(null, kind);
    }

    public KeepAliveRunnable(OneKeyLoginHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                byte[] silence = new byte[1600];
                while (LockModeHelper.keepAliveRunning) {
                    android.media.AudioTrack track = LockModeHelper.silentTrack;
                    if (track == null) break;
                    try {
                        track.write(silence, 0, silence.length);
                    } catch (Exception e) {
                        break;
                    }
                }
                return;
            case 1:
                OneKeyLoginHelper.fixPrivacyCheckBox();
                return;
            default:
                return;
        }
    }
}
