/*
 * Checked exception for file utility errors, which only code in this package can construct.
 */
package net.dortaria.common.util.io;

@SuppressWarnings("serial")
public class FileUtilException extends Exception {
	
	FileUtilException() {
		super();
	}

	FileUtilException(String msg) {
		super(msg);
	}

}
