package net.dortaria.graphic.jade;

import java.awt.Component;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * JadeBehavior class
 * 					-- Généraliation de javax.media.j3d.Behavior
 * 						possibilité de gestion de IdN, de nom et d'attachement à un composant AWT
 *
 */
public abstract class JadeBehavior extends Behavior
									implements IIdentifiedObject
{
	/**
	 * IdN de l'objet au sein de tous les objets de même type
	 */
	private int idn = -1;
	/**
	 * nom de l'objet
	 */
	private String name = null;

	/**
	 * Accès à l'IdN de l'objet
	 * @return int l'IdN de l'objet
	 */
	public int getIdn()
	{
		return this.idn;
	}
	/**
	 * Initialisation de l'IdN de l'objet au sein de tous les objets du même type
	 * @param newIdn	-- valeur
	 */
	public void setIdn( int newIdn )
	{
		// Writable here, unlike JadeCanvas and JadeContext, because Jade.addBehavior assigns the
		// idn after construction.
		this.idn = newIdn;
	}
	/**
	 * Accès au nom de l'objet
	 * @return String 	-- nom de l'objet
	 */
	public String getName()
	{
		return this.name;
	}
	/**
	 * Initialisation du nom de l'objet
	 * @param newName	-- valeur
	 */
	public void setName( String newName )
	{
		this.name = newName;
	}
	/**
	 * Retourne l'indentifiant complet de l'objet
	 * @return String l'indentifiant complet de l'objet
	 */
	public String getIdentifier()
	{
		// Gives name_idn, for example zoom_-1 for a behaviour not yet added through addBehavior.
		return this.getName() + "_" + this.getIdn();
	}
	/**
	 * retourne la chaine de class: nom + idn
	 * @return java.lang.String 	la chaine de class
	 */
	public String toString()
	{
		String str = new String();
		str = str + this.name;
		// The number is shown only above 1, so an unassigned (-1) or first (1) behaviour prints
		// its name alone, for example "zoom", while idn 2 prints "zoom 2".
		if( this.idn > 1 )
			str = str + " " + this.idn;
		return str;
	}
	
	// constructors
	/**
	 * JadeBehavior
	 * 					-- constructeur minimal du comportement JadeBehavior
	 * @param String ids le nom du JadeBehavior
	 */
	public JadeBehavior( String ids )
	{
		this.name = ids;
		this.idn = -1;
		// The default BoundingSphere has radius 1 at the origin. Java 3D schedules the behaviour
		// only while this region meets the view's activation region.
		this.setSchedulingBounds( new BoundingSphere() );
	}	
	/**
	 * JadeBehavior
	 * 					-- constructeur étendu du comportement JadeBehavior
	 * @param String ids le nom du JadeBehavior
	 * @param Component c le composant AWT associé, null si aucun
	 */
	public JadeBehavior( String ids, Component c )
	{
		this.name = ids;
		this.idn = -1;
		this.setSchedulingBounds( new BoundingSphere() );
		// May be null when no AWT component is associated.
		this.component = c;
	}
	
	// component property
	/**
	 * composant associé au comportement (ex: la touche clavier considéré)
	 */
	private Component component = null;
	/**
	 * getComponent
	 * 					-- retourn le composant AWT associé au JadeBehavior
	 * @return Component retourn le composant AWT associé au JadeBehavior
	 */
	public Component getComponent()
	{
		return this.component;
	}
	/**
	 * setComponent
	 * 					-- initialisation du composant AWT associé au JadeBehavior
	 * @param Components le composant AWT associé au JadeBehavior
	 */
	public void setComponent( Component c )
	{
		this.component = c;
	}
	
	// methods	
	/**
	 * attachTo
	 * 					-- represente la connection du Jade <-> composant AWT
	 */
	abstract public void attachTo( Object target );
}
