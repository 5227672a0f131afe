/*
 * Stores the value handed to l and calls HomeDataRepository.fetchDaily again with itself. It
 * returns the coroutine suspend sentinel unchanged and any other outcome after passing it through
 * f_2.box.
 */
package app.data;

import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallCont extends c_2 {
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallCont(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, the Kotlin suspend convention's mark for a re-entry; the low
        // bits keep the step.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchDaily(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
