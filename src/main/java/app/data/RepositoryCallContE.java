/*
 * Keeps the state of a HomeDataRepository.fetchHabit call: l saves its input in result, sets the
 * sign bit of label and calls fetchHabit with null, null, false and this object. The suspend
 * sentinel returns untouched, and any other outcome goes through f_2.box.
 */
package app.data;

import app.widget2.Daily;
import app.widget2.ListPayload;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContE extends c_2 {
    /**
     * Public slots for three Daily values, a Mutex, two ListPayload values, a flag, three ints and
     * a string, none of them used by this class's own code.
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
    public RepositoryCallContE(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchHabit(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
