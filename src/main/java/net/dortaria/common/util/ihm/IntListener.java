package net.dortaria.common.util.ihm;

import java.util.EventListener;

/**
 * A listener used to react to a new integer in an EditInt line
 */
public interface IntListener extends EventListener {
    /**
     * Called by EditInt only when the whole text parses as an int.
     */
    public void intChanged(int newElement);
}
