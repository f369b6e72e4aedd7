package net.dortaria.mesurable.manager;

import net.dortaria.common.manager.GenericManager;

/**
 * The measured items (ItemMesurable) of one survey, kept as a GenericManager.
 */
public class ItemMesurableManager extends GenericManager {
}
