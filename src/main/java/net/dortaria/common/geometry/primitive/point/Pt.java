/*
 * A mutable 3D point or vector with a name, an integer id and a validity flag, whose x, y and z
 * are held in Reel wrappers. The in-place operators, setCoord() and the setX family all write
 * through x(double), y(double) and z(double), so a subclass that overrides those setters controls
 * these changes. Operators that return a new point build it through newPoint3D(), which subclasses
 * may redirect. Points can also be parsed from text, compared within the shared tolerance
 * seuilEgalite, formatted, and used for bearings and distances.
 */
package net.dortaria.common.geometry.primitive.point;

import java.util.StringTokenizer;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.util.wrapper.Reel;

public class Pt extends ItemGeometrique implements IPoint3D
{
  public static final double epsilon7 = 1.e-7;
  public static final double epsilon9 = 1.e-9;
  public static final String IDALPHA = "IdNonDefini";
  /**
   * Shared by all points and changeable at run time, this value sets the tolerance of equals(),
   * the norm below which normer() does nothing, and the sign test in
   * orienterSurDirectionPrincipale().
   */
  public static double seuilEgalite = epsilon7;
  /**
   * Each coordinate lives in its own Reel, and X(), Y() and Z() hand out that object, so a caller
   * holding it sees later writes; affecte3D() and init() replace it with a fresh one.
   */
  private Reel x;
  private Reel y;
  private Reel z;

  public Pt() {}

  public Pt( double a, double b, double c, String ia, int n, boolean isValid )
  {
    this();
    x = new Reel(a);
    y = new Reel(b);
    z = new Reel(c);
    setName(ia);
    setIdn(n);
    valid(isValid);
  }

  public Pt( double a, double b, double c, String ia, int n )
  {
    this(a,b,c,ia,n,true);
  }

  public Pt( Pt p )
  {
    this();
    if (p!=null)    affecte(p);
  }

  public Pt( String ida, int idn )
  {
    this(0,0,0,ida,idn,true);
  }

  /**
   * The array needs at least three entries; any further entries are ignored.
   */
  public Pt( double[] a )
  {
    this(a[0],a[1],a[2],"",1,true);
  }

  public Pt( double a, double b, double c )
  {
    this(a,b,c,"",1,true);
  }

  public Pt( IPoint3D p )
  {
    this();
    setName(p.getName());
    setIdn(p.getIdn());
    setX(p.getX());
    setY(p.getY());
    setZ(p.getZ());
    actif(p.actif());
    valid(p.valid()); //etat seulement en ecriture
    setOwner(p.getOwner());
  }

  /**
   * Separators are space, comma, semicolon, tab, newline, carriage return and colon; a parse
   * failure is only logged and leaves whatever fields were already read.
   */
  public Pt(String buffer)
  {
    this(new StringTokenizer(buffer," ,;\t\n\r:"));
  }

  public Pt( StringTokenizer st )
  {
    this();
    readFromString(st);
  }
  
  public boolean readFromString(String buffer)
  {
    StringTokenizer st = new StringTokenizer(buffer," ,;\t\n\r:");
    return readFromString(st);
  }
  
  /**
   * Reads, in order, an optional lone '*' that marks the point invalid, an optional name starting
   * with a letter (a leading '*' on the name also marks it invalid), an optional integer id, then
   * x, y and z. A token without '.' is taken as the id, so an integer x must be written with a
   * decimal point; when the first number has one, the id is set to 1. For example, "*toto 2 1.2
   * 2.3 3.4" gives an invalid point named toto with id 2 at (1.2, 2.3, 3.4).
   */
  public boolean readFromString(StringTokenizer st)
  {
    boolean result=true;
    Double xc = new Double(0.);
    Double yc = new Double(0.);
    Double zc = new Double(0.);
    int ida = 0;

    String s = "";
    try
    {      
      // nextToken() throws when the tokens run out, and the catch turns that into false; the
      // "null" checks stop on a literal null token without logging.
      s = st.nextToken();
      if( s == null || s.equals("null") ) return false;
      
      //point valid
      if (s.equals("*"))
      {
        valid(false);
        s = st.nextToken();
        if( s == null || s.equals("null") ) return false;        
      }     
      if (Character.isLetter(s.charAt(0)))
      {
        // nom pt
        setName(s);
        s = st.nextToken();
        if( s == null || s.equals("null") ) return false;
      } 
      else if (s.indexOf("*")==0) // le nom du point est non valid
      {
        // For example, the token "*2" marks the point invalid and drops the star; since "2" does
        // not start with a letter, it is then read as the id.
        valid(false);
        s = s.substring(1, s.length() );

        if (Character.isLetter(s.charAt(0)))
        {
          // nom pt
          setName(s);
          s = st.nextToken();
          if( s == null || s.equals("null") ) return false;
        } 
        else  setName(IDALPHA);
      } 
      else  setName(IDALPHA);

      if ( s.indexOf(".")==-1)
      {
        //identifiant
        ida = Integer.valueOf(s).intValue();
        s = st.nextToken();
        if( s == null || s.equals("null") ) return false;
      } 
      else ida = 1;      
      setIdn(ida);
      // pt x
      xc = Double.valueOf(s);
      x(xc.doubleValue());
      s = st.nextToken();
      if( s == null || s.equals("null") ) return false;

      // pt y
      yc = Double.valueOf(s);
      y(yc.doubleValue());
      s = st.nextToken();
      if( s == null || s.equals("null") ) return false;

      // pt z
      zc = Double.valueOf(s);
      z(zc.doubleValue());
    }
    catch(Exception ex) 
    { 
      // Any failure, such as a non-numeric coordinate, ends here: the point keeps the values
      // already set and false is returned.
      Logging.log.println("Probleme de decodage d'un point depuis une chaine ");
      Logging.log.println("Token : "+s+"\n"+ex);
      result=false; 
    }
    return result;
  }    
    
  public void affecte(Object o) 
  {
    super.affecte(o);
    if( o instanceof IPoint3D )
      affecte3D( (IPoint3D)o );
  }

  public void affecte3D( IPoint3D o )
  {
    // New Reel objects keep the copy from sharing coordinate holders with the source; these writes
    // also skip x(double), so subclass checks on the setters do not apply.
    x = new Reel(o.x()); //-- on cree un nouveau reel
    y = new Reel(o.y()); //-- on cree un nouveau reel
    z = new Reel(o.z()); //-- on cree un nouveau reel
    valid(o.valid()); //etat seulement en ecriture
    setIdn(o.getIdn());
    setName(o.getName());
  }

  public IPoint3D newPoint3D(double x, double y, double z)
  {
    return Geometry.newPoint3D(x,y,z);
  }

  public IPoint3D newPoint3D( IPoint3D p )
  {
    return Geometry.newPoint3D(p);
  }
  
  public IPoint3D newVecteurNorme(IPoint3D p)
  {
    IPoint3D result = newPoint3D(p);
    return result.normer();
  }  

  public void init()
  {
    super.init();
    x = new Reel(0.);
    y = new Reel(0.);
    z = new Reel(0.);
    setName("");
    setIdn(1);
    valid(true);
  }

  public void print()
  {
    Logging.log.println(toString());
  }

  /**
   * The in-place operators write one coordinate at a time through the setters, so if a subclass
   * rejects a write partway through, the earlier coordinates are already changed.
   */
  public void plusEgal( IPoint3D p )
  {
    x(x() + p.x());
    y(y() + p.y());
    z(z() + p.z());
  }
  public IPoint3D plus( IPoint3D p )
  {
    double a, b, c;
    a = x() + p.x();
    b = y() + p.y();
    c = z() + p.z();
    return newPoint3D(a,b,c);
  }
  public void moinsEgal( IPoint3D p )
  {
    x(x() - p.x());
    y(y() - p.y());
    z(z() - p.z());
  }
  public IPoint3D moins( IPoint3D p )
  {
    double a, b, c;
    a = x() - p.x();
    b = y() - p.y();
    c = z() - p.z();
    return newPoint3D(a,b,c);
  }

  public double scalaire( IPoint3D p )
  {
    return x() * p.x() + y() * p.y() + z() * p.z();
  }

  /**
   * Gives the vector from this to p, that is p minus this; moins() gives the opposite sign.
   */
  public IPoint3D vecteur( IPoint3D p )
  {
    double a, b, c;
    a = p.x() - x();
    b = p.y() - y();
    c = p.z() - z();
    return newPoint3D(a,b,c);
  }
  
  public IPoint3D vecteurNorme( IPoint3D p )
  {
    IPoint3D result = vecteur(p);
    return result.normer();
  }

  /**
   * Cross product of this and p; for example, (1,0,0) × (0,1,0) gives (0,0,1).
   */
  public IPoint3D vectoriel( IPoint3D p)
  {
    double a, b, c;
    a = y() * p.z() - z() * p.y();
    b = -x() * p.z() + z() * p.x();
    c = x() * p.y() - y() * p.x();
    return newPoint3D(a,b,c);
  }

  public void vectorielEgal( IPoint3D p )
  {
    // All three components are computed before any write, because writing x first would corrupt
    // the b and c terms that still read x().
    double a, b, c;
    a = (y() * p.z()) - (z() * p.y());
    b = (-x() * p.z()) + (z() * p.x());
    c = (x() *p.y()) - (y() * p.x());
    x(a); 
    y(b); 
    z(c);
  }

  /**
   * A zero k gives infinite or NaN coordinates rather than an exception, and isWritable() then
   * reports false.
   */
  public IPoint3D divise( double k )
  {
    double a, b, c;
    a = x() / k;
    b = y() / k;
    c = z() / k;
    return newPoint3D(a,b,c);
  }

  public void diviseEgal( double k )
  {
    x(x() / k);
    y(y() / k);
    z(z() / k);
  }

  public IPoint3D multiplie( double k )
  {
    double a, b, c;
    a = x() * k;
    b = y() * k;
    c = z() * k;
    return newPoint3D(a,b,c);
  }

  public void multiplieEgal( double k )
  {
    x(x() * k);
    y(y() * k);
    z(z() * k);
  }

  public boolean equals( Object o )
  {
    boolean r = this == o;
    // Si this et obj ne sont pas identiques, alors comparaison des coordonnées
    if ( !r && o instanceof IPoint3D)
    {
      // Each coordinate must differ by less than seuilEgalite, so equality is not transitive: with
      // 1e-7, the values 0 and 0.6e-7 match, and 0.6e-7 and 1.2e-7 match, but 0 and 1.2e-7 do not.
      IPoint3D p = (IPoint3D) o;
      r =
        Math.abs(x() - p.x()) < seuilEgalite
          && Math.abs(y() - p.y()) < seuilEgalite
          && Math.abs(z() - p.z()) < seuilEgalite;
    }
    return r;
  }

  public String toString()
  {
    // The integer width is the total digit count minus the decimals, with 3 as the fallback when
    // that is below 1; for example, nbDigit 10 and nbDecimale 3 give 7.
    int n = nbDigit - nbDecimale;
    if (n < 1) n = 3;   // debordement entier 
    DoubleFormater df = new DoubleFormater(n,nbDecimale);
    DoubleFormater dfi = new DoubleFormater(3,0);
    // NaN or infinite coordinates print as an Error_ line with zero coordinates instead of the
    // values.
    if( isWritable() )
      return getName()+" "+dfi.toString(getIdn())+" "+df.toString(x(),y(),z());
    else // Cela permet de voir d'ou provient un pb d'intgrite.
      return "Error_"+getName()+" "+dfi.toString(getIdn())+" 0.0 0.0 0.0";
  }

  public String toStringCoord()
  {
    int n = nbDigit - nbDecimale;
    if (n < 1) n = 3;   // debordement entier
    DoubleFormater df = new DoubleFormater(n,nbDecimale);    
    if( isWritable() )
      return new String(df.toString(x(),y(),z()));
    else // Cela permet de voir d'ou provient un pb d'integrite.
      return "";     
  }
  
  /**
   * On teste si le point est autorise a etre stocke.
   */
  public boolean isWritable()
  {
    return !(Double.isNaN(x()) || Double.isInfinite(x()) ||
             Double.isNaN(y()) || Double.isInfinite(y()) ||
             Double.isNaN(z()) || Double.isInfinite(z()));
  }

  public static double seuilEgalite()
  {
    return seuilEgalite;
  }

  public static void seuilEgalite( double s )
  {
    seuilEgalite = s;
  }

  /**
   * Coordinates are indexed 0, 1 and 2 here, unlike the 1, 2, 4 bitmask of PointFixe; any other
   * index throws.
   */
  public double getCoord(int coord)
  {
    double c=0;
    switch (coord)
    {
      case 0 : c = x.reel(); break;
      case 1 : c = y.reel(); break;
      case 2 : c = z.reel(); break;
      default : throw new RuntimeException("Pt.getCoord(int): parametre hors limites");
    }
    return c;
  }

  public void setCoord(int coord,double value)
  {
    switch (coord)
    {
      case 0 : x(value); break;
      case 1 : y(value); break;
      case 2 : z(value); break;
      default : throw new RuntimeException("Pt.setCoord(int): parametre hors limites");
    }
  }

  public double getX()
  {
    return x();
  }

  public double getY()
  {
    return y();
  }

  public double getZ()
  {
    return z();
  }

  public void setX( double a )
  {
    x(a);
  }

  public void setY( double a )
  {
    y(a);
  }

  public void setZ( double a )
  {
    z(a);
  }

  public void x( double a )
  {
    x.reel(a);
  }

  /**
   * Donne a une coordonnee une nouvelle valeur.
   */
  public void X( Reel a ) // donne a une coordonnee une nouvelle valeur.
  {
    x.reel( a.reel() );
  }

  public void y( double a )
  {
    y.reel(a);
  }

  public void Y( Reel a )
  {
    y.reel( a.reel() );
  }

  public void z( double a )
  {
    z.reel(a);
  }

  public void Z( Reel a )
  {
    z.reel( a.reel() );
  }

  /**
   * permet d'acceder a une coordonnee.
   */
  public double x()
  {
    return x.reel();
  }

  public Reel X()
  {
    return x;
  }

  public double y()
  {
    return y.reel();
  }

  public Reel Y()
  {
    return y;
  }

  public double z()
  {
    return z.reel();
  }

  public Reel Z()
  {
    return z;
  }

  /**
   * calcule la norme du vecteur.
   */
  public double getNorme()
  {
    return Math.sqrt(x() * x() + y() * y() + z() * z());
  }

  /**
   * pb surcharge de  ItemGeomtrique.perturber() doit on imposer la meme signature.
   *  
   *  @example   
   *  // utilisation
   *  // P1.perturber(-3);<br>
   *  //<br>
   *  // -3  : perturbe le point de -3 ordres de grandeurs<br>
   *  //  0 : Range le point dans le parallelepipede d'ordre 1<br>
   *  //  2 : pert_P1 range P1 tel que dans le parallelepipede d'ordre 3
   */
  public IPoint3D perturber( int ordre )
  {
    Pt p = new Pt();
    // Each offset component is 4.5 - (r mod 10) with r in [0,100), so it lies in (-5.5, 4.5].
    double r = Math.random() * 100;

    r = 4.5 - (r % 10);
    p.x(r);
    r = Math.random() * 100;
    r = 4.5 - (r % 10);
    p.y(r);
    r = Math.random() * 100;
    r = 4.5 - (r % 10);
    p.z(r);
    // The point is scaled, shifted and scaled back, so the offset is effectively multiplied by
    // 10^ordre: ordre -3 gives an offset in (-0.0055, 0.0045] and ordre 2 gives one in (-550,
    // 450]. Values outside -3..3 leave the point unchanged, and in every case this is modified and
    // a copy is returned.
    switch (ordre)
    {
      case -3 :
    	multiplieEgal(1000d);
        plusEgal(p);
        diviseEgal(1000d);
        break;
      case -2 : 
    	multiplieEgal(100d); 
        plusEgal(p); 
        diviseEgal(100d);
        break; 
      case -1 : 
    	multiplieEgal(10d); 
        plusEgal(p); 
        diviseEgal(10d); 
        break;
      case 0  : plusEgal(p); break; 
      case 1 : 
        diviseEgal(10d); 
        plusEgal(p); 
        multiplieEgal(10d);
        break;
      case 2 :
        diviseEgal(100d);
        plusEgal(p);
        multiplieEgal(100d);
        break;
      case 3 : 
        diviseEgal(1000d);
        plusEgal(p); 
        multiplieEgal(1000d);
        break;
    }
    return newPoint3D(this);
  }
  
  /**
   * modifie <b>this</b> tel que sa norme soit egale a un.<br>
   * Si la norme etait inferieure au seuil d'egalite, le resultat ne changera pas.
   */
  public IPoint3D normer()
  {
    // Modifies this in place; for example, (3,4,0) has norm 5 and becomes (0.6,0.8,0).
    double n = getNorme();
    if( n > seuilEgalite ) diviseEgal(n);
    return this;
  }
  
  public Pt normeAndClone()
  {
    // Also normalizes this in place, then returns a plain Pt copy whatever the runtime class.
    normer();
    return new Pt(this);
  }  
  /**
   * Nous supposerons que nous avons le point de direction principale suivante: 
   * <ul>
   * <li>   0  si les conditions ci-jointes x> y  et  x> z
   * <li>   1  si les conditions ci-jointes y> x  et  y> z
   * <li>   2  si les conditions ci-jointes z> x et  z> y
   * </ul>
  */
  public int directionPrincipale()
  {
    int d=0;
    double a = Math.abs( x() );
    double b = Math.abs( y() );
    double c = Math.abs( z() );

    double m =    a > b ? a:  b;
    m= m > c ? m: c;
    // Ties go to the earlier axis: (2,-2,1) gives 0 and (1,3,-3) gives 1.
    if (m == a ) d=0;
    else if(m == b ) d=1;
    else if(m == c ) d=2;
    return d;
  }
 
  /**
   *  Retourne un point zero si les coordonnees du point
   *  est parallele au point apportee (0.,1.,0.) ou 
   *  (1.,0.,0) dans le respect de directionPrincipale(). 
   */
  private IPoint3D determineVecteurNormal()
  {
    int d=directionPrincipale();
    Pt result=null, p=null;
    // The helper axis is chosen apart from the dominant direction, so the cross product is
    // non-zero for a non-zero vector; for example, (0,0,5) crossed with (0,1,0) gives (-5,0,0),
    // which normalizes to (-1,0,0).
    switch (d)
    {
      case 0 : p = new Pt(0.,1.,0.); break;
      case 1 : p = new Pt(1.,0.,0.); break;
      case 2 : p = new Pt(0.,1.,0.); break;
      default : return null;
    }
    result = (Pt)vectoriel(p);
    result.normer();
    return result;
  }
  
  /**
   * Oriente <b>this</b> pour que sa composante principale
   * (voir directionPrincipale()) soit positive.
  */
  public IPoint3D orienterSurDirectionPrincipale()
  {
    int d=directionPrincipale();
    
    switch (d)
    {
      // A dominant component within seuilEgalite of zero is left as it is; otherwise the whole
      // vector is negated, not just that component.
      case 0 : if ( x() < -seuilEgalite() ) multiplieEgal(-1.); break;
      case 1 : if ( y() < -seuilEgalite() ) multiplieEgal(-1.); break; 
      case 2 : if ( z() < -seuilEgalite() ) multiplieEgal(-1.); break;
    }
    return this;
  }
   
  /**
   * calcule la distance entre deux points
   */
  public double dist(IPoint3D q)
  {
    // The Euclidean distance, computed as the norm of q minus this.
    IPoint3D p = vecteur(q);
    return p.getNorme();
  }
  
  private Pt offsetk_devientPrive( Pt v, double k )
  {
    plusEgal(v.multiplie(k));
    return new Pt(this);
  }

  /**
   * Retourne une copie de <b>this</b> deplacee de <b>vecteur</b> multiplie par distance. <br>
   * <b>vecteur</b> n'est pas suppose norme.
   */
  public IPoint3D offsetSur( IPoint3D vecteur, double distance)
  {
    // Works on a copy, so this does not move; for example, (1,0,0) offset along (0,2,0) by
    // distance 3 gives (1,6,0).
    IPoint3D p = newPoint3D(this);
    p.plusEgal(vecteur.multiplie(distance));
    return p;
  }
  
  public double gisementXY( IPoint3D p ) throws BadGeometryConfigException
  {
    // Bearing in the XY plane from this to p, measured from +y toward +x in [0, 2π) and ignoring
    // z: a difference of (1,1) gives π/4, (1,-1) gives 3π/4, (-1,-1) gives 5π/4 and (-1,1) gives
    // 7π/4.
    double g =2.*Math.PI;
    double a = p.x() - x();  
    double b = p.y() - y();
    // Points that nearly coincide in XY have no bearing, so this throws; a y difference within
    // epsilon7 is handled separately to avoid dividing by it, giving π/2 when the x difference
    // exceeds epsilon7 and 3π/2 otherwise.
    if (Math.abs(b)+Math.abs(a) <5.e-8)
      throw new BadGeometryConfigException(" Pt.gisementXY: points confondus ");
    else if (Math.abs(b) > epsilon7)
    {
      g = Math.atan( a / b);
      if ( b < -epsilon9 ) g = g + Math.PI;
      if ( g< -epsilon9) g = g + 2.*Math.PI;
    }
    else if (a > epsilon7 ) g = Math.PI/2.;
    else g =3* Math.PI/2.;   
    return g;
  }
  
  public void zero()
  {
    x(0.); y(0.); z(0.);
  }
  
  public static void main( String[] args )
  {
    // Configuration and logging are initialized first because the parsing and printing below write
    // to Logging.log; the three strings test a named starred point, a starred id and a lone star.
    SystemConfig.init();
    Logging.init();
    String ch = "*toto   2  1.2  2.3  3.4  ";
    Pt p = new Pt(ch);
    Logging.log.println(ch);
    Logging.log.println(p);
    Logging.log.println("valid "+p.valid());

    ch = "  *2  1.2  2.3  3.4  ";
    p = new Pt(ch);
    Logging.log.println(ch);
    Logging.log.println(p);
    Logging.log.println("valid "+p.valid());
    
    ch = " * 1.2  2.3  3.4  ";
    p = new Pt(ch);
    Logging.log.println(ch);
    Logging.log.println(p);
    Logging.log.println("valid "+p.valid());
  }

}
