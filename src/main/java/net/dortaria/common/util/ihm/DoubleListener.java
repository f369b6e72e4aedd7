/*
 * Callback notified with a new double value.
 */
package net.dortaria.common.util.ihm;

import java.util.EventListener;

public interface DoubleListener extends EventListener {
   public void doubleChanged(double d);
}
