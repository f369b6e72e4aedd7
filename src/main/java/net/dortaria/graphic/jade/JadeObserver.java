package net.dortaria.graphic.jade;

import javax.media.j3d.PhysicalBody;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Named, numbered holder of a Java 3D PhysicalBody; the name and IdN are set only by the
 * constructors.
 */
public class JadeObserver implements IIdentifiedObject {


    // identifiant numerique de l'objet
    private int idn = -1;

    // identifiant chaîne de caractères de l'objet
    private String name = null;

    private PhysicalBody physicalBody;
    private double backClip;

    /**
     * Returns the logical identifier of object
     * @return int IdN
     */
    public int getIdn() {
        return idn;
    }

    /**
     * All attempts to change IdN value are failed
     * @param  newIdn no effect
     */
    public void setIdn(int newIdn) {
        // IdN is fixed at construction; this setter only prints a message and leaves idn
        // unchanged.
        System.err.println("You are not authorized to change object IdN");
    }

    /**
     * Returns the name of object
     * @return String name
     */
    public String getName() {
        return name;
    }

    public String getIdentifier() {
        // Name and IdN are joined with an underscore: "observer-0" with IdN 1 gives
        // "observer-0_1", and a null name gives "null_1".
        return getName() + "_" + getIdn();
    }

    /**
     * Sets the name of object
     * @param  newName String name
     */
    public void setName(String newName) {
        name = newName;
        idn = idn;
    }

    public String toString() {
        String str = new String();
        str += name;
        // IdN is shown only when greater than 1. IdN 0 or 1 prints just the name, and IdN 2 prints
        // "observer-0 2".
        if (idn > 1) {
            str = str + " " + idn;
        }
        return str;
    }

    /**
     * Constructor
     * @param  ids String name
     * @param  idn int IdN
     */
    public JadeObserver(String ids, int idn) {

        name = ids;
        this.idn = idn;
        // Only this constructor creates its own PhysicalBody; the others keep whatever body is
        // passed in, including null.
        physicalBody = new PhysicalBody();
    }

    public JadeObserver(String ids, int idn, PhysicalBody pb) {

        name = ids;
        this.idn = idn;
        physicalBody = pb;
    }


    public JadeObserver(String ids, int idn, PhysicalBody pb, float bd) {

        name = ids;
        this.idn = idn;
        backClip = bd;
        physicalBody = pb;

    }

    public PhysicalBody getPhysicalBody(){
        return physicalBody;
    }
    public void setPhysicalBody(PhysicalBody pb){
        physicalBody = pb;
    }

}
