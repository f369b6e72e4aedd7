package net.dortaria.graphic.jade;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.AWTEvent;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.PhysicalEnvironment;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * JadeCanvas class
 * 					-- Généraliation de javax.media.j3d.Canvas3D
 * 						possibilité de gestion de IdN et de nom
 *
 */
public class JadeCanvas extends Canvas3D implements IIdentifiedObject
{
	/**
	 * IdN de l'objet au sein de tous les objets de même type
	 */
	private int idn = -1;
	/**
	 * nom de l'objet
	 */
	private String name=null;
	/**
	 * Environnement physique (vision, oreille) associé au canvas
	 */
	private PhysicalEnvironment physicalEnvironment;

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
	 * @param newIdn	-- valeur (ignorée)
	 */
	public void setIdn( int newIdn )
	{
		// The idn is fixed by the constructor. The call only prints a message; it neither throws
		// nor changes anything.
		System.err.println( "You are not authorized to change object IdN" );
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
	 * Retourne l'indentifiant complet de l'objet
	 * @return String l'indentifiant complet de l'objet
	 */
	public String getIdentifier()
	{
		return this.getName() + "_" + this.getIdn();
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
	 * retourne la chaine de class: nom + idn
	 * @return java.lang.String 	la chaine de class
	 */
	public String toString()
	{
		String str = new String();
		str = str + this.name;
		// Same rule as JadeBehavior: the idn is appended only when it is above 1.
		if( this.idn > 1 )
			str=str+" "+this.idn;
		return str;
	}	
	
	/**
	 * JadeCanvas
	 * 					-- constructeur par défaut
	 * @param String ids le nom du JadeCanvas
	 * @param int idn l'idn du JadeCanvas
	 */
	public JadeCanvas( String ids, int idn )
	{
		// Uses the preferred configuration; the three-argument constructor takes an explicit one.
		super( SimpleUniverse.getPreferredConfiguration() );
		this.name = ids;
		this.idn = idn;
		// Enabling wheel events lets the canvas receive mouse-wheel events through processEvent
		// even when no listener is registered.
		enableEvents( AWTEvent.MOUSE_WHEEL_EVENT_MASK );
	}
	/**
	 * JadeCanvas
	 * 					-- constructeur étendu
	 * @param String ids le nom du JadeCanvas
	 * @param int idn l'idn du JadeCanvas
	 * @param GraphicsConfiguration g la configuration graphique du canevas
	 */
	public JadeCanvas( String ids, int idn, GraphicsConfiguration g )
	{
		super( g );
		this.name = ids;
		this.idn = idn;
		enableEvents( AWTEvent.MOUSE_WHEEL_EVENT_MASK );
	}	
}
