package net.dortaria.common.xml;

import java.util.Date;

/**
 * @class GenericSvgConstant
 * The GenericSvgConstant gathers the usual keywords and string raps for the XML based used in svg usm
 * file.
 * 
 * SVG Constant
 */
public class GenericSvgConstant
	extends GenericXmlConstant {

	/**
	 * Returns first column of svg file.
	 * e.g.
	 * <?xml version="1.0" standalone="no"?>
	 *
	 * @return  first column of svg file.
	 */
	public static String getFirstLine() {
		// Unlike the parent's getFirstLine, this header has no encoding attribute and takes no
		// parameters.
		return "<?xml version=\"1.0\" standalone=\"no\"?>" + getEOL()
				+ "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20001102//EN\" \"http://www.w3.org/TR/2000/CR-SVG-20001102/DTD/svg-20001102.dtd\">" + getEOL();
	}

	/**
	 * Returns the comments lines of svg file. e.g.
	 * <!--
	 *   SVG File Generator
	 *   Generated on <current date>
	 * -->
	 * @return comments lines
	 */
	public static String getStartComments() {
		// This static method hides GenericXmlConstant.getStartComments rather than overriding it,
		// so the class named in the call decides which text is produced. The date is taken at each
		// call.
		return "<!--" + getEOL() + "  SVG File Generator " + getEOL() + "  Generated on " + new Date() + getEOL() + "-->" + getEOL();
	}

	/**
	 * Returns configured comments. e.g.
	 * <!-- <comment> -->
	 * @param comment name of the comment.
	 * @return configured comments
	 */

	public static String getComments(String comment) {
		return "<!-- " + comment + " -->" + getEOL();
	}

	
	/**
	 * Returns start svg balise. e.g.
	 *
	 * <svg>
	 * @return string - start svg balise
	 */	
	public static String getStartSvg() {
		// Written bare, with no namespace or size attributes.
		return "<svg>";
	}
	/**
	 * Returns end svg balise.
	 * </svg>
	 * @return string - end svg balise
	 */
	public static String getEndSvg() {
		return "</svg>";
	}
	
	
	/** Returns start metadata balise.
	 * @return start metadata balise
	 */
	public static String getStartMetadata() {
		return "<metadata>";
	}
	
	/**Returns end metadata balise.
	 * @return end metadata balise.
	 */
	public static String getEndMetadata() {
		return "</metadata>";
	}


}
