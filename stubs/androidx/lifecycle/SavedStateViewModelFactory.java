// Stands for androidx.lifecycle's SavedStateViewModelFactory (lifecycle-viewmodel-savedstate is an AAR).
package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

public class SavedStateViewModelFactory implements w0_2 {
    /** The owner's lifecycle and saved-state registry (null without an owner that has them). */
    public Object d;
    public Object e;

    public final Application application;
    public final Object owner;
    public final Bundle defaultArgs;

    public SavedStateViewModelFactory(Application application, Object owner, Bundle defaultArgs) {
        this.application = application;
        this.owner = owner;
        this.defaultArgs = defaultArgs;
    }
}
