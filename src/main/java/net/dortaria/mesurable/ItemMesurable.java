package net.dortaria.mesurable;

import net.dortaria.common.Item;

/**
 * A measured object: an identified Item (name, idn, owner) that a survey holds in an
 * ItemMesurableManager and that the merge engines compare and merge.
 */
public class ItemMesurable extends Item {
}
