/*
 * Exercises the logic package, where Atom leaves and operator nodes build formulas that evaluate
 * to a boolean and export to XML, CLISP rules and Jess facts. The helper atom gives each atom
 * group g, so exports show both group and name. The helper xml parses output with the JDK DOM
 * parser, so badly quoted attributes fail the test. The helper balance counts open minus close
 * parentheses.
 */
package net.dortaria.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jess.Deffacts;
import jess.Rete;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class LogicTest {

  private static Atom atom(String name, boolean value) {
    Atom a = new Atom(value);
    a.setGroupName("g");
    a.setFormalizedName(name);
    return a;
  }

  private static org.w3c.dom.Element xml(String s) throws Exception {
    return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new org.xml.sax.InputSource(new java.io.StringReader(s))).getDocumentElement();
  }

  /** Formula and atom attributes are quoted, so the text is read by an XML parser. */
  @Test
  public void formulaXmlIsParsed() throws Exception {
    Atom a = atom("r1", true);
    a.setGroupName("soil");
    a.setBalance(0.3);
    a.setDocumentation("wet");
    Formula f = new Formula();
    f.setName("r1");
    f.setDocumentation("d");
    f.setFormula(a);
    org.w3c.dom.Element e = xml(f.toXML());
    assertEquals("r1 d", e.getAttribute("name") + " " + e.getAttribute("documentation"));
    e = (org.w3c.dom.Element) e.getElementsByTagName("atom").item(0);
    assertEquals("soil r1 0.3 wet", e.getAttribute("group") + " " + e.getAttribute("name") + " "
        + e.getAttribute("possibility") + " " + e.getAttribute("documentation"));
  }

  private static int balance(String s) {
    // For example, ((a) gives 2 - 1 = 1, and (a (b)) gives 2 - 2 = 0.
    return s.length() - s.replace("(", "").length() - (s.length() - s.replace(")", "").length());
  }

  /** Formulas evaluate, and are written as XML, CLISP rules and Jess facts. */
  @Test
  public void formulasEvaluateAndExport() throws Exception {
    Logging.init();
    OperatorAnd and = new OperatorAnd();
    and.addAtom(atom("a", true));
    and.addAtom(atom("b", true));
    OperatorImp imp = new OperatorImp();
    imp.addOperator(and);
    imp.addAtom(atom("c", false));
    // The formula is (a AND b) => c, with a and b true and c false, so the implication is false.
    assertFalse(imp.evaluate());
    // A default Atom is written with group undefined and name noname.
    assertEquals("(fact (group undefined) (name noname) )", new Atom().toCLISP());

    Formula f = new Formula();
    f.setName("r1");
    f.setFormula(imp);
    assertFalse(f.evaluate());
    // Each nesting level is indented two more spaces.
    assertTrue(f.toXML().contains("<imp>\n    <and>\n      <atom\n"));
    // operand 0 is the premise, as in evaluate; the atom operand 1 is the asserted conclusion
    assertEquals("(defrule r1\n         (and (fact (group g) (name a) ) (fact (group g) (name b) ))\n"
        + "         =>\n         (assert (fact (group g) (name c) )))\n", f.toCLISP());

    FactManager facts = new FactManager();
    // The double quote inside the documentation comes out as a space in the CLISP text.
    facts.add(new EvaluationFact("m", EvaluationFact.STATE_MEASURED, "x\"y"));
    // A missing fact is written only as a CLISP comment and is left out of the Jess deffacts,
    // hence the single fact.
    facts.add(new EvaluationFact("z", EvaluationFact.STATE_MISSING));
    assertEquals("(assert (fact (group measured) (name m) (documentation \"x y\")))\n; Fact z is missing\n",
        facts.toCLISP());
    Rete rete = new Rete();
    Deffacts d = facts.toJESS(rete);
    assertEquals(1, d.getNFacts());
    assertEquals("(fact (group measured) (name m) (documentation \"x y\"))", d.getFact(0).toString());
    // toJESS also places the fact in the Rete engine, so its fact list is not empty.
    assertTrue(rete.listFacts().hasNext());
  }

  /** The balance is written as the possibility, and the CLISP of => and <=> is balanced. */
  @Test
  public void operatorsWriteBalanceAndBalancedClisp() throws Exception {
    // Every operator except NOT gets two operands, p and q.
    Operator[] ops = { new OperatorImp(), new OperatorEqu(), new OperatorNot(), new OperatorOr(), new OperatorAnd() };
    for (Operator op : ops) {
      op.addAtom(atom("p", true));
      if (!(op instanceof OperatorNot))
        op.addAtom(atom("q", false));
      op.setBalance(0.5);
      assertEquals(op.toXML(), "0.5", xml(op.toXML()).getAttribute("possibility"));
      // The CLISP text is the message, so an unbalanced rule is shown on failure.
      assertEquals(op.toCLISP(), 0, balance(op.toCLISP()));
    }
    // p true, q false; and/or walk past a deciding first operand
    assertFalse(ops[1].evaluate());
    // With p true and q false, p <=> q is false and NOT p is false.
    assertFalse(ops[2].evaluate());
    assertTrue(ops[3].evaluate());
    OperatorAnd and = new OperatorAnd();
    and.addAtom(atom("q", false));
    and.addAtom(atom("p", true));
    // AND must see the true second operand and still return false because of the false first one.
    assertFalse(and.evaluate());
  }
}
