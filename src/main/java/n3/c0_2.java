/*
 * Builds and normalises maps from Kotlin Pair values. g and h put pairs in order, so a repeated
 * key keeps the last value, and j and l wrap them to fill and return a given destination. e and i
 * build insertion-ordered LinkedHashMaps presized with z_2.a, while i, f and k swap empty or
 * one-entry results for z_2.d() or a singleton map from b0_2.
 */
package n3;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

abstract class c0_2 extends b0_2 {
    public static Map e(kotlin.Pair ... pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        // For pairs (a,1), (b,2), (a,3) the result holds a=3 and b=2, with a keeping its first
        // insertion position.
        return pairs.length > 0 ? c0_2.l(pairs, new LinkedHashMap<>(z_2.a(pairs.length))) : z_2.d();
    }

    public static final Map f(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        switch (map.size()) {
            case 0: {
                return z_2.d();
            }
            case 1: {
                return b0_2.c(map);
            }
        }
        // Maps of two or more entries come back as the same instance, not a copy.
        return map;
    }

    public static final void g(Map map, Iterable pairs) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        for (kotlin.Pair pair : (Iterable<kotlin.Pair>) pairs) {
            map.put(pair.component1(), pair.component2());
        }
    }

    public static final void h(Map map, kotlin.Pair[] pairs) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        for (kotlin.Pair pair : pairs) {
            map.put(pair.component1(), pair.component2());
        }
    }

    public static Map i(Iterable iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        if (iterable instanceof Collection) {
            Collection collection = (Collection)iterable;
            switch (collection.size()) {
                case 0: {
                    return z_2.d();
                }
                case 1: {
                    // A List is read by index and any other collection through its iterator.
                    return b0_2.b((kotlin.Pair)(iterable instanceof List ? ((List)iterable).get(0) : iterable.iterator().next()));
                }
            }
            // Duplicate keys can leave the filled map with fewer entries than the collection's
            // size.
            return c0_2.j(iterable, new LinkedHashMap<>(z_2.a(collection.size())));
        }
        // With no size known up front, the map grows as it is filled, and f then replaces a zero-
        // or one-entry result.
        return c0_2.f(c0_2.j(iterable, new LinkedHashMap<>()));
    }

    public static final Map j(Iterable iterable, Map map) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        Intrinsics.checkNotNullParameter(map, "destination");
        c0_2.g(map, iterable);
        return map;
    }

    public static Map k(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        switch (map.size()) {
            case 0: {
                return z_2.d();
            }
            case 1: {
                return b0_2.c(map);
            }
        }
        // Two or more entries go to z_2.m, whereas f returns its argument itself.
        return z_2.m(map);
    }

    public static final Map l(kotlin.Pair[] pairs, Map map) {
        Intrinsics.checkNotNullParameter(pairs, "<this>");
        Intrinsics.checkNotNullParameter(map, "destination");
        c0_2.h(map, pairs);
        return map;
    }

    public static Map m(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // The copy follows the source map's iteration order and is not structurally tied to it
        // afterwards.
        return new LinkedHashMap<>(map);
    }

    public static Map d() {
        return kotlin.collections.MapsKt.emptyMap();
    }
}
