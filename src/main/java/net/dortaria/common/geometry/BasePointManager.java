/*
 * Point manager contract combining collection and identified-object manager behaviour, plus a key
 * accessor.
 */
package net.dortaria.common.geometry;

import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.util.collections.ICollection;

public interface BasePointManager
    extends ICollection, IIdentifiedObjectManager {

  Object getManagerKey();
}
