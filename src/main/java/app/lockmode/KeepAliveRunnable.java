package app.lockmode;

// 华为保活：静音 AudioTrack 持续写入空 PCM，直到 keepAliveRunning 置为 false
public final class KeepAliveRunnable implements Runnable {
    public final int kind;

    public KeepAliveRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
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
    }
}
