// Stand-in for jess.Rete of the Jess rule engine (served by no registry): it keeps the templates
// declared with (deftemplate name (slot s) ...) and the facts asserted into it, and infers nothing.
package jess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rete {

	private static final Pattern DEFTEMPLATE = Pattern.compile("^\\(\\s*deftemplate\\s+(\\S+)((?:\\s*\\(\\s*slot\\s+[^\\s()]+\\s*\\))*)\\s*\\)$");
	private static final Pattern SLOT = Pattern.compile("\\(\\s*slot\\s+([^\\s()]+)\\s*\\)");
	private final Map<String, List<String>> templates = new HashMap<String, List<String>>();
	private final List<Fact> facts = new ArrayList<Fact>();

	/** Only (deftemplate ...) commands are understood; it returns the template name as a symbol. */
	public Value executeCommand(String command) throws JessException {
		Matcher m = DEFTEMPLATE.matcher(command.trim());
		if (!m.matches())
			throw new JessException("Rete.executeCommand", "unsupported command", command);
		List<String> slots = new ArrayList<String>();
		Matcher s = SLOT.matcher(m.group(2));
		while (s.find())
			slots.add(s.group(1));
		templates.put(m.group(1), slots);
		return new Value(m.group(1), 1);
	}

	public Fact assertFact(Fact f) throws JessException {
		facts.add(f);
		return f;
	}

	public Iterator<Fact> listFacts() {
		return facts.iterator();
	}

	List<String> getTemplate(String name) {
		return templates.get(name);
	}
}
