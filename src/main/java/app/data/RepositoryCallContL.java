/*
 * Keeps the state of a HomeDataRepository.fetchPlanningMatrix call. l records the value it is
 * given, flags label and re-enters fetchPlanningMatrix with this object, returning the suspend
 * sentinel as is or the outcome passed through f_2.box.
 */
package app.data;

import app.widget2.PlanningMatrix;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;
import java.io.Serializable;

public final class RepositoryCallContL extends c_2 {
    /**
     * Slots for a flag, a PlanningMatrix, two ints, a string, a Mutex, an f_2 and a Serializable,
     * which this class never reads or writes.
     */
    public boolean Z$0;
    public PlanningMatrix L$0;
    public int I$0;
    public int I$1;
    public String L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public f_2 L$3;
    public Serializable L$4;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContL(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchPlanningMatrix(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
