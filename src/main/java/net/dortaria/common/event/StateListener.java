/*
 * Callback that AbstractMergeEngine.fireEvent calls for each registered state listener.
 */
package net.dortaria.common.event;

import java.util.EventListener;

/**
 * State listener
 *
 */
public interface StateListener extends EventListener {

  public void eventDispatched(StateEvent evenement);
}
