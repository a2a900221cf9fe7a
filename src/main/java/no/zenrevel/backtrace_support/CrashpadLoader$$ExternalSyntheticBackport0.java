/*
 * Builds a read-only list from two elements by copying them into a new ArrayList.
 */
package no.zenrevel.backtrace_support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import wevpkhq.Z;

public final class CrashpadLoader$$ExternalSyntheticBackport0 {
    static {
        Z.a();
    }
    public static  List listOf(Object e0, Object e1) {
        return listOf(new Object[] {e0, e1});
    }
    public static  List listOf(Object[] v) {
        ArrayList r = new ArrayList(v.length);
        for (Object e : v)
            r.add(Objects.requireNonNull(e));
        return Collections.unmodifiableList(r);
    }
}
