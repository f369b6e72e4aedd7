/*
 * Callback through which a merge-engine event source hands each MergeEngineEvent to a registered
 * observer.
 */
package net.dortaria.common.fusion.event;

import java.util.EventListener;

public interface MergeEngineListener extends EventListener {
    public void eventDispatched(MergeEngineEvent e);
}
