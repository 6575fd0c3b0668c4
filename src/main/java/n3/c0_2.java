package n3;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import x3.l_2;

abstract class c0_2 extends b0_2 {
    public static Map e(m3.m_2 ... pairs) {
        l_2.e(pairs, "pairs");
        // Empty input returns the map from d(); otherwise insertion order is kept and a later pair
        // with a repeated key overwrites an earlier one.
        return pairs.length > 0 ? c0_2.l(pairs, new LinkedHashMap<>(z_2.a(pairs.length))) : z_2.d();
    }

    public static final Map f(Map map) {
        l_2.e(map, "<this>");
        switch (map.size()) {
            case 0: {
                return z_2.d();
            }
            case 1: {
                return b0_2.c(map);
            }
        }
        // Two or more entries return the same map, not a copy.
        return map;
    }

    public static final void g(Map map, Iterable pairs) {
        l_2.e(map, "<this>");
        l_2.e(pairs, "pairs");
        for (m3.m_2 pair : (Iterable<m3.m_2>) pairs) {
            map.put(pair.a(), pair.b());
        }
    }

    public static final void h(Map map, m3.m_2[] pairs) {
        l_2.e(map, "<this>");
        l_2.e(pairs, "pairs");
        for (m3.m_2 pair : pairs) {
            map.put(pair.a(), pair.b());
        }
    }

    public static Map i(Iterable iterable) {
        l_2.e(iterable, "<this>");
        // A Collection's size is known up front, so the map is sized once; other iterables are
        // filled first, then shrunk by f for 0 or 1 entries.
        if (iterable instanceof Collection) {
            Collection collection = (Collection)iterable;
            switch (collection.size()) {
                case 0: {
                    return z_2.d();
                }
                case 1: {
                    // Lists use get(0) to avoid creating an iterator.
                    return b0_2.b((m3.m_2)(iterable instanceof List ? ((List)iterable).get(0) : iterable.iterator().next()));
                }
            }
            return c0_2.j(iterable, new LinkedHashMap<>(z_2.a(collection.size())));
        }
        return c0_2.f(c0_2.j(iterable, new LinkedHashMap<>()));
    }

    public static final Map j(Iterable iterable, Map map) {
        l_2.e(iterable, "<this>");
        l_2.e(map, "destination");
        c0_2.g(map, iterable);
        return map;
    }

    public static Map k(Map map) {
        l_2.e(map, "<this>");
        switch (map.size()) {
            case 0: {
                return z_2.d();
            }
            case 1: {
                return b0_2.c(map);
            }
        }
        return z_2.m(map);
    }

    public static final Map l(m3.m_2[] pairs, Map map) {
        l_2.e(pairs, "<this>");
        l_2.e(map, "destination");
        c0_2.h(map, pairs);
        return map;
    }

    public static Map m(Map map) {
        l_2.e(map, "<this>");
        // The copy is a LinkedHashMap, so it keeps the source's iteration order.
        return new LinkedHashMap<>(map);
    }

    public static Map d() {
        return w_2.b;
    }
}
