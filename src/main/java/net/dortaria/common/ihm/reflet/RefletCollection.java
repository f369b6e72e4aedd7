package net.dortaria.common.ihm.reflet;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Hashtable;

import net.dortaria.common.ihm.Materialisation;
import net.dortaria.common.ihm.Reflet;
import net.dortaria.common.util.collections.TCollection;

/**
 * <p>Titre : </p>
 * <p>Description : Liste de Reflets pour representation</p>
 * <p>Cette classe hérite de TCollection, à laquelle elle ajoute une Hashtable liant
 * l'objet référencé et la représentation graphique (=Materialisation) associée.</p>
 */

public class RefletCollection extends TCollection {

    // Initial places pour les placeLibre et la hashtable
    private static int  INITIAL_PLACELIBRE = 10,
                        INITIAL_REFERENCES = 50;

    /**
     * Indices of slots nulled by removeRefletAt. addReflet reuses the oldest first. Null whenever
     * no slot is free.
     */
    private TCollection/*Integer[]*/ reflets_placeLibre;  // Rangs libérés

    // La liste d'autres RefletsCollection, que l'on peut dessiner en contre-transparence totale
    private TCollection sources;

    /**
     * Each reference maps to one materialisation. A later one with the same reference replaces the
     * earlier entry.
     */
    private Hashtable      references;      // Clé: référence incluse dans the materialisation
                                            // Valeur: la materialisation

    /**
       * @param initialCapacity  : int capacité initiale
       * @param capacityIncrement int        L'incrément si besoin est d'ajouter des éléments
     */
    public RefletCollection(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * La gestion des place libre est sollicitée.
     * Si reflet est dejà dans la collection, le rang du reflet dans la collection
     * est transmis.
     * @param reflet : Reflet l'object à ajouter à this.
     * @return int :  rang d'ajout. Non valable retourne -1
     */
    public int addReflet(Reflet reflet) {

        int  result = -1;         /*Resultat par defaut si non valable*/

        //*** Tests de validation
        if (reflet == null) return result;

        // An already present reflet keeps its index and is not added twice. Its materialisation is
        // still registered again.
        result = indexOf(reflet);
        if (result < 0) {
        //*** Logique d'ajout
        if ( (reflets_placeLibre != null) &&
            (reflets_placeLibre.size() != 0) ) {              // =null si aucune place jamais libérée
            /*Place libre precedemment*/
            result = ( (Integer) reflets_placeLibre.elementAt(0)).intValue();
                                                              // result est l'indice de la zone de libre
            setElementAt(reflet, result);                     // placement dans la collection générale
            // The index is consumed only after the slot is filled. The list is dropped when empty,
            // and null means no free slot.
            reflets_placeLibre.removeElementAt(0);
            if ( (reflets_placeLibre.size() == 0)) {
                reflets_placeLibre = null;                    // RAZ des places libres
            }
        }
        else {
            /*On ajoute à la liste existante*/
            result = nbReflets(); // Le rang où sera emmagasiné le reflet
            addElement(reflet);
        }
        }
        /*Actions subsidiaires*/
        if (result >= 0 && reflet instanceof Materialisation) addMaterialisation((Materialisation)reflet);

        return result;
    }

    private void addMaterialisation( Materialisation mat ){

        Object ref = mat.getReference();
        // References that are null are skipped, because a Hashtable rejects null keys.
        if( ref==null ) return;
        // The table is created lazily, on the first materialisation that has a reference.
        if( references==null ) references = new Hashtable(INITIAL_REFERENCES);
        references.put( ref, mat );
    }

    public void addSource(RefletCollection source) {
        // There is no duplicate check, so a source added twice is painted twice.
        if (sources == null)     sources = new TCollection(5,5);
        sources.addElement(source);
    }


    /**
     * Liste des reflets de type 2
     * @return Reflet[]
     */
    public Reflet[] getDataElements(){
        // The temporary array is sized for all slots, then trimmed to the matching count.
        Reflet[] tmp = new Reflet[size()];
        int count = 0;
        for (int i = 0; i < size() ; i++) {
            Reflet r = refletAt(i);
            // Empty slots and types other than 2 are skipped.
            if (r!= null && r.getType()==Reflet.TYPE_DATA)
        tmp[count++] = r;
        }
        Reflet[] result = new Reflet[count];
        if (count > 0)
      System.arraycopy(tmp,0, result, 0, count);
        return result;
    }

    /**
     * @param ref Object   La référence de la materialisation
     * @return Materialisation   Retourne null si ref=null ou hashtable==null.
     */
    public Materialisation getMaterialisation(Object ref)   {
       Materialisation result = null;
       if (ref != null) {
        if (references != null) result = (Materialisation )references.get(ref);
       }
       return result;
    }

    /**
     * Recherche par identité, à partir de "index".
     * @param elem Object
     Recherché
     * @param index int
     * limite inférieure de la recherche pour l'index de l'élément trouvé.
     * @return int
     * Vaut -1 si la recherche est infructueuse.
     */
    public final synchronized int indexOf(Object elem, int index) {
        // The search compares by identity (==), not equals(), so two equal but distinct reflets
        // are kept apart. Searching for null finds the first emptied slot.
        if (elem == null) {
            for (int i = index ; i < elementCount; i++) {
                if (elementData[i] == null) return i;
            }
        }
        else {
            for (int i = index ; i < elementCount; i++) {
                if (elem == elementData[i]) return i;
            }
        }
        return -1;
    }


    /**
     *
     * @param c Component
     * @param g2D Graphics2D
     * @param transform AffineTransform
     */
    public void paintDataReflets(java.awt.Component c, java.awt.Graphics2D g2D, AffineTransform transform){
        for (int i = 0 ;i< nbReflets();i++) {
            // Ils doivent être classés par type, mais cela n'a pas été fait
            Reflet reflet  = refletAt(i);
            // Only type 2 reflets are drawn. Empty slots are skipped.
            if (reflet != null && reflet.getType() == Reflet.TYPE_DATA )
                reflet.paintReflet(c, g2D, transform ) ;
        }
    }


    /**
     * Dessine les reflets, puis les reflets de données des sources.
     *
     * @param c Component
     * @param g2D Graphics2D
     * @param transform AffineTransform
     */
    public void paintReflets (Component c, Graphics2D g2D, AffineTransform transform){

        // Own reflets of every type are drawn first. Each source's type 2 reflets are then drawn
        // on top.
        for (int i=0;i< nbReflets();i++) {
            Reflet reflet = refletAt(i);
            if ( reflet!= null)
                reflet.paintReflet(c, g2D, transform);
        }

    // La liste d'autres RefletsCollection, que l'on peut dessiner en contre-transparence totale
     if (sources!= null)
        for (int i=0;i< sources.size();i++) {
            RefletCollection s = (RefletCollection)sources.elementAt(i);
            if (s != null)
                s.paintDataReflets(c, g2D, transform);
        }
    }

    /**
     * @param rang int
     * @return Reflet
     */
    public Reflet refletAt (int rang) {
        Reflet result = null;

        // An out-of-range index yields null rather than an exception.
        if ( (rang >= 0) && (rang < size()))
            result = (Reflet) elementAt(rang);
        return result;
    }

    /**
     * Supprime le reflet de la liste
     * @param reflet Reflet
     */
    public void removeReflet(Reflet reflet) {

        if (reflet != null) {
            int index = indexOf(reflet);
            if ( (index >= 0) && (index < size()) ) removeRefletAt(index);
        }
    } // removeReflet

     /**
      * @param rang int
      * rang dans la liste this du reflet à supprimer
      * Prend en note le rang libre
      */

    public void removeRefletAt(int rang) {

        // La présence est vérifiée
        Reflet ref = refletAt(rang);
        if (ref == null) return;

        // Sa référence n'est plus liée à la materialisation retirée
        if (ref instanceof Materialisation && references != null) {
            Object key = ((Materialisation) ref).getReference();
            if (key != null && references.get(key) == ref) references.remove(key);
        }

        // The last element is removed outright and size shrinks without recording a free slot. Any
        // other slot is nulled so later indices stay stable.
        if (rang == size() - 1) {
        removeElementAt(rang);
        }
        else {
        // Le reflet ne se situe pas en fin de liste
        setElementAt(null, rang);
        if (reflets_placeLibre == null)
            reflets_placeLibre =
            new TCollection(INITIAL_PLACELIBRE,0);
        reflets_placeLibre.addElement(new Integer(rang) );
        }
    } // removeRefletAt

    /**
     *
     * @param source RefletCollection
     */
    public void removeSource(RefletCollection source){
        if (sources != null) sources.removeElement(source);
    }

    /**
     * @return int  Vaut size(), emplacements vides compris
     */
    public int nbReflets() {
        return size();
    } // nbReflets

    /**
     *
     * @return int
     * Vaut nbre(this[i]!=null)
     */
    public int nb_alivedReflets(){
        // For example, size 5 with slots 1 and 3 freed gives 3.
        int morts = (reflets_placeLibre==null)? 0: reflets_placeLibre.size();
        return size()-morts;
    }
     /**
      * Modifie le dessin de l'identité des materialisations, y compris celles des sources
      * @param drawName boolean
      * @param drawNum boolean
     */
     public void setDrawingIdentity(boolean drawName, boolean drawNum){
        for (int i=0; i< nbReflets(); i++) {
            Reflet reflet = refletAt(i);
            if (reflet instanceof Materialisation)
                ((Materialisation)reflet).setDrawingIdentity(drawName, drawNum);
        }

       // La liste d'autres RefletsCollection, que l'on peut dessiner en contre-transparence totale
        if (sources != null)
           for (int i=0;i< sources.size();i++) {
               RefletCollection s = (RefletCollection)sources.elementAt(i);
               // Sources are updated recursively, down through their own sources.
               if (s != null) s.setDrawingIdentity(drawName, drawNum);
           }
       return;
    }
}
