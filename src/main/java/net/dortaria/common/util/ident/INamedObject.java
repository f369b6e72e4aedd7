/*
 * Contract for objects that can report a name.
 */
package net.dortaria.common.util.ident;

public interface INamedObject {
   public String getName();
}
