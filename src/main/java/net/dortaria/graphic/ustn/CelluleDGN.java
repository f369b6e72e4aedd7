package net.dortaria.graphic.ustn;

import java.io.IOException;
import java.util.Enumeration;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Repr&eacute;sente une Cellule.
 * <CODE>CelluleDGN</CODE> possede les caracteristiques d'un
 * <CODE>ElementDGN</CODE>.
 * Elle peut contenir des elements des classes <CODE>ElementDGN</CODE>
 * et <CODE>CelluleDGN</CODE>.
 */
public class CelluleDGN extends ElementDGN
{
  protected SProps prop;
  protected TSortedCollection elements;
  protected int length;
  protected int name;
  protected short classe;
  protected short level[];
  protected IPoint3D rnglow;
  protected IPoint3D rnghigh;
  protected MatriceRotation matTrans;
  protected IPoint3D origine;
  protected IPoint3D scale;
  protected boolean celCreated = false;

  /**
   * Constructeur sans param&egrave;tres. Ne cr&eacute;e pas une cellule pr&ecirc;te &agrave;
   * emploi mais initialise ses &eacute;l&eacute;ments.
   * @see create
   */   
  public CelluleDGN()
  {
    setType(2);
    name = 0;
    classe = 1;
    level = new short[4];
    rnglow = new Pt();
    rnghigh = new Pt();
    setBELow(new Pt(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE));
    setBEHigh(new Pt(-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE));
    try {matTrans = new MatriceRotation(); matTrans.identite();} catch (Exception e) {};
    origine = new Pt();
    elements = new TSortedCollection();
    taille = 62 + getTailleElem();
    length = 43 + getTailleElem();
    Lstr.dhdr.attindx =46;
    Lstr.ehdr.words = 60;
    setLevel(0 );
    setCouleur(0);
    level[0] = 1;
    prop = new SProps();
    prop.setProp((short)16896);
    Lstr.dhdr.props = prop.getProp();
    scale = new Pt(1.0,1.0,1.0);
  }

  /**
   * Constructeur pr&ecirc;t &agrave; l'emploi, lisant les caract&eacute;ristiques dans un <code>FichierMicroStation</code>.
   * @param f <code>FichierMicroStation</code> dont la tete de lecture est sur l'enregistrement
   * d&eacute;finissant la cellule.
   * @exception BadElementException est lev&eacute; si le pointage est sur un autre type d'&eacute;l&eacute;ment que le
   * type cellule. 
   */   
  public CelluleDGN(FichierMicroStation f) throws BadElementException
  {
    setBELow(new Pt(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE));
    setBEHigh(new Pt(-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE));
    elements = new TSortedCollection();
    level = new short[4];
    rnglow = new Pt();
    rnghigh = new Pt();
    scale = new Pt(1.0,1.0,1.0);
    try {matTrans = new MatriceRotation(); matTrans.identite();} catch (Exception e) {};
    origine = new Pt();
    taille = 62 + getTailleElem();
    length = 43 + getTailleElem();
    readDGN(f);
    celCreated = true;
    calculBE();
  }
  
  /**
   * Etend la boite d'encombrement pour qu'elle contienne le point p et
   * met a jour les coins relatifs a l'origine.
   * S appelle par calculBE.
   */
  public void setMinMax(IPoint3D p)
  {
    IPoint3D min = new Pt();
    IPoint3D max = new Pt();
    min.affecte(getBELow());
    max.affecte(getBEHigh());
    if (p.x()<min.x()) min.x(p.x());
    if (p.y()<min.y()) min.y(p.y());
    if (p.z()<min.z()) min.z(p.z());
    if (p.x()>max.x()) max.x(p.x());
    if (p.y()>max.y()) max.y(p.y());
    if (p.z()>max.z()) max.z(p.z());
    setRngLow(min.moins(origine));
    setRngHigh(max.moins(origine));
    setBELow(min);
    setBEHigh(max);
  }

  /**
   * Ajuste la boite d'encombrement en calculant les coins a partir de ceux
   * des elements composant la cellule.
   * S appelle par readDGN et addElement.
   *
   * @see setMinMax
   */
  public void calculBE()
  {
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN eTmp = (ElementDGN) e.nextElement();
      IPoint3D low = eTmp.getBELow();
      IPoint3D high = eTmp.getBEHigh();
      setMinMax(low);
      setMinMax(high);
    }
  }

  /**
   * Defini les origines et le repere cible de la cellule.
   * @param nom le nom de la cellule
   * @param ori les coordonnees de l'origine de la cellule
   * @param omega l'angle de rotation omega
   * @param phi l'angle de rotation phi
   * @param kappa l'angle de rotation kappa
   *
   */
  public void create(String nom,IPoint3D ori,double omega,double phi,double kappa)
  {
  	Radix r = new Radix(nom);
    name = r.nameCell();
    origine.affecte(ori);
    matTrans.setAnglesRotation(1,omega,phi,kappa);
    celCreated = true;
  }

  /* Renomme la cellule
  */
  public void rename(String nom)
  {
  	Radix r = new Radix(nom);
    name = r.nameCell();
  }

  /**
   * Defini les origines et repere cible de la cellule.
   * @param ori les coordonnees de l'origine de la cellule
   * @param m une matrice de rotation 3X3.
   *
   */
  public void create(String nom,IPoint3D ori,Matrice m)
  {
  	Radix r = new Radix(nom);
    name = r.nameCell();
    origine.affecte(ori);
    try{matTrans.affecte(m);} catch(Exception e){}
    celCreated = true;
  }

  /**
   * Defini l'origine de la cellule.
   * @param ori les coordonnees de l'origine de la cellule
   *
   */
  public void create(String nom,IPoint3D ori)
  {
  	Radix r = new Radix(nom);
    name = r.nameCell();
    origine.affecte(ori);
    celCreated = true;
  }
  /**
   * Ajoute un &eacute;l&eacute;ment &agrave; la cellule.
   * @param e <code>ElementDGN</code> &agrave; ajouter &agrave; la cellule.
   * La cellule doit avoir &eacute;t&eacute; cr&eacute;e avec une methode <code>create</code>.   
   */   
  public void addElement(ElementDGN e)
  {
    if(!celCreated) return;
    e.setComplex(true);
    elements.addElement(e);
    taille = 62 + getTailleElem();
    length = 46 + getTailleElem();
	calculBE();
  }

  protected int getTailleElem()
  {
    int retour = 0;
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN el = (ElementDGN) e.nextElement();
      retour += el.taille();
    }
    return retour;
  }
  /**
   * Definit les coins inferieurs de sa boite d'encombrement, relative &agrave; l'origine.
   */
  public void setRngLow(IPoint3D p)
  { rnglow.affecte(p); }
  /**
   * Renvoie les coins inferieurs de sa boite d'encombrement, relative &agrave; l'origine.
   */
  public IPoint3D getRngLow()
  { return rnglow; }
  /**
   * Definit les coins superieurs de sa boite d'encombrement, relative &agrave; l'origine.
   */
  public void setRngHigh(IPoint3D p)
  { rnghigh.affecte(p); }
  /**
   * Renvoie les coins superieurs de sa boite d'encombrement, relative &agrave; l'origine.
   */
  public IPoint3D getRngHigh()
  { return rnghigh; }
  /**
   * Defini le facteur d'echelle en X,Y et Z.
   */   
  public void setScale(IPoint3D s)
  {scale.affecte(s);}
  /**
   * Deplace la cellule de position.
   */
  public void translate(IPoint3D dep)
  {
  	origine.plusEgal(dep);
  }
  
  /**
   * Ajoute x au facteur d'echelle en X.
   */  
  public void scaleX(double x)
  {
  	scale.plusEgal(new Pt(x,0,0));
  }
  /**
   * Ajoute y au facteur d'echelle en Y.
   */  
  public void scaleY(double y)
  {
  	scale.plusEgal(new Pt(0,y,0));
  }
  /**
   * Ajoute z au facteur d'echelle en Z.
   */  
  public void scaleZ(double z)
  {
  	scale.plusEgal(new Pt(0,0,z));
  }
  
  /**
   * Applique une rotation dont la matrice est specifiee par le <code>Matrice</code> en parametre.
   */   
  public void rotate(Matrice mRot)
  {
  	try
  	{
  	  Matrice tmp = new Matrice(3,3);
  	  mRot.mulmat(matTrans,tmp);
  	  matTrans.affecte(tmp);
  	}
  	catch(Exception e){}
  }
  
  /**
   * Applique une rotation dont les angles sont specifies
   * par les parametres omega,phi et kappa.
   */   
  public void rotate(double omega,double phi,double kappa)
  {
  	try
  	{
  	  MatriceRotation mRot = new MatriceRotation();
  	  mRot.setAnglesRotation(1,omega,phi,kappa);
  	  rotate(mRot);
  	}
  	catch(Exception e){}
  }
  
  /**
   * Calcule la matrice de rotation/mise en echelle a partir de l'echelle et de la rotation.
   */   
  protected MatriceRotation getRotationAndScale()
  {
    try
    {
      MatriceRotation rs = new MatriceRotation(1,0,0,0);
      MatriceRotation s = new MatriceRotation(1,0,0,0);
      s.inmat(1,1,scale.x());
      s.inmat(2,2,scale.y());
      s.inmat(3,3,scale.z());
      
      matTrans.mulmat(s, rs);
      return rs;
    }
    catch (Exception ex){}
    return null;
  }
  
  protected void readElements(FichierMicroStation f) throws IOException,BadElementException
  {
    int taille = 0;
    THeader hdr = new THeader();
    TSortedCollection v = new TSortedCollection();
    while (taille < (length - 47 - (buffer.length/2)))
    {
      long pos = f.getFilePointer();
      hdr.read(f);
      f.seek(pos);
      ElementDGN e;
      switch (hdr.ehdr.elmType)
      {
      	case -1 :
      	case 1  : throw new BadElementException();
        case 2  : e = new CelluleDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 3  : e = new Ligne3DDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 4  : e = new LigneBrisee3DDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 6  : e = new Polygone3DDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 11 : e = new Curve3DDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 15  : e = new Cercle3DDGN(f) ;
                  v.addElement(e);
                  taille += e.taille();
                  break;
        case 17 : e = new Texte3DDGN(f) ;
                  v.addElement(e);                  
                  taille += e.taille();
                  break;
        default :
                  e = new ElementDGN();
                  e.readDGN(f);
                  v.addElement(e);
                  taille += e.taille();
      }
    }
    elements = v;
  }

  /**
   * Ecrit tous les &eacute;l&eacute;ments de la cellule &agrave; la suite
   * du fichier dgn dans un <CODE>FichierMicroStation</CODE>.
   */
  public void writeDGN(FichierMicroStation f)
  {
    int off = 0x80000000;
    if(!celCreated) return;
    f.goToFinConnue();
    Lstr.write(f);
    f.shortWrite((short) length);
    f.intWrite(name);
    f.shortWrite(classe);
    for(int i=0;i<4;i++) f.shortWrite(level[i]);
    f.IPoint3DWrite(rnglow.multiplie(f.UO()));
    f.IPoint3DWrite(rnghigh.multiplie(f.UO()));
    try {Matrice m = getRotationAndScale();f.matWrite(m);} catch(Exception e){}
    f.IPoint3DWrite(origine.multiplie(f.UO()));
    

    if(buffer != null) f.write(buffer);
    if (hasUserData) writeUserData(f);
    f.updatePosFin();
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN el = (ElementDGN) e.nextElement();
      el.writeDGN(f);
    }
  }
  
  /**
   * Lit les caracterisitiques d'une Cellule dans le <CODE>FichierMicroStation</CODE>
   * dont la tete de lecture est sur l'enregistrement d'une Cellule.
   * @exception BadElementException est lev&eacute; si le pointage est sur un autre type d'&eacute;l&eacute;ment que le type cellule. 
   */   
  public ElementDGN readDGN(FichierMicroStation f) throws BadElementException
  {
    int off = 0x80000000;
    Pt pMin = new Pt();
    Pt pMax = new Pt();
    TSortedCollection v = new TSortedCollection();
    try
    {
      long pos = f.getFilePointer();
      Lstr.read(f);
      if (getType() != 2) throw new BadElementException();
      length = f.shortRead();
      name = f.intRead();
      classe = f.shortRead();
      for(int i=0;i<4;i++) level[i] = f.shortRead();
      rnglow.affecte(f.IPoint3DRead().divise(f.UO()));
      rnghigh.affecte(f.IPoint3DRead().divise(f.UO()));
      Matrice m = new Matrice(3,3);
      m.affecte(f.matRead());
      scale.x(Math.sqrt(m.outmat(1,1)*m.outmat(1,1)+m.outmat(2,1)*m.outmat(2,1)+m.outmat(3,1)*m.outmat(3,1)));
      scale.y(Math.sqrt(m.outmat(1,2)*m.outmat(1,2)+m.outmat(2,2)*m.outmat(2,2)+m.outmat(3,2)*m.outmat(3,2)));
      scale.z(Math.sqrt(m.outmat(1,3)*m.outmat(1,3)+m.outmat(2,3)*m.outmat(2,3)+m.outmat(3,3)*m.outmat(3,3)));
      setMatTransUnscaled(m);
      origine.affecte(f.IPoint3DRead().divise(f.UO()));
      buffer = new byte[((Lstr.ehdr.words-(Lstr.dhdr.attindx+14)) * 2)];
      f.readFully(buffer);
      long fin = pos + (Lstr.ehdr.words * 2 + 4);
      if (fin < f.getFilePointer()) throw new BadElementException();
      f.seek(fin);

      readElements(f);
      taille = 62 + getTailleElem() + (buffer.length/2);
      calculBE();
    }
    catch (BadElementException e) { throw e; }
    catch (Exception e) { System.out.println("readDGN : " + e); throw new BadElementException(); }
    return this;
  }

  /** matTrans takes m with each column divided by its scale factor. */
  protected void setMatTransUnscaled(Matrice m) throws DifferentSizeMatrixException
  {
    double[] sc = {scale.x(), scale.y(), scale.z()};
    matTrans.affecte(m);
    for(int i=1;i<=3;i++)
      for(int j=1;j<=3;j++) matTrans.inmat(i,j,matTrans.outmat(i,j)/sc[j-1]);
  }
}
