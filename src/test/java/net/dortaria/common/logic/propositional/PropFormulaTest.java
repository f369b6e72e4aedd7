/*
 * Checks propositional formulas, with getDNF and simplify required to keep the truth value under
 * every assignment. Each row of the truth table is set by activating a PropInterpretation before
 * evaluate is called. isDnf checks the shape of the DNF output. Two tests sort weighted
 * interpretations with a comparator on the text of their weights.
 */
package net.dortaria.common.logic.propositional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;

import net.dortaria.common.logic.propositional.weighted.IWeighted;
import net.dortaria.common.logic.propositional.weighted.PropWeightedInterpretation;
import net.dortaria.common.logic.propositional.weighted.PropWeightedInterpretationManager;
import net.dortaria.common.logic.propositional.weighted.weight.PolynomialWeight;

import org.junit.Test;

public class PropFormulaTest {

  /** simplify and getDNF rewrite (!p => q) into p OR q, with the same truth table. */
  @Test
  public void simplifyAndDnfKeepTheTruthTable() {
    PropVariable p = new PropVariable("p", true);
    PropVariable q = new PropVariable("q", false);
    PropVariable[] vars = { p, q };
    PropFormula f = new PropFormula(new PropOperatorImp(new PropOperatorNot(p), q));
    PropFormula dnf = f.getDNF();
    // NOT p => q is equivalent to p OR q.
    assertEquals("p OR q", dnf.toString());
    assertEquals(2, f.getVariables().length);
    for (int i = 0; i < 4; i++) {
      // Bit 0 of i sets p and bit 1 sets q, so i from 0 to 3 covers all four rows. active() makes
      // that row the one evaluate reads.
      new PropInterpretation(vars, new boolean[] { (i & 1) != 0, (i & 2) != 0 }).active();
      assertEquals(f.evaluate(), dnf.evaluate());
      assertEquals(f.evaluate(), f.simplify().evaluate());
    }
  }

  /** An OR is never under an AND and a NOT holds a variable. */
  private static boolean isDnf(IPropItemLogic f, boolean underAnd) {
    // A NOT is accepted only directly above a variable.
    if (f instanceof PropOperatorNot)
      return ((PropOperatorNot) f).getOperand() instanceof PropVariable;
    // An AND is always accepted, but an OR only when no AND is above it. Children of an AND are
    // checked with underAnd true, so (p OR q) AND s fails.
    if (f instanceof PropBinaryOperator && (f instanceof PropOperatorAnd || !underAnd && f instanceof PropOperatorOr))
      return isDnf(((PropBinaryOperator) f).getLeftOperand(), f instanceof PropOperatorAnd)
          && isDnf(((PropBinaryOperator) f).getRightOperand(), f instanceof PropOperatorAnd);
    return f instanceof PropVariable;
  }

  /** getDNF pushes NOT inward and distributes AND over OR, keeping every truth value. */
  @Test
  public void dnfDistributesAndPushesNot() {
    PropVariable p = new PropVariable("p", true), q = new PropVariable("q", true), s = new PropVariable("s", true);
    PropVariable[] vars = { p, q, s };
    PropFormula[] fs = { new PropFormula(new PropOperatorAnd(new PropOperatorOr(p, q), s)),
        new PropFormula(new PropOperatorImp(p, new PropOperatorAnd(q, s))),
        new PropFormula(new PropOperatorNot(new PropOperatorAnd(p, new PropOperatorOr(q, new PropOperatorNot(new PropOperatorImp(s, p)))))) };
    // AND is distributed over the OR: (p OR q) AND s becomes (p AND s) OR (q AND s).
    assertEquals("(p AND s) OR (q AND s)", fs[0].getDNF().toString());
    for (PropFormula f : fs) {
      PropFormula dnf = f.getDNF();
      assertTrue(dnf.toString(), isDnf(dnf.getFormula(), false));
      for (int i = 0; i < 8; i++) {
        // Bits 0, 1 and 2 of i set p, q and s, giving all 8 rows.
        new PropInterpretation(vars, new boolean[] { (i & 1) != 0, (i & 2) != 0, (i & 4) != 0 }).active();
        assertEquals(dnf.toString(), f.evaluate(), dnf.evaluate());
      }
    }
  }

  /** SORT_INCREASE orders weights 3, 1, 2 as 1, 2, 3. */
  @Test
  public void weightedSortIncreases() {
    PropWeightedInterpretationManager m = new PropWeightedInterpretationManager();
    for (int w : new int[] { 3, 1, 2 })
      m.add(new PropWeightedInterpretation(new PropVariable[0], new boolean[0], new PolynomialWeight(new int[] { w }, new int[] { 0 })));
    // The comparison is on text. For single digits, 1x^0 < 2x^0 < 3x^0 also follows numeric order.
    m.setComparator(Comparator.comparing(o -> ((IWeighted) o).getWeight().toString()));
    m.sort(PropWeightedInterpretationManager.SORT_INCREASE);
    String order = "";
    for (Object o : m)
      order += ((IWeighted) o).getWeight() + " ";
    assertEquals("1x^0 2x^0 3x^0 ", order);
  }

  /** Weighted interpretations sort by their polynomial weights. */
  @Test
  public void weightedInterpretationsSort() {
    PropVariable[] vars = { new PropVariable("p", true) };
    PropWeightedInterpretation a = new PropWeightedInterpretation(vars, new boolean[] { true },
        new PolynomialWeight(new int[] { 2, -1, 1 }, new int[] { 0, 2, 3 }));
    PropWeightedInterpretation b = new PropWeightedInterpretation(vars, new boolean[] { false },
        new PolynomialWeight(new int[] { 1 }, new int[] { 0 }));
    assertEquals("-1x^0 + 1x^1", ((PolynomialWeight) a.getWeight()).div(2).toString());
    PropWeightedInterpretationManager m = new PropWeightedInterpretationManager();
    m.add(a);
    m.add(b);
    m.setComparator(Comparator.comparing(o -> ((IWeighted) o).getWeight().toString()));
    m.sort(0);
    // b's text 1x^0 compares before a's, so b comes first. SORT_DECREASE then reverses the order.
    assertSame(b, m.get(0));
    m.sort(PropWeightedInterpretationManager.SORT_DECREASE);
    assertSame(a, m.get(0));
  }
}
