/*
 * Keeps the state of a HomeDataRepository.fetchPlan call. l saves its input, flags label's sign
 * bit and re-enters fetchPlan with null, null, false and this object, passing the suspend sentinel
 * back unchanged and boxing any other outcome through f_2.box.
 */
package app.data;

import app.widget2.Daily;
import app.widget2.ListPayload;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContF extends c_2 {
    /**
     * Same slot layout as RepositoryCallContE: three Daily, a Mutex, two ListPayload, a flag,
     * three ints and a string, untouched here.
     */
    public Daily L$0;
    public Daily L$1;
    public Daily L$2;
    public kotlinx.coroutines.sync.Mutex L$3;
    public ListPayload L$4;
    public ListPayload L$5;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public String L$6;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContF(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchPlan(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
