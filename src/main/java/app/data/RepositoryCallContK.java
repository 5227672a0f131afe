/*
 * Keeps the state of a HomeDataRepository.fetchMood call. l stores its input, sets label's sign
 * bit and calls fetchMood with this object, handing back the suspend sentinel unchanged and any
 * other outcome via f_2.box.
 */
package app.data;

import app.widget2.Global;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContK extends c_2 {
    /**
     * Public slots (flag, Global, two ints, string, Mutex, f_2, object) not touched by this class.
     */
    public boolean Z$0;
    public Global L$0;
    public int I$0;
    public int I$1;
    public String L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public f_2 L$3;
    public Object L$4;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContK(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchMood(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
