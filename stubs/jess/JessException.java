// Stand-in for jess.JessException of the Jess rule engine (served by no registry): the checked
// exception thrown by the stand-in Rete, Fact and Value when a template, slot or command is unknown.
package jess;

public class JessException extends Exception {

	public JessException(String routine, String msg, String data) {
		super(routine + ": " + msg + " " + data);
	}
}
