package net.dortaria.common.lang;

import java.util.ArrayList;
import java.util.HashMap;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * <b>LangResourceBundle</b>
 */
public class LangResourceBundle
{
	/**
	 * Every static method delegates to this single shared instance, so locale and path settings
	 * are global.
	 */
	private static LangResource resource = new LangResource();

	/**
	 * Sets the current locale.
	 * 
	 * @param locale the locale to use
	 */
	public static void setLocale(String locale)
	{
		resource.setLocale(locale);
	}

	/**
	 * @return the current locale
	 */
	public static String getLocale()
	{
		return (resource.getLocale());
	}

	/**
	 * Sets the path of the resources.
	 * 
	 * @param path the resource path
	 */
	public static void setResourcePath(String path)
	{
		resource.setResourcePath(path);
	}

	/**
	 * @return the path of the resources
	 */
	public static String getResourcePath()
	{
		return (resource.getResourcePath());
	}

	/**
	 * @return the loaded resources
	 */
	public static HashMap<String,String> getResources()
	{
		return (resource.getResources());
	}

	public static ArrayList<String> getAvailableLocales()
	{
		return (resource.getAvailableLocales());
	}

	/**
	 * 
	 * @param key
	 * @param param
	 * @return the resource for the key
	 */
	public static Object getResource(String key, String param)
	{
		return (resource.getResource(key, param));
	}

	/**
	 * 
	 * @param key
	 * @param params
	 * @return the resource for the key
	 */
	public static Object getResource(String key, String[] params)
	{
		return (resource.getResource(key, params));
	}

	/**
	 * 
	 * @param key
	 * @return the string for the key
	 */
	public static String getString(String key)
	{
		return (resource.getString(key));
	}

	/**
	 * 
	 * @param key
	 * @param aParams
	 * @return the string for the key
	 */
	public static String getString(String key, String[] aParams)
	{
		return (resource.getString(key, aParams));
	}

	/**
	 * Replaces the instance, dropping any locale or resource path set before. Call it first, then
	 * configure.
	 */
	public static void init()
	{
		resource = new LangResource();
	}

	/**
	 * Main Program
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		SystemConfig.init();
		Logging.init();
		LangResourceBundle.init();

		System.out.println("Available locales: " + getAvailableLocales().toString());
		// getResources may return null, so it is checked before size is read.
		if (getResources() != null)
		{
			System.out.print("Resources (" + getResources().size() + ") values: ");
			System.out.println(getResources().toString());
		}
		else
			System.out.println("No resource");
	}

}
