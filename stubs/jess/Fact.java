// Stand-in for jess.Fact of the Jess rule engine (served by no registry): a fact on a template
// that a (deftemplate ...) command declared in the given Rete; it keeps its slot values in order.
package jess;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fact {

	private final String name;
	private final Map<String, Value> slots = new LinkedHashMap<String, Value>();

	public Fact(String name, Rete engine) throws JessException {
		List<String> template = engine.getTemplate(name);
		if (template == null)
			throw new JessException("Fact", "no such template", name);
		this.name = name;
		for (String slot : template)
			slots.put(slot, null);
	}

	public void setSlotValue(String slot, Value value) throws JessException {
		if (!slots.containsKey(slot))
			throw new JessException("Fact.setSlotValue", "no such slot " + slot + " in template", name);
		slots.put(slot, value);
	}

	public String toString() {
		StringBuffer s = new StringBuffer("(" + name);
		for (Map.Entry<String, Value> e : slots.entrySet())
			s.append(" (" + e.getKey() + (e.getValue() == null ? "" : " " + e.getValue()) + ")");
		return s.append(")").toString();
	}
}
