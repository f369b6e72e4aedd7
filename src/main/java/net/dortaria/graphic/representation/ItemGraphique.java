package net.dortaria.graphic.representation;

import net.dortaria.common.Item;
import net.dortaria.common.manager.PointManager;

/**
 * Base of drawable items; each subclass tells through isOK whether it holds enough data to be
 * translated.
 */
public abstract class ItemGraphique extends Item {
    protected PointManager pm;
    
	/**
	 * Output format codes passed to getNameTranslator and getTranslator.
	 */
	public static final int TO_JAVA3D = 0;
	public static final int TO_VRML = 1;
	public static final int TO_TOM = 2;
	public static final int TO_BENTLEY = 3;
	public static final int TO_POV = 4;
        public static final int TO_X3D = 5;
    protected boolean ok = false;
	protected Apparence apparence = new Apparence();
    public ItemGraphique () {
        init ();
    }
    
    public void init () {
        super.init ();
    }
    
    /**
     * Copies only name and owner; an argument that is not an ItemGraphique throws
     * ClassCastException.
     */
    public void affecte (Object o) {
        ItemGraphique i = (ItemGraphique)o;
        setName (i.getName());
        setOwner (i.getOwner ());
    }
	public void setApparence(Apparence app) {
		apparence = app;
	}
	public Apparence getApparence() {
		return apparence;
	}
	
    public PointManager getPointManager () {
        return this.pm;
    }
    
    abstract public boolean isOK ();

    /**
     * Class name is the radical plus a format suffix, e.g. radical "Line" with TO_VRML gives
     * "LineToVRML". Codes without a case give "".
     */
    public String getNameTranslator (int type) {
    	String tr = "";
    	switch (type) {
    		case TO_JAVA3D : tr = getRadical () + "ToJava3D"; break;
    		case TO_VRML : tr = getRadical () + "ToVRML"; break;
    		case TO_TOM : tr = getRadical () + "ToTOM"; break;
    		case TO_BENTLEY : tr = getRadical () + "ToBENTLEY"; break;
    		case TO_POV : tr = getRadical () + "ToPOV"; break;
    		case TO_X3D : tr = getRadical () + "ToX3D"; break;
    		
    	}
    	return tr;
    }
    
    /**
     * Loads net.dortaria.graphic.translation.<name> by reflection and binds it to this item. On
     * any failure, including a class that is not an IItemTranslator or has no no-argument
     * constructor, the error is printed and null is returned, so callers must check.
     */
    public IItemTranslator getTranslator (int type) {
		IItemTranslator tr = null;
		String name = getNameTranslator (type);
	
 		try {
			tr = (IItemTranslator)Class.forName( "net.dortaria.graphic.translation."+name).newInstance();
			tr.setSource (this);
		} catch (ClassNotFoundException ex) {
			// An empty name means the format code has no translator at all.
			if (name.equals (""))
				System.out.println ("\n Le traducteur graphique n'existe pas ");
			else
				System.out.println ("\n la recherche du traducteur graphique a echouee ");
			
			System.out.println ("\n ClassNotFoundException ");
			System.out.println (ex);
			ex.printStackTrace ();
		} catch (Exception e) {
			if (name.equals (""))
				System.out.println ("\n Le traducteur graphique n'existe pas ");
			else
				System.out.println ("\n la recherche du traducteur graphique a echouee ");
			
			System.out.println ("\n Exception ");
			System.out.println (e);
			e.printStackTrace ();
		}

		return tr;
	
    }

}
