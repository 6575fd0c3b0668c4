/*
 * An empty abstract class visible only inside package n3.
 */
package n3;

abstract class a0_2 {
}
