package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.util.logging.Logging;

/**
* classe Referentiel ...environ.
 */


public class Referentiel
    extends Transformation3D
{
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Declaration
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  private String depart;

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Constructeur
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  public Referentiel()
  {
    super();
    init();
  }

  /**
   * Rejects null through dep.length(). An empty name becomes "General", so a Referentiel built
   * here always has a non-empty depart.
   */
  public Referentiel(String dep)
  {
    this();
    if (dep.length() == 0)
    {
      dep = new String("General");
    }
    depart(dep);
  }

  /**
   * Copies the transformation through the Transformation3D constructor, then the depart name. r
   * must not be null.
   */
  public Referentiel(Referentiel r)
  {
    this((Transformation3D) r);
    depart = r.depart();
  }

  /**
   * depart stays null here until depart(String) is called.
   */
  public Referentiel(Transformation3D t)
  {
    super(t);
  }
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Initialisations
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  @Override
public void init()
  {
    super.init();
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Accesseurs
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  /**
   * Referentiel de depart.
  *
  * @return copie du nom de depart
   */
  public String depart()
  {
    // Returns a fresh String, or null when unset, so callers never hold the stored instance.
    return depart == null ? null : new String(depart);
  }

  /**
   * Affecte le referentiel de depart.
  *
  * @param s nom de depart
   */
  public void depart(String s)
  {
    depart = new String(s);
  }

  /**
   * Origine du referentiel.
  *
  * @return image de l'origine
   */
  public IPoint3D origine()
  {
    // Pt() is taken as the origin, and calculPoint3D maps it in place, so the result is the image
    // of the origin.
    IPoint3D o = new Pt();
    calculPoint3D(o);
    return o;
  }

  /**
   * Matrice de rotation.
  *
  * @return MatriceRotation
   */
  public MatriceRotation rotation()
  {
    return getMatriceRotation();
  }

  /**
   * Matrice de rotation.
  *
  * @return MatriceRotation
   */
  public MatriceRotation mat()
  {
    return getMatriceRotation();
  }

  public double lambda()
  {
    return getLambda();
  }


  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Fonctions
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  /**
   * Axe X transforme.
  *
  * @return IPoint3D
   */
  public IPoint3D vx()
  {
    // Uses calculVecteur rather than calculPoint3D, so the axis is handled as a direction, not a
    // position.
    IPoint3D v = new Pt(1.0, 0.0, 0.0);
    calculVecteur(v);
    return v;
  }

  /**
   * Axe Y transforme.
  *
  * @return IPoint3D
   */
  public IPoint3D vy()
  {
    IPoint3D v = new Pt(0.0, 1.0, 0.0);
    calculVecteur(v);
    return v;
  }

  /**
   * Axe Z transforme.
  *
  * @return IPoint3D
   */
  public IPoint3D vz()
  {
    IPoint3D v = new Pt(0.0, 0.0, 1.0);
    calculVecteur(v);
    return v;
  }

  // sans effet
  public void normer()
  {
  }

  // sans effet
  public void orthoNormer3()
  {
  }

  // sans effet
  public void orthoNormer1()
  {
  }

  // sans effet
  public void orthoNormer2()
  {
  }

  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Metamorphoses
  //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // sans effet
  public void rotation(MatriceRotation r)
  {
  }

  // sans effet
  public void origine(IPoint3D p)
  {
  }

  /**
   * affectation identitaire ...
   */
  public void identite()
  {
    reinit();
  }

  @Override
public String toString()
  {
    StringBuffer sb = new StringBuffer("");
    sb.append(getName() + "  ");
    sb.append(depart + "  ");
    sb.append(super.toString());
    return sb.toString();

  }

  /**
   * Affectation : this existe et se rafraichit
  * comme reference unique.
  *
  * @param o referentiel source
   */
  public void affecte(Referentiel o)
  {
    // A null source leaves this Referentiel unchanged.
    if (o == null)
    {
      return;
    }
    super.affecte(o);
    // depart() gives null for an unset name instead of throwing, so the name is always copied
    // together with the transformation.
    try
    {
      depart = o.depart();
    }
    catch (Exception e)
    {
      Logging.log.println("\nProbleme dans le changement de ref : " + e + "\n");
    }
  }

  /**
   * Copies the transformation only and leaves depart untouched. A Referentiel passed with static
   * type Transformation3D lands here, not in affecte(Referentiel).
   */
  @Override
public void affecte(Transformation3D anOther)
  {
    
    super.affecte(anOther);
  }

}
