package net.dortaria.common.geometry.referentiel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.logging.Logging;

/**
 * Ordered collection of referentiels. Element 0 is the root bloc, and the blocs form a chain from
 * racine through getBlocSuivant, with lastBloc as its tail. nbBlocs counts the root too.
 */
public class RefCollection extends TCollection implements ReferentielConstants
{
  private BlocRef3D racine, refActif, lastBloc;
  private int nbBlocs;
  private TCollection users;                 // les utilisateurs de cette collection de ref.
  private IRefCollectionUser[] usr     = new IRefCollectionUser[2]; 
  private TCollection blocFactory      = new TCollection(3);

  // la factory statique sert a la creation statique de blocs ;
  // c'est celle de la premiere collection creee.
  private static TCollection staticBlocFactory = null;

  // constructeur
  public RefCollection(IRefCollectionUser anAppli)
  {
    super(5,5);
    // The first collection constructed lends its own factory object to the static creation path,
    // so only classes registered in that collection are seen by sm_newBloc.
    if (staticBlocFactory == null)
	staticBlocFactory = blocFactory;

    // The root gets race 65535, which getListeBlocs(boolean) skips. It is created before users are
    // attached, so no user is notified of it.
    insertRef(newBlocRef(ROOT, false));
    racine = (BlocRef3D)elementAt(0);
    // insertRef has just set indice to 0. -2 replaces it, and compress never removes index 0
    // whatever its indice.
    racine.indice = ROOT_INDICE;
    refActif = racine;
    lastBloc = racine;
    nbBlocs  = 1;
    users = new TCollection();
    addRefUser(anAppli);
  }
  
  // constructeur
  public RefCollection(IRefCollectionUser anAppli, String text)
  {
	// The root built here is discarded by loadFromText and rebuilt from the text. Users are
	// already attached before loading starts.
	this(anAppli);	// idem contructeur precedent admettant un utilisateur
    if (!loadFromText(text))
    	throw new RuntimeException("RefCollection.loadFromText failed");
  }

  // methode publique pour attacher un utilisateur n'appartenant pas a la librairie
  // referentiel a une collection
  public void addRefUser(IRefCollectionUser aUser)
  {
  	// Null and already attached users are ignored. An added user is told which collection it now
  	// belongs to.
  	if (aUser != null) if (!users.contains(aUser) && aUser != null)
  	{
      users.addElement(aUser);
      aUser.setRefCollection(this);
	}
  }

  // methode publique pour corriger un point dans le bloc actif
  public IPoint3D blocActifAdjust(IPoint3D p)
  {
    if (refActif != null)
    {
      return refActif.adjustPoint3D(p);
    }
    return null;
  }

  // methode publique pour transformer un point dans le bloc actif
  // de son referentiel vers celui d'un autre bloc
  public IPoint3D blocActifTransforme(IPoint3D p, String idRef)
  {
    if (refActif != null)
    {
      return refActif.transforme(p, idRef);
    }
    return null;
  }

  // methode publique pour transformer un point dans le bloc actif
  // d'un autre referentiel vers le sien
  public IPoint3D blocActifTransformeInverse(IPoint3D p, String idRef)
  {
    if (refActif != null)
    {
      return refActif.transformeInverse(p, idRef);
    }
    return null;
  }

  // methode publique pour calculer un vecteur dans le bloc actif
  public boolean blocActifCalculVecteur(IPoint3D vecteur, String idRef)
  {
    if (refActif != null)
    {
      if (refActif.calculVecteur(vecteur, idRef))
        return true;
    }
    return false;
  }

  // methodes privees pour decrire la factory par une liste de couples
  // ou chaque entree decrit une race de bloc et la classe qui permet
  // de tirer un BlocRef3D a partir de cette race.
  private boolean blocFactoryContains(Class blocRefClass, int aRace)
  {
    boolean result = false;
    for (int i=0; i<blocFactory.size(); i++)
    {
      BlocProducer bp = (BlocProducer)blocFactory.elementAt(i);
      // A match on either the class or the race counts, so one class cannot serve two races and
      // one race cannot get two classes.
      if (bp.classe.equals(blocRefClass) || aRace == (bp.race))
      {
        result = true;
        break;
      }
    }
    return result;
  }

  private static Class blocFactoryGet(int aRace, TCollection blFactory)
  {
    Class result = null;
    for (int i=0; i<blFactory.size(); i++)
    {
      BlocProducer bp = (BlocProducer)blFactory.elementAt(i);
      // The first producer registered for a race wins.
      if (aRace == (bp.race))
      {
        result = bp.classe;
        break;
      }
    }
    return result;
  }

  private static Class sm_blocFactoryGet(int aRace)
  {
    return blocFactoryGet(aRace, staticBlocFactory);
  }

  private Class blocFactoryGet(int aRace)
  {
    return blocFactoryGet(aRace, blocFactory);
  }

  private void blocFactoryPut(int aRace, Class blocRefClass)
  {
  	BlocProducer bp = new BlocProducer(aRace, blocRefClass);
  	blocFactory.addElement(bp);
  }

  public IPoint3D blocTransforme(String idBloc, IPoint3D p, String idRefduPoint)
  {
  	// An unknown idBloc gives null, as getBloc does.
  	BlocRef3D bloc = getBloc(idBloc);
  	return (bloc != null) ? bloc.transforme(p, idRefduPoint) : null;
  }


  public IPoint3D blocTransformeInverse(String idBloc, IPoint3D p, String idRefduPoint)
  {
  	BlocRef3D bloc = getBloc(idBloc);
  	return (bloc != null) ? bloc.transformeInverse(p, idRefduPoint) : null;
  }


  // methode publique pour detacher un utilisateur de la librairie
  // referentiel
  public void removeRefUser(IRefCollectionUser aUser)
  {
    if (users.removeElement(aUser))
      aUser.setRefCollection(null);
  }

  // methode publique qui provoque la compression de la collection
  // en supprimant les blocs compressibles et leurs membres.
  public void compress()
  {
    // Three passes: collect the compressible blocs with their member chains, flag them with indice
    // -1, then purge the members and finally the collection itself.
    TCollection erased = new TCollection(size()); // the collection of erased refs

    // Fill the "erased" collection with all refs to be compressed
    BlocRef p;
    p = racine;
    while(p != null)
    {
      // The walk advances before testing, so the root is never a candidate.
      p = p.getBlocSuivant();
      if (p != null && p.canCompress())
      {
        erased.addElement(p);
        SimpleRef r;
        for (r = p.getMembres(); r != null; r = r.getMembres())
          erased.addElement(r); // register members
      }
    }
    for (int i=0; i<erased.size(); i++)
    {
      SimpleRef r = (SimpleRef)erased.elementAt(i);
      r.indice = -1; // to be erased flag
    }

    // compress the list of belonging member refs, beginning 
    // at 1 cause root bloc at 0 cant be compressed
    for (int i=1; i<size(); i++)
      refAt(i).compress();

    // renumber the kept refs with the rank they will have once the zombies are removed
    int k = 1;
    for (int i=1; i<size(); i++)
      if (refAt(i).indice >= 0)
        refAt(i).indice = k++;

    // compress the collection itself
    // compacte the collection : erase the "zombies" refs
    for (int i=size()-1; i>0; i--)
    {
      // Walks backwards so each removal shifts only slots already visited. It stops at 1, so the
      // root stays. Remaining refs already carry their new rank in indice.
      if (refAt(i).indice < 0)
        removeElementAt(i); // remove element at indicated 
    }
  }


  // methode assez interne (package) pour signifier que le nombre
  // de referentiels dans la collection a change
  void deltaNbBlocs(int di)
  {
    nbBlocs += di;
    // Users receive the new total, which includes the root.
    message("nbRefChanged", new Integer(nbBlocs));
  }

  // methode privee pour detruire un bloc
  // en le marquant dans la collection
  private boolean detruitBlocAt(int position, boolean allBranche)
  {
    // Position 0 is refused, so the root can never be erased.
    if (position > 0 && position < size())
    {
      BlocRef p = (BlocRef)refAt(position);
      if (p.isBloc())
      {
        if (allBranche)
          p.setBrancheErased();
        else
          p.setErased(true);
        return true;
      }
    }
    return false;
  }

  // Getters
  public BlocRef3D getBlocActif()
  {
    return refActif;
  }

  // getter par nom du referentiel bloc
  // null si non trouve
  public BlocRef3D getBloc(String id)
  {
    SimpleRef p = null;
    // Only a ref whose valid() holds is returned.
    int i = tst_existeBlocIdValide(id);
    if (i >= 0)
      p = refAt(i);
    if (p != null && p.isBloc())
      return (BlocRef3D)p;
    return null;
  }

  // getter par indice du referentiel bloc
  // null si non trouve
  public BlocRef3D getBloc(int i)
  {
    SimpleRef p = null;
    if (i >= 0 && i < size())
    {
      p = refAt(i);
      if (!p.isBloc() || !(p instanceof BlocRef3D))
        p = null;
    }
    return (BlocRef3D)p;
  }

  // getter par indice du referentiel bloc parmi les elements de la collection
  // qui sont valides
  // 0 donne la racine ; null si l'indice est hors limites
  public BlocRef3D getBlocValide(int i)
  {
    int j = 0;
    BlocRef p = (BlocRef)racine;
    // Only non-erased BlocRef3D entries advance the count, so 0 gives the root and 2 gives the
    // second live bloc after it. If the chain ends first, the result is null.
    if (i >= 0 && i < size() && i <= nbBlocs)
    {
      while (j < i && p != null)
      {
        p = p.getBlocSuivant();
        if (p instanceof BlocRef3D)
        {
          if (!p.isErased())
            j++;
        }
      }
      return (BlocRef3D)p;
    }
    else
      return null;
  }

  // getter par indice du referentiel bloc de la race donnee parmi les elements
  // de la collection qui sont valides
  // si i vaut -1, retourne le dernier ; null si non trouve
  public BlocRef3D getBlocValide(int i, int race)
  {
    BlocRef3D[] liste = getListeBlocs(race);
    if (liste != null && liste.length > (0))
    {
      // -1 selects the last bloc of that race.
      if (i == -1) i = (liste.length)-1;
      if (i >= 0 && i < liste.length)
        return liste[i];
    }
    return null;
  }

  // Retourne l'identifiant du ref dont le rang est indique
  private String getIdRefAt(int rang)
  {
    SimpleRef p = refAt(rang);
    if (p != null)
      return p.getName();
    return null;
  }

  // getter du tableau d'identifiants de referentiels dont la collection
  // se compose.
  // si demande avec true, ne donne que ceux qui sont ajustables
  // null si la collection ne compte pas de referentiels utiles
  public String[] getListeBlocs(boolean canAdjust)
  {
    int j = 0;
    BlocRef p = (BlocRef)racine;

    // The array is sized from the count without the root, then trimmed. With nbBlocs 4 it holds 3
    // slots, and if one bloc is erased the result is cut to 2.
    int nbBlocsL = this.getNbBlocsUtiles();
    if (nbBlocsL == 0) return null;
    String[] result = new String[nbBlocsL];

    while (p != null)
    {
      p = p.getBlocSuivant();
      if (p instanceof BlocRef3D)
      {
        // 65535 is the root's race, so the root is never listed.
        if (!p.isErased() && p.getRace() != ROOT)
        {
          if (!canAdjust || ((BlocRef3D)p).canAdjust())
          {
            result[j++] = p.getName();
          }
        }
      }
    }
    if (j < nbBlocsL)
    {
      String[] tmp = result;
      result = new String[j];
      System.arraycopy(tmp,0,result,0,j);
    }
    return result;
  }

  // getter du tableau des referentiels de la race donnee
  // dont se compose la collection.
  public BlocRef3D[] getListeBlocs(int race)
  {
    int j = 0;
    BlocRef p = (BlocRef)racine;

    int nbBlocsL = this.getNbBlocsUtiles();
    // When only the root exists, null is returned rather than an empty array.
    if (nbBlocsL == 0) return null;
    BlocRef3D[] result = new BlocRef3D[nbBlocsL];

    while (p != null)
    {
      p = p.getBlocSuivant();
      if (p instanceof BlocRef3D)
      {
        if (!p.isErased() && p.getRace() == race)
        {
          result[j++] = (BlocRef3D)p;
        }
      }
    }
    if (j < nbBlocsL)
    {
      BlocRef3D[] tmp = result;
      result = new BlocRef3D[j];
      System.arraycopy(tmp,0,result,0,j);
    }
    return result;
  }

  // getter du nombre de referentiels
  // dans la collection a l'exclusion du referentiel de base
  int getNbBlocsUtiles()
  {
    // nbBlocs includes the root, so this is 0 when the collection holds only the root.
    return nbBlocs-1;
  }

  // getter du nombre de referentiels valides dont se compose la collection.
  public int getNbBlocsValides()
  {
    int j = 0;
    BlocRef p = (BlocRef)racine;
    while (p != null)
    {
      p = p.getBlocSuivant();
      if (p instanceof BlocRef3D)
      {
        if (!p.isErased())
        {
          j++;
        }
      }
    }
    return j;
  }

  // getter du nombre de referentiels valides dans la collection
  // et de la race designee
  public int getNbBlocsValides(int race)
  {
    int j = 0;
    BlocRef p = (BlocRef)racine;
    while (p != null)
    {
      p = p.getBlocSuivant();
      if (p instanceof BlocRef3D)
      {
        if (!p.isErased() && p.getRace() == race)
        {
          j++;
        }
      }
    }
    return j;
  }

  public BlocRef3D getRoot()
  {
    return racine;
  }

  // gestionnaires de collection
  // methode interne (package) d'ajout d'un element
  int insertRef(SimpleRef p)
  {
    if (p != null)
    {
      // indice is taken as the position before the add, so it equals the element's index at
      // insertion time.
      p.indice = size();
      addElement(p);
      return p.indice;
    }
    return -1;
  }

  // methode publique d'ajout d'un bloc a la fin de la collection ;
  // retourne son rang (ou celui deja occupe), -1 si null
  public int insertBloc(BlocRef3D p)
  {
    // A bloc already present is neither relinked nor recounted.
    int i = indexOf(p);
    if (i>=0) return i;
    if (p != null)
    {
      p.setCollection(this);
      // The bloc is chained and counted, and users are notified, before it is added to the
      // collection itself.
      lastBloc.setBlocSuivant(p);
      lastBloc = p;
      deltaNbBlocs(+1);

      return insertRef(p);
    }
    return -1;
  }

  // methode publique d'enregistrement d'un bloc hors collection
  public int saveToCollection(BlocRef3D p)
  {
    // Only blocs not already in this collection are handed to their own saveToCollection.
    if (p != null && !(indexOf(p) >= 0))
    {
      p.setCollection(this);
     return p.saveToCollection();
    }
    return -1;
  }

  // methode privee pour transmettre des informations aux utilisateurs
  // de la collection
  private void message(String s, Object args)
  {
    int size  = 0;
    int i     = 0;

    // launch an atomic section
    // ------------------------
    synchronized(this)
    {
      // Users are copied under the lock and notified outside it, so a callback can attach or
      // detach users. usr only grows, and the countdown from size-1 leaves stale slots past size
      // unread.
      size = users.size();
      if (size > usr.length) 
        usr = new IRefCollectionUser[size];
      users.copyInto(usr);
      i = size-1;
    }
    // exit critical section

    // transmit messages to all users
    for (; i>=0; i--)
      if (usr[i] != null)
        usr[i].refCollectionUpdate(s, args);
  }

  // methodes privees de creation, de suppression ou de correction de referentiels

  // test de possibilite de modification d'un bloc identifie par le param id
  // avec notification si sayToUser == true
  private boolean modifPossible(String id, boolean sayToUser)
  {
    // test if possible create or rename the wanted block
    boolean result = false;
    int rang = tst_existeBlocIdValide(id);
    if (rang >= 0)
    {
      // Refusal codes: 1 for the root, 2 for the active bloc, 3 for a station or camera. An
      // unknown id is accepted, so it can be created.
      if (rang == 0)
      {
        if (sayToUser) validError(1);
        return false;
      }
      if (refActif.getName().equals(id))
      {
        if (sayToUser) validError(2);
        return false;
      }
      if (((BlocRef)refAt(rang)).isStation())
      {
        if (sayToUser) validError(3);
        return false;
      }
      return true;
    }
    return true;
  }

  // creation statique de bloc
  // le second parametre est vrai, si la boite de parametres doit etre demandee
  static BlocRef3D sm_newBloc(int aRace, boolean askForName)
  {
    BlocRef3D p = null;
    p = sm_newBlocRef(aRace, askForName);
    return p;
  }

  // creation de bloc
  // le second parametre est vrai, si la boite de parametre doit etre demandee
  BlocRef3D newBloc(int aRace, boolean askForName)
  {
    BlocRef3D p = null;
    p = newBlocRef(aRace, askForName);
    insertBloc(p);
    return p;
  }

  // creation privee de bloc parametree par l'identifiant alphabetique
  // et l'identifiant numerique ; retourne le rang du bloc ou -1
  private int newBloc(int aRace, String idAlpha, int idNum)
  {
    // Parameterised creation never opens the parameter box.
    BlocRef p = newBloc(aRace, false);
    int result = -1;
    if (p != null)
    {
      p.setName(idAlpha);
      p.setIdn(idNum);
      result = p.indice;

      securiStocke();
    }
    return result;
  }

  // creation publique de bloc, insere dans la collection
  public BlocRef3D newBlocIndependant(int aRace, boolean askForName)
  {
    return newBloc(aRace, askForName);
  }
    
  // Find the constructor of this ref in the class collection
  private static Constructor getConstructor(Class refClass, boolean askF, Class thisClass)
  {
      Constructor cs      = null;
      // The first attempt looks for (int) or (int, collection class). The fallback looks for () or
      // (collection class). Either of the last two is chosen by askF.
      Class[] prmTypes    = (!askF) ? (new Class[1]) : (new Class[2]);
      // Integer.TYPE is primitive int, so a constructor taking Integer does not match.
      prmTypes[0]         = Integer.TYPE; // brut c int

      if (askF)
          prmTypes[1] = thisClass;
            
      // get the constructor object
      try
      {
          cs = refClass.getConstructor(prmTypes);
      }
      catch (NoSuchMethodException e) 
      {
          // If the preceding construction failed ...
          // try this one
          prmTypes = (new Class[askF ? 1 : 0]);
          if (prmTypes.length == 1)
              prmTypes[0] = thisClass;
              
          try
          {
              cs = refClass.getConstructor(prmTypes);
          }
          catch (NoSuchMethodException ex) // error
          {
          }
      }
      // null when neither constructor form exists, and the caller then produces no bloc.
      return cs;
  }

  // Set the correct parameters for the corresponding constructor
  private static Object[] getConstructorParameters(Constructor cs, int aRace, boolean ask, RefCollection thisColl)
  {
      Class[] prmType = cs.getParameterTypes();
      Object[] prm    = new Object[prmType.length];
      if (prm.length > 0) 
      {
          // A single parameter is the collection when asking, otherwise the boxed race. On the
          // static path the collection passed is null.
          if (prm.length == 1)
              prm[0] = ( (ask ? thisColl : new Integer(aRace)) );
          if (prm.length == 2)
              prm = new Object[]{new Integer(aRace), thisColl};
      }
      return prm;
  }

  // methode privee de tirage statique du bloc respectant le type et
  // integrant les parametres de creation
  private static BlocRef3D sm_newBlocRef(int aRace, boolean askForName)
  {
    BlocRef3D p = null;
    Class c = sm_blocFactoryGet(aRace);

    // A race without a registered class falls back to a plain BlocRef3D.
    if (c == null)
    {
      if (askForName)
        p = new BlocRef3D(aRace, null);
      else
        p = new BlocRef3D(aRace);
    }
    else
    {
      // Any reflection failure is logged and the method returns null.
      try {
        Constructor cs = getConstructor(c, askForName, RefCollection.class);
        if (cs != null)
        {
            // create the new referentiel
            Object[] prm = getConstructorParameters(cs, aRace, askForName, null);
            p = (BlocRef3D)cs.newInstance(prm);
        }
      }
      catch(IllegalAccessException e) { Logging.log.println(e.toString()); }
      catch(InvocationTargetException e) { Logging.log.println(String.valueOf(e.getTargetException())); }
      catch(InstantiationException e) { Logging.log.println(e.toString()); }
    }
    return p;
  }

  // methode privee de tirage du bloc respectant le type et
  // integrant les parametres de creation
  private BlocRef3D newBlocRef(int aRace, boolean askForName)
  {
    BlocRef3D p = null;
    Class  c = blocFactoryGet(aRace);

    if (c == null)
    {
      if (askForName)
          p = new BlocRef3D(aRace, this);
      else
        p = new BlocRef3D(aRace);
    }
    else
    {
      try {
        // getConstructor matches declared parameter types exactly, and here the lookup uses this
        // collection's runtime class.
        Constructor cs = getConstructor(c, askForName, this.getClass());
        if (cs != null)
        {
            // create the new referentiel
            Object[] prm = getConstructorParameters(cs, aRace, askForName, this);
            p = (BlocRef3D)cs.newInstance(prm);
        }
      }
      catch(IllegalAccessException e) { Logging.log.println(e.toString()); }
      catch(InvocationTargetException e) { Logging.log.println(String.valueOf(e.getTargetException())); }
      catch(InstantiationException e) { Logging.log.println(e.toString()); }
    }
    return p;
  }

  // methode publique d'ajout d'une station ou d'une camera
  // isCamera : vrai pour une camera, sinon c'est une station
  // N : est le numero de la station
  public int newStation(int N, boolean isCamera, String name)
  {
    // With no name, the id comes from the station number. Race 1 is a station, race 2 a camera.
    String idalfa = (name == null) ? BlocRef.getStationId(N) : name;
    if (!isCamera)
      return newBloc(THEODOLITE, idalfa, N);
    else
      return newBloc(CAMERA, idalfa, N);
  }

  // methode interne (package) retournant le referentiel au rang i
  // null si rien n'a ete trouve
  SimpleRef refAt(int i)
  {
    if (i >= 0 && i < size())
      return (SimpleRef)elementAt(i);
    else
      return null;
  }

  // enregistre dans la factory une classe derivee de BlocRef3D
  // pour la race donnee
  public boolean registerBlocRefImpl(Class blocRefClass, int aRace)
  {
    // This instance serves only to obtain the BlocRef3D class.
    BlocRef base = new BlocRef3D(0);
    Class c = base.getClass();
    // A class is refused if it is null, is not a BlocRef3D subtype, or conflicts with the factory
    // by class or race.
    if (!blocFactoryContains(blocRefClass, aRace) && blocRefClass != null && c.isAssignableFrom (blocRefClass))
    {
      blocFactoryPut(aRace, blocRefClass);
      return true;
    }
    return false;
  }

  // enregistre dans la factory la classe et la race du bloc donne
  boolean registerBlocRefImpl(BlocRef3D bloc)
  {
    if (bloc != null)
      return registerBlocRefImpl(bloc.getClass(), bloc.getRace());
    return false;
  }

  // renomme le bloc situe au rang; retourne vrai si reussi
  private boolean renommeBlocAt(int position, String newId)
  {
    if (position > 0 && position < size())
    {
      BlocRef p = (BlocRef)refAt(position);
      if (p.isBloc())
      {
        // enleve lien homonyme
        int i = tst_existeBlocId(p.getName());
        // Before renaming, p is unlinked from the homonym chain of its old name by splicing its
        // successor into its predecessor.
        if (i >= 0)
        {
          BlocRef h = (BlocRef)refAt(i);
          if (i == position)
            p.homonymes = null;
          else
            while (h.homonymes != null && h.homonymes.indice != position)
                h = h.homonymes;
          if (h.homonymes != null)
          {
            h.homonymes = p.homonymes;
          }
        }
        p.setName(newId);
        return true;
      }
    }
    return false;
  }

  // methode publique qui selectionne comme referentiel actif celui dont
  // l'identifiant est donne en parametre. true si modifie.
  public boolean setBlocActif(String id)
  {
    return setBlocActif(getBloc(id));
  }

  // methode publique qui selectionne comme referentiel actif celui donne
  // en parametre. true si modifie.
  public boolean setBlocActif(BlocRef3D p)
  {
    if (p != null && indexOf(p) >= 0)
    {
      refActif = p;
      message("Ref Actif Update", refActif);
      return true;
    }
    return false;
  }

  // methode publique qui selectionne comme referentiel actif celui a
  // la position en parametre. true si modifie.
  public boolean setBlocActif(int i)
  {
    return setBlocActif(getBloc(i));
  }

  // methodes internes (package) de transfert et d'affectation d'homonymies
  void setHomonymes(BlocRef p, String id)
  {
    int rang = tst_existeBlocId(id);
    // p goes to the tail of the homonym chain for id. Nothing happens when id is unknown.
    if (rang >= 0 && rang <= size())
    {
      // recherche du dernier element de la chaine des homonymes
      BlocRef homo = (BlocRef)refAt(rang);
      while (homo.homonymes != null)
        homo = homo.homonymes;
      homo.homonymes = p;
    }
  }

  // methodes privees de test d'existence de identifiants
  // retourne le rang si un elementBloc d'identifiant id est trouve
  // sinon -1
  private int tst_existeBlocId(String id)
  {
    int rang = -1;
    if (size() > 0)
    {
      BlocRef p = (BlocRef)refAt(0);
      // Follows the bloc chain from element 0 to the first name match.
      while (p.getBlocSuivant() != null && !p.getName().equals(id))
        p = p.getBlocSuivant();
      if (p.getName().equals(id))
      {
        // Comme il peut y avoir des homonymes continuer a jouer aux chaises
        // a la recherche de la dernière qui est effective - non effacee
        while (p.isErased() && p.homonymes != null)
          p = p.homonymes;
        if (p.getName().equals(id))
          rang = p.indice;
      }
    }
    return rang;
  }

  // retourne le rang si un element BlocRef d'identifiant id
  // valide est trouve sinon -1
  private int tst_existeBlocIdValide(String id)
  {
    int i = tst_existeBlocId(id);
    if (i >= 0 && i < size())
    {
      if (refAt(i).valid())
        return i;
    }
    return -1;
  }

  // retourne le rang si un element BlocRef de station numero N
  private int tst_existeStationNo(int N)
  {
    String id = BlocRef.getStationId(N);
    int rang = tst_existeBlocIdValide(id);
    if (rang >= 0)
    {
      BlocRef p = (BlocRef)refAt(rang);
      if (p.isBloc() && p.isStation())
        return rang;
    }
    return -1;
  }

  // testeur de presence de bloc dans le referentiel actif par identifiant
  public int tst_refInBlocActif(String id)
  {
    if (refActif != null)
    {
      SimpleRef pr = refActif.tst_isRefIn(id);
      if (pr != null)
        return pr.indice;
    }
    return -1;
  }

  // testeur de presence de point dans le referentiel actif par numero
  public int tst_staInBlocActif(int num)
  {
    if (refActif != null)
    {
      SimpleRef st = refActif.tst_isStaIn(num);
      if (st != null)
        return st.indice;
    }
    return -1;
  }

  // methode privee de retournement en etat non efface d'un bloc
  private boolean undeleteBlocAt(int position)
  {
    if (position > 0 && position < size())
    {
      BlocRef p = (BlocRef)refAt(position);
      if (p.isBloc())
      {
        p.setErased(false);
        return true;
      }
    }
    return false;
  }

  // methode de gestion d'erreur
  void validError(int n)
  {
    // n <= 0 sends nothing, and an unknown positive n sends only the prefix.
    String s = "Impossible de modifier ";
    switch (n)
    {
      case 1 : s += "le referentiel racine"; break;
      case 2 : s += "le referentiel actif" ; break;
      case 3 :
        s += "un referentiel de station ou de camera"; break;
      default                      : break;
    }
    if (n>0) message("Erreur referentiel", s);
  }

  /**
   * Empty hook, called after each parameterised bloc creation.
   */
  void securiStocke() {}

  // charge la classe nommee sans l'initialiser et verifie qu'elle derive du type attendu
  private static Class loadSubclass(String className, Class base) throws ClassNotFoundException
  {
    // initialize=false keeps static initialisers from running before the type check. A wrong type
    // is reported as ClassNotFoundException so the callers' existing handler covers it.
    Class c = Class.forName(className, false, RefCollection.class.getClassLoader());
    if (!base.isAssignableFrom(c))
      throw new ClassNotFoundException(className);
    return c;
  }

  // la recreation à partir de la chaine de caractere
  private boolean loadFromText(String text)
  {
    // Alloue la collection
    // remove the root reference ! it must be read from the file
    removeElementAt(0);
    // The constructor's root has just been removed. If loading fails, these stay null and 0.
    racine = null;
    refActif = null;
    lastBloc = null;
    nbBlocs = 0;
    int iSize    =  0;
    int iRefActif = -1;
    int iLastBloc = -1;
    // '=' and '"' are delimiters, so KEY = "value" yields the key and the value as separate
    // tokens.
    StringTokenizer tok = new StringTokenizer(text, " \t\n\r\f=\"");
    try
    {
      iSize     = SimpleRef.readIntegerToken(tok, "SIZE");
      ensureCapacity(iSize);
      iRefActif = SimpleRef.readIntegerToken(tok, "REF_ACTIF");
      iLastBloc = SimpleRef.readIntegerToken(tok, "LAST_BLOC");
      nbBlocs   = SimpleRef.readIntegerToken(tok, "NB_BLOCS");

      // Alloue la collection "BLOC_FACTORY"
      int i; // loop index
      SimpleRef.searchToken(tok, "<BLOC_FACTORY>");
      int nbBl = SimpleRef.readIntegerToken(tok, "SIZE");
      for (i=0; i<nbBl; i++)
      {
        String className = SimpleRef.readStringToken(tok, "CLASS");
        int iRace        = SimpleRef.readIntegerToken(tok, "RACE");
        try
        {
        	blocFactoryPut(iRace, loadSubclass(className, BlocRef3D.class));
        }
        catch (ClassNotFoundException ex)
        {
          throw new LoadRefException("Error loading blocFactory with class : " + className + " de race " + iRace);
        }
      }
      SimpleRef.searchToken(tok, "</BLOC_FACTORY>");

      // charge les references de la collection
      // les references liees sont pointees par des ID (position dans la collection)
      // si le lien en une reference nulle, l'entier contient -1
      SimpleRef[] refs = new SimpleRef[iSize];
      // Placeholders, one per ref. Each loaded constructor receives the whole array and its own
      // slot, and cross-links are resolved later.
      for (i=0; i<iSize; i++)
        refs[i] = new BlocRef(0); // default 
      int fromIndex = 0;
      int loadedCount = 0;
      // loop to fill the collection with all references to be loaded
      while (loadedCount  < iSize)
      {
        // Skipping 5 chars first steps past the "<REF>" prefix of "<REFCOLLECTION>" at offset 0,
        // and on later turns past the previous "</REF>". SIZE must not exceed the number of REF
        // sections.
        fromIndex += "<REF>".length();
        // here extract the REF tag string
        int start = text.indexOf("<REF>", fromIndex);
        int end   = text.indexOf("</REF>", fromIndex);
        String loadRef = text.substring(start, end + "</REF>".length());
        fromIndex = end;

        tok = new StringTokenizer(loadRef, " \t\n\r\f=\"");
        String className = SimpleRef.readStringToken(tok, "CLASS");
        try
        {
          // here build the ref instance and store it in a TCollection
          Class blocClass = loadSubclass(className, SimpleRef.class);
          Constructor loader = blocClass.getConstructor(new Class[] {String.class, refs.getClass(), SimpleRef.class} );
          // Refs are appended in text order, so the order in the text becomes their rank.
          addElement(loader.newInstance(new Object[] {loadRef, refs, refs[loadedCount]} ));
          loadedCount++;
        }
        catch (ClassNotFoundException ex)
        {
          throw new LoadRefException("ClassNotFoundException loading ref with class : " + className);
        }
        catch (NoSuchMethodException ex)
        {
          throw new LoadRefException("NoSuchMethodException loading ref with class : " + className);
        }
        catch (InvocationTargetException ex)
        {
          throw new LoadRefException("InvocationTargetException loading ref with class : " + className);
        }
        catch (IllegalAccessException ex)
        {
          throw new LoadRefException("IllegalAccessException loading ref with class : " + className);
        }
        catch (InstantiationException ex)
        {
          throw new LoadRefException("InstantiationException loading ref with class : " + className);
        }
      }
      try
      {
        racine   = (BlocRef3D)elementAt(0);
        // REF_ACTIF and LAST_BLOC are ranks that must point at BlocRef3D entries, otherwise a
        // LoadRefException results. The root is written with its indice -2 and sits at rank 0.
        refActif = (BlocRef3D)elementAt(Math.max(iRefActif, 0));
        lastBloc = (BlocRef3D)elementAt(Math.max(iLastBloc, 0));
        // link refs each other : change id to ref
        // and create homonyme cross-link
        for (i=0; i<iSize; i++)
        {
          // Every ref is awakened before any null purge, because links may point forward to refs
          // not yet loaded.
          refAt(i).awaken();
          if (elementAt(i) instanceof BlocRef)
            ((BlocRef)elementAt(i)).setCollection(this);
        }
        // nulls purge : refs ID, membre, homonymes
        // all -1 id are replaced by nullptr
        for (i=0; i<iSize; i++)
          refAt(i).setNullPtr();
      }
      catch (ClassCastException e) // lors de la recherche de racine, du ref actif ou du dernier bloc
      {
        throw new LoadRefException("ClassCastException loading refCollection");
      }
    }
    catch(LoadRefException e)
    {
      Logging.log.println(e.getMessage());
      return false;
    }
    // Success requires a root, an active bloc, a tail and a positive bloc count.
    return (racine != null) && (refActif != null) && (lastBloc != null) && (nbBlocs > 0);
  }

  //
  // recopie de la collection vers une chaine de caractere
  public String toString()
  {
    // Keys are written in the order loadFromText reads them: SIZE, REF_ACTIF, LAST_BLOC, NB_BLOCS,
    // then the factory, then one REF section per element.
    StringBuffer bf = new StringBuffer("<REFCOLLECTION>\r\n");

    // indice des trois references ci-dessous apres passage en chaine
    // racine reste dans le tableau des references puisque identifie 
    // vers l'indice 0
    bf.append("SIZE" + " = \"" + size() + "\"" + "\r\n");
    bf.append("REF_ACTIF" + " = \"" + ((refActif != null) ? String.valueOf(refActif.indice) : "-1") + "\"" + "\r\n");
    bf.append("LAST_BLOC" + " = \"" + lastBloc.indice + "\"" + "\r\n");
    bf.append("NB_BLOCS" + "  = \"" + nbBlocs + "\"" + "\r\n");

    bf.append("\t<BLOC_FACTORY>\r\n");
    bf.append("\t" + "SIZE" + "  = \"" + blocFactory.size() + "\"" + "\r\n");
    for (int i=0; i<blocFactory.size(); i++)
    {
      BlocProducer bp = (BlocProducer)blocFactory.elementAt(i);
      if (bp != null)
        bf.append("\t" + "  <PRODUCER>" + " " + "CLASS" + " = \""
        + bp.classe.getName() + "\"" + " " 
        + "RACE" + " = \"" + String.valueOf(bp.race) + "\"" + "</PRODUCER>" + "\r\n");
    }
    bf.append("\t"+"</BLOC_FACTORY>\r\n");

    // ajoute "<REF>" & "</REF>"
    for (int i=0; i<size(); i++)
      bf.append(elementAt(i) + "\r\n");
    bf.append("</REFCOLLECTION>\r\n");
    return bf.toString();
  }
}
