/*
 * Holds one cached entry as a scope key, a JSON payload string, an int version and a long fetch
 * time, and compares entries by value, so two match only when all four fields are equal. The
 * constructor calls getClass on the key and the payload, which throws NullPointerException for a
 * null argument before any field is assigned. equals, hashCode and toString all read the same four
 * fields.
 */
package app.data;

import android.support.v4.media.session.g_2;
import kotlin.jvm.internal.Intrinsics;
import v.y_2;

public final class CacheEntryEntity {

    public final String scopeKey;

    public final String payloadJson;

    public final int version;

    public final long fetchedAt;

    public CacheEntryEntity(String scopeKey, String payloadJson, int version, long fetchedAt) {
        scopeKey.getClass();
        payloadJson.getClass();
        this.scopeKey = scopeKey;
        this.payloadJson = payloadJson;
        this.version = version;
        this.fetchedAt = fetchedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEntryEntity)) {
            return false;
        }
        CacheEntryEntity cacheEntryEntity = (CacheEntryEntity) obj;
        if (!Intrinsics.areEqual(this.scopeKey, cacheEntryEntity.scopeKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadJson, cacheEntryEntity.payloadJson)) {
            return false;
        }
        if (this.version != cacheEntryEntity.version) {
            return false;
        }
        return this.fetchedAt == cacheEntryEntity.fetchedAt;
    }

    @Override
    public final int hashCode() {
        // Folds the fields through the g_2 and y_2 helpers in the order scopeKey, payloadJson,
        // version, fetchedAt; keep it over the same fields as equals so equal entries hash alike.
        return Long.hashCode(this.fetchedAt) + y_2.c(this.version, g_2.b(this.scopeKey.hashCode() * 31, 31, this.payloadJson), 31);
    }

    @Override
    public final String toString() {
        return y_2.e("CacheEntryEntity(scopeKey=", this.scopeKey, ", payloadJson=", this.payloadJson, ", version=").append(this.version)
                .append(", fetchedAt=").append(this.fetchedAt).append(")").toString();
    }
}
