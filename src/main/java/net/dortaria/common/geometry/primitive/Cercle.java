package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.DoubleFormater;

/**
 * Un cercle étant contenu dans un plan,
 * le cercle possède le système référentiel du plan.
 * En plus, il possède un centre et un rayon.
 */



public class Cercle extends Plan{
  private double rayon;

  /**
   * Constructeur par défaut
   */
  Cercle(){
  }

  /**
   * Constructeur par copie
   */
  public Cercle( Cercle cercle ){
    // Fields are set from the source by affecte, not recomputed from three points.
    this();
    affecte( cercle );
  }

  /** Creer un cercle à partir des 3 points définissant le cercle.
   * Échoue si le centre ne peut pas être calculé.
   */
  public Cercle( IPoint3D p1, IPoint3D p2, IPoint3D p3 ){
    // The parent builds the plane through the three points; the center is then placed in that
    // plane.
    super(p1, p2, p3);
    try{
      ori( Geometry.centreCercle( p1, p2, p3 ) );
      // The three points are equidistant from the center, so the distance to p2 gives the radius.
      rayon = ori().dist(p2);
      // Runs only after the center and radius are set, so the transformation sees final values.
      defineTransformation();
	  }catch( BadGeometryConfigException e ){
      fail("Cercle : construction impossible");
	  }
  }

  /** Creer un cercle à partir d'un centre, la normale
   * du plan contenant le cercle et le rayon
   *
   * @param centre centre du cercle
   * @param vecteur vecteur normal du plan du cercle
   * @param r rayon du cercle
   */
  public Cercle( IPoint3D centre, IPoint3D vecteur, double r ){
    super( centre, vecteur );
    rayon( r );
    calcul3PointsSurCercle( r );
    defineTransformation();
  }

  /**
   * init
   */
  public void init(){
    super.init();
    setName( "Cercle" );
	  rayon( 0 );
  }

  /**
   * The parent copies the plane part; the radius is copied only when the source is also a Cercle.
   */
  public void affecte( Object o ){
    super.affecte( o );
    if( o instanceof Cercle ){
      Cercle c = ((Cercle)o);
      rayon = c.rayon();
    }
  }

  /**
   * Type de la primitive
   */
  public int getPrimitiveType()
  {
    return 2;
  }

  /**
   * @return Le rayon du cercle
   */
  public double rayon(){
    return rayon;
  }

  /** Modifie le rayon sans se préoccuper des exceptions */
  protected void rayon( double r ){
    rayon = r;
  }

  /**
   * ecartAuPlanCercle
   * ecart entre un point n'appartenant pas au cercle
   * et le plan du cercle
   * @param p: Point3D
   * @return double
   */
  public double ecartAuPlanCercle( IPoint3D p ){
    Ecarts ecarts = calculDesEcarts( p );
    // Returns -1 when the gaps cannot be computed.
    if( ecarts != null ) return ecarts.ecart_pl;
    return -1;
  }
  /**
   * ecartDansPlanCercle
   * Écart d'un point n'appartenant pas au cercle
   * mais à son plan au cercle.
   *
   * @param p: Point3D
   * @return double
   */
  public double ecartDansPlanCercle( IPoint3D p ){
    Ecarts ecarts = calculDesEcarts( p );
    // Negative when the projection of p falls inside the circle.
    if( ecarts != null ) return ecarts.ecart_ce;
    return -1;
  }

  /**
   * ecart à un point
   * Defini les écarts au plan et au cercle
   * L'écart au point est la norme de (ecartPl, ecartCe)
   */
  public double ecart( IPoint3D p ){
    Ecarts ecarts = calculDesEcarts( p );
    if( ecarts != null )
      return Math.sqrt( ecarts.ecart_pl*ecarts.ecart_pl + ecarts.ecart_ce*ecarts.ecart_ce );
    return -1;
  }

  /**
   * Cette classe n'a pour usage que la structure de données
   */
  private class Ecarts{
    double ecart_pl; // écart au plan
    double ecart_ce; // écart au cercle

    Ecarts( double ecpl, double ecce ){
      ecart_pl = ecpl;
      ecart_ce = ecce;
    }
  }

  /**
   * calculs des écarts
   *
   * l'ecart au plan etant calculé, l'ecart au cercle sera la différence
   *   (norm(P-centre)**2 - pl**2)**0.5 - R
   * avec:
   *   P = point reference
   *   pl = ecart au plan de P
   *   centre = centre du cercle
   *   R = rayon du cercle
   */
  private Ecarts calculDesEcarts( IPoint3D p ){
    double ecart_pl = super.ecart( p );

    // Pythagoras: the squared distance to the center minus the squared plane gap is the squared
    // distance, in the plane, from the center to the projection of p. Example: center at origin,
    // plane z=0, R=2, p=(3,0,4): 25-16=9, so the circle gap is 3-2=1 and ecart is sqrt(17).
    double r1 = this.ori().dist(p);
    r1 = r1*r1;
    double r2 = ecart_pl*ecart_pl;
    // Keeps sqrt off a negative argument.
    if( r1 >= r2 ){
      double ecart_ce = Math.sqrt( r1 - r2 );

      // The radius counts by its magnitude, so a negative stored radius behaves like its opposite.
      ecart_ce = ecart_ce - Math.abs( rayon() );
      return new Ecarts( ecart_pl, ecart_ce );
    }

    fail("Cercle : ecart impossible e calculer ");
    return null;
  }

  /**
   * construction le long du cercle
   *
   * @param nbStroke : nombre de points à construire
   * @param inRefTerrain : les points seront en coord. naturelles
   * @return nbStroke points le long du cercle
   *
   * Le repere naturel sera donc en cylindrique
   *
   */
  public IPoint3D[] constructAlong( int nbStroke, boolean inRefTerrain ){
    if( nbStroke <= 0 ) return null;
    IPoint3D[] stroke = new IPoint3D[nbStroke];
    for( int i=0; i<nbStroke; i++ ){
      // Points are spaced evenly and 2π itself is never reached. Example: nbStroke=4 gives 0, π/2,
      // π, 3π/2.
      double theta = (2*Math.PI/nbStroke)*i;// theta
      stroke[i] = newPoint3D( rayon(), theta, 0 ); // <- coord. cylindrique cercle.
      stroke[i] = Geometry.ref_cylToRect(stroke[i]);// <- coord. rectangulaire
      // Without this, points stay in the circle's own frame.
      if( inRefTerrain )
        stroke[i] = transformeInverse( stroke[i] );
    } // for i
    return stroke;
  }

  /**
   * Projeté orthogonal de p sur le cercle
   * p ne doit pas etre un point du cercle.
   * le résultat est result = ori() + rayon()*(proj(plan)-ori()).normer()
   */
  public IPoint3D projetteSur( IPoint3D p ){
    // The plane projection must differ from the center, otherwise the direction to scale by the
    // radius is undefined.
    IPoint3D result = super.projetteSur( p );
    if( result != null ){
      IPoint3D v = ori().vecteur( result ).normer();
      v.multiplieEgal( rayon() );
      result = ori().plus( v );
    }
    return result;
  }

  /**
   * Retour d'un chaine sur le contenu.
   *
   * @return une String avec les données
   */
  public String toString(){
    DoubleFormater df = new DoubleFormater(3, 9);
    StringBuffer r = new StringBuffer();
    r.append("Cercle \r\n");
    r.append(" Vecteur normal : " + df.toString(axe().x(), axe().y(), axe().z()) + "\r\n");
    r.append(" Coef           : "+coefD()+"\r\n");
    r.append(" Centre         : "+ori()+"\r\n");
    r.append(" Rayon          : "+rayon+"\r\n");
    r.append("--- \r\n");
    return r.toString();
  }
}
