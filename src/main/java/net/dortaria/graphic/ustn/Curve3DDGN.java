/*
 * Writes and reads a curve element of type 11 whose point list is framed by two tangent vectors.
 * The constructor built from a polyline sets the header word counts from its point count n.
 * writeDGN appends the header, the count n and then n+4 points. readDGN parses the same layout,
 * rebuilds tan1 and tan2 as differences of the framing point pairs, and keeps any trailing words
 * as a raw buffer.
 */
package net.dortaria.graphic.ustn;

import java.util.Enumeration;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.LigneBrisee;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

public class Curve3DDGN extends LigneBrisee3DDGN {
    protected IPoint3D tan1;
    protected IPoint3D tan2;

    public Curve3DDGN(LigneBrisee l, IPoint3D t1, IPoint3D t2) {
	super(l);
	setType(11);
	// Each stored point counts six words and four extra points frame the list; with 3 points,
	// attindx is 3+7*6=45, words is 59 and taille is 19+42=61.
	Lstr.dhdr.attindx= (short) (3+(l.getListe().size()+4)*6);
	Lstr.ehdr.words= (short) (Lstr.dhdr.attindx+14);
	taille=19+(l.getListe().size()+4)*6;
	elementGeometrique = new LigneBrisee(l);
	tan1=new Pt(t1);
	tan2=new Pt(t2);
    }

    public Curve3DDGN(PointManager pm) {
	this(new LigneBrisee(pm),new Pt(),new Pt());
    }

    public Curve3DDGN(FichierMicroStation f) throws BadElementException {
	super(new LigneBrisee());
	tan1=new Pt();
	tan2=new Pt();
	// readDGN fills elementGeometrique and the tangents, so it has to run before taille is
	// extended from the point count.
	readDGN(f);
	// super(new LigneBrisee()) already counted the 19 fixed words
	taille+=(elementGeometrique.getListe().size()+4)*6;
    }

    public int minimumPoint() {
	return 3;
    }

    public void writeDGN(FichierMicroStation f){
	IPoint3D p=new Pt();
	f.goToFinConnue(); //en mode ajout toujours
	Lstr.write(f);
	// Only n is stored although n+4 points follow; readDGN relies on this and reads two points
	// before and two points after the n.
	f.shortWrite((short) elementGeometrique.getListe().size());
	p=new Pt((IPoint3D) elementGeometrique.getListe().elementAt(0));
	f.IPoint3DWrite(p.multiplie(f.UO()));
	// The second point written is the first point offset by tan1; the closing pair does the same
	// with the last point and tan2.
	p.plusEgal(tan1);
	f.IPoint3DWrite(p.multiplie(f.UO()));
	for (Enumeration e=elementGeometrique.getListe().elements(); e.hasMoreElements(); ){
	    p=(IPoint3D) e.nextElement();
	    f.IPoint3DWrite(p.multiplie(f.UO()));
	}
	p=new Pt((IPoint3D) elementGeometrique.getListe().lastElement());
	f.IPoint3DWrite(p.multiplie(f.UO()));
	p.plusEgal(tan2);
	f.IPoint3DWrite(p.multiplie(f.UO()));
	if (buffer!=null) f.write(buffer);
	if (hasUserData) writeUserData(f);
	f.updatePosFin();
    }
    public ElementDGN readDGN(FichierMicroStation f) throws BadElementException{
	IPoint3D p1=new Pt();
	IPoint3D p2=new Pt();
	PointManager v=new PointManager();
	try{
	    long pos=f.getFilePointer();
	    Lstr.read(f);
	    if (getType()!=11 ) throw new BadElementException();
	    short size=f.shortRead();
	    // A negative count means the short was read with its sign bit set, and the element is
	    // rejected.
	    if (size<0) throw new BadElementException();
	    p1.affecte(f.IPoint3DRead().divise(f.UO()));
	    p2.affecte(f.IPoint3DRead().divise(f.UO()));
	    // tan1 becomes the second point minus the first, which undoes the offset that writeDGN
	    // applied.
	    p2.moinsEgal(p1);
	    tan1.affecte(p2);
	    for(int i=0;i<size;i++){
		v.addElement(f.IPoint3DRead().divise(f.UO()));
	    }
	    elementGeometrique=new LigneBrisee(v);
	    p1.affecte(f.IPoint3DRead().divise(f.UO()));
	    p2.affecte(f.IPoint3DRead().divise(f.UO()));
	    p2.moinsEgal(p1);
	    tan2.affecte(p2);
	    int words=Lstr.ehdr.words & 0xffff;
	    // Words beyond attindx+14 are kept raw; with words 70 and attindx 45, reste is 11 and 22
	    // bytes are read.
	    int reste=words-(Lstr.dhdr.attindx+14);
	    if (reste<0) throw new BadElementException();
	    buffer= new byte[reste*2];
	    f.readFully(buffer);
	    // The words count excludes the first four bytes of the element, so the seek lands just
	    // past it whatever was parsed.
	    f.seek(pos+words*2L+4);
	    taille+=buffer.length/2;

	}catch (BadElementException e){
	    throw e;
	}catch (Exception e){ throw new BadElementException(); }
	return this;
    }

}
