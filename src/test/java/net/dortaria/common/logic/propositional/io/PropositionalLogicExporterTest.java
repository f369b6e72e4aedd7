/*
 * Checks PropositionalLogicExporter.toXML on p AND NOT q. Each operator is an element wrapping its
 * operands, and atoms are empty elements carrying an unquoted name. Each nesting level indents two
 * spaces.
 */
package net.dortaria.common.logic.propositional.io;

import static org.junit.Assert.assertEquals;

import net.dortaria.common.logic.propositional.PropFormula;
import net.dortaria.common.logic.propositional.PropOperatorAnd;
import net.dortaria.common.logic.propositional.PropOperatorNot;
import net.dortaria.common.logic.propositional.PropVariable;

import org.junit.Test;

public class PropositionalLogicExporterTest {

  /** A formula is written with its operators and atoms inside. */
  @Test
  public void formulaContentIsWritten() {
    PropFormula f = new PropFormula(new PropOperatorAnd(new PropVariable("p", true), new PropOperatorNot(new PropVariable("q", true))));
    assertEquals("<formula\n>\n  <and>\n    <atom\n      name=p\n    />\n    <not>\n      <atom\n        name=q\n      />\n"
        + "    </not>\n  </and>\n</formula>\n", new PropositionalLogicExporter().toXML(f));
  }
}
