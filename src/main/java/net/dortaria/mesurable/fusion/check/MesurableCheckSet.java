package net.dortaria.mesurable.fusion.check;

import java.util.Collection;

import net.dortaria.common.fusion.MergedItem;
import net.dortaria.common.fusion.check.DefaultStateSet;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.mesurable.ItemMesurable;

/**
 * Pair states of measured items. Bit 12 (SAME_IDENTIFIER): both items have the same name. Bit 14
 * (SAME_SURVEY): both come from the same survey, i.e. from sources of the same name (the
 * ItemMesurableManager each MergedItem was taken from). Both bits together (20480) are the
 * SAME_SURVEY_IDENTIFIER_CONFLICT of DefaultRuleDescriptorSet. An item is in no state with itself.
 */
public class MesurableCheckSet extends DefaultStateSet {

	public static final long SAME_IDENTIFIER = 0x1000L;
	public static final long SAME_SURVEY = 0x4000L;

	/**
	 * Fills state[i][j] with the state of the i-th and j-th items, in the collection's order.
	 */
	@Override
	public long[][] check(Collection<MergedItem> items, long[][] state) {
		MergedItem[] tab = items.toArray(new MergedItem[items.size()]);
		for (int i = 0; i < tab.length; i++)
			for (int j = 0; j < tab.length; j++)
				state[i][j] = check(tab[i], tab[j]);
		return state;
	}

	@Override
	public long[][] check(Collection<MergedItem> items) {
		return check(items, new long[items.size()][items.size()]);
	}

	@Override
	public long check(MergedItem mainItem, MergedItem secondItem) {
		long state = 0;
		if (mainItem == secondItem)
			return state;
		Object a = mainItem.getItem();
		Object b = secondItem.getItem();
		if (isEnabled(SAME_IDENTIFIER) && a instanceof ItemMesurable && b instanceof ItemMesurable
				&& ((ItemMesurable) a).getName().equals(((ItemMesurable) b).getName()))
			state |= SAME_IDENTIFIER;
		if (isEnabled(SAME_SURVEY) && survey(mainItem) != null && survey(mainItem).equals(survey(secondItem)))
			state |= SAME_SURVEY;
		return state;
	}

	private static Object survey(MergedItem item) {
		Object source = item.getSource();
		return source instanceof IIdentifiedObject ? ((IIdentifiedObject) source).getName() : source;
	}
}
