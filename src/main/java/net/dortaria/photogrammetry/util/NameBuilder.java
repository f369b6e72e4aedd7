package net.dortaria.photogrammetry.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds names from the current date.
 */
public class NameBuilder {

	/**
	 * the current local date and time, e.g. 2024-05-31_14-02-07, usable in a file name.
	 */
	public static String getLocaleDate() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}
}
