/*
 * Base for translators: holds the graphic item to convert, set through setSource, and leaves the
 * conversion itself to each subclass's translate.
 */
package net.dortaria.graphic.translation;

import java.io.Serializable;

import net.dortaria.graphic.representation.IItemTranslator;
import net.dortaria.graphic.representation.ItemGraphique;

public abstract class ItemTranslator implements IItemTranslator, Cloneable, Serializable{
	protected ItemGraphique source;

	public void setSource(ItemGraphique s){
		source=s;
	}

	public ItemGraphique getSource(){
		return source;
	}
	public abstract Object translate();
}
