/*
 * Base class for named geometric items, giving each an identifier, a numeric idn, an owner and
 * four state flags. A name not set explicitly is built from the simple class name plus a shared
 * counter. affecte copies name, idn, owner and flags from another ItemGeometrique and is reused by
 * clone. The digit and decimal settings are static, so every item shares them.
 */
package net.dortaria.common.geometry;

import java.io.Serializable;

import net.dortaria.common.relation.TConnectableObject;
import net.dortaria.common.util.logging.Logging;

public class ItemGeometrique extends TConnectableObject
	implements IGeometrique, Serializable
{
	/**
	 * Shared sequence for default names; it is pre-incremented, so the first value handed out is
	 * 1.
	 */
	private static long idNonAffecte = 0;

	/**
	 * Live-instance counter, raised by init and clone and lowered by destroy.
	 */
	private static int nombre = 0;

	private Object owner = null;

	/**
	 * Static, so calling setNbDecimale or setNbDigit on any item changes the value seen by all
	 * items.
	 */
	public static int nbDecimale = 3;
	public static int nbDigit = 6;


	protected boolean valid;
	
	protected boolean actif;
	
	protected boolean select;

	protected boolean focus;

	private int idn;
	private String identificateur;


	public ItemGeometrique()
	{
		init();
	}

	public void init()
	{
		nombre++;
		idn = 0;
		// Called for its side effect: it assigns the default name now, taking the next counter
		// value.
		getName();
		valid = true;
		select = false;
		actif = true;
		focus = false;
	}

	public void affecte(Object o)
	{
		if (o instanceof ItemGeometrique)
			{
				ItemGeometrique i = (ItemGeometrique)o;
				setName(i.getName());
				setIdn(i.getIdn());
				setOwner(i.getOwner());
				valid(i.valid());
				select(i.select());
				actif(i.actif());
				focus(i.focus());
			}
	}

	public Object clone()
	{
		try
			{
				// super.clone skips the constructor and init, so the live count is raised here and
				// affecte copies the fields onto the copy. Null is returned if cloning is
				// unsupported.
				ItemGeometrique result = (ItemGeometrique)super.clone();
				nombre++;
				result.affecte(this);
				return result;
			}
		catch (CloneNotSupportedException e)
			{
				return null;
			}
	}

	public static long getNextIdNonAffecte()
	{
		return ++idNonAffecte;
	}

	public static int getNombre()
	{
		return nombre;
	}

	public void setOwner(Object p_expl)
	{
		owner = p_expl;
	}
	public Object getOwner()
	{
		return owner;
	}

	public static String getRadical(Object o)
	{
		if(o==null){
			return null;
		}
		try
			{
				String tmp = o.getClass().getName();
				// Keeps the part after the last dot, so net.dortaria.common.geometry.Length gives
				// Length. With no dot, lastIndexOf returns -1 and the whole name is kept.
				return tmp.substring(tmp.lastIndexOf(".") + 1, tmp.length());
			}
		catch (Exception e)
			{
				Logging.log.println(" getRadical Error ");
				Logging.log.println(" getRadical " + o.getClass().getName());
				return "Erreur";
			}
	}

	public String getRadical()
	{
		return ItemGeometrique.getRadical(this);
	}
		
	public boolean valid()
	{
		return valid;
	}

	public boolean actif()
	{
		return actif;
	}

	public boolean select()
	{
		return select;
	}

	public boolean focus()
	{
		return focus;
	}

	public void focus(boolean f)
	{
		focus = f;
	}

	public void select(boolean s)
	{
		select = s;
	}

	public void actif(boolean a)
	{
		actif = a;
	}

	public void valid(boolean v)
	{
		valid = v;
	}

	public String toString()
	{
		return this.getRadical() + " " + this.getName() + " " + this.getIdn();
	}

	public void destroy()
	{
		nombre--;
	}

	public String getName()
	{
		if (identificateur == null)
			identificateur = getRadical() + getNextIdNonAffecte();
		return identificateur;
	}

	/**
	 * Joins name and idn, e.g. ItemGeometrique1 with idn 0 gives ItemGeometrique1_0.
	 */
	public String getIdentifier()
	{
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

	public int getNbDecimale()
	{
		return nbDecimale;
	}
	public int getNbDigit()
	{
		return nbDigit;
	}
	public void setNbDecimale(int nb)
	{
		nbDecimale = nb;
	}
	public void setNbDigit(int nb)
	{
		nbDigit = nb;
	}
	
}
