/*
 * Keeps the state of a HomeDataRepository.fetchGoalList call. l stores the value it receives, sets
 * the sign bit of label and calls fetchGoalList with this object, passing back the suspend
 * sentinel directly or the outcome via f_2.box.
 */
package app.data;

import app.widget2.GoalList;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;
import java.io.Serializable;

public final class RepositoryCallContI extends c_2 {
    /**
     * Public slots for a flag, a GoalList, two ints, a string, a Mutex, an f_2 and a Serializable,
     * unused by this class's own code.
     */
    public boolean Z$0;
    public GoalList L$0;
    public int I$0;
    public int I$1;
    public String L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public f_2 L$3;
    public Serializable L$4;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContI(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchGoalList(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
