package net.dortaria.common.relation;

import java.util.EventObject;

import net.dortaria.common.event.IMessageEvent;
import net.dortaria.common.event.IMessageReceiver;
import net.dortaria.common.event.NoReponseException;
import net.dortaria.common.util.ident.INamedObject;

/**
 * Objets pouvant être controllés au sens d'une connexion. L'objet connecté est capable de
 * déterminer ou trouver et pour le compte ou le controller prendre en compte les comportements sur les messages.
 */

public abstract  class  TConnectableObject extends TControlledObject
    implements IConnectableObject, INamedObject
{
  protected TConnectableObject(){}

  /**
   * Envoi un message à un autre objet pour recevoir une ressource en réponse.
   * Le message passe par la connexion référente dans sourceEvent
   *
   * @param receiver le receveur.
   * @param e TMessageEvent : le message.
   * @return la ressource en réponse
   */
  public Object sendMessage(IMessageReceiver receiver, EventObject e)
  {
    Object message = null;
    // A null receiver gets nothing, and null is returned.
    if (receiver != null) {
      // The answer is read from the event after handling, so the receiver must consume it and set
      // its info pointer.
      receiver.handleEVent(e);
      // A consumed IMessageEvent yields its info pointer. An unconsumed TMessageEvent raises
      // NoReponseException. Any other event yields null.
      if (e instanceof IMessageEvent && ((IMessageEvent) e).isConsumed())
        message = ((IMessageEvent) e).getInfoPtr();
      else if (e instanceof TMessageEvent){
        TMessageEvent msg= (TMessageEvent)e;
        if (!msg.isConsumed())
          throw new NoReponseException(msg.getSource().toString()+" .. "+msg.getSelector().toString()+" -> "+msg.getReceiver().toString());
      }
    }
    return message;
  }

  /**
   * Indique si le receveur a fourni une réponse au message.
   */
  public boolean answerMe(Object receiver, TMessageEvent msg){
    // A consumed reply whose info pointer is null counts as no answer. An unconsumed message
    // throws instead of returning false.
    return talkTo(receiver,msg)!=null;
  }

  /**
   * Envoie un nouveau message, dont cet objet est la source, au receveur.
   */
  public Object talkTo(Object receiver, String cmd, Object args)
  {
    // Objects that are not message receivers get no message, and null is returned.
    if ( receiver instanceof  IMessageReceiver )
        return sendMessage(( IMessageReceiver )receiver, new TMessageEvent( this, receiver, cmd, args )); // la source est la meme que l'emetteur.
    return null;
  }

  /*
   * Envoie le message au receveur apres l'y avoir designe.
   */
  public Object talkTo(Object receiver, TMessageEvent msg)
  {
    if (msg != null && receiver instanceof IMessageReceiver ){
        // The caller's message is changed in place: its receiver is overwritten.
        msg.setReceiver(receiver);
        return sendMessage((IMessageReceiver) receiver, msg);
    }
    return null;
  }

  /**
   * Retourne une ressource, résultat d'un message à soi meme.
   */
  public Object think(String cmd, Object args){
    return sendMessage(this,new TMessageEvent(this,this,cmd,args));
  }

  /**
   * Retourne une ressource, résultat d'un message a soi meme.
   */
  public Object think(TMessageEvent msg){
    if (msg != null){
        msg.setReceiver(this);
        return sendMessage(this, msg);
    }
    return null;
  }

/** Cannot be abstract, just say you need it
 * @return String
 */
  public String getName()
  {
    // Hash codes can collide, so two objects may share this name.
    return String.valueOf(this.hashCode());
  }
}
