package net.dortaria.common.event;

import java.awt.AWTEvent;
import java.awt.Event;

/**
 * State change event
 *
 */
public class StateEvent extends AWTEvent {

  /** State change code */
  public final static int STATE_CHANGED = 3023;

  /** Type id of the event (optionnal) */
  int type;

  /** Description of the event (optionnal) */
  String description;

  /**
   * Wraps an old-style AWT event; type starts at 0 and the description is empty.
   */
  public StateEvent(final Event e) {
    super(e);
    type = 0;
    description = "";
  }

  public StateEvent(final Object source, final int id) {
    super(source, id);
    type = 0;
    description = "";
  }

  /**
   * Type stays 0; only the description comes from the caller.
   */
  public StateEvent(final Object source, final int id, final String description) {
    super(source, id);
    type = 0;
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
