/*
 * Checked exception whose message, in both constructors, begins with the same fixed
 * generation-problem phrase.
 */
package net.dortaria.graphic.ustn;

public class UstnFileException extends Exception {
public UstnFileException() {

    super("Ustn File generation problem");
}

public UstnFileException(String mess) {

    super("Ustn File generation problem : " + mess);
}
}
