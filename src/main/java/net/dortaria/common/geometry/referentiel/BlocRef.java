/*
 * A block of referentials: a SimpleRef heading a singly linked chain of members, where each
 * member's getMembres gives the next one. It also links to a following block and to same-named
 * blocks, and keeps an optional RefCollection informed of insertions, renames and block counts. A
 * block is either created with a race and a name generated from a global counter, or rebuilt from
 * saved text, where fromText reads the extra keys that toText writes and awaken later replaces the
 * loaded links with their getPtr results. Erasing spreads down descendant branches and deactivates
 * members; compress then skips removed entries in the links.
 */
package net.dortaria.common.geometry.referentiel;

import java.util.StringTokenizer;

import net.dortaria.common.relation.IConnectableObject;

public class BlocRef extends SimpleRef implements ReferentielConstants {
  /**
   * Shared by every instance and raised by each constructor; its current value becomes the numeric
   * suffix of generated names and the idn, e.g. race CAMERA with refNumber 7 gives "Camera7".
   */
  private static long      refNumber    = 0;
  public static final int  ppXOY        = 0; // plan principal
  public static final int  ppXOZ        = 1;
  public static final int  ppYOZ        = 2;

  // Constantes de sauvegarde
  /*---------------------------*/
  public static final String EXPANDED      = "EXPANDED";
  /**
   * Keys written by toText and read back by fromText in the order EXPANDED, BLOC_SUIVANT,
   * HOMONYMES, VERSION, PONDERATION.
   */
  public static final String BLOC_SUIVANT  = "BLOC_SUIVANT";
  public static final String HOMONYMES     = "HOMONYMES";
  public static final String PONDERATION   = "PONDERATION";
  public static final String VERSION       = "VERSION";
  /*---------------------------*/

  // Attributs definissant un bloc
  /*------------------------------------------_*/
  private boolean     expanded;         // Dans l'iterateur, permet de developper le bloc ou non

  BlocRef         blocSuivant;      // ( pDebSurve++ ), reference sur la station suivante
  BlocRef         homonymes;        // Permet d'acceder aux blocs ayant le meme nom

  private int noVersion;    // Permet de controler les changements de branche de l'arbre

  protected boolean        ponderation;      // Calcul par ponderation ou moindres carree?

  private RefCollection collection;

  /*------------------------------------------_*/

  private static void  incRefNumber() {refNumber++;}

  /**
   * A ROOT block is named "ROOT" while no collection is attached yet, so setName touches no
   * homonym list; the counter is raised last.
   */
  BlocRef(int aRace)
  {	// Constructeur s'occupant de l'internalisation raciale
    super(null, null);
    if (aRace < 0 || race >= ROOT)
    {
      fail("BlocRef: definition de referentiel hors limites");
    }
    race = aRace;
    expanded = true;
    if (race==ROOT) // racine
      setName("ROOT");
    noVersion = 1;
    blocSuivant = null;
    homonymes = null;
    setCollection(null); // Permet de gerer correctement les partages
    ponderation = false;
    incRefNumber();
  }

  /**
   * The collection is attached before naming so that setName records homonyms in it; the generated
   * name uses the counter value already raised by this(aRace).
   */
  BlocRef(int aRace, RefCollection aCollection)
  {
    this(aRace);
    setCollection(aCollection);
    if (!getNewName())
    {
      fail("BlocRef : attribution de nom impossible lors de la creation");
    }
  }

  /**
   * Fields come from the saved text through the super constructor; only the shared counter is
   * updated here.
   */
  public BlocRef(String text, SimpleRef[] refs, SimpleRef aPtr) throws LoadRefException
  {
    super(text, refs, aPtr);
    incRefNumber();
  }

  /**
   * After loading, both links may point at placeholder entries; getPtr gives the object each one
   * stands for, and null links stay null.
   */
  protected void awaken()
  {
    super.awaken();
    blocSuivant = (blocSuivant == null ? null : (BlocRef)blocSuivant.getPtr());
    homonymes = (homonymes == null ? null : (BlocRef)homonymes.getPtr());
  }

  /**
   * Appends at the tail, walking the whole chain first, so members keep insertion order; the
   * collection, if any, is told about the new member.
   */
  void addRef(SimpleRef membre)
  {
    // Methode de liste
    SimpleRef m = getMembres();
    if (m == null) setMembres(membre);
    else
    {
      while (m.getMembres() != null) m = m.getMembres();
      m.setMembres(membre);
    }
    if (collection != null) collection.insertRef(membre);
  }

  /**
   * An erased block can be removed only if it has no member or every member is also erased; one
   * live member anywhere in the chain blocks it.
   */
  boolean canCompress()
  {
    if (isErased())
    {
      SimpleRef p = getMembres();
      if (p != null)
      {
        while (p != null && p.isErased())
          p = p.getMembres();
        if (p != null && !p.isErased())
          return false; // ne peut pas compresser le bloc
      }
      return true; // la branche peut etre enlevee
    }
    return false;
  }

  /**
   * Entries with a negative indice are passed over by following each one's own link, so each chain
   * jumps to the next entry that is kept.
   */
  void compress()
  {
    super.compress();

    // Nettoyer la liste passe-plat

    while (blocSuivant != null && blocSuivant.indice < 0)
      blocSuivant = blocSuivant.blocSuivant;
    while (homonymes != null && homonymes.indice < 0)
      homonymes = homonymes.homonymes;
  }

  /**
   * Unlinks item from the member chain, with the first member handled through setMembres; gives
   * false when the chain is empty or item is not in it, and true for a null item; demandeur is
   * notified only on a real removal.
   */
  private boolean delInMembres(SimpleRef item, IConnectableObject demandeur)
  {
    // Delete ds les membres
    boolean result = true;
    if (item != null)
    {
      SimpleRef p = getMembres();
      if (p != null && p != item) // 1er membre = cas particulier
      {
        while (p != null && p.getMembres() != item)
          p = p.getMembres();
        if (p != null)
        {
          p.setMembres(item.getMembres());
          talkTo(demandeur, "itemDeleted", item);

        }
        else
          result = false;
      }
      else if (p != null)
      {
        setMembres(item.getMembres());
        talkTo(demandeur, "itemDeleted", item);

      }
      else
        result = false;
    }
    return result;
  }

  /**
   * Only a block with no collection and no descendants is detached; the first member is read
   * before super.detach and each next link before its member is detached, so the walk does not
   * depend on what detach does to the links.
   */
  public boolean detach()
  {
    if (getCollection() == null && getDescendants() == null)
    {
      SimpleRef s = getMembres();
      super.detach();
      while (s != null)
      {
        SimpleRef tmp = s;
        s = s.getMembres();
        tmp.detach();
      }
      return true;
    }
    else
      return false;
  }

  /**
   * The block this one derives from is the parent of its pivot; with no pivot the result is null.
   */
  private BlocRef deriveDe()
  {
    BlocRef result = null;
    if (pivot != null)
      result = (BlocRef)pivot.getParent();
    return result;
  }

  protected boolean fromText(String text, SimpleRef[] refs) throws LoadRefException
  {
    boolean result = super.fromText(text, refs);
    if (result)
    {
      // Spaces, tabs, '=' and quotes are all delimiters, so a saved line KEY = "value" splits into
      // a key token and a value token.
      StringTokenizer token = new StringTokenizer(text, " \t\n\r\f=\"");
      expanded = readBooleanToken(token, BlocRef.EXPANDED);
      int rang = readIntegerToken(token, BlocRef.BLOC_SUIVANT);
      // A saved rank of -1 means no link; any other rank indexes the array of refs being loaded,
      // whose entries awaken later resolves.
      blocSuivant = (rang >= 0 ? (BlocRef)refs[rang] : null);
      rang = readIntegerToken(token, BlocRef.HOMONYMES);
      homonymes = (rang >= 0 ? (BlocRef)refs[rang] : null);
      noVersion = readIntegerToken(token, BlocRef.VERSION);
      ponderation = readBooleanToken(token, BlocRef.PONDERATION);
    }
    return result;
  }

  BlocRef getBlocSuivant() {return blocSuivant;}

  protected RefCollection getCollection() {return collection;}

  /**
   * Race label plus the current counter, e.g. "Theodolite" and 12 give "Theodolite12"; labels
   * ending in a space keep it before the digits.
   */
  private static String getNewNameForReferentiel(int aRace)
  {
    // Propose un nouveau nom forme de l'identifiant de race suivi du numero de referentiel
    String result = getRaceId(aRace);
    result += refNumber;
    return result;
  }

  /**
   * Name and idn both take the current counter, so the constructor must have raised it first; the
   * long counter is narrowed to int for the idn.
   */
  private boolean getNewName()
  {
    String f = getNewNameForReferentiel(race);
    setName(f);
    setIdn((int)refNumber);
    return (f != null);
  }



  public String getRaceId() {return getRaceId(race);}

  /**
   * Gives the display label of a race, or null for a value not listed.
   */
  public static String getRaceId(int aRace)
  {
    String s = null;
    switch (aRace)
    {
    case VIDE: s = "Vide"; break; // C_VIDE
    case THEODOLITE: s = "Theodolite"; break; // C_THEODOLITHE
    case CAMERA: s = "Camera"; break; // C_CAMERA
    case ELEMENT: s = "Element"; break;
    case CAPTEUR3D: s = "Capteur3D"; break; // C_3DMLE
    case SIMPLEREF: s = "SimpleREF"; break; // C_SIMPLE
    case SURPOINTS: s = "sur_points "; break; // C_POINT
    case LEASTSQUARE: s = "par_moindres_carres "; break; // C_ORIENTATION
    case UNION: s = "par_union "; break; // C_UNION
    case SIMULATION: s = "simulation "; break; // C_SIMULATION
    case MODECREATION: s = "mode_de_creation : "; break; // C_MODE_DE_CREATION
    case TRANSLATION: s = "Translation"; break; // C_TRANSLATION
    case ROTATION: s = "Rotation"; break; // C_ROTATION_SEULE
    case QUELCONQUE: s = "Quelconque"; break; // C_GENERALISEE
    case HOMOTHETIE: s = "Homothetie"; break; // C_HOMOTHETIE
    case KA: s = "conserve_les_angles "; break; // C_CONSERVE_LES_ANGLES
    case ADAPTATION: s = "Adaptation"; break; // C_ADAPTATION
    case FREE_T: s = "Transformation_libre"; break; // C_TRANSF_LIBRE
    case RELATIVE: s = "Relative"; break; // C_REFERENTIEL_RELATIF
    case RELATIVE_CAMERA: s = "RelativeSurCamera"; break; // C_REFERENTIEL_RELATIF
    case ABSOLUE: s = "Absolue"; break; // C_REFERENTIEL_ABSOLU
    case CALIBRATION: s = "Calibration"; break; // C_CALIBRATION_APPAREIL
    case AJUSTEMENT:s = "Ajustement"; break;
    case ORIENTATION:s = "Orientation"; break; // C_ORIENTATION_ABSOLUE
    case ROOT: s = "Racine"; break; // C_RACINE
    }

    return s;
  }

  /**
   * Decimal text of num kept to its first 8 characters, e.g. 123456789 gives "12345678".
   */
  static String getStationId(int num)
  {
    String s = new Integer(num).toString().trim();

    if (s.length() > 8) // Truncation du nom si necessaire
      s = s.substring(0, 8);

    return s;
  }

  void setBlocSuivant(BlocRef b) {blocSuivant = b;}

  void setCollection(RefCollection aCollection) {collection = aCollection;}

  private void doEraseBranche(SimpleRef item)
  {
    if (item.proprio != null)
      item.proprio.setBrancheErased();
  }

  /**
   * Each descendant's owning block has its own branch erased recursively before this block is
   * erased.
   */
  void setBrancheErased()
  {
    DescendantsIterator iterator = new DescendantsIterator(this)
    {
      public void action(SimpleRef ref) {doEraseBranche(ref);}
    };
    iterator.opeSurDescendants();
    setErased(true);
  }

  /**
   * The collection's block count moves by one per call, -1 when value is true and +1 when false,
   * and the block and each member take the active state opposite to value.
   */
  public boolean setErased(boolean value)
  {
    boolean result = super.setErased(value);
    actif(!value);
    if (collection != null)
    {
      if (value)
        collection.deltaNbBlocs(-1);
      else
        collection.deltaNbBlocs(+1);
    }
    for (SimpleRef p = getMembres(); p != null; p = p.getMembres())
      p.actif(!value);
    return result;
  }

  /**
   * Setting proprio lets doEraseBranche reach the block that owns a member.
   */
  void setMembres(SimpleRef membre)
  {
    super.setMembres(membre);
    if (membre != null)
      membre.proprio = this;
  }

  /**
   * The collection is told before the name changes, so it sees the new name s while the block
   * still holds the old one.
   */
  public void setName(String s)
  {
    if (collection != null)
      collection.setHomonymes(this, s);
    super.setName(s);
  }

  /**
   * Links are saved as the indice of their target, -1 for none, matching the ranks fromText reads
   * back.
   */
  protected String toText()
  {
    StringBuffer buf = new StringBuffer("\t<BLOCREF/>\r\n" + super.toText());
    buf.append("\t" + EXPANDED + "     = \"" + expanded + "\"" + "\r\n");
    int peer = (blocSuivant == null ? -1 : blocSuivant.indice);
    buf.append("\t" + BLOC_SUIVANT + " = \"" + peer + "\"" + "\r\n");
    peer = (homonymes == null ? -1 : homonymes.indice);
    buf.append("\t" + HOMONYMES + "    = \"" + peer + "\"" + "\r\n");
    buf.append("\t" + VERSION + "      = \"" + noVersion + "\"" + "\r\n");
    buf.append("\t" + PONDERATION + "  = \"" + ponderation + "\"" + "\r\n");
    return buf.toString();
  }

  /**
   * @return the rotation if ref has one else null
   */
  protected static MatriceRotation getRotationOf(SimpleRef ref)
  {
    return (ref != null ? ref.getRotation() : null);
  }

  protected MatriceRotation getRotationOf(String id)
  {
    return getRotationOf(tst_isRefIn(id));
  }

  protected Transformation3D getTransformationOf(SimpleRef ref)
  {
    return (ref !=null ? ref.getTransformation3D() : null);
  }

  protected Transformation3D getTransformationOf(String id)
  {
    return getTransformationOf(tst_isRefIn(id));
  }

  /**
   * Checks the block's own name, then the members in chain order; the first match wins and a null
   * id gives null.
   */
  public SimpleRef tst_isRefIn(String id)
  {
    if (id == null)
      return null;
    SimpleRef result = null;
    int i = -1;
    if (getName().equals(id))
      result = this;
    if (result == null)
    {
      SimpleRef p = getMembres();
      while (p != null)
      {
        if (p.getName().equals(id))
          break;
        p = p.getMembres();
      }
      if (p != null)
      {
        result = p;
        i = p.indice;
      }
    }
    return result;
  }

  /**
   * A matching member that is not a station gives null.
   */
  public SimpleRef tst_isStaIn(int num)
  {
    SimpleRef result = null;
    String id = getStationId(num);
    SimpleRef p = tst_isRefIn(id);
    if (p != null && p.isStation())
      result = p;
    return result;
  }

  /**
   * Counting starts at 0 when the block itself is a station, so index 0 gives this; otherwise at
   * -1, so index 0 is the first station member. E.g. members A (station), B, C (station) under a
   * non-station block: index 1 gives C, index 2 gives null.
   */
  public SimpleRef getStation(int index)
  {
    if (index < 0)
      return null;
    SimpleRef result = this;
    int count = (isStation()?0:-1);

    while (result != null && count < index)
    {
      result = result.getMembres();
      if (result != null && result.isStation())
        count++;
    }
    return result;
  }

  /**
   * Counts stations the same way getStation indexes them, so its valid indices run from 0 to this
   * count minus 1.
   */
  public int getNbStation()
  {
    int result = (isStation() ? 1 : 0);
    for (SimpleRef m = getMembres(); m != null; m = m.getMembres())
      if (m.isStation())
        result++;
    return result;
  }

}
