/*
 * Describes one widget instance as an int app widget id plus four strings (kind, size, style JSON
 * and bind phase), and compares instances by value over all five. Each string is checked with
 * getClass just before it is stored, so a null argument throws NullPointerException and no
 * instance is produced. equals, hashCode and toString cover the same five fields.
 */
package app.data;

import android.support.v4.media.session.g_2;
import h1.b_2;
import kotlin.jvm.internal.Intrinsics;
import v.y_2;

public final class InstanceEntryEntity {

    public final int appWidgetId;

    public final String bindPhase;

    public final String kind;

    public final String size;

    public final String styleJson;

    /**
     * Parameters run id, kind, size, styleJson, bindPhase, which differs from the field
     * declaration order, so positional callers must follow this signature.
     */
    public InstanceEntryEntity(int appWidgetId, String kind, String size, String styleJson, String bindPhase) {
        this.appWidgetId = appWidgetId;
        kind.getClass();
        this.kind = kind;
        size.getClass();
        this.size = size;
        styleJson.getClass();
        this.styleJson = styleJson;
        bindPhase.getClass();
        this.bindPhase = bindPhase;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstanceEntryEntity)) {
            return false;
        }
        InstanceEntryEntity instanceEntryEntity = (InstanceEntryEntity) obj;
        if (this.appWidgetId != instanceEntryEntity.appWidgetId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, instanceEntryEntity.kind)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.size, instanceEntryEntity.size)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.styleJson, instanceEntryEntity.styleJson)) {
            return false;
        }
        // Intrinsics.areEqual is the null-tolerant Kotlin equality, so each string comparison
        // holds even if a field were null.
        return Intrinsics.areEqual(this.bindPhase, instanceEntryEntity.bindPhase);
    }

    @Override
    public final int hashCode() {
        // Folds id, kind, size and styleJson through g_2 with factor 31 and adds bindPhase last;
        // it uses exactly the fields equals compares, so equal instances hash alike.
        return this.bindPhase.hashCode() + g_2.b(g_2.b(g_2.b(Integer.hashCode(this.appWidgetId) * 31, 31, this.kind), 31, this.size), 31, this.styleJson);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InstanceEntryEntity(appWidgetId=");
        sb.append(this.appWidgetId);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", size=");
        y_2.i(sb, this.size, ", styleJson=", this.styleJson, ", bindPhase=");
        return b_2.j(sb, this.bindPhase, ")");
    }
}
