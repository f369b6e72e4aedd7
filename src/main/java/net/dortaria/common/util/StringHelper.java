package net.dortaria.common.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Offers some static String-oriented methods
 * 
 */
public class StringHelper {
	
	/**
	 * Little helper class for converting array of double via
	 * {@link BeanUtils#getProperty(Object, String)} and {@link BeanUtils#setProperty(Object, String, Object)}
	 * 
	 * @see BeanUtilsBean#setProperty(Object, String, Object)
	 * @see BeanUtilsBean#getProperty(Object, String)
	 * @see BeanUtilsBean#setArrayProperty(Object, String, Object)
	 */
	public static class DoubleArrayConverter implements Converter {
		
		/**
		 * The first character also serves as the separator when writing arrays back to text.
		 */
		private String m_Delimiters;

		public DoubleArrayConverter() {
			// A space comes first, so arrays are written as space-separated values.
			this(" \t\n\r\f,"); // We use comma as additional delimiter
		}
		
		public DoubleArrayConverter(String p_Delimiters) {
			m_Delimiters = p_Delimiters;
		}

		/**
		 * @see Converter#convert(Class, Object)
		 */
		public Object convert(Class type, Object value) {
			if (value == null) {
				return null;
			}

			// This also matches Object and other supertypes of double[], which then receive a
			// double[].
			if (type.isAssignableFrom(double[].class)) {
				return convertToDoubleArray(value);
			} else 
			if (String.class.equals(type)) {
				return convertToString(value);
			} else {
				// We just handle actually two cases.
				throw new ConversionException("DoubleArrayConverter cannot be invoked for converting to other class than double[] or String!");
			}
		}

		/**
		 * Convert a {@code value} to the {@code String} form
		 * @throws ConversionException if no conversion is possible or allowed 
		 */
		public String convertToString(Object value) {
			// trivial cases
			if (value instanceof String) {
				// for this to be allowed
				try {
					// A String is returned unchanged only if it parses as a double array, so "1,x"
					// is rejected rather than passed through.
					convertToDoubleArray(value);
				} catch (Exception e) {
					throw new ConversionException("Error while checking for a double[] with "+value);
				}
				// The text keeps its original spelling and delimiters; parsing it does not
				// normalise it.
				return (String)value; 
			} else if (value instanceof double[]) {
				double[] array = (double[])value;
				int len = array.length;
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < len; i++) {
					result.append(array[i]);
					if (i < len - 1) {
						// Example: {1.0, 2.5} becomes "1.0 2.5" with the default delimiters.
						result.append(m_Delimiters.charAt(0));
					}
				}
				return result.toString();
			} else if (value instanceof Double[]) {
				Double[] array = (Double[])value;
				int len = array.length;
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < len; i++) {
					// Null elements are appended as the text "null".
					result.append(array[i]);
					if (i < len - 1) {
						result.append(m_Delimiters.charAt(0));
					}
				}
				return result.toString();
			} else if (value instanceof Number) {
				return ((Number)value).toString(); 
			} else {
				throw new ConversionException("No conversion from "+value+" to String can be performed !"+
						"("+value.getClass().getName()+")");
			}
		}
		
		/**
		 * Parse the {@code String} parameter and converts it into a
		 * <code>double[]</code>.
		 */
		public double[] convertToDoubleArray(Object value) {
			if (value instanceof double[]) {
				return (double[]) value;
			} else if (value instanceof String) {
				String sVal = (String) value;
				// Runs of delimiters count as one, so "1,, 2" gives {1.0, 2.0}, and blank text
				// gives an empty array.
				String[] dStrs = parseParameters(sVal, m_Delimiters);
				double[] result = new double[dStrs.length];
				for (int i = 0; i < dStrs.length; i++) {
					try {
						result[i] = Double.parseDouble(dStrs[i]);
					} catch (NumberFormatException ex) {
						throw new ConversionException("Bad number format for "+dStrs[i]+" in "+value); 									
					}
				}
				
				return result;
			} else {
				throw new ConversionException("No conversion from "+value+" to double[] can be performed !");
			}
		}
		
	}
	
	/** Avoid instantiation */
	private StringHelper() {
		// Avoid instantiation
	}

	/**
	 * Replaces the first occurrence of a given string by another string within
	 * a given source string
	 * 
	 * @param source
	 *            the source string
	 * @param oldString
	 *            the string to be replaced
	 * @param newString
	 *            the new string which is to replace the old string
	 * @return the resulting string
	 */
	public static String replace(String source, String oldString,
			String newString) {
		if (source == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(source.length());
		int oldLen = oldString.length();
		int pos = 0;
		int oldpos = 0;
		// Only the first match is replaced; a missing match returns the source text unchanged.
		if ((pos = source.indexOf(oldString, oldpos)) >= 0) {
			buf.append(source.substring(oldpos, pos));
			buf.append(newString);
			oldpos = pos + oldLen;
		}
		buf.append(source.substring(oldpos));
		return buf.toString();
	}

	/**
	 * Replaces every occurrence of a given string by another string within a
	 * given source string
	 * 
	 * @param source
	 *            the source string
	 * @param oldString
	 *            the string to be replaced
	 * @param newString
	 *            the new string which is to replace the old string
	 * @return the resulting string
	 */
	public static String replaceAll(String source, String oldString,
			String newString) {
		if (source == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(source.length());
		int oldLen = oldString.length();
		int pos = 0;
		int oldpos = 0;
		// TODO : this is a "greedy" replacement semantics !
		while ((pos = source.indexOf(oldString, oldpos)) >= 0) {
			buf.append(source.substring(oldpos, pos));
			buf.append(newString);
			// Matching resumes after the inserted replacement, so "aaa" with "aa" replaced by "b"
			// gives "ba".
			oldpos = pos + oldLen;
		}
		buf.append(source.substring(oldpos));
		return buf.toString();
	}

	/**
	 * Returns an array of strings, one for each parameter in the string,
	 * separated by the given delimiters, or by whitespace if no delimiters
	 * are given. A parameter may contain any combination of characters,
	 * except the delimiters.
	 * 
	 * @param params
	 *            the string
	 * @param delimiter
	 *            the delimiter characters (whitespace is used if {@code null})
	 * 
	 */
	public static String[] parseParameters(String params, String delimiter) {

		if (params == null) {
			return null;
		}

		// Trimming first makes blank input yield an empty array rather than tokens.
		params = params.trim();
		if (params.length() == 0) {
			return new String[0];
		}

		// Accepts any number of delimiter chars (whitespace by default).
		// Treats any combination thereof as a single possible delimiter.

		ArrayList l = new ArrayList();
		// StringTokenizer never returns empty tokens, so adjacent delimiters cannot produce empty
		// entries.
		StringTokenizer tokens = ((delimiter != null) ? new StringTokenizer(
				params, delimiter) : new StringTokenizer(params));

		while (tokens.hasMoreTokens()) {
			l.add(tokens.nextToken());
		}

		return (String[]) l.toArray(new String[0]);
	}

	/**
	 * Extracts a number from the end of a String like "collatzPagePNG12" as 12
	 * 
	 * @param possiblyPagedName  text to be parsed, must not be null
	 * @param endIndex  index where to start the backwards parsing, must be
	 *        from the interval {@code ([0, possiblyPagedName.length()-1])}
	 * @return the number as String, or the empty String if no number is part
	 * 		of given String
	 */
	public static String extractNumberBackwards(String possiblyPagedName, int endIndex) {

		assert (possiblyPagedName != null);
		assert (endIndex >= 0) : "startIndex must be >= 0 but is " + endIndex;
		assert (endIndex < possiblyPagedName.length()) : "startIndex must be < " + possiblyPagedName.length() + " but is " + endIndex; 
		
		int index = endIndex;
			// Example: "collatzPagePNG12" with endIndex 15 stops at 'G' (index 13) and returns
			// "12". If the character at endIndex is not a digit, the result is empty.
			while(index >=0 && Character.isDigit(possiblyPagedName.charAt(index))) {
				index--;
			}
		
		// index is at char before first digit or -1
		return possiblyPagedName.substring(index+1, endIndex+1);
		
	}
	
	/**
	 * Renders a long in hex presentation
	 * 
	 * @param value  value to render
	 * @param digits  (minimal) number of digits, max is 16
	 * @param prefix  prefix for hex number (0x, $, 16# ... )
	 * @return the hex string, maybe with prefix
	 */
	public static String hexString(long value, int digits, String prefix) {
		
		// 64 bits / 8 = 8 bytes, at two hex digits each = 16.
		final int MAX_HEX_DIGIT_COUNT = 2 * Long.SIZE / Byte.SIZE;   
		
		assert(digits > 0);
		assert(digits <= MAX_HEX_DIGIT_COUNT);
		
		String result;
		String actualPrefix;
		
		result = Long.toHexString(value);
		
		if (prefix == null){
			actualPrefix = "0x";
		} else {
			actualPrefix = prefix;
		}
		if (result.length() < digits) {
			// Fifteen zeros are enough, because the hex text always has at least one digit.
			String zeros = "000000000000000";
			final int expectedZerosLength = MAX_HEX_DIGIT_COUNT - 1;
			final int actualZerosLength = zeros.length();
			assert(actualZerosLength == expectedZerosLength) : "zeros.length must be " + expectedZerosLength + " but is " + actualZerosLength;
			// Example: value 0xAB with digits 4 gives "ab", then substring(1, 3) = "00", so the
			// result is "00ab". Negative values already have 16 digits and are never padded.
			result = zeros.substring(result.length()-1, digits-1) + result;
		}
		result = actualPrefix + result;
		return result;
		
	}
	
	/**
	 * @param value  value 
	 * @param digits  (minimal) number of digits, max is 16
	 * @return the hex string in default presentation (0x ...)
	 */
	public static String hexString(long value, int digits) {
		return hexString(value, digits, null);
	}

	/**
	 * @param value  some int value
	 * @return number of (decimal) digits of value, including a minus sign
	 */
	public static int getDigitCount(int value){

		int result;
		if (value == 0) {
			result = 1;
		} else {
			// 12 -> log10(13) = 1.11 -> 2.0 !
			result = (int)Math.ceil(StringHelper.log10(Math.abs(value)+1));
			if (value < 0) {
				// add minus sign position
				result++;
			}
		}
		return result;
		
	}

	/**
	 * @param some
	 * @return log10 of {@code some}
	 */
	public static double log10(double some) {
		final double LOG_OF_10 = Math.log(10.0);
		return Math.log(some) / LOG_OF_10;
	}
	
	
	/**
	 * Replaces all occurrences of {@code repl} in {@code text} by
	 * {@code with}
	 * @param text
	 * @param repl
	 * @param with
	 * @return new String with the replacements done
	 * 
	 * @see #replaceString(String, String, String, int)
	 */
	public static String replaceString(String text, String repl, String with){
		return replaceString(text, repl, with, -1);
	}
	
	/**
	 * Replaces all occurrences of {@code repl} in {@code text} by
	 * {@code with}, max. {@code max} times ( negative {@code max}
	 * means NO limit !)
	 * @param text
	 * @param repl
	 * @param with
	 * @param max
	 * @return new String with the first {@code max} replacements done
	 */
	public static String replaceString(String text, String repl, String with, int max){
		
		if (text == null) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer(text.length());
		int start = 0;
		int end = 0;
		
		while( (end = text.indexOf( repl, start  ) ) != -1){
			buffer.append(text.substring(start, end)).append(with);
			start = end + repl.length();
			// A negative max never reaches zero here, so every match is replaced.
			if( --max == 0)
				break;
		}
		buffer.append(text.substring(start));
		
		
		return buffer.toString();
	}

}
