package net.dortaria.common.util.collections;

/**
 * Exception levee quand un element n'est pas du type attendu par la collection.<BR>
 * 
 * @see TSortedCollection
 */
public class TypeElementIncorrectException extends RuntimeException {

	/**
	 * Initialise une instance de cette Classe des exceptions<BR>
	 */
	public TypeElementIncorrectException() {
		// Unchecked, so addElement can throw it while keeping the ICollection signature, which
		// declares no exceptions.
		super();
	}

	/**
	 * Initialise une instance de cette Classe des exceptions<BR>
	 */
	public TypeElementIncorrectException(String s) {
		super(s);
	}

}
