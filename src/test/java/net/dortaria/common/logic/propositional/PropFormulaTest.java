package net.dortaria.common.logic.propositional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
    assertEquals("p OR q", dnf.toString());
    assertEquals(2, f.getVariables().length);
    for (int i = 0; i < 4; i++) {
      new PropInterpretation(vars, new boolean[] { (i & 1) != 0, (i & 2) != 0 }).active();
      assertEquals(f.evaluate(), dnf.evaluate());
      assertEquals(f.evaluate(), f.simplify().evaluate());
    }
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
    assertSame(b, m.get(0));
    m.sort(PropWeightedInterpretationManager.SORT_INCREASE);
    assertSame(a, m.get(0));
  }
}
