/*
 * Identifier listener that also manages its own listeners and handles identifier edits: setting,
 * undoing, overwrite checks and receiving measured points by name and number.
 */
package net.dortaria.common.util.ident;

public interface IdentifierManager extends IdentifierListener {
   public void addIdentifierListener(IdentifierListener il);
   public String getObjectName();
   public int getObjectNum();
   public void identifierChanged(String name, int num);
   public boolean isOverwriteAuto();
   public boolean overwriteOK(String name, int num);
   public void removeIdentifierListener(IdentifierListener il);
   public void setIdentifier(String name, int num);
   public void undoUpdateIdentifier();
   public void mesurePointReceived(String name, int num);
}
