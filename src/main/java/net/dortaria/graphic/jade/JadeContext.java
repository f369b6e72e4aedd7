package net.dortaria.graphic.jade;

import javax.media.j3d.PhysicalEnvironment;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * JadeContext class
 * 					-- possibilité de gestion de IdN et de nom
 *
 */
public class JadeContext implements IIdentifiedObject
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
	 * Environnement physique (vision, oreille) associé au scène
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
	 * @param newIdn	-- valeur (ignoré)
	 */
	public void setIdn( int newIdn )
	{
		// The idn is fixed by the constructor; the call only prints a message.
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
		if( this.idn > 1 )
			str=str+" "+this.idn;
		return str;
	}	
	
	// constructors
	/**
	 * JadeContext
	 * 					-- constructeur par défaut
	 * @param String ids le nom du JadeContext
	 * @param int idn l'idn du JadeContext
	 */
	public JadeContext( String ids, int idn )
	{
		this.name = ids;
		this.idn = idn;
		// Each context gets its own PhysicalEnvironment. setPhysicalEnvironment can replace it,
		// including with null.
		physicalEnvironment = new PhysicalEnvironment();
	}
	
	public PhysicalEnvironment getPhysicalEnvironment()
	{
		return this.physicalEnvironment;
	}
	public void setPhysicalEnvironment( PhysicalEnvironment pe )
	{
		this.physicalEnvironment = pe;
	}
}
