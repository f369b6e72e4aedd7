package net.dortaria.common.relation;

import java.lang.reflect.Member;

import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * A sorted collection of the objects holding one role in a connexion, also exposed as a reflection
 * Member: name, declaring class and type, with modifiers 0 and never synthetic.
 */
public class TConnexionRole
		extends TSortedCollection
		implements Member
{
	/**
	 * nom du rele.
	 */
	private String name;

	/**
	 * numero d'ordre du rele dans la connexion (specialisation).
	 */
	private int num;

	/**
	 * classe englobante
	 */
	private Class clazz;

	/**
	 * class sur les objets tenant le rele.
	 */
	private Class classe;

	/**
	 * status du rele
	 */
	private byte status = ANY;

	/**
	 * nombre d'objets connectes attendus.
	 */
	private int cardinalite;

	/**
	 * indique si le role est generique
	 */
	private boolean generique = false;

	/**
	 * CARDN (-1) means no limit. addElement enforces only cardinalities above 0, so both -1 and 0
	 * leave the count unchecked.
	 */
	public static final int CARDN 	= -1;
	/**
	 * DST and SRC are bit flags. ANY is 3, which is DST | SRC, so an ANY role answers true to both
	 * isSource and isDest.
	 */
	public static final byte DST 	= 1;
	public static final byte SRC 	= 2;
	public static final byte ANY 	= 3;

	/**
	 * Constructeur.
	 * 
	 * @param aName le nom du role.
	 * @param declaringClass la classe dans laquelle le role est declare
	 * @param aClass la classe sur les objets tenant le rele.
	 * @param instance objet ( ou tableau ) remplissant le rele.
	 * @param astatus statut source et/ou destination du rele.
	 * @param cardinalite nombre d'objets connectes attendus.
	 */
	protected TConnexionRole(
			int incrementalCapacity
			, int capacityIncrement
			, String aName
			, Class declaringClass
			, Class aClass
			, Object instance
			, byte astatus
			, int cardinalite
			, boolean isGeneric
			, IComparateur orderedBy)
	{
		// aClass is passed as the element type of the collection and may be null.
		super(incrementalCapacity, capacityIncrement, orderedBy, aClass);

		this.name = aName;
		this.clazz = declaringClass;
		this.classe = aClass;

		if (instance != null)
		{
			// this.cardinalite is still 0 at this point, so the cardinality check in addElement
			// does not apply to this initial instance.
			this.addElement(instance);
		}
		this.status = astatus;
		this.cardinalite = cardinalite;
		this.generique = isGeneric;

		if (cardinalite > 0)
		{
			// Preallocates exactly the expected number of participants.
			this.ensureCapacity(cardinalite);
			capacityIncrement = 0;
		}

	}

	/**
	 * Constructeur. pour un role normal.
	 * nom du role, classe sur les objets tenant le role ( et non la classe englobante ...)
	 * cardinalite maximale du role.
	 * 
	 * @param aName le nom du role.
	 * @param declaringClass la classe dans laquelle le role est declare
	 * @param aClass la classe sur les objets tenant le rele.
	 * @param instance objet ( ou tableau ) remplissant le rele.
	 * @param astatus statut source et/ou destination du rele.
	 * @param cardinalite nombre d'objets connectes attendus.
	 */
	public TConnexionRole(
			String aName
			, Class declaringClass
			, Class aClass
			, Object instance
			, byte astatus
			, int cardinalite)
	{
		// Starts with capacity 1 and increment 0, with no comparator and a non-generic role.
		this( 1, 0, aName, declaringClass, aClass, instance, astatus, cardinalite, false, null);
	}

	/**
	 * Constructeur. pour un role generique
	 * nom du role, classe sur les objets tenant le role ( et non la classe englobante ...)
	 * cardinalite maximale du role.
	 * 
	 * @param aName le nom du role.
	 * @param declaringClass la classe dans laquelle le role est declare
	 * @param aClass la classe sur les objets tenant le rele.
	 * @param instance objet ( ou tableau ) remplissant le rele.
	 * @param astatus statut source et/ou destination du rele.
	 * @param cardinalite nombre d'objets connectes attendus.
	 */
	public TConnexionRole(
			String aName
			, Class declaringClass
			, Class aClass
			, Object instance
			, byte astatus
			, int cardinalite
			, boolean isGeneric
			, IComparateur orderedBy)
	{
		this( 1, 0, aName, declaringClass, aClass, instance, astatus, cardinalite, isGeneric, orderedBy);
	}

	/**
	 * Constructeur. pour un role Any ( nombre de participants indetermine )
	 */
	public TConnexionRole(String aName, Class declaringClass, Class aClass) {
		// A role with no initial element, status ANY and no limit on the number of participants.
		this(aName, declaringClass, aClass, null, ANY, CARDN);
	}

	/**
	 * Constructeur.
	 */
	public TConnexionRole(String aName, Class declaringClass, Object instance) {
		// classe stays null, so isAdmissible accepts any object. The collection's typeElement is
		// then taken from the runtime class of the instance.
		this(aName, declaringClass, null, instance, ANY, CARDN);
		if (instance != null) {
			this.typeElement = instance.getClass();
		}
	}

	/**
	 * Ajout d'un objet sur ce rele : verification de la cardinalite.
	 */
	public synchronized void addElement(Object obj)
	{
		// Null objects are ignored and never count toward the cardinality.
		if (obj != null) {
			// The size is tested before super.addElement, so nothing is inserted when the
			// exception is raised. For example, with cardinalite 2 a third add finds size 2,
			// then the exception.
			if ( (this.cardinalite > 0) && (this.size() >= this.cardinalite)) {
				throw new RuntimeException("TConnexionRole.addElement() : ajout d'un element ( " + obj + " ) "
						+ "alors que la cardinalite du rele est atteinte !!");
			}
			super.addElement(obj);
		}
	}

	public boolean contains(Object elem)
	{
		// Objects outside the role's class are reported absent without searching the collection.
		if (this.isAdmissible(elem)) {
			return super.contains(elem);
		} else {
			return false;
		}
	}

	/**
	 * Recherche la cardinalite du rele.
	 */
	public int getCardinalite() {return this.cardinalite;}

	/**
	 * Retrouve la classe englobante du rele.
	 * 
	 * @see Member
	 */
	public Class getDeclaringClass() { return this.clazz;}

	/**
	 * modifiers sans interet pour un connexionRole.
	 * 
	 * @see Member
	 */
	public int getModifiers() { return 0;}


	/**
	 * Recherche le nom du rele.
	 * 
	 * @see Member
	 */
	public String getName() { return this.name;}

	/**
	 * Recherche le numero du rele dans la connexion.
	 */
	public int getNum() { return this.num;}

	/**
	 * Statut Source ou Destination du rele.
	 */
	public byte getStatus() { return this.status;}

	/**
	 * Recherche la classe sur les objets tenant le rele.
	 * 
	 * @see Member
	 */
	public Class getType() { return this.classe;}

	/**
	 * Recherche si le role contient un element controle par le controleur et concerne par le role.
	 */	
	public boolean hasElementControlledWith(IConnexionController ctrl, IConnexion link)
	{
		// Always false when the link does not concern this role. TLink does this for "controleur"
		// while the connexion is closing.
		boolean result = false;
		if (link.isConcernedRole(this.getName()))	{
			int s = this.size();			
			for (int i=0;i<this.size();i++)	{
				Object o = this.elementAt(i);			
				if (o instanceof IControlledObject)	{
					IControlledObject io = (IControlledObject)o;
					// Stops at the first element whose controller is ctrl. The controller is
					// compared by identity.
					if (io.hasController(ctrl)) {
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Teste l'admissibilite ( le lien theorique ) d'un objet sur ce rele.
	 */
	public boolean isAdmissible(Object instance)
	{
		// A role without a class accepts anything, including null. Otherwise Class.isInstance is
		// false for null.
		boolean result = (this.classe == null);
		if (!result) {
			result = this.classe.isInstance(instance);
		}
		return result;
	}

	/**
	 * Statut Source et Destination du rele.
	 */
	public boolean isAny() {return (this.status & this.ANY) == this.ANY;}

	/**
	 * Teste si l'objet peut tenir le rele ( par conversion en ( super classe ) de l'objet cherche).
	 */
	public boolean isCompatibleWith(Object instance)
	{
		return (this.getType() == null) || this.getType().isInstance(instance);
	}

	/**
	 * Statut Destination du rele.
	 */
	public boolean isDest() {return (this.status & DST) != 0 ;}

	/** 
	 * indique si le role est generique : 
	 * role de classe, non synthetique avec cardinalite 0
	 */
	public boolean isGeneric()
	{
		// All four conditions must hold: classe is set, cardinalite is exactly 0, status is
		// exactly ANY, and the generique flag is set.
		return ( (this.classe != null)
				&& (this.cardinalite == 0)
				&& (this.status == ANY)
				&& this.generique);
	}

	/** 
	 * indique si le role est generique pour un type particulier : 
	 */
	public boolean isGeneric(Class elementType)
	{
		// elementType must be classe itself or one of its subtypes.
		return (this.isGeneric() && this.classe.isAssignableFrom(elementType));
	}

	/**
	 * Teste si un element est dans le rele.
	 */
	public boolean isInRole(Object instance)
	{
		return (this.indexOf(instance) >= 0);
	}

	/**
	 * Teste d'un element comme role possible et installe sur le rele.
	 */
	public boolean isRole(Object instance)
	{
		// True if the object either fits the role's class or is already present in the role.
		return this.isAdmissible(instance) || this.isInRole(instance);
	}

	/**
	 * Statut Source du rele.
	 */
	public boolean isSource() {return (this.status & this.SRC) != 0 ;}

	public boolean isSynthetic()
	{
		return false;
	}

	/**
	 * supprime tous les elements.
	 */
	synchronized public void removeAllElements(IConnexion link)
	{
		// Walks from the end so that removals done through link do not shift the indexes still to
		// visit. Only IControlledObject elements are handed to link. With link null nothing is
		// removed.
		for (int i=this.size()-1;i>=0;i--) {
			Object obj = this.elementAt(i);
			if (obj instanceof IControlledObject) {
				if (link != null) {
					// en cas d'arret du controleur certains objet n'ont plus de controleur
					// c'est dans ce cas link == null
					link.removeObjectInLink((IControlledObject) obj);
				}
			}
		}
	}

	/**
	 * Positionnement du numero du rele dans la connexion (specialisation).
	 */
	void setNum(int newNum){this.num = newNum;}

	/**
	 * Modification de certaines informations de gestion du role.
	 */
	void modifyRole(byte newStatus, int newCard, IComparateur newOrder)
	{
		// 0 keeps the current status.
		if (newStatus != 0) {
			this.status = newStatus;
		}
		// Values below CARDN keep the current cardinality. Both -1 (unlimited) and 0 replace it.
		if (newCard >= CARDN) {
			this.cardinalite = newCard;
		}
		// A null comparator keeps the current order.
		if (newOrder != null) {
			this.newComparateur(newOrder);
		}
	}

	/**
	 * Specialisation du role avec redefinition de la classe des participants,
	 * du sens du role, de la cardinalite ou changement du critere d'ordre.
	 */
	void specializeRole(Class newClasse, byte newStatus, int newCard, IComparateur newOrder)
	{
		boolean result = false;

		// A null newClasse also leads to the exception below. Status, cardinality or order can
		// only be changed here together with a class.
		if (newClasse != null) {
			// teste si la nouvelle classe sur les objets du role etend 
			// bien l'ancienne ( ? specialisation ...)
			if ((this.classe == null) || this.classe.isAssignableFrom(newClasse)) {
				result = true;
				this.classe = newClasse;
				this.modifyRole(newStatus, newCard, newOrder);
			}
		}
		if (!result) {
			throw new RuntimeException(" parametres de specialisation d'un rele incorrects : "
					+ "la nouvelle classe n'etend pas l'ancienne !");
		}
	}

}
