/*
 * Controller that claims every message a TRelationSpatiale sends to itself: mustControl answers
 * true and effectiveControl diverts it to reflexion instead of the inherited link lookup. Other
 * messages follow the parent controller.
 */
package net.dortaria.common.relation;

/**
 * spatial Link n'est pas une subco (pour l'instant)
 */

public  class STATIC_spatialLinkController extends STATIC_connexionController
{
  private Object treillis = null;

  public STATIC_spatialLinkController(TRelationSpatiale aLink){
    super();
    setNewController(aLink);
    treillis = buildTreillis();
  }

  private Object  buildTreillis(){
    return null;
  }

  /**
   * Only a TRelationSpatiale argument changes the controller; any other argument leaves it
   * unchanged.
   */
  protected void setNewController(Object arg){
    if (arg instanceof TRelationSpatiale){
      TRelationSpatiale trs = (TRelationSpatiale)arg;
      setController(TRelationSpatiale.getSTATIC_connexionController());// à corriger ne peut etre pas STATIC TRelationSpatiale ????
    }
  }

  /**
   * A null message is never caught; receiver and source are compared by identity, not equals.
   */
  private boolean haveToCatch(TMessageEvent msg){
    if (msg==null) return false;
    if (((msg.getReceiver() instanceof TRelationSpatiale)&&(msg.getReceiver()==msg.getSource()))) return true;
    return false;
  }

  public boolean mustControl(Object dest, TMessageEvent msg){
    if (haveToCatch(msg)) return true;
    return super.mustControl(dest,msg);
  }

  /**
   * Caught messages skip the parent's lookup, so no link behaviours run for them.
   */
  protected  Object effectiveControl (Object receiver , TMessageEvent msg){
    if (haveToCatch(msg))
       return reflexion(receiver,msg);
    return super.effectiveControl(receiver,msg);
  }

  private Object reflexion(Object receiver , TMessageEvent msg){
    if ("wantChild".equals(msg.getCommand())){
      TRelationSpatiale rel1 = (TRelationSpatiale)msg.getSource();
      TRelationSpatiale rel2 = (TRelationSpatiale)msg.getObjectArguments()[0];
    }
    return null;
  }
}
