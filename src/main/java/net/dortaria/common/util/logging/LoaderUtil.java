package net.dortaria.common.util.logging;

/**
 * Access to the class loader that loads the application's classes.
 */
public class LoaderUtil {

	/** true when the current thread has a context class loader */
	public static boolean isContextLoaderAvailable() {
		return Thread.currentThread().getContextClassLoader() != null;
	}

	/** the context class loader of the current thread, else the loader of this class; never null */
	public static ClassLoader getContextClassLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : LoaderUtil.class.getClassLoader();
	}
}
