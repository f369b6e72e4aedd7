package net.dortaria.common.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * <p> une classe de formatage de nombres: les formatages de nombres sont <b>
 * regroupes</b> dans une unique classe, de facon a faciliter les <b>
 * evolutions</b> de formatage.
 * </p>
 */

public class DoubleFormater {

	private NumberFormat formCoord;

	/**
	 * The number of characters allowed before the decimal point, sign included. The default of 5
	 * is always replaced by the constructor.
	 */
	private int partieE = 5;

	/**
	 * This flag is static, so it switches every instance at once. When true, values are
	 * tab-separated and no padding is added.
	 */
	public static boolean TAB_SEPARATOR = false;

	private String getSeparator() {
		if (TAB_SEPARATOR) {
			return "\t";
		} else {
			return " ";
		}
	}

	/**
	 *
	 * @param pe
	 *            nombre de digits avant la virgule
	 * @param decimal
	 *            nombre de digits apres la virgule
	 */

	public DoubleFormater(int pe, int decimal) {
		formCoord = NumberFormat.getNumberInstance(Locale.ENGLISH);
		formCoord.setGroupingUsed(false);
		formCoord.setMaximumFractionDigits(decimal);
		formCoord.setMinimumFractionDigits(decimal);
		partieE = pe;

	}

	// compte le nombre d'espace a ajouter avant un double
	private String addSpace(double value) {
		String resu = new String("");
		if (TAB_SEPARATOR) {
			return resu;
		}

		String s = formCoord.format(value);
		if (s.indexOf('.') >= 0) {
			s = s.substring(0, s.indexOf('.'));
		}

		int begin = s.length();
		// A negative value whose printed integer part lacks the minus sign still gets it
		// counted here.
		if (value < 0 && !s.startsWith("-")) {
			begin++;
		}

		for (int i = begin; i <= partieE; i++) {
			resu += " ";
		}

		return resu;
	}

	// compte le nombre d'espace a ajouter avant un entier
	private String addSpace(int value) {
		String resu = new String("");
		if (TAB_SEPARATOR) {
			return resu;
		}

		String s = new Long(value).toString();
		int begin = s.length();
		for (int i = begin; i <= partieE; i++) {
			resu += " ";
		}

		return resu;
	}

	public String toString(int value) {
		return new String(addSpace(value) + value);
	}

	public String toString(double value) {
		StringBuffer r;
		r = new StringBuffer(addSpace(value) + formCoord.format(value));
		return r.toString();
	}
        
	/**
	 * No padding is added, and the result does not depend on TAB_SEPARATOR.
	 */
	public String toSimpleString(double value) {
		StringBuffer r;
		r = new StringBuffer(formCoord.format(value));
		return r.toString();
	}

	public String toString(double v1, double v2) {
		StringBuffer r;
		r = new StringBuffer(addSpace(v1) + formCoord.format(v1)
				+ getSeparator() + addSpace(v2) + formCoord.format(v2));
		return r.toString();
	}

	public String toString(double v1, double v2, double v3) {
		StringBuffer r;
		r = new StringBuffer(addSpace(v1) + formCoord.format(v1)
				+ getSeparator() + addSpace(v2) + formCoord.format(v2)
				+ getSeparator() + addSpace(v3) + formCoord.format(v3));
		return r.toString();
	}

	public String toString(double v1, double v2, double v3, double v4) {
		StringBuffer r;
		r = new StringBuffer(addSpace(v1) + formCoord.format(v1)
				+ getSeparator() + addSpace(v2) + formCoord.format(v2)
				+ getSeparator() + addSpace(v3) + formCoord.format(v3)
				+ getSeparator() + addSpace(v4) + formCoord.format(v4));

		return r.toString();
	}

	public String toString(double v1, double v2, double v3, double v4, double v5) 
        {
		StringBuffer r;
		r = new StringBuffer(addSpace(v1) + formCoord.format(v1)
				+ getSeparator() + addSpace(v2) + formCoord.format(v2)
				+ getSeparator() + addSpace(v3) + formCoord.format(v3)
				+ getSeparator() + addSpace(v4) + formCoord.format(v4) 
                                + getSeparator() + addSpace(v5) + formCoord.format(v5));

		return r.toString();
	}

        public String toString(double v1, double v2, double v3, double v4, double v5, double v6) 
        {
		StringBuffer r;
		r = new StringBuffer(addSpace(v1) + formCoord.format(v1)
				+ getSeparator() + addSpace(v2) + formCoord.format(v2)
				+ getSeparator() + addSpace(v3) + formCoord.format(v3)
				+ getSeparator() + addSpace(v4) + formCoord.format(v4) 
                                + getSeparator() + addSpace(v5) + formCoord.format(v5)
                                + getSeparator() + addSpace(v6) + formCoord.format(v6) );

		return r.toString();
	}
}
