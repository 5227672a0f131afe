/*
 * Keeps the state of a HomeDataRepository.fetchCountdown call. l records the value it is given,
 * flags label and re-enters fetchCountdown with this object, handing back the suspend sentinel as
 * is and any other outcome through f_2.box.
 */
package app.data;

import app.widget2.Countdown;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContD extends c_2 {
    /**
     * These public slots are not read or written by this class; they hold a flag, a Countdown, two
     * ints, a string, a Mutex and two objects.
     */
    public boolean Z$0;
    public Countdown L$0;
    public int I$0;
    public int I$1;
    public String L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public f_2 L$3;
    public Object L$4;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContD(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchCountdown(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
