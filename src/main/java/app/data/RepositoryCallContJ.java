/*
 * Keeps the state of a HomeDataRepository.fetchJsonList call. l saves its input, flags label's
 * sign bit and re-enters fetchJsonList with null, null, false and this object, returning the
 * suspend sentinel untouched or the outcome through f_2.box.
 */
package app.data;

import app.widget2.JsonList;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;
import java.io.Serializable;

public final class RepositoryCallContJ extends c_2 {
    /**
     * Slots for a flag, a JsonList, two ints, a string, a Mutex, an f_2 and a Serializable; this
     * class neither reads nor writes them.
     */
    public boolean Z$0;
    public JsonList L$0;
    public int I$0;
    public int I$1;
    public String L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public f_2 L$3;
    public Serializable L$4;
    public final HomeDataRepository repository;
    public Object result;
    public int label;
    public RepositoryCallContJ(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchJsonList(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
