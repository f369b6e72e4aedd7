/*
 * Builds two item managers, both named "S", holding items A,B and A,C. It runs them through
 * DefaultMergeEngine, an anonymous MesurableMergeEngine, MesurableCheckSet, state descriptors and
 * the Swing ReportPanel. survey() fills the caller's Vector with the ItemMesurableManager objects
 * and returns the matching MergedItemManager wrappers, so each engine can be given either form.
 * names() joins item names in iteration order, so the expected strings show both the order and any
 * duplicates.
 */
package net.dortaria.common.fusion.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.dortaria.common.fusion.MergedItem;
import net.dortaria.common.fusion.MergedItemManager;
import net.dortaria.common.fusion.check.ICheckSet;
import net.dortaria.common.fusion.component.MergedItemListCellRenderer;
import net.dortaria.common.fusion.ihm.ReportPanel;
import net.dortaria.common.fusion.rule.IRuleDescriptorSet;
import net.dortaria.common.fusion.rule.RuleSet;
import net.dortaria.common.fusion.state.DefaultStateDescriptorSet;
import net.dortaria.common.fusion.state.IStateDescriptorSet;
import net.dortaria.common.fusion.state.StateSet;
import net.dortaria.mesurable.ItemMesurable;
import net.dortaria.mesurable.fusion.check.MesurableCheckSet;
import net.dortaria.mesurable.manager.ItemMesurableManager;

import org.junit.Test;

public class MergeEngineTest {

  /** Two managers of the same survey "S": A is in both, B and C in one. */
  private static List<MergedItemManager> survey(Vector<ItemMesurableManager> managers) {
    List<MergedItemManager> l = new ArrayList<MergedItemManager>();
    // Each string lists one manager's item names; A appears in both, which creates the conflict.
    for (String names : new String[] { "A,B", "A,C" }) {
      ItemMesurableManager imm = new ItemMesurableManager();
      // Both managers get the same name, which is what the same-survey check compares.
      imm.setName("S");
      MergedItemManager mim = new MergedItemManager();
      for (String n : names.split(",")) {
        ItemMesurable it = new ItemMesurable();
        it.setName(n);
        imm.add(it);
        // Each MergedItem pairs the item with the manager that holds it.
        mim.addMergedItem(new MergedItem(it, imm));
      }
      managers.add(imm);
      l.add(mim);
    }
    return l;
  }

  private static String names(Collection<?> items) {
    StringBuffer s = new StringBuffer();
    for (Object o : items)
      s.append(((ItemMesurable) (o instanceof MergedItem ? ((MergedItem) o).getItem() : o)).getName());
    return s.toString();
  }

  /** States, rules, merge (both engines) and the report panel. */
  @Test
  public void mergeKeepsFirstOfConflictsAndReports() {
    Vector<ItemMesurableManager> managers = new Vector<ItemMesurableManager>();
    List<MergedItemManager> items = survey(managers);
    DefaultMergeEngine engine = new DefaultMergeEngine();
    engine.setCheckSet(new MesurableCheckSet());
    // The conflict descriptor is registered under the same code that check() returns for the two A
    // items.
    engine.getConflictDescriptorSet().addStateDescriptor("SAME_SURVEY_IDENTIFIER_CONFLICT", 20480L);
    // Two states are expected: the conflicting A pair, then B and C together.
    StateSet states = engine.getStates(items);
    assertEquals(2, states.size());
    assertEquals("AA", names(states.get(0).getItems()));
    assertEquals("BC", names(states.get(1).getItems()));
    // Rules come back in state order: renaming for the conflict, then the default.
    RuleSet rules = engine.getRules(states);
    assertEquals("renamingRule", rules.get(0).getName());
    assertEquals("defaultRule", rules.get(1).getName());
    // Merging the managers yields A once, then B and C.
    assertEquals("ABC", names(engine.merge(managers)));

    // Every listed method is stubbed to return null or do nothing. The two merge overloads called
    // below are not among the stubs, so their behaviour is MesurableMergeEngine's own.
    MesurableMergeEngine mesurable = new MesurableMergeEngine() {
      public StateSet getStates(Collection<MergedItemManager> c) { return null; }
      public StateSet getStates(Collection<MergedItemManager> c, IStateDescriptorSet d) { return null; }
      public RuleSet getRules(Collection<MergedItemManager> c) { return null; }
      public RuleSet getRules(StateSet s) { return null; }
      public RuleSet getRules(Collection<MergedItemManager> c, IRuleDescriptorSet r) { return null; }
      public RuleSet getRules(StateSet s, IRuleDescriptorSet r) { return null; }
      public MergedItemManager merge(Collection<MergedItemManager> c, IStateDescriptorSet d, IRuleDescriptorSet r) { return null; }
      public void setRulesDescriptor(IRuleDescriptorSet r) { }
      public IRuleDescriptorSet getRulesDescriptor() { return null; }
      public void setConflictDescriptorSet(IStateDescriptorSet d) { }
      public IStateDescriptorSet getConflictDescriptorSet() { return null; }
      public void setCheckSet(ICheckSet c) { }
      public ICheckSet getCheckSet() { return null; }
      public void addMergeEngineListener(net.dortaria.common.fusion.event.MergeEngineListener l) { }
      public void removeIMergeEngineListener(net.dortaria.common.fusion.event.MergeEngineListener l) { }
    };
    assertEquals("ABC", names(mesurable.merge(items)));
    assertEquals("ABC", names(mesurable.merge(managers)));

    // The panel's first child is a scroll pane over a JTable with one row per rule.
    JTable table = (JTable) ((JScrollPane) new ReportPanel(rules).getComponent(0)).getViewport().getView();
    assertEquals(2, table.getRowCount());
    // Column 1 renders a JPanel whose first label holds the rule name in bold HTML.
    JPanel rule = (JPanel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
    assertTrue(((JLabel) rule.getComponent(0)).getText().contains("<b>renamingRule</b>"));
    // Column 2 renders a scroll pane around a JList of the rule's items; the renaming rule lists
    // both A items.
    JList list = (JList) ((JScrollPane) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).getViewport().getView();
    assertEquals(2, list.getModel().getSize());
    // Only checks that the cell renderer runs without throwing on a real list element.
    new MergedItemListCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
  }

  /** The default engine keeps items in no conflict; disabled states and descriptors are honoured. */
  @Test
  public void defaultsAndEnabledStates() {
    Vector<ItemMesurableManager> managers = new Vector<ItemMesurableManager>();
    List<MergedItemManager> items = survey(managers);
    // With no check set, the default engine finds no conflict and keeps all four items in order.
    assertEquals("ABAC", names(new DefaultMergeEngine().merge(items)));

    MesurableCheckSet check = new MesurableCheckSet();
    // The first item of each manager is its A.
    MergedItem a1 = (MergedItem) items.get(0).get(0), a2 = (MergedItem) items.get(1).get(0);
    assertEquals(20480L, check.check(a1, a2));
    check.setStateEnabled(MesurableCheckSet.SAME_SURVEY, false);
    assertFalse(check.isEnabled(MesurableCheckSet.SAME_SURVEY));
    // With the same-survey state disabled, the only state left between the two A items is
    // SAME_IDENTIFIER.
    assertEquals(MesurableCheckSet.SAME_IDENTIFIER, check.check(a1, a2));
    // Within one manager, A against B gives no state.
    assertEquals(0L, check.check(items.get(0))[0][1]);

    DefaultStateDescriptorSet d = new DefaultStateDescriptorSet();
    assertTrue(d.isStateEnabled("DEFAULT"));
    d.setStateEnabled("DEFAULT", false);
    assertFalse(d.isStateEnabled("DEFAULT"));

    // addSource() reports success and records exactly one source.
    assertTrue(a1.addSource(a2));
    assertEquals(1, a1.getSources().size());
  }
}
