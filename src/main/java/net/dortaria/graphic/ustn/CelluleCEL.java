/*
 * Loads one named cell from a cell library stream and turns it into drawing cells. The stream
 * constructor looks the cell up by name, readCEL parses the header and the trailing attribute
 * bytes, and readElements then reads the child elements, dispatching on each one's type. calculBE
 * widens the bounding box from every child's corners. The celCreated flag is set only by a
 * successful read or by setCreated, and it gates buildCel, buildOrphanCel and partage, which copy
 * the children into a new CelluleDGN or into a shared cell written to a DGN stream.
 */
package net.dortaria.graphic.ustn;

import java.io.IOException;
import java.util.Enumeration;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

/**
 * Repr&eacute;sente une Cellule lue dans une bibliotheque de cellules.
 * Elle peut contenir des elements des classes <CODE>ElementDGN</CODE>
 * et <CODE>CelluleDGN</CODE>.
 */
public class CelluleCEL implements ItemMicroStation
{
  protected Elm_hdr ehdr;
  protected short cellType;
  protected short attIndx;
  protected int name;
  protected int numWords;
  protected SProps props;
  protected short dispSymb;
  protected short classe;
  protected short level[];
  protected short descrip[];
  protected TSortedCollection elements;
  protected int taille;
  protected byte buffer[];
  /**
   * Stays false until readCEL succeeds or setCreated is called; while it is false, the build and
   * share methods refuse to run.
   */
  private boolean celCreated = false;


  public CelluleCEL(String celname,StreamCEL f)
  {
  	ehdr = new Elm_hdr();
    ehdr.elmType = 1;
    name = 0;
    cellType = 0;
    level = new short[4];
    descrip = new short[9];
    classe = 0;
    // The box starts inverted, with low above high, so the first point passed to setMinMax
    // replaces both corners.
    setBELow(new Pt(10000.0,10000.0,10000.0));
    setBEHigh(new Pt(-10000.0,-10000.0,-10000.0));
    elements = new TSortedCollection();
    // elements is still empty at this point, so getTailleElem returns 0, taille starts at 35 and
    // numWords starts at 14.
    taille = 35 + getTailleElem();
    numWords = 14 + getTailleElem();
    ehdr.words =33;
    ehdr.level = (short)0;
    props = new SProps();
    // If the name is not found, nothing is read. A BadElementException is swallowed, so in both
    // cases celCreated stays false and the cell keeps its empty defaults.
    try{if(f.scanForCel(celname)) readCEL(f);}
    catch(IOException e){ System.out.println("CelluleCEL : " + e);}
    catch(BadElementException e){}
    // With no children, the box keeps its inverted starting corners.
    calculBE();
  }
  
  public CelluleCEL()
  {
  	ehdr = new Elm_hdr();
    ehdr.elmType = 1;
    name = 0;
    cellType = 0;
    level = new short[4];
    descrip = new short[9];
    classe = 0;
    setBELow(new Pt(10000.0,10000.0,10000.0));
    setBEHigh(new Pt(-10000.0,-10000.0,-10000.0));
    elements = new TSortedCollection();
    taille = 35 + getTailleElem();
    numWords = 14 + getTailleElem();
    ehdr.words =33;
    ehdr.level = (short)0;
    props = new SProps();
  }

  /**
   * Renvoie le nom de la cellule sous forme d'un <CODE>String</CODE>.
   */
  public String getName()
  {
  	return new Radix(name).toString();
  }
  public int getNameRadix()
  {return name;}

  public void setCreated(boolean b)
  {celCreated = b;}

  /**
   * Definit les propri&eacute;t&eacute;s de la cellule, cod&eacute; dans un short.
   * @see SProps
   */
  public void setProp(int p)
  {props.setProp((short) p);}

  /**
   * Definit les coins inferieurs de sa boite d'encombrement.
   */
  public void setBELow(IPoint3D p)
  {
    ehdr.xlow = p.x();
    ehdr.ylow = p.y();
    ehdr.zlow = p.z();
  }
  /**
   * Renvoie les coins inferieurs de sa boite d'encombrement.
   */
  public IPoint3D getBELow()
  {return new Pt(ehdr.xlow,ehdr.ylow,ehdr.zlow);}

  /**
   * Definit les coins superieurs de sa boite d'encombrement.
   */
  public void setBEHigh(IPoint3D p)
  {
    ehdr.xhigh = p.x();
    ehdr.yhigh = p.y();
    ehdr.zhigh = p.z();
  }
  /**
   * Renvoie les coins superieurs de sa boite d'encombrement.
   */
  public IPoint3D getBEHigh()
  {return new Pt(ehdr.xhigh,ehdr.yhigh,ehdr.zhigh);}

  /**
   * Etend la boite d'encombrement pour qu'elle contienne le point p.
   * S appelle par calculBE.
   */
  public void setMinMax(IPoint3D p)
  {
    // Works on copies of the current corners and then writes them back, so each axis widens on its
    // own; a point already inside the box leaves it unchanged.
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
    setBELow(min);
    setBEHigh(max);
  }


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


  private int getTailleElem()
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
   * buffer must already be set by readCEL, because the loop bound uses its length. For example,
   * numWords 60 with an 18-byte buffer (9 words) reads elements until their summed taille reaches
   * 60 - 20 - 9 = 31.
   */
  private void readElements(FichierMicroStation f) throws IOException, BadElementException
  {
    int taille = 0;
    THeader hdr = new THeader();
    TSortedCollection v = new TSortedCollection();
    while (taille < (numWords - 20 - buffer.length/2))
    {
      // Peeks at the next header only to learn its type, then seeks back so the chosen element
      // constructor reads the record from its first byte.
      long pos = f.getFilePointer();
      hdr.read(f);
      f.seek(pos);
      ElementDGN e;
      switch (hdr.ehdr.elmType)
      {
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
        // Unknown types are still read as a generic ElementDGN, so the size count moves past them.
        default :
                  e = new ElementDGN();
                  e.readDGN(f);
                  v.addElement(e);
                  taille += e.taille();
      }
    }
    // The collection is replaced only after the loop ends, so an exception partway through leaves
    // the earlier elements in place.
    elements = v;
  }

  /**
   * Construit un objet <CODE>CelluleDGN</CODE> qui peut etre ajoute a la suite
   * du fichier DGN par <CODE>writeDGN()</CODE>.
   */
  public CelluleDGN buildCel(IPoint3D origine,Matrice matTrans)
  {
  	CelluleDGN cel = new CelluleDGN();
  	// The CelluleDGN is already allocated at this point, but null is returned if the cell was
  	// never read.
  	if(!celCreated)
  	{
  		System.out.println("Cellule non lue dans la bibliotheque, operation impossible");
  		return null;
  	}
  	cel.create(new Radix(name).toString(),origine,matTrans);
  	Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN eTmp = (ElementDGN) e.nextElement();
      // Each child is handed to CelluleDGN.addElement, which calls setComplex(true) on it and
      // recomputes the new cell's size and box.
      cel.addElement(eTmp);
    }
  	return cel;
  }
  
  /**
   * Construit a partir de cette cellule une cellule de la classe
   * <CODE>CellulePartageeBaseDGN</CODE>.
   * S&eacute;t sa propri&eacute;t&eacute; de partage &agrave; <code>true</code> et l'ecrit dans le
   * fichier DGN sp&eacute;cifi&eacute; par le param&egrave;tre <code>f</code>
   */   
  public void partage(StreamDGN f)
  {
  	CellulePartageeBaseDGN cel = new CellulePartageeBaseDGN();
  	if(!celCreated)
  	{
  		System.out.println("Cellule non lue dans la bibliotheque, operation impossible");
  		return;
  	}
  	// Stops without writing anything when f already reports a shared cell under this name.
  	if(f.isShared(getName()))
    {
    	System.out.println("Cellule deja partagee ou ayant le meme nom qu'une autre cellule partagee existante.");
    	return;
    }
  	// The raw attribute bytes kept by readCEL go with the shared cell.
  	cel.create(getName(),buffer);
  	Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN eTmp = (ElementDGN) e.nextElement();
      cel.addElement(eTmp);
    }
  	// The range and the bounding box are both set from the same absolute corners of this cell's
  	// box.
  	cel.setRngHigh(getBEHigh());
  	cel.setRngLow(getBELow());
  	cel.setBEHigh(getBEHigh());
  	cel.setBELow(getBELow());
  	cel.setShared(true);
  	cel.writeDGN(f);
  	try{f.updateListeCell();}catch(IOException ex){}
  }
  
    
    
  
  /**
   * Construit un objet <CODE>CelluleDGN</CODE> place a l'origine donnee,
   * sans matrice de rotation.
   */   
  public CelluleDGN buildOrphanCel(IPoint3D origine)
  {
  	CelluleDGN cel = new CelluleDGN();
  	if(!celCreated)
  	{
  		System.out.println("Cellule non creee, operation impossible");
  		return null;
  	}
  	// This create overload leaves matTrans at the identity set by CelluleDGN's constructor.
  	cel.create(getName(),origine);
  	Enumeration e = elements.elements();
    while (e.hasMoreElements())
    {
      ElementDGN eTmp = (ElementDGN) e.nextElement();
      cel.addElement(eTmp);
    }
  	return cel;
  }
  
  
  /**
   * Renvoie l'en-t&ecirc;te de l'element.
   */
  public Elm_hdr getHeader()
  { return ehdr;}

  /**
   * Lit les caracteristiques de la cellule a partir d'un
   * <CODE>FichierMicroStation</CODE>.
   * Appelee depuis le constructeur.
   */
  public CelluleCEL readCEL(FichierMicroStation f) throws BadElementException
  {
    int off = 0x80000000;
    Pt pMin = new Pt();
    Pt pMax = new Pt();
    TSortedCollection v = new TSortedCollection();
    try
    {
      long pos = f.getFilePointer();
      ehdr.read(f);
      // Only element type 1 is accepted as a library cell header; any other type aborts with
      // BadElementException.
      if (ehdr.elmType != 1) throw new BadElementException();
      cellType = f.shortRead();
      attIndx = f.shortRead();
      name = f.intRead();
      numWords = f.shortRead();
      props.setProp(f.shortRead());
      dispSymb = f.shortRead();
      classe = f.shortRead();
      for(int i=0;i<4;i++) level[i] = f.shortRead();
      for(int i=0;i<9;i++) descrip[i] = f.shortRead();
      // Keeps the bytes between the fixed fields and the end of the element as raw data. For
      // example, words 33 with attIndx 10 gives (33 - (10 + 14)) * 2 = 18 bytes.
      buffer = new byte[((ehdr.words-(attIndx+14)) * 2)];
      f.readFully(buffer);
      // The record spans words * 2 + 4 bytes from pos, so words 33 gives fin = pos + 70. If the
      // reads above already went past fin, the record is rejected; otherwise the pointer jumps to
      // fin, where the children begin.
      long fin = pos + (ehdr.words * 2 + 4);
      if (fin < f.getFilePointer()) throw new BadElementException();
      f.seek(fin);
      readElements(f);
      // Adds 35, the children's sizes and the attribute words; for example, 35 + 31 + 9 = 75.
      taille = 35 + getTailleElem() + (buffer.length/2);
      // Set last, so a failure at any earlier step leaves the cell unusable by the build methods.
      celCreated = true;
    }
    catch (BadElementException e) { throw e; }
    catch (Exception e) { System.out.println("readCEL : " + e); throw new BadElementException(); }
    return this;
  }
}
