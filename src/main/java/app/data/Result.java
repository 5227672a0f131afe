/*
 * Pairs a ResultStatus with optional data of type T and compares results by both. isSuccess is
 * true only for SUCCESS, so a failed result may still carry data and a successful one may carry
 * null.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class Result<T> {
    public final T data;

    public final ResultStatus status;

    /**
     * Neither argument is checked; a null status would make hashCode throw NullPointerException.
     */
    public Result(ResultStatus resultStatus, T t) {
        this.status = resultStatus;
        this.data = t;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Result) {
                Result result = (Result) obj;
                if (this.status == result.status && Intrinsics.areEqual(this.data, result.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.status.hashCode() * 31;
        T t = this.data;
        // Null data adds 0, so a SUCCESS result with null data hashes to SUCCESS.hashCode() * 31.
        return hashCode + (t == null ? 0 : t.hashCode());
    }

    public final boolean isSuccess() {
        return this.status == ResultStatus.SUCCESS;
    }

    @Override
    public final String toString() {
        return "Result(status=" + this.status + ", data=" + this.data + ")";
    }
}
