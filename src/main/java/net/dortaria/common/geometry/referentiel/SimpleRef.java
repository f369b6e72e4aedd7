/*
 * A node in a tree of reference frames that holds one Transformation and links to a parent, a
 * first child (descendants), the next sibling (freres), a pivot, members and an owning BlocRef
 * (proprio). Building a node with a parent copies the parent's name, id, active and valid flags,
 * race and valImp, then appends the node to the end of the parent's child chain. toText writes
 * each field as KEY = "value", with links written as the target's indice and angles in grads.
 * fromText reads the fields back in the same order, taking links from a refs array, and awaken
 * later swaps each link for its target's ptr counterpart. Point operations delegate to the held
 * transformation, and miseAJour recomputes it from the parent and the pivot.
 */
package net.dortaria.common.geometry.referentiel;

import java.util.StringTokenizer;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.Transformation;
import net.dortaria.common.util.DoubleFormater;

/*******************************************************************************
* Referentiel simple, noeud d'une hierarchie de referentiels
* (parent, freres, descendants) portant une transformation.
*/

public class SimpleRef
  extends TReferentiel
  implements ReferentielConstants, Cloneable
{
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Declarations
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  private static String refId = " ";

  /**
   * Changed through setErased, which first applies the same state to the descendants.
   */
  private boolean erased;
  /**
   * Position in the owning collection; -1 means the node is not in one. compress drops links to
   * nodes with a negative indice, detach works only when it is negative, and toText writes links
   * as this number.
   */
  int indice;
  /**
   * Flags from ReferentielConstants. The family bits decide isStation.
   */
  protected int race;
  private DefinitionReferentiel definition;
  //
  private SimpleRef parent;
  /**
   * Next node in the parent's singly linked list of children; null ends the list.
   */
  private SimpleRef freres;
  /**
   * Head of this node's child list; the other children follow through freres.
   */
  private SimpleRef descendants;
  /**
   * A node counts as a pivot only when this field refers to the node itself. For other nodes,
   * miseAJour composes with it.
   */
  protected SimpleRef pivot;
  private SimpleRef membres;

  protected BlocRef proprio;

  private Transformation transformation;
  /**
   * Starts from the parent's value, or -1 for a node without a parent.
   */
  private int valImp; // Valeurs imposees pour les elements d'orientation

  /**
   * Set in both directions by the reading constructor, so that awaken can map links from one node
   * set to the other.
   */
  SimpleRef ptr = null; // correspondance avec la copie relue (serialisation)

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //----- serialisation ---------
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++

  SimpleRef()
  {
  }

  SimpleRef(SimpleRef aParent, BlocRef aProprio)
  {
    // Inherited state is copied from the parent before the node's own links and transformation are
    // reset.
    this();
    parent = aParent;
    if (parent != null)
    {
      super.setName(parent.getName());
      super.setIdn(parent.getIdn());
      actif(parent.actif());
      valid(parent.valid());
      race = parent.race;
      valImp = parent.valImp;
    }
    proprio = aProprio;
    //
    freres = null;
    descendants = null;
    pivot = null;
    membres = null;
    // A new node is not yet placed in any collection.
    indice = -1;
    // valImp is reassigned here from the parent, so a node without a parent ends with -1 whatever
    // happened above.
    valImp = (parent != null) ? parent.valImp : -1;
    //
    transformation = newTransformation();
    erased = false;
    // Must run after freres is cleared, because the node becomes the new tail of the parent's
    // child list.
    updateParents();
  }

  /**
   * aPtr must be non-null. The two ptr fields are paired before parsing, and the links that
   * fromText reads still point into refs until awaken resolves them.
   */
  public SimpleRef(String text, SimpleRef[] refs, SimpleRef aPtr)
      throws
      LoadRefException
  {
    ptr = aPtr;
    aPtr.ptr = this;
    fromText(text, refs);
  }

  //--- a destination du producer, apres parsing de la serialisation
  protected void awaken()
  {
    // Each link is replaced by its target's ptr. This needs every referenced node to have ptr set,
    // so it runs only after all nodes are built. The parent is mapped first so that the active and
    // valid flags come from the mapped node.
    if (parent != null)
    {
      parent = parent.ptr;
      actif(parent.actif());
      valid(parent.valid());
    }
    // The cast requires the ptr of a BlocRef to be a BlocRef as well.
    proprio = proprio == null ? null : (BlocRef) proprio.ptr;
    freres = freres == null ? null : freres.ptr;
    descendants = descendants == null ? null : descendants.ptr;
    pivot = pivot == null ? null : pivot.ptr;
    membres = membres == null ? null : membres.ptr;
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Accesseurs
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  /**
   * affecte
  *
  * Les references et la hierarchie ne sont pas transmises.
  *
  * @param anOther Object
   */
  @Override
public void affecte(Object anOther)
  {
    // The inherited part is copied first. The SimpleRef overload then copies only the
    // transformation, valImp and race, and leaves every link unchanged.
    super.affecte(anOther);
    if (anOther instanceof SimpleRef)
    {
      affecte( (SimpleRef) anOther);
    }
  }

  /**
   * affecte
  *
  * @param anOther SimpleRef
   */
  public void affecte(SimpleRef anOther)
  {
    if (anOther == null)
    {
      return;
    }
    // Cloning keeps the two nodes from sharing one transformation. The source must have a non-null
    // transformation, or this throws NullPointerException.
    transformation = (Transformation) anOther.transformation.clone();
    valImp = anOther.valImp;
    race = anOther.race;
  }

  /**
   * blocFrereSuivant
  *
  * @return BlocRef3D du premier frere pivot, ou null
   */
  BlocRef3D blocFrereSuivant()
  {
    // Walks the siblings that follow this node and stops at the first pivot. Its owner is
    // returned, cast to BlocRef3D, or null if no later sibling is a pivot.
    SimpleRef q = freres;
    while (q != null && !q.isPivot())
    {
      q = q.freres;
    }
    return (q != null) ? (BlocRef3D) q.proprio : null;
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Manipulations
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  /**
   * calculPoint3D
  *
  * @param p IPoint3D
   */
  public void calculPoint3D(IPoint3D p)
  {
    getTransformation().calculPoint3D(p);
  }

  /**
   * calculVecteur
  *
  * @param vecteur IPoint3D
   */
  public void calculVecteur(IPoint3D vecteur)
  {
    getTransformation().calculVecteur(vecteur);
  }

  /**
   * calculInverse3D
  *
  * @param p IPoint3D
   */
  public void calculInverse3D(IPoint3D p)
  {
    getTransformation().calculInverse3D(p);
  }

  /**
   * clone
   *
   * @return Object
   */
  @Override
  public Object clone()
  {
    return super.clone();
  }

  /**
   * compress
   *
   * verification pour garbage
   */
  void compress()
  {
    // A negative indice marks a node as outside the collection, so each link to such a node is
    // cut. For example, a pivot whose indice is -1 becomes null while a parent at indice 3 is
    // kept.
    if (parent != null && parent.indice < 0)
    {
      parent = null;
    }
    if (proprio != null && proprio.indice < 0)
    {
      proprio = null;
    }
    if (freres != null && freres.indice < 0)
    {
      freres = null;
    }
    if (descendants != null && descendants.indice < 0)
    {
      descendants = null;
    }
    if (pivot != null && pivot.indice < 0)
    {
      pivot = null;
    }
    if (membres != null && membres.indice < 0)
    {
      membres = null;
    }
  }

  /**
   * detach
   *
   * pour la suppression : me detacher de la hierarchie
   *
   * @return boolean
   */
  boolean detach()
  {
    // Only a node that is outside the collection and has no children can be detached; otherwise
    // nothing changes and false is returned.
    if (indice >= 0 || descendants != null)
    {
      return false;
    }
    if (parent != null)
    {
      // If this node heads the parent's child list, the head moves to the next sibling. Otherwise
      // the loop below looks for the predecessor and bypasses this node.
      if (parent.descendants == this)
      {
        parent.descendants = freres;
      }
      else
      {
        SimpleRef p = parent.descendants;
        while (p != null && p.freres != this)
        {
          p = p.freres;
        }
        if (p != null && p.freres == this)
        {
          p.freres = freres;
        }
      }
    }
    if (descendants != null)
    {
      descendants.parent = parent;
      for (SimpleRef s = descendants.freres; s != null; s = s.freres)
      {
        s.parent = parent;
      }
    }
    // The owner, pivot and member links are cleared, while parent and freres keep their values.
    proprio = null;
    pivot = null;
    membres = null;
    return true;
  }

  protected static void fail(String s)
  {
    // Unchecked, so callers of miseAJour need no throws clause.
    throw new ReferentielException(s);
  }

  /**
   * getDescendants
  *
  * @return SimpleRef
   */
  final SimpleRef getDescendants()
  {
    return descendants;
  }

  /**
   * Lit l'entier suivant le mot cle.
  *
  * @param tok StringTokenizer
  * @param search String
  * @return int
   */
  protected static int readIntegerToken(StringTokenizer tok, String search) throws
      LoadRefException
  {
    if (tok == null || search == null)
    {
      throw new LoadRefException(" token or search string null for int ",
                                 search);
    }
    // Consumes tokens up to and including the first one equal to search, and the value is the
    // token after it. Because the tokenizer only moves forward, keywords must be read in the order
    // they were written. A missing keyword, or one that is the last token, leads to the
    // missing-value exception.
    while (tok.hasMoreTokens() && !search.equals(tok.nextToken()))
    {
      ;
    }
    if (tok.hasMoreTokens() == false)
    {
      throw new LoadRefException(" missing int value ", search);
    }
    int result = -1;
    try
    {
      result = Integer.valueOf(tok.nextToken()).intValue();
    }
    catch (NumberFormatException e)
    {
      throw new LoadRefException(" NumberFormatException reading int ", search);
    }
    return result;
  }

  /**
   * Lit le reel suivant le mot cle.
  *
  * @param tok StringTokenizer
  * @param search String
  * @return double
   */
  protected static double readDoubleToken(StringTokenizer tok, String search) throws
      LoadRefException
  {
    if (tok == null || search == null)
    {
      throw new LoadRefException(" token or search string null for double ",
                                 search);
    }
    while (tok.hasMoreTokens() && !search.equals(tok.nextToken()))
    {
      ;
    }
    if (tok.hasMoreTokens() == false)
    {
      throw new LoadRefException(" missing double value ", search);
    }
    double result = -1;
    try
    {
      result = Double.valueOf(tok.nextToken()).doubleValue();
    }
    catch (NumberFormatException e)
    {
      throw new LoadRefException(" NumberFormatException reading double ",
                                 search);
    }
    return result;
  }

  /**
   * Lit le booleen suivant le mot cle.
  *
  * @param tok StringTokenizer
  * @param search String
  * @return boolean
   */
  protected static boolean readBooleanToken(StringTokenizer tok, String search) throws
      LoadRefException
  {
    String er = null;
    try
    {
      // A failed read, whether the keyword or the value is missing, is reported as a boolean read
      // error.
      er = readStringToken(tok, search).toUpperCase();
    }
    catch (LoadRefException e)
    {
      throw new LoadRefException(" Exception reading boolean ", search);
    }
    boolean result = false;
    // The comparison ignores case, and any value other than TRUE or FALSE gives false.
    if (er.equals("FALSE"))
    {
      result = false;
    }
    else if (er.equals("TRUE"))
    {
      result = true;
    }
    return result;
  }

  /**
   * Lit la chaine suivant le mot cle.
  *
  * @param tok StringTokenizer
  * @param search String
  * @return String
   */
  protected static String readStringToken(StringTokenizer tok, String search) throws
      LoadRefException
  {
    if (tok == null || search == null)
    {
      throw new LoadRefException(" token or search string null for String ",
                                 search);
    }
    while (tok.hasMoreTokens() && !search.equals(tok.nextToken()))
    {
      ;
    }
    if (tok.hasMoreTokens() == false)
    {
      throw new LoadRefException(" missing String value ", search);
    }
    return tok.nextToken();
  }

  protected static boolean searchToken(StringTokenizer tok, String search) throws
      LoadRefException
  {
    if (tok == null || search == null)
    {
      throw new LoadRefException(" token or search string null for ", search);
    }
    // Leaves the tokenizer just after the keyword, so the caller reads the value itself.
    while (tok.hasMoreTokens() && !search.equals(tok.nextToken()))
    { }
    if (tok.hasMoreTokens() == false)
    {
      throw new LoadRefException(" no value after ", search);
    }
    return true;
  }

  /**
   * Relit le referentiel depuis sa forme texte.
  *
  * @param text String
  * @param refs SimpleRef[]
  * @return boolean
   */
  protected boolean fromText(String text, SimpleRef[] refs) throws
      LoadRefException
  {
    // Keywords are read in the exact order toText writes them (RACE, NAME, NUMERO, ERASED, INDICE,
    // DEFINITION, links, VAL_IMP, angles, translation, LAMBDA), since each search consumes
    // everything before its match.
    StringTokenizer token = new StringTokenizer(text, DELIMS);
    //
    race = readIntegerToken(token, RACE);
    // The overriding setName runs while the link fields are still unread.
    setName(readStringToken(token, NAME));
    setIdn(readIntegerToken(token, NUMERO));
    erased = readBooleanToken(token, ERASED);
    indice = readIntegerToken(token, INDICE);
    //
    searchToken(token, DEFINITION);
    // The DEFINITION value is skipped, so a loaded node always has a null definition.
    token.nextToken(); // valeur ignoree
      definition = null;

    int rang = readIntegerToken(token, PARENT);
    // A negative rank gives null, and a rank at or beyond refs.length throws
    // ArrayIndexOutOfBoundsException.
    parent = (rang >= 0) ? refs[rang] : (SimpleRef) null;
      rang = readIntegerToken(token, FRERES);
    freres = (rang >= 0) ? refs[rang] : (SimpleRef) null;
      rang = readIntegerToken(token, DESCENDANTS);
    descendants = (rang >= 0) ? refs[rang] : (SimpleRef) null;
      rang = readIntegerToken(token, PIVOT);
    pivot = (rang >= 0) ? refs[rang] : (SimpleRef) null;
      rang = readIntegerToken(token, MEMBRES);
    membres = (rang >= 0) ? refs[rang] : (SimpleRef) null;
      rang = readIntegerToken(token, PROPRIO);
    proprio = (rang >= 0) ? (BlocRef) refs[rang] : (BlocRef) null;
      //
    valImp = readIntegerToken(token, VAL_IMP);

    // Angles are stored in grads and converted to radians here, so 100 grads gives pi/2.
    double omega = Geometry.gradToRad
        (
            readDoubleToken(token, OMEGA));

    double phi = Geometry.gradToRad
        (
            readDoubleToken(token, PHI));

    double kappa = Geometry.gradToRad
        (
            readDoubleToken(token, KAPPA));

    double x0 = readDoubleToken(token, X0);
    // Translation and scale are read as stored, with no unit conversion.
    double y0 = readDoubleToken(token, Y0);
    double z0 = readDoubleToken(token, Z0);
      //
      double lambda = readDoubleToken(token, LAMBDA);
    //
    transformation = new Transformation3D
        (
            1, newPoint3D(x0, y0, z0), lambda, omega, phi, kappa);
    return true;
  }

  /**
   * getFreres
  *
  * @return SimpleRef
   */
  final SimpleRef getFreres()
  {
    return freres;
  }

  /**
   * getIndice
  *
  * @return int
   */
  public final int getIndice()
  {
    return indice;
  }

  /**
   * getMembres
  *
  * @return SimpleRef
   */
  public final SimpleRef getMembres()
  {
    return membres;
  }

  /**
   * getParent
  *
  * @return SimpleRef
   */
  public final SimpleRef getParent()
  {
    return parent;
  }

  final SimpleRef getPtr()
  {
    return ptr;
  }

  /**
   * getRace
  *
  * @return int
   */
  public final int getRace()
  {
    return race;
  }

  /**
   * getRotation
  *
  * @return MatriceRotation
   */
  final MatriceRotation getRotation()
  {
    return ( (Transformation3D) transformation).ref_rotation();
  }

  /**
   * getTransformation
   *
   * @return Transformation
   */
  @Override
  public final Transformation getTransformation()
  {
    return transformation;
  }

  /**
   * getTransformation3D
   *
   * @return Transformation3D
   */

  public final Transformation3D getTransformation3D()
  {
    return (Transformation3D) getTransformation();
  }

  /**
   * getValeursImposees
  *
  * @return int
   */

  public int getValeursImposees()
  {
    return valImp;
  }

  /**
   * isBloc
  *
  * @return boolean
   */
  public boolean isBloc()
  {
    // A node without a parent is treated as a block root.
    return parent == null;
  }

  /**
   * isErased
  *
  * @return boolean
   */
  boolean isErased()
  {
    return erased;
  }

  /**
   * isPivot
  *
  * @return boolean
   */
  public boolean isPivot()
  {
    // True only when pivot refers to this very node; a node with a null pivot or another pivot is
    // not a pivot.
    boolean result = false;
    if (pivot != null)
    {
      if (pivot == this)
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * isStation
  *
  * @return boolean
   */
  public boolean isStation()
  {
    // For example, race CAMERA (0x2) gives true, while race SURPOINTS alone (0x10) gives false.
    return ( (race & SIMPLEREF) != 0);
  }

  /**
   * miseAJour
  *
  * compose la transformation du parent et celle du pivot
   */
  public void miseAJour()
  {
    // Nothing happens unless both parent and pivot are set. If either transformation is not a
    // Transformation3D, fail throws ReferentielException.
    if (parent != null && pivot != null)
    {
      if (parent.getTransformation() instanceof Transformation3D &&
          pivot.getTransformation() instanceof Transformation3D)
      {
        getTransformation3D().isComposeeDe(parent.getTransformation3D(),
                                           pivot.getTransformation3D());
      }
      else
      {
        fail(
            "SimpleRef : mise e jour necessite des instances de Transformation3D");
      }

    }
  }

  /**
   * setDefinition
  *
  * @param aDefinition DefinitionReferentiel
   */
  void setDefinition(DefinitionReferentiel aDefinition)
  {
    definition = aDefinition;
  }

  /**
   * newTransformation
  *
  * @return Transformation
   */
  protected Transformation newTransformation()
  {
    return new Transformation3D();
  }

  /**
   * setTransformation
  *
  * @param aTransform Transformation
   */

  protected void setTransformation(Transformation aTransform)
  {
    transformation = aTransform;
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Modifications
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  private void doErased(SimpleRef aDescendant)
  {
    aDescendant.setErased(true);
  }

  private void doNotErased(SimpleRef aDescendant)
  {
    aDescendant.setErased(false);
    // A node restored under an owner that is still erased is made inactive.
    if (aDescendant.proprio != null && aDescendant.proprio.isErased())
    {
      aDescendant.actif(false);
    }
  }

  // propage l'etat aux descendants ; rend true si l'etat etait deja celui demande
  boolean setErased(boolean value)
  {
    // True when the state already matches: erased=true with value=true gives !(false), which is
    // true. Descendants are processed before this node's own flag is changed.
    boolean result = !(erased ^ value);
    DescendantsIterator iterator = null;

    if (value)
    {
      iterator = new DescendantsIterator(this)
      {
        @Override
		public void action(SimpleRef aRef)
        {
          doErased(aRef);
        }
      };
    }
    else
    {
      iterator = new DescendantsIterator(this)
      {
        @Override
		public void action(SimpleRef aRef)
        {
          doNotErased(aRef);
        }
      };
    }

    if (iterator != null)
    {
      iterator.opeSurDescendants();
    }

    erased = value;

    return result;
  }

  void setFreresErased(boolean value)
  {
    // Only the siblings after this node are affected, not the node itself.
    for (SimpleRef p = freres; p != null; p = p.freres)
    {
      p.setErased(value);
    }
  }

  void setMembres(SimpleRef m)
  {
    membres = m;
  }

  private void doSetName(SimpleRef aDescendant)
  {
    aDescendant.setName(refId);
  }

  @Override
public void setName(String id)
  {
    // refId is static and shared by every SimpleRef. It carries the new name to doSetName for each
    // descendant, whose own setName stores the same value again.
    refId = id;
    DescendantsIterator iterator = new DescendantsIterator(this)
    {
      @Override
	public void action(SimpleRef aRef)
      {
        doSetName(aRef);
      }
    };
    iterator.opeSurDescendants();
    super.setName(id);
  }

  final void setNullPtr()
  {
    ptr = null;
  }

  /**
   * setValeursImposees
  *
  * @param val int
   */
  void setValeursImposees(int val)
  {
    valImp = val;
  }

  /**
   * toString
  *
  * @return forme texte encadree par les balises REF
   */
  @Override
public String toString()
  {
    // The text form is wrapped between the REF opening and closing tags, each followed by CRLF.
    StringBuffer buf = new StringBuffer(REF_BEGIN + CRLF);
    buf.append(toText());
    buf.append(REF_END + CRLF);
    return buf.toString();
  }

  /**
   * toText
  *
  * @return String
   */
  protected String toText()
  {
    String indent = "\t\t";
    StringBuffer buf = new StringBuffer
        (
            indent + CLASS + EQU + ATTR + getClass().getName() + ATTR + CRLF);
    //
    buf.append(indent + RACE + "  " + EQU + TAB + ATTR + race + ATTR + CRLF);
    buf.append(indent + NAME + "  " + EQU + TAB + ATTR + getName() + ATTR +
               CRLF);
    buf.append(indent + NUMERO + EQU + TAB + ATTR + getIdn() + ATTR
               + CRLF);
    buf.append(indent + ERASED + EQU + TAB + ATTR + erased + ATTR
               + CRLF);
    buf.append(indent + INDICE + EQU + TAB + ATTR + indice + ATTR
               + CRLF);
    buf.append(indent + DEFINITION + EQU + TAB + ATTR + definition
               + ATTR + CRLF);
    //
    int peer = parent == null ? -1 : parent.indice;
    // Each link is written as its target's indice, or -1 for null. A target with a negative indice
    // also writes a negative value, which fromText reads back as null.
    buf.append(indent + PARENT + EQU + TAB + ATTR +
               peer + ATTR + CRLF);
    peer = freres == null ? -1 : freres.indice;
    buf.append(indent + FRERES + EQU + TAB + ATTR + peer + ATTR +
               CRLF);
    peer = descendants == null ? -1 : descendants.indice;
    buf.append(indent + DESCENDANTS + EQU + TAB + ATTR +
               peer + ATTR + CRLF);
    peer = pivot == null ? -1 : pivot.indice;
    buf.append(indent + PIVOT + EQU + TAB + ATTR +
               peer + ATTR + CRLF);
    peer = membres == null ? -1 : membres.indice;
    buf.append(indent + MEMBRES + EQU + TAB + ATTR +
               peer + ATTR + CRLF);
    peer = proprio == null ? -1 : proprio.indice;
    buf.append(indent + PROPRIO + EQU + TAB + ATTR +
               peer + ATTR + CRLF);
      buf.append(indent + VAL_IMP + EQU + TAB + ATTR + valImp + ATTR
               + CRLF);

    Transformation3D tr = getTransformation3D();
    // Angles are converted from radians to grads, the reverse of the conversion in fromText.
    double[] angles = tr.getAnglesRotation(1);
    for (int i = 0; i < 3; i++)
    {
      angles[i] = Geometry.radToGrad(angles[i]);
    }

    DoubleFormater df = new DoubleFormater(12, 12);

    buf.append(indent + OMEGA + EQU + TAB + ATTR +
               df.toString(angles[0]) + ATTR + CRLF);
    buf.append(indent + PHI + "  " + EQU + TAB + ATTR +
               df.toString(angles[1]) + ATTR + CRLF);
    buf.append(indent + KAPPA + EQU + TAB + ATTR +
               df.toString(angles[2]) + ATTR + CRLF);

    IPoint3D translation = tr.getTranslation();
    buf.append(indent + X0 + "   " + EQU + TAB + ATTR +
               df.toString(translation.getX()) + ATTR + CRLF);
    buf.append(indent + Y0 + "   " + EQU + TAB + ATTR +
               df.toString(translation.getY()) + ATTR + CRLF);
    buf.append(indent + Z0 + "   " + EQU + TAB + ATTR +
               df.toString(translation.getZ()) + ATTR + CRLF);
    buf.append(indent + LAMBDA + EQU + TAB + ATTR +
               df.toString(tr.getLambda()) + ATTR + CRLF + CRLF);

    // The transformation's own text is placed inside an XML comment. fromText stops after reading
    // LAMBDA, so it never parses this text.
    buf.append(COMMENT_BEGIN + CRLF);
    buf.append(transformation.toString() + CRLF);
    buf.append(COMMENT_END + CRLF);

    return buf.toString();
  }

  /**
   * transforme
  *
  * @param p IPoint3D
  * @return IPoint3D
   */
  public IPoint3D transforme(IPoint3D p)
  {
    // The result is a separate point built from p by newPoint3D and then transformed, and that
    // point is returned.
    IPoint3D q = newPoint3D(p);
    calculPoint3D(q);
    return q;
  }

  /**
   * transformeInverse
  *
  * @param p IPoint3D
  * @return IPoint3D
   */
  public IPoint3D transformeInverse(IPoint3D p)
  {
    IPoint3D q = newPoint3D(p);
    calculInverse3D(q);
    return q;
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Private
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // ajoute this en fin de liste des descendants du parent
  private void updateParents()
  {
    // Walks to the last sibling and links this node after it, so children keep their creation
    // order.
    if (parent != null)
    {
      if (parent.descendants == null)
      {
        parent.descendants = this;
      }
      else
      {
        SimpleRef p;
        for (p = parent.descendants; p.freres != null; p = p.freres)
        {
          ;
        }
        p.freres = this;
      }
    }
  }
}
