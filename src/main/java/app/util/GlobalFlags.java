package app.util;

public abstract class GlobalFlags {

	public static boolean enabled = false;
}
