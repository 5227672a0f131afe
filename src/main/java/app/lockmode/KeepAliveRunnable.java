package app.lockmode;

/**
 * Merged runnable, picked by kind. Kind 1 runs on the main thread once the one-key-login page is
 * open and lines its privacy checkbox up with the agreement text.
 */
public final class KeepAliveRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public KeepAliveRunnable(OneKeyLoginHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                OneKeyLoginHelper.fixPrivacyCheckBox();
                return;
            default:
                return;
        }
    }
}
