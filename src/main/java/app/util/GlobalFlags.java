/*
 * Holds one mutable static flag, false by default.
 */
package app.util;

public abstract class GlobalFlags {

	public static boolean isInstantApp = false;
}
