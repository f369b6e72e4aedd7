package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.DoubleFormater;

/**
 * Bloc de referentiels 3D.
 * Un bloc definit un ensemble de referentiels (SimpleRef) relies entre eux,
 * chaines par leurs membres, dont le premier sert de pivot.
 * BlocRef3D utilise cette structure pour gerer la transformation de coordonnees.
 */
public class BlocRef3D extends BlocRef {

    /**
     * Creates an empty bloc of the given race, with no collection attached.
     */
    protected BlocRef3D(int aRace) {
        super(aRace);
    }

    protected BlocRef3D(int aRace, RefCollection aCollection) {
        super(aRace, aCollection);
    }

    /**
     * The new bloc is put into the collection before bloc derives into it. That way securiStocke,
     * called at the end of _engendre, stores a collection that already holds this bloc. bloc must
     * not be null, since it is used without a check.
     */
    protected BlocRef3D(int aRace, RefCollection aCollection, BlocRef3D bloc, Transformation3D tr) {
        this(aRace, aCollection);
        if (aCollection != null) {
            aCollection.insertBloc(this);
        }
        bloc._engendre(this, tr);
    }

    public BlocRef3D(String text, SimpleRef[] refs, SimpleRef aRef) throws LoadRefException {
        super(text, refs, aRef);
    }

    /***
     * Creation de BlocRef3D.
     * Cree un bloc et initialise son numero et son nom.
     * @param  isCamera : race camera (2) sinon race 1
     * @param  num  : numero de la reference
     * @param  name : nom
     * @return      : nouvelle BlocRef3D
     */
    public static BlocRef3D newBlocRef3D(boolean isCamera, int num, String name) {
        if (name == null) {
            fail("BlocRef3D.newBlocRef3D : Le nom ne doit pas etre null !");
        }
        // Race is 2 for a camera bloc and 1 otherwise.
        BlocRef3D result = new BlocRef3D(isCamera ? 2 : 1);
        result.setIdn(num);
        result.setName(name);
        return result;
    }

    /***
     * Creation de BlocRef3D par adjonction à un bloc existant.
     * @param  bloc: bloc servant de reference
     * @param        tr    : transformation de la nouvelle ref par rapport à bloc.
     * @return      : nouvelle BlocRef3D
     */
    public static BlocRef3D newBlocRef3D(BlocRef3D bloc, int aRace, Transformation3D tr) {
        // Without a parent bloc, the result has no collection and tr becomes its own
        // transformation. A null tr leaves the transformation set by construction.
        if (bloc == null) {
            BlocRef3D result = new BlocRef3D(aRace, null);
            if (tr != null) {
                result.setTransformation(tr);
            }
            return result;
        }
        // Derivation from an existing bloc always asks for a name here.
        return bloc.engendre(aRace, tr, true);
    }

    public IPoint3D adjustPoint3D(IPoint3D p) {
        // Only points that carry their origin ref are transformed; other points are returned
        // unchanged. transforme returns null for a null origin name or a ref that is missing or
        // inactive, and that null is returned as is.
        if (p instanceof IObjectInRef) {
            IPoint3D r = transforme(p, ((IObjectInRef) p).getRefOrigine());
            if (r instanceof IObjectInRef) {
                ((IObjectInRef) r).setRefActif(getName());
            }
            return r;
        }
        return p;
    }

    /***
     * Calcul du point p dans le referentiel nomme.
     * @param p    : point à calculer
     * @param aRef : nom du referentiel final
     * @return     : vrai si le referentiel est trouve et actif
     */
    public boolean calculPoint3D(IPoint3D p, String aRef) {
        // The ref's transformation is applied as soon as the ref is found, even if it is inactive.
        // So p may be modified while false is returned.
        SimpleRef pr = tst_isRefIn(aRef);
        if (pr != null) {
            pr.calculPoint3D(p);
        }
        return pr != null && pr.actif();
    }

    /***
     * Calcul du vecteur p dans le referentiel nomme.
     * @param p    : vecteur à calculer
     * @param aRef : nom du referentiel final
     * @return     : vrai si le referentiel est trouve et actif
     */
    public boolean calculVecteur(IPoint3D p, String aRef) {
        // As in calculPoint3D, p may be changed by an inactive ref even though false is returned.
        SimpleRef pr = tst_isRefIn(aRef);
        if (pr != null) {
            pr.calculVecteur(p);
        }
        return pr != null && pr.actif();
    }

    /***
     * Calcul P' tel que P soit le resultat de la transformation de P' par
     * la transformation du referentiel nomme.
     * @param p    : point à calculer
     * @param aRef : nom du referentiel final
     * @return     : vrai si le referentiel est trouve et actif
     */
    public boolean calculInverse3D(IPoint3D p, String aRef) {
        // As in calculPoint3D, p may be changed by an inactive ref even though false is returned.
        SimpleRef pr = tst_isRefIn(aRef);
        if (pr != null) {
            pr.calculInverse3D(p);
        }
        return pr != null && pr.actif();
    }

    protected boolean canAdjust() {
        // The question is passed up through BlocRef3D parents only. The chain ends at the first
        // parent that is not a BlocRef3D, or is null, and answers false there, unless a subclass
        // overrides canAdjust.
        SimpleRef p = getParent();
        if (p instanceof BlocRef3D) {
            return ((BlocRef3D) p).canAdjust();
        }
        return false;
    }

    private BlocRef3D engendre(int aRace, boolean askForName) {
        int newRace = aRace;
        // A new bloc comes from the collection when there is one, otherwise from the static
        // RefCollection factory.
        if (getCollection() != null) {
            return getCollection().newBloc(newRace, askForName);
        } else {
            return RefCollection.sm_newBloc(newRace, askForName);
        }
    }

    /**
     * The steps run in this order: copy the weighting, create the pivot on this bloc, then
     * duplicate each member and update it. With a null child, only the collection storage runs.
     */
    private void _engendre(BlocRef3D enfant, Transformation3D aTransform) {
        if (enfant != null) {
            // on hérite de la pondération.
            enfant.ponderation = ponderation;
            enfant.initPivot(this, aTransform);

            // Duplication des membres de ce bloc dans l'enfant.
            for (SimpleRef member = getMembres(); member != null; member = member.getMembres()) {
                SimpleRef copy = enfant.newMembre(member);
                copy.miseAJour();
            }
        }
        if (getCollection() != null) getCollection().securiStocke();
    }

    /***
     * Création d'un nouveau bloc de references dont la transformation
     * par rapport à celui ci est definie par la transformation donnee.
     * @param aTransform : transformation par rapport à celui-ci.
     * @return nouveau bloc
     */
    public final BlocRef3D engendre(int aRace, Transformation3D aTransform, boolean askForName) {
        // _engendre accepts a null child, so a failed creation just returns null.
        BlocRef3D enfant = engendre(aRace, askForName);
        _engendre(enfant, aTransform);
        return enfant;
    }

    /***
     * Cree un bloc ayant pour premier element une reference definie
     * par la definition de referentiel par rapport à celui-ci.
     * voir la classe DefinitionReferentiel.
     * @param defRef : definition de referentiel
     * @return nouveau bloc ou null si defRef est null
     */
    public final BlocRef3D engendre(DefinitionReferentiel defRef, boolean askForName) {
        if (defRef == null) return null;
        Transformation3D newTrans = new Transformation3D(defRef);
        // The definition is attached only if the child exists; a null child is returned as is.
        BlocRef3D p = engendre(8192, newTrans, askForName);
        if (p != null) p.setDefinition(defRef);
        if (getCollection() != null) getCollection().securiStocke();
        return p;
    }

    /***
     * création d'un nouveau bloc de references de transformation
     * composee de la transformation donnee et des membres d'un bloc existant.
     * @param aTransform : transfo du referentiel par rapport à ce bloc.
     * @param oldRef     : SimpleRef à transformer.
     * @return : nouveau bloc
     */
    public final BlocRef3D engendre(Transformation3D aTransform,
                                    BlocRef oldRef, boolean askForName) {
        Transformation3D transfo;
        BlocRef3D enfant = null;
        transfo = aTransform;
        // When oldRef is given, the pivot gets a fresh Transformation3D. aTransform is then
        // composed into each copied member instead.
        if (oldRef != null) {
            transfo = new Transformation3D();
        }
        enfant = engendre(8192, transfo, askForName);
        if (enfant != null && oldRef != null) {
            // The chain starts at oldRef itself and then follows getMembres().
            for (SimpleRef member = oldRef; member != null; member = member.getMembres()) {
                // Each copy's transformation is recomputed from its parent's transformation
                // composed with aTransform.
                SimpleRef copy = enfant.newMembre(member);
                // modifie la transfo du nouveau pour s'inserer dans la chaine
                copy.getTransformation3D().isComposeeDe(
                        copy.getParent().getTransformation3D(), aTransform);
            }
        }
        if (getCollection() != null) getCollection().securiStocke();
        return enfant;
    }

    /***
     * Cree un bloc composé des membres des blocs en parametre
     * (à partir du second).
     * @param listBlocs : blocs de transformations dont les parents sont
     * associes par un lien de parente.
     * @return : le nouveau bloc de transformation ou null.
     */
    public final BlocRef3D engendre(BlocRef[] listBlocs, boolean askForName) {
        BlocRef3D enfant = null;
        // At least two blocs are required because index 0 is skipped. Otherwise nothing is created
        // or stored, and null is returned.
        if (listBlocs != null && listBlocs.length > 1) {
            // The child has race 64 and no pivot transformation.
            enfant = engendre(64, null, askForName);
            // duplique les blocs.
            if (enfant != null) {
                // Starting from index 1, each bloc and then its member chain is copied.
                for (int i = 1; i < listBlocs.length; i++) {
                    for (SimpleRef p = listBlocs[i];
                         p != null; p = p.getMembres()) {
                        SimpleRef copy = enfant.newMembre(p);
                        copy.miseAJour();
                    }
                }
            }
            if (getCollection() != null) getCollection().securiStocke();
        }
        return enfant;
    }

    /**
     * creation d'un bloc enfant avec un lien d'ecartement vers
     * d'autres blocs.
     *
     * @param stations     : blocs de transformations dont les parents sont
     *                     associes par un lien de parente.
     * @param calibs       : transformations de chacun. Il doit y avoir
     *                     autant de calibration que de blocs.
     * @param valeursImposees : valeurs imposees (dans l'ordre du tableau stations).
     * @return               : nouveau bloc ou null.
     */
    public final BlocRef3D engendre(int aRace, BlocRef3D[] stations,
                                    Transformation3D[] calibs, int[] valeursImposees, boolean askForName) {
        BlocRef3D enfant = null;
  /* this doit être en tete de la station et
     la station doit contenir au moins un autre element */
        if (stations != null && calibs != null
                && stations.length == calibs.length
                && stations[0] == this
                && stations.length > 1) {

            // calibs[0] becomes the transformation of the child's pivot.
            enfant = engendre(aRace, calibs[0], askForName);
            if (enfant == null) return null;

            // creation des membres restants suivant les parents
            // vers lesquels ils sont effectivement lies.
            boolean useVImp = valeursImposees != null
                    && valeursImposees.length == calibs.length;

            if (useVImp) {
                enfant.getMembres().setValeursImposees(valeursImposees[0]);
            }

            for (int i = 1; i < stations.length; i++) {
                // A station that has a collection index (rang >= 0) is replaced by the ref stored
                // at that index in the collection.
                int rang = stations[i].indice;
                RefCollection collection = getCollection();
                SimpleRef oldRef = stations[i];
                if (rang >= 0 && collection != null) {
                    oldRef = collection.refAt(rang);
                }
                SimpleRef newRef = enfant.newMembre(oldRef);
                if (useVImp) {
                    newRef.setValeursImposees(valeursImposees[i]);
                }
                newRef.setTransformation(calibs[i]);
            }
        }
        return enfant;
    }

    /**
     * Cree un nouveau pivot lie au bloc createur.
     *
     * @param aParent    bloc createur
     * @param aTransform transformation du pivot (ignoree si null)
     */
    protected final void initPivot(BlocRef aParent, Transformation3D aTransform) {
        // The pivot is a member whose parent is aParent. Unlike other members, it points to itself
        // as pivot.
        SimpleRef piv = newMembre(aParent);
        pivot = piv;
        piv.pivot = piv; // le pivot pointe vers lui-meme
        if (aTransform != null) piv.setTransformation(aTransform);
    }


    /***
     * Cree un nouvel element lie à this et à aParent,
     * en inserant aParent dans la collection s'il n'y est pas encore.
     * @param aParent createur
     * @return nouvel element
     */
    private SimpleRef newMembre(SimpleRef aParent) {
        // A parent with indice -1 is not yet in the collection, so it is inserted first. The new
        // member's parent is then registered.
        if (getCollection() != null && aParent != null && aParent.indice == NOT_IN_COLLECTION) {
            getCollection().insertRef(aParent);
        }
        SimpleRef newMember = new SimpleRef(aParent, this);
        // Every member points to this bloc's first member as pivot. initPivot overrides this for
        // the pivot itself.
        newMember.pivot = getMembres();

        addRef(newMember);
        return newMember;
    }

    /***
     * Cree un element de reference ayant aParent pour parent.
     * @param aParent : ref d'origine.
     * @param  tr : nouvelle transformation
     * @return : nouvel element.
     */
    public SimpleRef newMembre(SimpleRef aParent, Transformation3D tr) {
        SimpleRef ref = newMembre(aParent);
        ref.setTransformation(tr);
        return ref;
    }

    /**
     * Enregistrement d'une classe dans la collection de SimpleRef.
     *
     * @param blocRefClass classe de bloc de reference.
     * @param blocRefRace  numero "race" de ces objets.
     * @return resultat de l'enregistrement, faux sans collection.
     */
    protected static boolean register(Class blocRefClass, int blocRefRace, RefCollection aCollection) {
        // Returns false when there is no collection.
        if (aCollection != null) {
            return aCollection.registerBlocRefImpl(blocRefClass, blocRefRace);
        }
        return false;
    }

    /**
     * Enregistrement d'un bloc dans la collection de SimpleRef.
     *
     * @param aCollection: RefCollection dans laquelle inserer.
     * @return resultat de l'enregistrement, faux sans bloc ou collection.
     */
    public static boolean register(BlocRef3D bloc, RefCollection aCollection) {
        if (bloc != null && aCollection != null) {
            return aCollection.registerBlocRefImpl(bloc);
        }
        return false;
    }

    protected boolean registerThis() {
        if (getCollection() == null) return false;
        return getCollection().registerBlocRefImpl(this);
    }

    protected int registerSave() {
        // The registration result is ignored; the caller gets the index from saveToCollection.
        registerThis();
        return saveToCollection();
    }

    protected int saveToCollection() {
        RefCollection collection = getCollection();
        // Returns -1 when there is no collection. The bloc is inserted before its members, in
        // chain order.
        int result = -1;
        if (collection != null) {
            result = collection.insertBloc(this);
            for (SimpleRef m = getMembres(); m != null; m = m.getMembres()) {
                collection.insertRef(m);
            }
        }
        return result;
    }

    /**
     * Transforme une copie de p vers le referentiel cible idRef.
     * @param p
     * @param   idRef identifiant ou nom du referentiel d'arrivee.
     *
     * @return  coordonnees resultantes ou null.
     */
    public IPoint3D transforme(IPoint3D p, String idRef) {
        if (idRef == null) return null;
        // The calculation runs on a copy, so p is left unchanged. Returns null if the ref is
        // missing or inactive.
        IPoint3D q = newPoint3D(p);
        if (calculPoint3D(q, idRef)) return q;
        return null;
    }

    /**
     * Transformation inverse : p est le resultat de
     * la transformation de p' par la transformation du referentiel idRef.
     * @param p
     * @param  idRef identifiant ou nom de reference d'arrivee
     * @return coordonnees resultantes.
     */
    public IPoint3D transformeInverse(IPoint3D p, String idRef) {
        // Unlike transforme, the copy is always returned. If the ref is not found, it comes back
        // untransformed.
        IPoint3D q = newPoint3D(p);
        calculInverse3D(q, idRef);
        return q;
    }

    public BlocRef3D noeudsEnfants(boolean tousVisibles, boolean developpes, int rangIndirect) {
        BlocRef3D p = null;
        // A bloc with indice -2 that is not expanded yields blocSuivant directly.
        if (indice == ROOT_INDICE && !developpes) {
            p = (BlocRef3D) blocSuivant;
        } else if (getDescendants() != null) {
            if (developpes) {

                SimpleRef q;
                // Leading pivot descendants are skipped.
                for (q = getDescendants(); q != null && q.isPivot(); q = q.getFreres());

                // Walks to the rangIndirect-th non-pivot brother, counting from 1. For example,
                // rangIndirect 3 gives the third non-pivot descendant, and 1 gives the first.
                for (int j = 1; q != null && j < rangIndirect; ) {
                    q = q.getFreres();
                    if (q != null && !q.isPivot()) j++;
                }
                if (q != null && !q.isPivot()) p = (BlocRef3D) q.proprio;

            } else {
                if (!getDescendants().isPivot()) p = getDescendants().blocFrereSuivant();
                else p = (BlocRef3D) getDescendants().proprio;
            }
        }

        // An erased child is replaced by the next node only when it has no children of its own. An
        // erased node with children is still returned so they stay reachable.
        if (!tousVisibles && p != null && p.isErased()) {
            if (p.noeudsEnfants(tousVisibles, developpes, 1) == null) {
                p = p.noeudsSuivants(tousVisibles, developpes);
            }
        }
        return p;
    }

    public BlocRef3D noeudsSuivants(boolean tousVisibles, boolean developpes) {
        BlocRef3D p = null;
        // A bloc without a pivot moves along blocSuivant to the next bloc that also has no pivot.
        if (pivot == null) {
            p = (BlocRef3D) blocSuivant;
            while (p != null && p.pivot != null) {
                p = (BlocRef3D) p.blocSuivant;
            }
        } else {
            if (pivot.getFreres() != null) {
                // A pivot brother, or any brother when expanded, gives its owner; otherwise the
                // next brother bloc is used.
                if (pivot.getFreres().isPivot() || developpes) {
                    p = (BlocRef3D) pivot.getFreres().proprio;
                } else p = pivot.blocFrereSuivant();
            }
        }
        if (p != null && p.isErased() && !tousVisibles) {
            if (p.noeudsEnfants(tousVisibles, developpes, 1) == null) {
                p = p.noeudsSuivants(tousVisibles, developpes);
            }
        }
        return p;
    }

    private static StringBuffer appendDebug(SimpleRef r, StringBuffer buf) {
        // A missing link is shown as 0.
        int hFreres = r.getFreres() != null ? r.getFreres().hashCode() : 0;
        int hParent = r.getParent() != null ? r.getParent().hashCode() : 0;
        int hFils = r.getDescendants() != null ? r.getDescendants().hashCode() : 0;

        buf.append("hash = "
                + r.hashCode()
                + " indice = "
                + r.indice
                + " freres "
                + hFreres
                + " parent " + hParent
                + " fils   " + hFils
                + "\r\n");
        return buf;
    }

    private static String getInfoText(SimpleRef r, boolean isMain, String mainName) {
        if (r == null) return null;
        String m = r.
                getName().
                toUpperCase();
        StringBuffer result = isMain
                ? new StringBuffer("\t\tINFORMATIONS POUR :  " + m + "\r\n")
                : new StringBuffer("Transformation de  " + m
                + " vers :  " + mainName + "\r\n");
        // The main entry only prints its title, without a transformation.
        if (isMain) return result.toString() + "\r\n";
        Transformation3D tr = r.getTransformation3D();
        double[] angles = tr.getAnglesRotation(1);
        for (int i = 0; i < 3; i++) {
            // Angles are printed in grades, not radians.
            angles[i] = Geometry.radToGrad(angles[i]);
        }
        DoubleFormater df = new DoubleFormater(5, 8);
        result.append("ANGLES = "
                + df.toString(
                  angles[0], angles[1], angles[2])
                  + " [GRADES]" + "\r\n");
        result.append(tr);
        return result.toString();
    }


    public String getInfoText() {
        String mainName = getName().toUpperCase();
        // The bloc's own title comes first, then one transformation block per member, in chain
        // order.
        String result = getInfoText(this, true, mainName) + "\r\n";
        for (SimpleRef r = getMembres();
             r != null; r = r.getMembres()) {
            result += getInfoText(r, false, mainName) + "\r\n";
        }
        return result;
    }

}
