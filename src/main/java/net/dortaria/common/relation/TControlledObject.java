package net.dortaria.common.relation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

import net.dortaria.common.event.IMessageEvent;

/**
 *<PRE>
 *
 * Objet controlable.
 *
 *</PRE>
 */


public abstract class TControlledObject implements IControlledObject
{
	/**
	 * At most one controller per object. The field is null when the object has none.
	 */
	private IConnexionController controller = null;

	/**
	 * Constructeur
	 */
	protected TControlledObject() { }

	/**
	 * Recherche du controleur.
	 */
	public IConnexionController getController() { return this.controller;}

	/**
	 * Teste si le controleur est positionne.
	 */
	public boolean hasController() { return this.controller != null;}

	/**
	 * Teste si aController est le controleur positionne.
	 */
	public boolean hasController(IConnexionController aController)
	{
		// Identity comparison. hasController(null) is true when no controller is set.
		return this.controller == aController;
	}

	/**
	 * Demande au controleur de liberer ses references sur cet objet.
	 */
	public void notifyControllerDone()
	{
		if (this.controller != null) {
			this.controller.freeReferencesOn(this);
		}
	}

	/**
	 * Demande de liberaltion du message
	 * 
	 * @see IControlledObject
	 */
	public void clearEvent(EventObject e)
	{
		// Events that are not IMessageEvent are ignored.
		if ( e instanceof IMessageEvent) {
			((IMessageEvent) e).clear(this);
		}
	}

	/**
	 * Demande de traitement du message
	 * 
	 * @see IControlledObject
	 */
	public void handleEVent(EventObject e)
	{
		// Only TMessageEvent messages are handled. Other events are ignored.
		if (e instanceof TMessageEvent) {
			TMessageEvent msg = (TMessageEvent) e;
			// The controller gets the message only if it accepts it. Without a controller, or when
			// it declines, the object processes the message itself.
			if ((this.controller != null) && (this.controller.mustControl( this, msg))) {
				this.controller.control(this, msg);
			} else {
				this.selfControl(msg);
			}
		}
	}

	/**
	 * Hook called when no comportment method matches the message. It does nothing by default.
	 */
	protected void acknowledge(TMessageEvent msg)
	{
	}

	/**
	 * Methode pour executer le processus sur la demande de comportement.
	 */
	protected Object realizeComportment(TMessageEvent msg)
	{
		Object result = null;
		// Selection du nom du role source
		String roleName = msg.getSelector().getRole();
		// The method is looked up on the runtime class, using the role name from the message
		// selector.
		Method method = TConnexion.getComportmentMethod(this.getClass(), null, roleName, msg);
		if (method != null) {
			try {
				// On success the message is cleared: its selector becomes null and infoPtr is set
				// to this object. If the call throws, the result is null and the message stays
				// unconsumed.
				result = method.invoke(this, msg.getObjectArguments());
				msg.clear(this);
			} catch (InvocationTargetException e) {
				result = null;
			} catch (IllegalAccessException e) {
				result = null;
			}
		} else {
			this.acknowledge(msg);
		}
		return result;
	}

	/**
	 * Controle du message 
	 * 
	 * @param msg
	 * @see IControlledObject
	 */
	protected void selfControl(TMessageEvent msg)
	{
		Object rep = this.realizeComportment(msg);
		// Only a consumed message gets the return value. This replaces the infoPtr set by
		// clear(this), and for a void method the value is null.
		if (msg.isConsumed()) {
			msg.setInfoPtr(rep);
		}
	}

	/**
	 * Positionnement du controleur.
	 * 
	 * @param aController
	 * 
	 * @see IControlledObject
	 */
	public void setController(IConnexionController aController)
	{
		this.controller = aController;
	}

}
