/*
 * Groups two entities in a spatial relation, moving them when they already share one. addEntites
 * asks the first entity, through talkTo, which relation links it to the second. checkMessage lets
 * a relation answer only when that argument is in its "connexes" role, and connexes_connexeTo
 * replies with the relation itself. All spatial relations share one lazily built controller.
 */
package net.dortaria.common.relation;

import net.dortaria.common.event.NoReponseException;

public abstract class TRelationSpatiale extends TLink {

    /**
     * Shared by every spatial relation; set once and never reset.
     */
    private static STATIC_spatialLinkController STATIC_SPACECTRL = null;


    public IControlledObject connexes = null;

    public TRelationSpatiale(boolean ubiquity) {
        super(false, null, ubiquity);
    }

    public TRelationSpatiale() {
        this(true);
    }

    public TRelationSpatiale(IControlledObject entite1, IControlledObject entite2) {
        this(true, entite1, entite2);
    }

    public TRelationSpatiale(boolean ubiquity, IControlledObject entite1, IControlledObject entite2) {
        this(ubiquity);
        addEntites(entite1, entite2);
    }

    public synchronized void addEntites(IControlledObject entite1, IControlledObject entite2) {
        if (entite1 != null && entite2 != null) {
            startConnexion();
            synchronized (this) {
                // setPaused reports whether the link was running, so the finally block resumes
                // only a link that was running before.
                boolean isStarted = setPaused(true);
                try {
                Object other = null;
                try {
                    other = talkTo(entite1, "net.dortaria.common.relation.TRelationSpatiale.connexes.connexeTo", entite2);
                } catch (NoReponseException e) {
                    // No answer: the entities are in no spatial relation yet, so this one is built.
                }
                if (!(other instanceof TRelationSpatiale))
                    other = null;
                if (other != null) {
                    TRelationSpatiale bride = (TRelationSpatiale) other;
                    // Both entities leave the existing relation. The relation returned by
                    // think("wantChild") then receives them through a recursive addEntites, which
                    // repeats this same check.
                    bride.removeObjectInLink(entite1);
                    bride.removeObjectInLink(entite2);
                    Object p = think("wantChild", bride);
                    if (!(p instanceof TRelationSpatiale))
                        throw new RuntimeException("RelationSpatiales sans descendants !! + \n-> " + getClass().getName() + "&& " + bride.getClass().getName());
                    TRelationSpatiale parent = (TRelationSpatiale) p;
                    parent.addEntites(entite1, entite2);
                }
                else {
                    // No existing relation was found, so both entities fill this one's "connexes"
                    // role.
                    addObjectInLink("connexes", entite1);
                    addObjectInLink("connexes", entite2);
                }
                } finally {
                    if (isStarted)
                        setPaused(false);
                }

            }
        }
    }

    public TRelationSpatiale connexes_connexeTo(Object obj1, Object obj2) {
        return this;
    }

    protected synchronized boolean checkMessage(Object receiver, TMessageEvent msg) {
        if (msg != null) {
            if ("connexes".equals(msg.getRole()) && "connexeTo".equals(msg.getCommand())) {
                try {
                    Object o2 = msg.getObjectArguments()[0];
                    // A missing argument or any other exception rejects the message instead of
                    // propagating.
                    return concern(o2, "connexes");
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return super.checkMessage(receiver, msg);
    }

    protected void setNewController(Object arg) {
        if (this instanceof IControlledObject)
            this.setController(getSTATIC_spatialLinkController(this));
        else
            throw new RuntimeException("Une relation spatiale doit etre contrelee !!");
    }


    protected static final synchronized STATIC_spatialLinkController getSTATIC_spatialLinkController(TRelationSpatiale aLink) {
        // The first relation passed builds the controller and later arguments are ignored. The
        // static lock stops two concurrent first calls from each building one.
        if (STATIC_SPACECTRL == null)
            STATIC_SPACECTRL = new STATIC_spatialLinkController(aLink);
        return STATIC_SPACECTRL;
    }

    public int card_connexes = 2;


}
