/*
 * Static helpers for sizing hash maps and for building one-entry maps.
 */
package n3;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

abstract class b0_2 extends a0_2 {
    /**
     * Returns a capacity large enough for expectedSize entries at a 0.75 load factor: negative
     * input passes through, sizes below 3 add one, 10 gives (int)(10/0.75+1)=14, and sizes of 2^30
     * or more give Integer.MAX_VALUE.
     */
    public static int a(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int)((float)expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static final Map b(kotlin.Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "pair");
        Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkNotNullExpressionValue(map, "singletonMap(pair.first, pair.second)");
        return map;
    }

    public static final Map c(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // The map must not be empty, since next() on an empty iterator throws
        // NoSuchElementException; the result is an immutable single-entry copy.
        Map.Entry entry = (Map.Entry)map.entrySet().iterator().next();
        Map map2 = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(map2, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return map2;
    }
}
