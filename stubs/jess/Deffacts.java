// Stand-in for jess.Deffacts of the Jess rule engine (served by no registry): a named,
// documented list of facts; it only keeps them.
package jess;

import java.util.ArrayList;
import java.util.List;

public class Deffacts {

	private final String name;
	private final String docstring;
	private final List<Fact> facts = new ArrayList<Fact>();

	public Deffacts(String name, String docstring, Rete engine) {
		this.name = name;
		this.docstring = docstring;
	}

	public void addFact(Fact fact) {
		facts.add(fact);
	}

	public int getNFacts() {
		return facts.size();
	}

	public Fact getFact(int i) {
		return facts.get(i);
	}

	public String toString() {
		StringBuffer s = new StringBuffer("(deffacts " + name + " \"" + docstring + "\"");
		for (Fact f : facts)
			s.append("\n  " + f);
		return s.append(")").toString();
	}
}
