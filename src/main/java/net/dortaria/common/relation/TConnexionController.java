package net.dortaria.common.relation;

import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.ident.INamedObject;

/**
 * Classe de base pour toutes les liaisons (connexion)
 * TConnexion
 * Concrètement un lien controller est une connexion sans effet particulier.
 * Avec 2 roles : une collection d'objets controlled et une collection de liens.
 * Les collections sont ordonnées de gauche à droite.
 * Le premier lien controlle les objets a droite i le premier ayant acquiéssant sur le controller est le gagnant.
 * la liaison doit etre propagée dans une collection, la premiere est touhours le primus sur les relations role.
 */

public class TConnexionController extends TConnexion implements IConnexionController
{
  public IConnexion link;
  public IControlledObject object;

  public ObjectComparator comparing_link = new ObjectComparator();
  public ObjectComparator comparing_object = new ObjectComparator();

  public TConnexionController()
  {
    // The connexion is started at the end of construction, so a new controller is usable at once.
    super(false,null,true);
    startConnexion();
  }

  /**
   * pour eviter de boucler (car il s'accroche lui meme comme objet dans la connexion)
   * il faut eviter tout effet local ....
   * Par contre il peut participer aux regles globales d'atrribtion des liens entre dernier role.
   */
  protected void setNewController(Object arg)
  {
    // arg is ignored; the controller always controls itself.
    setController(this);
  }

  private synchronized TConnexionRole getLinks(){
    // Role names "link" and "object" must match the names used by registerLink and unRegisterLink.
    return getRoleNamed("link");
  }

  private synchronized TConnexionRole getObjects(){
    return  getRoleNamed("object");
  }

  public String toString()
  {
    String result = getName();
    String lstL = new String();
    TSortedCollection links = getLinks();
    if (links!=null){
      for (int i = 0; i < links.size(); i++) {
        Object el=links.elementAt(i);
        if (el instanceof INamedObject){
          INamedObject idObj = (INamedObject) el;
          lstL = lstL + " + " + idObj.getName();
        }else{
          lstL = lstL + " + " + el.toString();
        }
      }
    }
    String lstO = new String();
    TSortedCollection objects = getObjects();
    if (objects!=null){
      for (int i = 0; i < objects.size(); i++) {
        Object el=objects.elementAt(i);
        if (el instanceof IIdentifiedObject){
          IIdentifiedObject idObj = (IIdentifiedObject) el;
          lstO = lstO + " + " + idObj.getName()+"  "+idObj.getIdn();
        }else{
          lstO = lstO + " + " + el.toString();
        }
      }
    }
    result =  result + " links :  " + lstL + " Objects : " + lstO;
    return result;
  }

  /**
   * Mise a jour de la connexion
   * @param o Observable
   * @param arg Object
   */
  public void connexionUpdate(IObservableConnexion o, Object arg) {
    // Updates about the controller itself are ignored.
    if (arg== this) {
      return;
    }
    TSortedCollection links = getLinks();
    TSortedCollection objects = getObjects();
    if (links!=null) links.contains(o);
    if (objects!=null) objects.contains(arg);
    // A null subject changes nothing.
    if (arg==null){
      return;
    }

    // If the update comes from outside the registered links about a known object, the object is
    // dropped only when no registered link still gives it a role.
    if (links!=null && objects!=null && !links.contains(o) && objects.contains(arg)){
      boolean stillRef = false;
      //l'objet n'est retire que s'il n'a plus de role dans aucun des liens
      for (int i=0;i<links.size();i++){
        IConnexion link = (IConnexion)links.elementAt(i);
        if (link!=null && link.hasRoleFor(arg)){
          stillRef=true;
          break;
        }
      }
      if (!stillRef){
        objects.removeElement(arg);
      }
      return;
    }

    // If a registered link reports an unknown object, the object is adopted. Any other combination
    // changes nothing.
    if (links!=null && objects!=null && links.contains(o) && !objects.contains(arg)){
      objects.addElement(arg);
    }
  }

  public void control(Object dest,TMessageEvent msg){
    Object rep = effectiveControl(dest,msg);
    // The result is stored only when the message ends up consumed; otherwise it is dropped.
    if (msg.isConsumed()) msg.setInfoPtr(rep);
  }

  protected Object effectiveControl(Object dest,TMessageEvent msg)
  {
    Object result = null;

    // Every behaviour found runs, in link order.
    TComportment[] actions = linksComportments(dest,msg);
    if (actions!=null)
    {
      int nbActions = actions.length;
      Object[] res = new Object[nbActions];
      for (int i=0;i<nbActions;i++){

        res[i] = actions[i].execute();

      }
      //plusieurs actions : on renvoie le tableau des resultats si l'un d'eux n'est pas nul
      if (nbActions>1)
      {
        for (int i = 0; i < actions.length; i++) {
          if (res[i] != null) {
            result = res;
            break;
          }
        }
      }
      else if (nbActions==1 && res[0]!=null) {

        result = res[0];
      }

      // Runs whenever behaviours were found, even if every result is null.
      msg.clear(this);
    }
    return result;
  }



  /**
   * Returns true when the link must be skipped: it is not one of iLinks (compared by identity), or
   * it is not an instance of typeRelation. A null iLinks or typeRelation imposes no restriction.
   */
  protected synchronized boolean filterConnexion(IConnexion link, Class typeRelation, IConnexion[] iLinks){
    boolean isOK = false;
    if (iLinks!=null){
      for (int i=0; i<iLinks.length;i++){
        if (iLinks[i] == link){ // le lien doit faire partie des instances du message
          isOK=true;
          break;
        }
      }
    }else{isOK=true;}
    if (typeRelation!=null && !typeRelation.isInstance(link))
      isOK=false;
    return !isOK;
  }

  /**
   * The object leaves every link first, then the object role. Its controller is then cleared.
   */
  public void freeReferencesOn(IControlledObject object){
    TSortedCollection links = getLinks();
    TSortedCollection objects = getObjects();
    for (int i = 0; links!= null && i < links.size(); i++) {
      IConnexion link = (IConnexion)links.elementAt(i);
      if (link!=null){
        link.removeObjectInLink(object);
      }
    }
    if (objects!=null && objects.contains(object)){
        objects.removeElement(object);
    }
    object.setController(null);
  }

//ATTENTION concurence entre stopConnexion et  getConnexionsForObjectAs !!
  public IConnexion[]  getConnexions(){
    TSortedCollection links = getLinks();
    // The returned array is new, so changing it does not touch the link role.
    IConnexion[] tl = new IConnexion[links==null ? 0 : links.size()];
    if (links!=null) links.copyInto(tl);
    return tl;
  }


  /**
   * Returns null, not an empty array, for a null object or when no link matches. Matches keep link
   * order.
   */
  public IConnexion[] getConnexionsForObjectAs(Object object, String roleName, byte status, String command) {
    TSortedCollection links = getLinks();
    IConnexion[]  result = null;
    if (object!=null && links!=null){
      result = new IConnexion[links.size()];
      int count=0;
      for (int i = 0; i < links.size(); i++) {
        IConnexion link = (IConnexion)links.elementAt(i);
        if (link!=null && link.concern(object,roleName,status,command)){
          result[count]=link;
          count++;
        }
      }
      // Trims the buffer, which was sized for every link, down to the matches.
      if (count>0){
        IConnexion[] r = new IConnexion[count];
        System.arraycopy(result,0,r,0,count);
        result = r;
      }else{
        result = null;
      }
    }
    return result;
  }

  /**
   * A link is kept only if it is an instance of classConnexion, equals one of instances (when
   * given) and accepts command (when given). Results are concatenated in link order with
   * duplicates kept, e.g. [a, b] then [c] give [a, b, c]. null is returned if nothing matches.
   */
  public Object[] getObjectsForConnexions(Class classConnexion, IConnexion[] instances, String roleName, byte status, String command) {
    TSortedCollection links = getLinks();
    Object[] result = null;

    if (links!=null && classConnexion!=null){
      for (int i = 0; i < links.size(); i++) {
        IConnexion link = (IConnexion)links.elementAt(i);
        if (!classConnexion.isInstance(link))
          link=null;
        if (link!=null && instances != null){
          boolean isIn = false;
          for (int j = 0; j < instances.length; j++) {
            if (link.equals(instances[j])){
              isIn=true;
              break;
            }
          }
          if (!isIn)
            link = null;
        }
        if (command!=null && link!=null){
          if (!link.isCommand(command))
            link=null;
        }
        Object[] o = link != null ? link.getObjectsInRoleNamed(roleName,status) : null;
        int size=0;
        if (result==null){
          // The first non-null array is kept as the link returned it, not copied.
          result = o;
        }else{
          if (o!=null){
            size = result.length+o.length;
            Object[] r = new Object[size];
            System.arraycopy(result,0,r,0,result.length);
            System.arraycopy(o,0,r,result.length,o.length);
            result = r;
          }
        }
      }
    }
    return result;
  }

  public Object[] getObjectsForConnexions(String connexionClassName, IConnexion[] instances, String roleName, byte status, String command) {
    Class connexionClass = null;
    try {
      // Needs a fully qualified name. An unknown name makes the method return null.
      connexionClass = Class.forName(connexionClassName);
    }
    catch (ClassNotFoundException e) {
      connexionClass = null;
    }
    if (connexionClass != null) {
      return getObjectsForConnexions(connexionClass,instances,roleName,status,command);
    }
    return null;
  }

  public IControlledObject[]  getControlledObjects(){
    TSortedCollection objects = getObjects();
    // The returned array is new and holds a snapshot of the object role.
    IControlledObject[] tc = new IControlledObject[objects.size()];
    objects.copyInto(tc);
    return tc;
}

  /**
   * Retourne le comportement si il existe.
   *
   * @param dest objet receveur du message
   * @param msg message à transmettre
   * @return un comportement
   */
  private TComportment[] linksComportments(Object dest, TMessageEvent msg)
  {
    TComportment[] result = null;
    IConnexion[] iLinks = msg.getInstancesLinks();
    TSelector selector = msg.getSelector();
    // With no receiver, a selector is required, plus either explicit instance links or a selector
    // naming relation, role and command.
    if (dest==null) //ooops !!! receiver is unknown
    {
      if (selector==null)
        return null;
      if (iLinks==null && (selector.getRelation()==null||selector.getRole()==null||selector.getCommand()==null))
        return null;
    }
    Class typeRelation = selector!=null ? selector.getClassRelation() : null;
    TCollection coll = new TCollection(50,50);
    TSortedCollection links = getLinks();
    if (links!=null)
    {
      for (int i = 0; i < links.size(); i++) {
        IConnexion link = (IConnexion)links.elementAt(i);
        if (filterConnexion(link ,typeRelation, iLinks)) link=null;
        if (link!=null){
          TComportment[] action = null;
          Object args[] ={dest,msg};
          // Only links whose concern accepts dest and msg are asked. The question goes through a
          // message rather than a direct hasComportmentFor call.
          if (link.concern(dest,msg)){
            action =(TComportment[]) talkTo(link,"hasComportmentFor",args);
          }
          if (action!=null)
            coll.addElements(action);
        }
      }
    }
    // Returns null rather than an empty array when no behaviour is found.
    if (coll.size()>0){
      result = new TComportment[coll.size()];
      for (int i = 0; i< coll.size();i++){
        result[i]=(TComportment)coll.elementAt(i);
      }
    }
    return result;
  }

  /**
   * Indique si une des connexions est concernée par le message.
   *
   * @return vrai si une des connexions est concernée par le message.
   */
  public boolean mustControl(Object receiver, TMessageEvent msg)
  {
    TSortedCollection links = getLinks();
    // A missing link role means nothing is controlled.
    if (links==null)
      return  false;
    {
      boolean result = false;
      for (int i = 0; i < links.size(); i++) {
        IConnexion link = (IConnexion)links.elementAt(i);
        if (link.concern(receiver,msg)){
          result=true;
          break;
        }
      }
      return  result;
    }
  }

  public void registerLink(IObservableConnexion aLink)
  {
    IControlledObject ctrlLink = null;
    // Only links that are also controlled objects are kept; others are silently ignored.
    if (aLink instanceof IControlledObject) { //si ce n est pas un objet on ne le conserve pas mais on le considere
      ctrlLink = (IControlledObject )aLink;
    }
    if (ctrlLink!=null){
      // An existing controller is kept, yet the link is still added to this controller's link
      // role.
      if (ctrlLink.getController()==null){
        ctrlLink.setController(this);
      }
      addObjectInLink("link",ctrlLink);
    }
  }

  public void unRegisterLink(IObservableConnexion aLink)
  {
    IControlledObject ctrlLink = null;
    if (aLink instanceof IControlledObject) {
      ctrlLink = (IControlledObject )aLink;
    }
    if (ctrlLink!=null){
      // The link's controller reference is left as it is.
      removeObjectInLink("link",ctrlLink);
    }
  }
}
