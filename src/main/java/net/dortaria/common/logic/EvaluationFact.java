/*
 * A named observation fact whose state is missing, measured or computed, with an optional remark.
 * It can be exported as an XML element, as a CLISP assert command, or asserted straight into a
 * Jess engine through toJESS. In the last two forms the state becomes the group slot, and missing
 * facts are skipped. getRemark strips double quotes so the remark can sit inside quoted XML
 * attributes and CLISP or Jess strings.
 */
package net.dortaria.common.logic;

import jess.Fact;
import jess.JessException;
import jess.Rete;
import jess.Value;

import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.xml.XMLOutput;
import net.dortaria.mesurable.ItemMesurable;

public class EvaluationFact extends ItemLogic implements XMLOutput {

	public static final int STATE_MISSING = 0;
	public static final int STATE_MEASURED = 1;
	public static final int STATE_COMPUTED = 2;
	public static final String STRING_MISSING = "missing";
	public static final String STRING_COMPUTED = "computed";
	public static final String STRING_MEASURED = "measured";
	public static String DEFAULT_REMARK = "no comment";
	private int state = STATE_MISSING;
	private boolean value = true;
	private String remark = null;

	public boolean evaluate() {
		return value;
	}

	public EvaluationFact(String name, int state) {
		this.setName(name);
		this.setState(state);
	}

	/**
	 * Matching is exact and case-sensitive. Any unrecognised string gives STATE_MISSING, while a
	 * null string throws NullPointerException from compareTo.
	 */
	public EvaluationFact(String name, String state) {
		this.setName(name);
		if (state.compareTo(STRING_MEASURED) == 0)
			this.setState(STATE_MEASURED);
		else if (state.compareTo(STRING_COMPUTED) == 0)
			this.setState(STATE_COMPUTED);
		else if (state.compareTo(STRING_MISSING) == 0)
			this.setState(STATE_MISSING);
		else
			this.setState(STATE_MISSING);
	}

	public EvaluationFact(String name, int state, String comment) {
		this(name, state);
		this.setRemark(comment);
	}

	public EvaluationFact(String name, int state, ItemMesurable own,
			String comment) {
		this(name, state);
		this.setOwner(own);
		this.setRemark(comment);
	}

	/**
	 * The quote replacement is written back to the field, so quotes are gone for good after the
	 * first call.
	 */
	public String getRemark() {
		if (remark != null) {
			remark = remark.replace('"', ' ');
		}
		return remark;
	}

	/**
	 * A null argument throws NullPointerException, so the constructors that take a comment also
	 * reject null.
	 */
	public void setRemark(String c) {
		remark = new String(c);
	}

	public int getState() {
		return state;
	}

	public String getStateString() {
		switch (state) {
		case STATE_MISSING:
			return STRING_MISSING;
		case STATE_MEASURED:
			return STRING_MEASURED;
		case STATE_COMPUTED:
			return STRING_COMPUTED;
		default:
			return null;
		}
	}

	/**
	 * Only 0, 1 and 2 are accepted; any other value, such as 7 or -1, resets the state to missing.
	 */
	public void setState(int c) {
		if ((c >= 0) && (c <= 2)) {
			state = c;
		} else {
			state = STATE_MISSING;
		}
	}

	public String toXML() {
		return toXML(0);
	}

	public String toXML(int indentation) {
		StringBuffer xml = new StringBuffer();

		StringBuffer indent = new StringBuffer();
		for (int i = 0; i < indentation; i++)
			indent.append(" ");

		xml.append(indent + "<evaluationFact\n");
		xml.append(indent + "  " + "name=\"" + this.getName() + "\"\n");
		// The num attribute is always the fixed text RFU.
		xml.append(indent + "  " + "num=\"RFU" + "\"\n");
		xml.append(indent + "  " + "state=\"" + this.getStateString() + "\"\n");
		if (remark != null) {
			xml.append(indent + "  " + "remark=\"" + this.getRemark() + "\"\n");
		}
		xml.append(indent(indentation));
		xml.append("/>\n");
		return xml.toString();
	}

	public String toCLISP() {
		return this.toCLISP(0);
	}

	/**
	 * Example: the measured fact "depth" without a remark gives (assert (fact (group measured)
	 * (name depth) (documentation "none"))) followed by a newline.
	 */
	public String toCLISP(int indentation) {
		StringBuffer clisp = new StringBuffer();

		if (state == STATE_MISSING)
			return "; Fact " + this.getName() + " is missing\n";

		clisp.append(indent(indentation));
		clisp.append("(assert (fact ");
		switch (state) {
		case STATE_MEASURED:
			clisp.append("(group measured) ");
			break;
		case STATE_COMPUTED:
			clisp.append("(group computed) ");
			break;
		}

		clisp.append("(name " + this.getName() + ") ");
		if (this.getRemark() != null)
			clisp.append("(documentation \"" + this.getRemark() + "\")");
		else
			clisp.append("(documentation \"none\")");
		clisp.append("))\n");
		return clisp.toString();
	}

	/**
	 * The "fact" template must already exist in r; FactManager.toJESS defines it before calling
	 * here. The fact is asserted into r as a side effect and also returned. A missing state or a
	 * JessException yields null.
	 */
	public Fact toJESS(Rete r) {
		String templateName = "fact";
		if (this.getState() == EvaluationFact.STATE_MISSING) {
			return null;
		}
		try {
			Fact f = new Fact(templateName, r);
			f.setSlotValue("group", new Value(this.getStateString(),
					1));
			f.setSlotValue("name", new Value(this.getName(), 1));
			if (this.getRemark() != null) {
				f.setSlotValue("documentation", new Value(this.getRemark(),
						2));
			} else {
				f.setSlotValue("documentation", new Value("none", 2));
			}
			r.assertFact(f);
			return f;
		} catch (JessException ex) {
			Logging.log.println(ex.toString());
			return null;
		}
	}
}
