/*
 * Callback receiving an updated identifier as a name and number.
 */
package net.dortaria.common.util.ident;

import java.util.EventListener;

public interface IdentifierListener extends EventListener {
   public void identifierUpdate(String name, int num);
}
