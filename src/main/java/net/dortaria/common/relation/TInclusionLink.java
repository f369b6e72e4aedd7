package net.dortaria.common.relation;

import java.util.Vector;

import net.dortaria.common.util.collections.TCollection;

/**
 *<PRE>
 *
 * Lien d'inclusion Generique
 * Maitre - subalternes
 *
 *</PRE>
 */


public abstract class TInclusionLink extends TLink {

	/**
	 * The methods below reach the participants by the role names "owner" and "components", which
	 * match these field names.
	 */
	public IControlledObject owner = null;

	public int card_owner = 1;

	public IControlledObject components = null;


	/**
	 * Constructeur de la connexion par defaut.
	 */
	public TInclusionLink()
	{
		this(false);
	}

	/**
	 * Constructeur de la connexion.
	 * 
	 * @param addDynamicRoles true pour l'ajout de roles dynamiques, false sinon.
	 */
	public TInclusionLink(boolean addDynamicRoles)
	{
		this(addDynamicRoles,null);
	}

	/**
	 * Constructeur de restriction de la connexion.
	 * 
	 * @param addDynamicRoles true pour l'ajout de roles dynamiques, false sinon.
	 * @param excludes classes non connectables.
	 */
	protected TInclusionLink(boolean addDynamicRoles, Class[] excludes)
	{
		this(addDynamicRoles,excludes,false);
	}

	/**
	 * Constructeur de restriction de la connexion et d'enregistrement global.
	 * 
	 * @param addDynamicRoles true pour l'ajout de roles dynamiques, false sinon.
	 * @param excludes classes non connectables.
	 * @param ubiquity false pour l'enregistrement par defaut, 
	 * true pour un enregistrement global.
	 */
	protected TInclusionLink(boolean addDynamicRoles, Class[] excludes, boolean ubiquity)
	{
		super(addDynamicRoles, excludes, ubiquity);

	}

	/**
	 * Constructeur de la connexion avec son composite.
	 * 
	 * @param anOwner le composite.
	 */
	public TInclusionLink(IControlledObject anOwner) {
		// Uses no dynamic roles, no excluded classes and default registration. The owner is set
		// after the super chain completes.
		this(false,null,false);
		this.owner = anOwner;
	}

	
	/**
	 * Crée un vector des composites d'un composant 
	 * Precondition : owner est compatible avec IControlledObject
	 * @param component le composant
	 * @return la liste des composites
	 */
	public java.util.Vector components_getOwner(IControlledObject component)
	{
		// Returns every object in the "owner" role of this link as a new Vector, whatever
		// component is passed.
		return TCollection.newVector(this.getObjectsInRoleNamed("owner"));
	}
	
	/** ajoute un composant à un composite */
	public void owner_addComponent(IControlledObject anOwner, IControlledObject newComponent)
	{
		// Same effect as addComponent: the object is added to the "components" role of this link.
		this.addObjectInLink("components",newComponent);
	}
	/** ajoute un composant */
	public void addComponent(IControlledObject newComponent)
	{
		this.addObjectInLink("components",newComponent);
	}
	
	/** Crée un vector des composants d'un composite :
	 * Precondition : owner compatible avec IControlledObject 
	 * @param anOwner IControlledObject
	 * @return Vector
	 */
	public java.util.Vector owner_getComponents(IControlledObject anOwner)
	{
		// A new Vector is returned on each call.
		return TCollection.newVector(this.getObjectsInRoleNamed("components"));
	}

	
	/** Retrouve le nombre de composants d'un composite */
	public int owner_getComponentsCount(IControlledObject anOwner)
	{
		return this.getObjectsCountInRoleNamed("components");
	}

	/** Retrouve le nombre de composants */
	public int getComponentsCount()
	{
		return this.getObjectsCountInRoleNamed("components");
	}

	/** teste si aComponent est bien dans le composite */
	public boolean owner_hasComponent(IControlledObject aComponent)
	{
		// Checks the object against the "components" role of this link.
		return this.concern(aComponent,"components");
	}

	/** retire aComponent du composite */
	public void owner_removeComponent(IControlledObject anOwner, IControlledObject aComponent)
	{
		this.removeObjectInLink("components",aComponent);
		}

}
