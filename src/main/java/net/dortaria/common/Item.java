package net.dortaria.common;

import java.io.Serializable;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Base item holding a lazily generated name, an idn and an owner.
 */
public class Item implements IIdentifiedObject, Serializable
{
	/**
	 * Shared by all instances, so generated names are unique within one run.
	 */
	private static long idNonAffecte = 0;

	private Object owner = null;

	private int idn;
	private String identificateur;

	public Item()
	{
		init();
	}

	public void init()
	{
		idn = 0;
		// Assigns the generated name at construction.
		getName();
	}

	public void setOwner(Object p_expl)
	{
		owner = p_expl;
	}

	public Object getOwner()
	{
		return owner;
	}

	/**
	 * The simple class name, e.g. "Line" for net.dortaria.graphic.representation.Line.
	 */
	public String getRadical()
	{
		String tmp = getClass().getName();
		return tmp.substring(tmp.lastIndexOf(".") + 1);
	}

	public String toString()
	{
		return this.getRadical() + " " + this.getName() + " " + this.getIdn();
	}

	public String getName()
	{
		if (identificateur == null)
			identificateur = getRadical() + (++idNonAffecte);
		return identificateur;
	}

	public String getIdentifier()
	{
		// For example, name "Foo5" with idn 0 gives "Foo5_0".
		return getName() + "_" + getIdn();
	}

	public void setName(String name)
	{
		identificateur = name;
	}

	public void setIdn(int i)
	{
		idn = i;
	}

	public int getIdn()
	{
		return idn;
	}
}
