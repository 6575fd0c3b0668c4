/*
 * Checks z_2's map helpers with Kotlin pairs, lists, plain iterables and maps. Key order is
 * compared through keySet, and identity with assertSame.
 */
package n3;

import kotlin.Pair;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class MapsTest {

    @Test
    public void mapsFromPairsKeepOrderAndLetALaterKeyWin() {
        // The duplicate key "a" is expected to keep its first place in the order but take the
        // later value, 3.
        Map map = z_2.e(new Pair<>("a", 1), new Pair<>("b", 2), new Pair<>("a", 3));
        assertEquals(List.of("a", "b"), new ArrayList<>(map.keySet()));
        assertEquals(3, map.get("a"));
        // assertSame expects the very same empty instance, not just an equal one.
        assertSame(z_2.d(), z_2.e());
        assertEquals(17, z_2.a(12));
        assertEquals(3, z_2.a(2));
        assertEquals(Integer.MAX_VALUE, z_2.a(1 << 30));
    }

    @Test
    public void mapsFromAListOrAnyIterable() {
        assertSame(z_2.d(), z_2.i(List.of()));
        assertEquals(Map.of("x", 1), z_2.i(List.of(new Pair<>("x", 1))));
        assertEquals(Map.of("x", 1, "y", 2), z_2.i(List.of(new Pair<>("x", 1), new Pair<>("y", 2))));
        // A lambda Iterable that is not a Collection, so the plain iterable case is covered apart
        // from the list cases.
        Iterable<Pair<String, Integer>> one = () -> List.of(new Pair<>("x", 1)).iterator();
        assertEquals(Map.of("x", 1), z_2.i(one));
    }

    @Test
    public void copiesAreNewMapsInTheSameOrder() {
        Map<String, Integer> source = new LinkedHashMap<>();
        assertSame(z_2.d(), z_2.k(source));
        source.put("b", 2);
        assertEquals(Map.of("b", 2), z_2.k(source));
        source.put("a", 1);
        Map copy = z_2.k(source);
        // A non-empty source must give a different map object that keeps the insertion order b, a.
        assertNotSame(source, copy);
        assertEquals(List.of("b", "a"), new ArrayList<>(copy.keySet()));
    }
}
