package net.dortaria.common.relation;

import java.lang.reflect.Array;
import java.util.EventObject;

import net.dortaria.common.event.IMessageEvent;

/**
 *<PRE>
 *
 * Message associe a une connexion.
 *
 * Les trois informations ou ressources composant le message sont :
 * la cible du message, le selecteur du comportement exige de la cible, 
 * et les arguments du message
 *</PRE>
 */
public class TMessageEvent
		extends EventObject
		implements IMessageEvent, Cloneable
{
	/**
	 * Un message s'adresse a une destination : en general un IConnexionController.
	 */
	private Object receiver;

	/**
	 * Un message requiere un comportement particulier defini par la structure 
	 * d'un TSelector
	 */
	private TSelector selector;

	/**
	 * Les arguments destines a la bonne réalisation du comportement requis.
	 */
	private Object args;

	/**
	 * L'arrivée du message vers sa cible permet d'y attacher aussi une information, une référence en general
	 * à un objet, mais cette information peut aussi constituer un message retour.
	 */
	private Object infoPtr;

	/**
	 * Un message peut etre utilise dans plusieurs connexions.
	 * 
	 * @see TConnexion
	 */
	private IConnexion[] instancesLinks;

	/**
	 * Constructeur de message : attention la source est le 1er parametre
	 * le destinataire est le 2eme
	 *
	 * @param sender La source du message
	 * @param receiver La destination du message
	 * @param selector Le nom du comportement a l'origine du message
	 * @param args Les arguments du message
	 */
	public TMessageEvent(Object sender,
			Object receiver,
			String selector,
			Object args)
	{
		// A message not bound to any connexion instance has instancesLinks null.
		this(sender,receiver,selector,args,(IConnexion[])null) ;
	}

	/**
	 * Constructeur de message : l'instance de connexion selectionnee
	 *
	 * @param sender La source du message
	 * @param receiver La destination du message
	 * @param selector Le nom du comportement a l'origine du message et 
	 * @param args Les arguments du message
	 */
	public TMessageEvent(Object sender,
			Object receiver,
			String selector,
			Object args,
			IConnexion link)
	{
		this(sender,receiver,selector,args,new IConnexion[]{link}) ;
	}
	
	/**
	 * Constructeur de message : pour tiedLinks
	 *
	 * @param sender La source du message
	 * @param receiver La destination du message
	 * @param selector Le nom du comportement a l'origine du message et 
	 * @param args Les arguments du message
	 */
	public TMessageEvent(Object sender,
			Object receiver,
			String selector,
			Object args,
			IConnexion[] links)
	{
		super(sender) ;
		this.receiver = receiver;
		// A null selector is rejected. Otherwise the string is turned into a TSelector.
		if (selector == null) {
			throw new IllegalArgumentException("null selector (TMessageEvent)");
		} else {
			this.selector = new TSelector(selector);
		}
		this.args = args;
		if (links != null) {
			// The array is copied, so later changes to the caller's array are not seen here. The
			// IConnexion elements themselves are shared.
			this.instancesLinks = new IConnexion[links.length];
			System.arraycopy(links, 0, this.instancesLinks, 0, links.length);
		}

	}


	/**
	 * Le clear coupe l'info pointeur : l'invocation n'attend plus de 
	 * resultat mais son lancement peut etre controle par le processus 
	 * de gestion ou le depot de l'info, ou peut etre trace au niveau de 
	 * la communications le paralleleisme du message.
	 */
	public void clear(Object receiver)
	{
		// With the selector removed, isConsumed becomes true and getCommand, getRole and
		// getCommandLine return null. The receiver argument is kept in infoPtr.
		this.selector = null;
		this.setInfoPtr(receiver);
	}

	public Object clone()
	{
		Object result = null;
		try{
			// Object.clone is shallow: the clone shares receiver, selector, args, infoPtr and the
			// instancesLinks array.
			result = super.clone();
		} catch (CloneNotSupportedException e) { return null;}
		return result;
	}

	/**
	 * Recherche du tableau d'arguments adequat.
	 * 
	 * @return les arguments s'ils forment un tableau, sinon un tableau les contenant
	 */
	private Object getArguments()
	{
		Object result = null;
		Object[] tabResult = new Object[]{ args };
		if ((args != null) && args.getClass().isArray() ) {
			result = args;
		} else {
			result = tabResult;
		}
		return result;
	}

	/**
	 * Longueur du tableau d'arguments.
	 * 
	 * @return 0 sans arguments, 1 pour un argument hors tableau
	 */
	public int getArgumentsLength()
	{
		// null gives 0, an array gives its length, anything else gives 1. For example, int[3]
		// gives 3.
		int result = 0;
		if (args != null) {
			if (args.getClass().isArray()) {
				result = Array.getLength(args);
			} else {
				result = 1;
			}
		} 
		return result;
	}

	/**
	 * Retourne le tableau des classes des arguments.
	 * null si pas d'arguments
	 * 
	 */
	public Class[] getClassArguments()
	{
		Class[] classArgs = null;
		if (args != null) {
			int len = getArgumentsLength();
			classArgs = new Class[len];
			Class classDeArgs = args.getClass(); // --> Object[]... //primitif...[J, float
			if (classDeArgs.isArray()) {
				Class classComp = classDeArgs.getComponentType(); // meme pour primitif 
				// Every entry of a primitive array gets the component type. For example, long[2]
				// gives {long, long}.
				if (classComp.isPrimitive()) {
					for (int i=0;i<len;i++) {
						classArgs[i] = classComp;
					}
				} else {
					Object[] tabObj = (Object[]) args;
					for (int i=0;i<len;i++) {
						if (tabObj[i] != null) {
							classArgs[i] = tabObj[i].getClass();
						} else {
							// A null element gives a null class at the same index.
							classArgs[i] = null;
						}
					}
				}
			} else {
				// le meme que celui qui etait dans args ...
				classArgs[0] = classDeArgs;
			}
		}
		return classArgs;
	}

	/**
	 * Retourne le tableau des objets d'un derivé d'un objet autre qu'un tableau.
	 * NB : not isArray() et isPrimitive() sont donc convertis en objet respectif Integer...
	 * null si pas d'arguments.
	 * 
	 */
	public Object[] getObjectArguments()
	{
		// Array elements are read through Array.get, so primitives come back boxed. For example,
		// int[]{1, 2} gives {Integer 1, Integer 2}. A single non-array argument is wrapped in a
		// one-element array.
		Object[] result = null;
		if (args != null) {
			Class classArgs = args.getClass();
			int len = getArgumentsLength();
			result = new Object[len];
			if (classArgs.isArray()) {
				for (int i=0;i<len;i++) {
					result[i] = Array.get(args,i);
				} 
			} else if (!classArgs.isPrimitive())  {
				result[0] = args; 
			}
		} 
		return result;
	}

	/**
	 * Retourne le nom du comportement selecte par le role : "receiveMsg".
	 */
	public String getCommand()
	{
		// Null once the message has been consumed by clear.
		String result = null;
		if (this.selector != null) {
			result = this.selector.getCommand();
		}
		return result;
	}

	/**
	 * Retourne la ligne de commmande selectee : null si non connexion explicite.
	 */
	public String getCommandLine()
	{
		String result = null;
		if (this.selector != null) {
			result = this.selector.getCommandLine();
		}
		return result;
	}
	
	/**
	 *  Information retour du message.
	 */
	public Object getInfoPtr()
	{
		return infoPtr;
	}
	
	/**
	 * IConnexion instanciees pour le message.
	 */
	public IConnexion[] getInstancesLinks()
	{
		return this.instancesLinks;
	}
	
	/**
	 * Retourne l'objet destinataire du message.
	 */
	public Object getReceiver()
	{
		return receiver;
	}
	
	/**
	 * Retourne le nom du role source selecte dans la connexion.
	 */
	public String getRole()
	{
		String result = null;
		if (this.selector != null) {
			result = this.selector.getRole();
		}
		return result;
	}
	
	public TSelector getSelector()
	{
		return this.selector;
	}
	
	/**
	 * Le message est consomme s'il n'a plus de selecteur.
	 * 
	 * @return true si le message a ete consomme.
	 */
	public boolean isConsumed()
	{
		return this.selector == null;
	}

	public void setArguments(Object[] newArgs)
	{
			// The length and class methods above reflect the new array from the next call on.
			this.args = newArgs;
	}

	/**
	 *  Information retour du message.
	 */
	public void setInfoPtr(Object newInfo)
	{
		this.infoPtr = newInfo;
	}
	
	/**
	 * L'acheminement du message peut provoquer une alteration majeure de sa cible.
	 * 
	 * @param newReceiver
	 */
	public void setReceiver(Object newReceiver)
	{
		this.receiver = newReceiver;
	}
		
	/**
	 * changement de la reference sur la source du message.
	 * 
	 * @param newSource
	 */
	protected void setSource(Object newSource)
	{
		// Replaces the protected source field of EventObject, so getSource returns newSource
		// afterwards.
		this.source = newSource;
	}
	
	/**
	 * Restitue une chaine de caracteres decrivant l'evenement complet.
	 * @return la chaine recherchee.
	 */

	public String toString()
	{
		// The EventObject text includes the source. Receiver, selector, args and infoPtr are
		// appended to it.
		String result = super.toString();
		result = result + "[dest=" + receiver + "]";
		result = result + "[select=" + selector + "]";
		result = result + "[args=" + args + "]";
		result = result + "[info=" + infoPtr + "]";
		
		return result;
	}
}
