/*
 * Base element that pairs a header (Lstr) with geometry, a raw byte buffer and optional user data,
 * and tracks its size in words in taille. The constructor sets defaults through the setters, which
 * pack colour, style and weight into the symb short and level flags into the level byte. readDGN
 * copies a whole element into buffer; writeDGN appends header, buffer and user data at the file's
 * known end. Names come from a static counter shared by all instances.
 */
package net.dortaria.graphic.ustn;

import java.io.Serializable;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IGeometrique;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.OPPI;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

/**
Element  object
*/
public class ElementDGN implements ItemMicroStation, IGeometrique, Serializable {
    private static long idNonAffecte=0;
    private static int nombre=0;
    protected THeader  Lstr;
    protected byte[] buffer;
    /**
     * Element size in 16-bit words, including the two leading words that the header's words count
     * leaves out.
     */
    protected int taille;
    protected SProps prop;
    /**
     * Four labels, each written as a fixed 24-byte field by writeUserData.
     */
    protected String[] userData=new String[4];
    protected long userDataNum;
    protected boolean  hasUserData=false;
    private Object owner=null;
    protected boolean valid, actif, select, focus;
    protected OPPI elementGeometrique=null;
    private int idn;
    private String identificateur;


    public void init(){
	idn=0;
	// Forces a generated name at construction, so every instance has one from the start.
	getName();
	valid=true;select=false;actif=true;focus=false;
    }

    public boolean valide(){
	// False when there is no geometry, otherwise true only if the point count reaches this type's
	// minimumPoint.
	if( getPointManager()!=null) return (getPointManager().size()>= minimumPoint());
	else return false;
    }

    public PointManager getPointManager(){
	if( elementGeometrique!=null) return elementGeometrique.getListe();
	else return null;
    }

    public ElementDGN(){
	init();
	Lstr=new THeader();
	taille=0;
	prop=new SProps();
	setProp(512);
	setCouleur(1);
	setGroupe(0);
	setStyle(0);
	setEpaisseur(0);
	setLevel(1);
    }

    public int taille(){ return taille;}

    public THeader getHeader(){ return Lstr;}

    protected void  translate(IPoint3D p){ ;}

    public  byte[] buffer(){ return buffer;}

    protected void  rotate(double omega, double phi, double kappa){ ;}

    protected void  rotate(Matrice m){ ;}

    protected void scale(IPoint3D scale){ ;}

    public void setType(int t) { Lstr.ehdr.elmType=(byte) t;}

    /**
     * The colour takes the high byte of symb; with colour 3, style 2 and weight 4, symb becomes
     * 0x0300|0x20|0x2 = 0x0322.
     */
    public void setCouleur(int c) { Lstr.dhdr.symb &= 0x00ff; Lstr.dhdr.symb|=(short)(c<<8);}

    public void setGroupe(int grp){ Lstr.dhdr.grphgrp=(short) grp;}

    /**
     * Style occupies bits 0 to 2, so values above 7 are clamped to 7.
     */
    public void setStyle(int s) { if(s>7) s=7;  Lstr.dhdr.symb &= 0xfff8; Lstr.dhdr.symb|=(short)s;}

    /**
     * Weight occupies bits 3 to 7 and is clamped to 15.
     */
    public void setEpaisseur(int e) { if(e>15) e=15;  Lstr.dhdr.symb &= 0xff07; Lstr.dhdr.symb|=(short)(e<<3);}

    /**
     * Only the low six bits are kept, so level 65 becomes 1.
     */
    public void setLevel(int l) { Lstr.ehdr.level=(byte)(l&0x3f);}

    /**
     * Bit 7 of the level byte marks the element as complex; setLevel clears it.
     */
    public void setComplex(boolean b) { if(b) Lstr.ehdr.level|=0x80; else Lstr.ehdr.level&=0x7f;}

    public void setProp(int p) { prop.setProp((short)p); Lstr.dhdr.props=prop.getProp();}

    public void setBELow(IPoint3D p) { Lstr.ehdr.xlow=p.x(); Lstr.ehdr.ylow=p.y(); Lstr.ehdr.zlow=p.z();}

    public void addUserData(String entite,String reseau, String primit,String pere, long num){
	new String(String.valueOf(1311768467294899695L));
	userData[0]=new String(entite);
	userData[1]=new String(reseau);
	userData[2]=new String(primit);
	userData[3]=new String(pere);
	userDataNum=num;
	// The block written by writeUserData is 8+4*24+8 = 112 bytes, or 56 words, and it is counted
	// only on the first call.
	if(!hasUserData) Lstr.ehdr.words+=56;
	hasUserData=true;
    }

    public void writeUserData(FichierMicroStation f){
	try{
	    f.writeLong(1311768467294899695L);
	    for (int j=0;j<4;j++) {
		for (int i=0;i<24;i++){
		    // Strings shorter than 24 characters are padded with zero bytes, and longer ones are
		    // cut at 24.
		    if (i>=userData[j].length()) f.byteWrite(0);
		    else f.byteWrite(userData[j].charAt(i));
		}
	    }
	    f.writeLong(userDataNum);
	}catch (Exception e) {}
    }

    public IPoint3D getBELow(){ return new Pt(Lstr.ehdr.xlow,Lstr.ehdr.ylow,Lstr.ehdr.zlow);}

    public void setBEHigh(IPoint3D p){ Lstr.ehdr.xhigh=p.x(); Lstr.ehdr.yhigh=p.y(); Lstr.ehdr.zhigh=p.z();}

    public IPoint3D getBEHigh(){ return new Pt(Lstr.ehdr.xhigh,Lstr.ehdr.yhigh,Lstr.ehdr.zhigh);}

    public byte getType(){return Lstr.ehdr.elmType;}

    public void writeDGN(FichierMicroStation f){
	// The header is written before the buffer and the user data, and updatePosFin then records the
	// new end for the next append.
	f.goToFinConnue(); //en mode ajout toujours
	Lstr.write(f);
	if(buffer!=null) f.write(buffer);
	if(hasUserData) writeUserData(f);
	f.updatePosFin();
    }

    public int minimumPoint(){ return 1;}

    protected void calculBE(){ ; }

    protected ElementDGN readDGN(FichierMicroStation f) throws BadElementException{
	try{
	    long pos=f.getFilePointer();
	    Lstr.read(f);
	    // Type -1 is rejected before anything is stored in buffer.
	    if( Lstr.ehdr.elmType==-1 ) {System.out.println("OOOOOOOOOOOOH"); throw new BadElementException();}
	    // Goes back to the start so that the header is copied into buffer along with the body.
	    f.seek(pos);
	    int words=Lstr.ehdr.words & 0xffff;
	    // The words count leaves out the first four bytes of the element; with words 30, 64 bytes
	    // are read and taille is 32.
	    buffer= new byte[words*2+4];
	    f.readFully(buffer);
	    taille=words+2;
	}catch (BadElementException e){
	    throw e;
	}catch (Exception e){
	    System.out.println("Probleme de lecture dans Readfully : "+e);
	    e.printStackTrace();
	    throw new BadElementException();
	}
	return this;
    }


    public void setOwner(Object p) { owner=p;}

    public Object getOwner(){ return owner;}

    public static String getRadical(Object o){
	if(o==null) return null;
	try{
	    String tmp=new String(o.getClass().getName());
	    // Keeps the simple class name, so "a.b.Curve3DDGN" gives "Curve3DDGN"; a null argument
	    // gives null.
	    return tmp.substring(tmp.lastIndexOf(".")+1,tmp.length());
	}catch (Exception e){
	    System.out.println(" getRadical Error ");
	    System.out.println(" getRadical "+o.getClass().getName());
	    return "Erreur";
	}
    }

    public String getRadical(){
	return getRadical(this);
    }

    public boolean valid(){ return valid;}

    public boolean actif(){ return actif;}

    public boolean select(){ return select;}

    public boolean focus(){ return focus;}

    public void focus(boolean b){ focus=b;}

    public void select(boolean b){ select=b;}

    public void actif(boolean b){ actif=b;}

    public void valid(boolean b){ valid=b;}

    public String getName(){
	// Built lazily from the class name and the next counter value, for example "Curve3DDGN1" when
	// the counter was 0.
	if( identificateur==null ) identificateur= new String(getRadical()+getNextIdNonAffecte());
	return new String(identificateur);
    }

    public String getIdentifier(){ return getName()+"_"+getIdn();}

    public void setName(String s){
	// A null name keeps the current name, or generates one if none exists yet.
	if(s==null) getName();
	else identificateur= new String(s);
    }

    public  void setIdn(int n){ idn=n;}

    public int getIdn(){ return idn;}

    public static long getNextIdNonAffecte(){ ElementDGN.idNonAffecte+=1; return ElementDGN.idNonAffecte;}

    public static int getNombre(){return ElementDGN.nombre;}

    /**
     * Copies only identity and state flags; the header, buffer and geometry are left as they are.
     */
    public void affecte(Object o){
	if(o instanceof ElementDGN) {
	    ElementDGN i=(ElementDGN) o;
	    setName(i.getName());
	    setIdn(i.getIdn());
	    setOwner(i.getOwner());
	    valid(i.valid());
	    select(i.select());
	    actif(i.actif());
	    focus(i.focus());
	}
    }

    public Object clone(){
	try {
	    // Object.clone is shallow, so the copy shares Lstr, buffer and elementGeometrique with the
	    // original; null is returned if the copy is refused.
	    ElementDGN result=(ElementDGN)super.clone();
	    result.affecte(this);
	    return result;
	} catch(CloneNotSupportedException   e){
	    return null;
	}
    }
}
