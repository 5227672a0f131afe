/*
 * Keeps the state of a HomeDataRepository.fetchFocusDuration call. l records its input in result,
 * flags label and re-enters fetchFocusDuration with this object, returning the suspend sentinel
 * unchanged and any other outcome through f_2.box.
 */
package app.data;

import app.widget2.Global;
import ba.f_2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ha.c_2;

public final class RepositoryCallContH extends c_2 {
    /**
     * Holds a flag, a Global, two ints, a string, a Mutex, an f_2 and an object; none is touched
     * in this class.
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
    public RepositoryCallContH(HomeDataRepository homeDataRepository, c_2 completion) {
        super(completion);
        this.repository = homeDataRepository;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchFocusDuration(null, null, false, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return f_2.box(outcome);
    }
}
