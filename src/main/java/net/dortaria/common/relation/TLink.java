package net.dortaria.common.relation;

import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;

public abstract class TLink
	extends TConnexion
	implements IObservableConnexion
{

	/**
	 * Aliases of the TConnexionRole constants, so subclasses can write CARDN, DST, SRC and ANY
	 * directly.
	 */
	public static final int CARDN = TConnexionRole.CARDN;

	public static final byte DST = TConnexionRole.DST;
	public static final byte SRC = TConnexionRole.SRC;
	public static final byte ANY = TConnexionRole.ANY;

	private boolean changed = false;
	
	/**
	 * Indicateur de connexion en arret.
	 */
	private boolean closing = false;
	
	public static final Object ANONYMOUS = new Object();
	
	public IConnexionObserver controleur = null;
	/**
	 * Reused buffer for notifyConnexionObservers. It starts with length 2 and grows to the number
	 * of controllers, but never shrinks.
	 */
	private IConnexionObserver[] arr = new IConnexionObserver[2];
	
	public IConnexion generic_tiedLinks;
	
	public TLink()
	{
		this(false);
	}
	
	public TLink(boolean addDynamicRoles)
	{
		this(addDynamicRoles, null);
	}
	
	protected TLink(boolean addDynamicRoles, Class[] excludes)
	{
		this(addDynamicRoles, excludes, false);
	}
	
	protected TLink(boolean addDynamicRoles, Class[] excludes, boolean ubiquity)
	{
		super(addDynamicRoles, excludes, ubiquity);
	}
	
	public String toString()
	{		
		TSortedCollection controleurs = this.getControleurs();
		// Builds the link name followed by each controller. Identified objects are shown by name
		// and idn, others by toString.
		String result = this.getName();
		String lstC = new String();
		if (controleurs != null) {
						
			for (int i=0; i<controleurs.size();i++) {
				Object el = controleurs.elementAt(i);
				if (el instanceof IIdentifiedObject) {
					IIdentifiedObject idObj = (IIdentifiedObject)el;
					lstC = lstC + " + " + idObj.getName() + "  "+ idObj.getIdn();
				} else {
					lstC = lstC + " + " + el.toString() ;
				}
			}
		} 
		result = result + " controleurs :  " + lstC ;
		return result;
	}
	
	public boolean concern(Object receiver, TMessageEvent msg)
	{
		boolean result = super.concern(receiver, msg);
		
		// A link that is also an IConnexion2Links accepts only connexion receivers, and then only
		// if a tied link is concerned by the included message.
		if (result && (this instanceof IConnexion2Links)) {
			if (receiver instanceof IConnexion) {
				result = concern_tiedLinks(receiver, msg);
			} else {
				result = false;
			}
		}
		
		return result;
	}
	
	// hasComportmentFor - hasComportmentFor - hasComportmentFor - hasComportmentFor - 
	// hasComportmentFor - hasComportmentFor - hasComportmentFor - hasComportmentFor
	/**
	 * Un receveur qui est lui-meme une connexion n'est traite que si ce lien
	 * est un IConnexion2Links ; sinon aucun comportement n'est retourne.
	 */

	public synchronized TComportment[] hasComportmentFor(Object receiver, TMessageEvent msg)
	{
		TComportment[] result = null;
				
		// A receiver that is itself a connexion gets no comportment unless this link is an
		// IConnexion2Links.
		if ((receiver instanceof IConnexion) && (!(this instanceof IConnexion2Links))) {
			result = null;
		} else {
			result = super.hasComportmentFor(receiver, msg);
		}
	
		return result;
	}
		
	// setController - setController - setController - setController - setController - 
	// setController - setController - setController - setController - setController
		
	// le premier observateur du role controleur devient le controleur du participant,
	// a defaut le choix est laisse a la connexion
	protected synchronized IConnexionController setNewControllerTo(
			IConnexionController oldCtrl
			, IControlledObject participant)
	{
		IConnexionController ctrl = null;
		TSortedCollection controleurs = this.getControleurs();
		if ((controleurs != null) && (controleurs.size() > 0)) {
			// The first element in the order of the "controleur" role becomes the participant's
			// controller.
			ctrl = (IConnexionController) controleurs.elementAt(0);
			participant.setController(ctrl);
		} else {
			ctrl = super.setNewControllerTo(oldCtrl, participant);
		}
				
		return ctrl;
	}
			
	private TSortedCollection getControleurs()
	{
		return this.getRoleNamed("controleur");
	}
	
	

	// IObservableConnexion - IObservableConnexion - IObservableConnexion - IObservableConnexion - 
	// IObservableConnexion - IObservableConnexion - IObservableConnexion - IObservableConnexion -

	public synchronized void addConnexionObserver(IConnexionObserver o)
	{
		TSortedCollection controleurs = this.getControleurs();
		if (controleurs == null) {
			// A participant declared by a field can come before the controleur field: the role is
			// built now, as that field would build it.
			this.addObjectInLink("controleur", TLink.class, IConnexionObserver.class, null, ANY, CARDN, null);
			controleurs = this.getControleurs();
		}
		if (controleurs != null) {
			// Null and duplicate observers are ignored. The observer is told about this link only
			// after it has been added.
			if ((o != null) && (!controleurs.contains(o))) {
				controleurs.addElement(o);
				o.registerLink(this);
			}
		}
	}
	
	protected synchronized void clearChanged()
	{
		this.changed = false;
	}
	
	public synchronized int countConnexionObservers()
	{
		TSortedCollection controleurs = this.getControleurs();
		int result = 0;
		if (controleurs != null) {
			result =  controleurs.size();
		}
		return result;
	}
	
	public synchronized void deleteConnexionObserver(IConnexionObserver o)
	{
		TSortedCollection controleurs = this.getControleurs();
		if (controleurs != null) {
			if ((o != null) &&  (controleurs.indexOf(o) >=0) ) {
				controleurs.removeElement(o);
				o.unRegisterLink(this);
			}
		}
	}
	
	public synchronized void deleteConnexionObservers()
	{
		IConnexionObserver ctrl;
		TSortedCollection controleurs = this.getControleurs();
		// Iterates backward because deleteConnexionObserver removes from this same collection.
		for (int i=(controleurs == null) ? -1 : controleurs.size()-1;0<=i;i--) {
			// les taches de desinscription d'observateurs s'operent dans deleteConnexionObserver.
			ctrl = (IConnexionObserver) controleurs.elementAt(i);
			this.deleteConnexionObserver(ctrl);
		}
	}
	
	public synchronized boolean hasChanged()
	{
		return this.changed;
	}

	/**
	 * Teste si le role est concerne par le lien : le role controleur
	 * ne l'est plus quand la connexion est en arret.
	 */	
	public boolean isConcernedRole(String roleName)
	{
		// A null role name is treated as concerned.
		if(roleName != null) {
			if (roleName.equals("controleur") && closing) {
				return false;
			}
		}
		return true;
	}

	public void notifyConnexionObservers()
	{
	    notifyConnexionObservers(null);
	}

	public void notifyConnexionObservers(Object arg)
    {
        IConnexionObserver copyArr[];
		int size = 0;
		TSortedCollection controleurs = this.getControleurs();
        // The controller list is copied under the lock and observers are called after it is
        // released, so connexionUpdate can call back into synchronized methods of this link.
        synchronized(this) {
            if (!hasChanged() || (controleurs == null))
                return;
            size = controleurs.size();
            // Entries past size left from an earlier larger list are never read, because the loop
            // below starts at size - 1.
            if (size > arr.length)
                arr = new IConnexionObserver[size];
			copyArr = arr;
			controleurs.copyInto(copyArr);
			// Clearing the flag makes later calls return early until changed is set again.
			this.clearChanged();
        }
        for (int i = size - 1; i >= 0; i--){
            IConnexionObserver ctrl = copyArr[i];
            if (ctrl != null) {
            	ctrl.connexionUpdate(this, arg);
            }
         }
    }

	/**
	 * Arret de la connexion.
	 */	
	public synchronized void stopConnexion()
	{
		// closing is set before super.stopConnexion runs, so the "controleur" role is already not
		// concerned while the stop proceeds.
		this.closing = true;
		super.stopConnexion();
	}
	
	public void updateConnexion(
			IConnexionController ctrl 
			, IControlledObject participant
			, Boolean ajout)
	{
		super.updateConnexion(ctrl, participant, ajout);
		// ctrl must be non-null. It is told of the change after the superclass update.
		ctrl.connexionUpdate(this, participant);
	}
	
	// actions de trait sur tiedLinks
	
	/**
	 * Traitement des tiedLinks pour TMessageEvent.
	 * teste si un emetteur envoi un message tel que l'emetteur est recepteur 
	 * d'un message des links associes.
	 * @param receiver le lien receveur
	 * @param msg le message "hasComportmentFor" portant le message inclus
	 * @return true si un autre lien tie est concerne par le message inclus
	 */
	protected boolean concern_tiedLinks(Object receiver, TMessageEvent msg)
	{
		Object[] args = msg.getObjectArguments();
		// args[1] must be the included message carried by a "hasComportmentFor" request. Otherwise
		// the result is false.
		boolean result = (this instanceof IConnexion2Links) 
					&& (receiver instanceof IConnexion) 
					&& msg.getCommand().equals("hasComportmentFor")
					&& (args != null) && (args.length > 1) 
					&& (args[1] instanceof TMessageEvent);
		if (result) {
			TMessageEvent inclus = (TMessageEvent) args[1];
			Object firstReceiver = inclus.getReceiver();
			// The included command must also be a command of this link.
			result = this.isCommand(inclus.getCommand());
			if (result) {
				result = false;
				Object[] links = this.get_TiedLinks();
				for (int i=0; i < links.length;  i++) {
					IConnexion other = (IConnexion) links[i];
					// Some tied link other than the receiver must accept the included message's
					// first receiver for the included command.
					if ((other != (IConnexion) receiver)								// tiedLinks autre que le receiver 
							&& other.concern(
									firstReceiver		// est une destination concernee par le message
									,null
									, (byte)0
									, inclus.getCommand())) {
						result = true;
						break;
					}
				}
			} 
		}	
		return result;
	}

	private TComportment[] dispatchToTieds(IConnexion aLink, Object receiver, TMessageEvent msg)
	{	
		TComportment[] result = null;

		Object[] links = this.get_TiedLinks();
		if (links != null) {
			TConnexion link = (TConnexion) aLink;
			TSelector selector = msg.getSelector();
			String destRoleName = link.destRoleName(receiver, selector);
			for (int i=0; i < links.length; i++) {
				TConnexion lie = (TConnexion) links[i];
				if (lie != link //  1 - tiedLink  <> tiésignateur
						&& lie.isCommand(msg.getCommand()) 	// 2 - Le tiedLink controle la commande spécifiée
						&& (lie.getRoleNamed(destRoleName, TLink.DST) != null)  // 3 - l'emetteur du lié est destinataire de la relation 
						&& (((lie.getRoleWith(receiver).getStatus() & TLink.SRC)  // 4 - l'emetteur negocie est source sur l'autre relation
								!= 0))) {
					Object[] newArgs = new Object[] {destRoleName, msg.getCommandLine(), msg};
					TMessageEvent newMsg = new TMessageEvent(
							lie
							, lie
							, "forEach"
							, newArgs);
					result = lie.findComportment(null, destRoleName, newMsg);
					if (result != null) {
						msg.setArguments(newArgs);
					}
					this.setPaused(true);
					break;
				} 
			}
		} 		
		return result;
	}

	
	// tiedLinks - tiedLinks - tiedLinks - tiedLinks - tiedLinks - tiedLinks - tiedLinks - tiedLinks - 
		
	private Object[] get_TiedLinks()
	{
		return this.getObjectsInRoleNamed("tiedLinks");
	}
	
	/**
	 * 
	 * Le IConnexion est requis de repondre par un IMessageEvent, transmis.
	 */
	public synchronized TComportment[] tiedLinks_hasComportmentFor(IConnexion aLink, TMessageEvent msg)
	{
		TComportment[] result = null;
		// The new message is sent by and to aLink and keeps the original command and arguments.
		TMessageEvent newMsg = new TMessageEvent(aLink
				, aLink
				, msg.getCommand()
				, msg.getObjectArguments());
		result = this.hasComportmentFor(aLink, newMsg);
		
		return result;
	}
	
	public synchronized TComportment[] tiedLinks_hasComportmentFor(IConnexion aLink, Object receiver, TMessageEvent msg)
	{
		TComportment[] result = null;
		
		// The receiver is prepended to the arguments. For example, [a, b] becomes [receiver, a,
		// b].
		int len = msg.getObjectArguments().length;
		Object[] newArgs = new Object[len+1];
		System.arraycopy(msg.getObjectArguments(), 0, newArgs, 1, len);
		newArgs[0] = receiver;
		TMessageEvent newMsg = new TMessageEvent(aLink
				, aLink
				, msg.getCommand()
				, newArgs);
		result = this.hasComportmentFor(aLink, newMsg);
		
		return result;	
	}

	/**
	 * Propagation d'un changement concernant une connexion tiee.
	 * 
	 * @param aLink
	 * @param ctrl
	 * @param participant
	 * @param ajout
	 */
	public void tiedLinks_updateConnexion(
			IConnexion aLink
			, IConnexionController ctrl 
			, IControlledObject participant
			, Boolean ajout)
	{
		// Propagation is delegated to the tied connexion itself.
		aLink.updateConnexion(ctrl, participant, ajout);
	}
		
}
