package n3;

/**
 * The package's public face: callers reach the map helpers of b0_2 and c0_2 through it.
 */
public final class z_2 extends c0_2 {
    private z_2() {
    }
}
