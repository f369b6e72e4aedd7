package net.dortaria.common.util.collections;

/**
* la Classe des exceptions lorsqu'une collection ne trouve pas l'element.<BR>
* 
* @see ICollection
*/
public class ElementInconnuException extends RuntimeException {
	
	/**
	* Initialise une instance de cette Classe des exceptions<BR>
	*/
	public ElementInconnuException() {
		// Unchecked, so methods may throw it without declaring it and callers need no catch.
		super();
	}
	
	/**
	* Initialise une instance de cette Classe des exceptions<BR>
	*/
	public ElementInconnuException(String s) {
		super(s);
	}
}
