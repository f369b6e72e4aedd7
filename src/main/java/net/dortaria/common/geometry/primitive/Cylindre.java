package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.DoubleFormater;

/** Un cylindre est défini par son axe (une droite) et son rayon.
 */

public class Cylindre extends Droite implements PrimitiveSurfacique{
  private double rayon;// = rayon du cylindre

  /** Constructeur par copie */
  public Cylindre( Cylindre cylindre ){
    // Builds nothing from an axis; the whole state comes from the source.
    affecte( cylindre );
  }

  /** Construction du cylindre avec l'axe et un point de la surface */
  public Cylindre( Droite axe, IPoint3D p3 ){
    super( axe );
    setName("Cylindre");
    // The radius is the distance from p3 to the axis.
    endInit( distance(p3) );
  }

  /** Construction du cylindre avec l'axe, le rayon */
  public Cylindre( Droite axe, double r ){
    super( axe );
    setName("Cylindre");
    endInit( r );
  }

  /** constructeur par les point de l'axe
   *
   * @param p1 une extremité de l'axe
   * @param p2 l'autre extremité
   * @param r le rayon
   *
   */
  public Cylindre( IPoint3D p1, IPoint3D p2, double r ){
    super( p1, p2, false );
    endInit( r );
  }

  /**
   * The radius must be set before defineTransformation runs.
   */
  private void endInit( double r ){
    rayon( r );
    defineTransformation();
  }

  /**
   * init
   */
  public void init(){
    super.init();
    setName("Cylindre");
    // rayon(0) takes the non-positive branch of rayon(double); a PrimitiveException there is
    // swallowed so init completes.
    try{
      rayon( 0 );
    }catch( PrimitiveException e ){
    }
  }

  /**
   * affecte
   * @param o Object
   */
  public void affecte( Object o ){
    super.affecte(o);
    if( o instanceof Cylindre ){
      Cylindre c = (Cylindre)o;
      rayon = c.rayon();
    }
  }

/**
   * Type de la primitive
   */
  public int getPrimitiveType(){
    return 3;
  }

  /**
   * @return le rayon du cylindre */
  public double rayon(){
    return rayon;
  }

  protected void rayon( double r ){
    rayon = r;
    // Any radius of zero or less goes to fail.
    if( rayon() <= 0 ) fail("Cylindre : construction impossible avec rayon nul");
  }

  /** ecart à un point
   *
   * v1 = vecteur de l'origine de l'axe à p.
   * d = norme(v1)**2 - (axe . v1)**2
   * resultat = sqrt(d) - rayon
   *
   */
  public double ecart( IPoint3D p ){
    IPoint3D p1 = ori().vecteur( p );
    double pska = axe().scalaire( p1 );
    double norme2 = p1.getNorme()*p1.getNorme();
    // This is the squared distance to the axis only when axe() has unit length. Example: axis
    // along z through the origin, radius 1, p=(3,0,5): 34-25=9, so the gap is 3-1=2.
    double d = norme2-pska*pska;
    // A negative d can only come from rounding; the square root is taken only when d is zero or
    // more.
    if( d >= 0 )
      return Math.sqrt(d) - rayon();
    fail("Cylindre : ecart impossible e calculer");
    return -1;
  }

  /** Les seuls intersections possibles sont les droites.
   */
  protected boolean canIntersectWith( Primitive primitive ){
    boolean r = false;
    r = (primitive instanceof Droite);
    return r;
  }

  /** Retourne une copie de l'axe du cylindre
   * NB: l'usage de getAxe() n'est pas approprié dans ce cas ci !
   */
  public Droite getAxe_asDroite(){
    return new Droite( getOri(), getAxe(), true );
  }

  /** effectue l'intersection avec une droite,
   * les autres primitives sont traitées par la superclasse.
   */
  protected Object intersectWith( Primitive primitive ){
    if( primitive instanceof Droite )
      return intersectionAvec( (Droite)primitive );
    // ajout de la superclasse.
    return super.intersectWith( primitive );
  }

  /** L'intersection du cylindre avec une droite donnée */
  public Droite intersectionAvec( Droite droite ){
    if( droite == null ) return null;

    // Returns null when the line misses the cylinder; the two points found become the ends of the
    // returned line.
    IPoint3D[] pts = Geometry.intersectionDroiteCylindre_axe( droite.getExt1(),
                                                              droite.getAxe(),
                                                              this.getExt1(),
                                                              this.getAxe(),
                                                              this.rayon() );
      if( pts != null )
        return new Droite(pts[0], pts[1], false);
    return null;
  }

  /**
   * Projeté orthogonal de p sur le cylindre
   * le résultat est result = proj(axe) + rayon()*(p - proj(axe)).normer()
   */
  public IPoint3D projetteSur( IPoint3D p ){
    // p must not lie on the axis, otherwise the direction from its axis projection is undefined.
    IPoint3D result = super.projetteSur( p );
    if( result != null ){
      IPoint3D v = result.vecteur( p ).normer();
      v.multiplieEgal( rayon() );
      result.plusEgal( v );
    }
    return result;
  }

  /**
   * Retour d'un chaine sur le contenu.
   *
   * @return une String avec les données
   */
  public String toString(){
    StringBuffer r = new StringBuffer();
    DoubleFormater df = new DoubleFormater(3, 9);
    r.append("Cylindre \r\n");
    r.append(" Axe       : "+df.toString(axe().x(), axe().y(), axe().z())+"\r\n");
    r.append(" Point     : "+ori()+"\r\n");
    r.append(" Rayon     : "+rayon()+"\r\n");
    r.append("--- \r\n");
    return r.toString();
  }

}
