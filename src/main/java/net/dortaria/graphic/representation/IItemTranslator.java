/*
 * Converts its bound source item into another representation and returns it as a plain Object.
 */
package net.dortaria.graphic.representation;

public interface IItemTranslator {
    public void setSource (ItemGraphique source);
    public ItemGraphique getSource ();
    public Object translate ();
}
