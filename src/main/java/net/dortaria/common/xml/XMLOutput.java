package net.dortaria.common.xml;

/**
* Description
* This interface has to been implemented by the classes that wants to
*  publish their data to an XML format.
*/
public interface XMLOutput {				
/**
 * Return the reprsentation of the current model in an XML file
 * @return XML representation of this model
 *          the string is formated using CR and LF
 */	
	String toXML();

/**
 *	
 * @param indentNumber beging the parsing and change the representation for an XML formated with indentation
 * dived by the indentNmuber property
 * @return String that represent the current state of this model in an XML string.
 */	
	String toXML(int indentNumber);
}
