/*
 * Keeps the state of a HomeDataRepository.fetchEnergy call. l stores the incoming value, sets
 * label's sign bit and calls fetchEnergy with this object, returning the suspend sentinel as is or
 * the outcome via f_2.box.
 */
package app.data;

import app.widget2.Global;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContG extends c_2 {
    /**
     * Public slots (flag, Global, two ints, string, Mutex, f_2, object) that this class never
     * reads or writes itself.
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
    public RepositoryCallContG(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchEnergy(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
