// Stand-in for jess.Value of the Jess rule engine (served by no registry): a typed slot value.
// Type 1 is a symbol (written as is), type 2 a string (written in double quotes).
package jess;

public class Value {

	private final String text;
	private final int type;

	public Value(String text, int type) throws JessException {
		if (text == null)
			throw new JessException("Value", "null value of type", String.valueOf(type));
		this.text = text;
		this.type = type;
	}

	public String toString() {
		return type == 2 ? "\"" + text + "\"" : text;
	}
}
