package net.dortaria.graphic.ustn;

import java.io.IOException;
import java.util.Enumeration;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Definit une CellulePartageeBaseDGN
 * Elle peut contenir un ensemble de primitives au format
 * MicroStation.
 *
 */
public class CellulePartageeBaseDGN extends CelluleDGN {

	protected String nom;
	protected boolean shared=false;

	/**
	 * constructeur
	 */
	public CellulePartageeBaseDGN() {
		super();
		this.setType(34);
		this.setLevel(1);
		this.taille = 90;
		// The stored length follows getTailleElem(). writeDGN adds 71 and the attribute words to
		// that same value for the length word.
		this.length = getTailleElem();
		Lstr.dhdr.attindx = 74;
		Lstr.ehdr.words = 88;
		this.prop.setProp((short)16896);
		Lstr.dhdr.props = this.prop.getProp();
		this.scale = new Pt(1.0, 1.0, 1.0);
		nom = new String();
	}

	public void create(String name){
		this.nom = new String(name);
		this.celCreated = true;
	}

	/**
	 * Copies b byte by byte, so later changes to the caller's array do not reach the cell, and
	 * counts its words in the element. A null b leaves any existing buffer in place. A null name
	 * throws NullPointerException before celCreated is set.
	 */
	public void create(String name, byte[] b){
		this.nom = new String(name);
		this.name = new Radix(name).nameCell();
		if (b!=null){
			Lstr.ehdr.words += b.length / 2;
			this.buffer = new byte[b.length];
			for (int i=0;i<b.length;i++) {
				this.buffer[i]=b[i];
			}
		}
		this.celCreated = true;
	}

	@Override
	public String getName(){
		return nom;
	}

	public void setShared(boolean b){
		this.shared=b;
	}

	@Override
	public void writeDGN(FichierMicroStation f){
		int off = Integer.MIN_VALUE;
		Matrice m;

		// Nothing is written unless create was called first.
		if (!this.celCreated){
			System.out.println("La cellule n'a pas ete creee : annulation");
			return;
		}

		f.goToFinConnue();

		this.Lstr.write(f);

		// The length word is 71 plus getTailleElem() plus the attribute words. It is recomputed on
		// every write rather than taken from length.
		f.shortWrite((short)(71+this.getTailleElem()+(this.buffer!=null ? this.buffer.length/2 : 0)));
		f.intWrite(this.name);
		f.shortWrite(this.classe);
		for (int i=0; i<4; i++){
			f.shortWrite(this.level[i]);
		}

		f.IPoint3DWrite2(this.rnglow.multiplie(f.UO()));
		f.IPoint3DWrite2(this.rnghigh.multiplie(f.UO()));

		//matrice de rotation ou de "scalage"
		try {
			m = this.getRotationAndScale();
			// Nine doubles in outmat(i, j) order with j varying fastest, the same order readDGN
			// reads them back.
			for (int i=1; i<=3; i++) {
				for (int j=1; j<=3; j++) {
					f.doubleWrite(m.outmat(i, j));
				}
			}
		} catch (Exception e) {
		}


		f.IPoint3DWrite2(this.origine.multiplie(f.UO()));
		f.intWrite2(0);

		// The name always takes exactly 16 bytes. Characters beyond 16 are dropped, and spaces and
		// unused places become 0, so "AB C" is written as A, B, 0, C and twelve zeros.
		for (int i=0;i<16;i++){
			if (i<this.nom.length() && this.nom.charAt(i) != ' ')
				f.byteWrite(this.nom.charAt(i));
			else
				f.byteWrite(0);
		}

		if (this.buffer!=null){
			f.write(this.buffer);
		}

		if (hasUserData)
			writeUserData(f);

		// The cell's own record is closed before its elements. Each element then appends itself
		// from goToFinConnue in its writeDGN.
		f.updatePosFin();

		Enumeration e = this.elements.elements();
		while (e.hasMoreElements()){
			ElementDGN el = (ElementDGN)e.nextElement();
			el.writeDGN(f);
		}
	}

	@Override
	public THeader getHeader(){
		return this.Lstr;
	}

	/**
	 * Instancie une cellule partagee à partir d'une base de cellule partagee.
	 */
	public CellulePartageeDGN creeInstance() throws CelNotSharedException {
		CellulePartageeDGN retour;
		retour = new CellulePartageeDGN();
		// Only a base marked with setShared(true) can be instantiated. The instance keeps the
		// name, range and box, but its origin is set to zero.
		if (!this.shared){
			throw new CelNotSharedException();
		}
		retour.create(this.nom);
		retour.setRngLow(this.getRngLow());
		retour.setRngHigh(this.getRngHigh());
		retour.setOrigine(new Pt(0.0, 0.0, 0.0));
		retour.setBELow(this.getBELow());
		retour.setBEHigh(this.getBEHigh());

		return retour;
	}

	/**
	 * Lit une liste d'elements dans une cellule
	 */
	@Override
	protected void readElements(FichierMicroStation f) throws IOException, BadElementException{
		int taille=0;
		ElementDGN e;
		THeader hdr = new THeader();
		TSortedCollection v = new TSortedCollection();		// vecteur d'elements

		// Elements are read until their sizes fill what the length word leaves after 71 fixed
		// words and the attribute bytes halved into words. Length 200 with 20 buffer bytes leaves
		// 200 - 71 - 10 = 119 words. buffer must already be read.
		while(taille < this.length-71-buffer.length/2){
			// Peeks at the header for the type, then rewinds so each element reads its record from
			// the start.
			long pos = f.getFilePointer();
			hdr.read(f);
			f.seek(pos);
			switch(hdr.ehdr.elmType){
				case -1 : throw new BadElementException();
				case 1 : throw new BadElementException();
				case 2 : e = new CelluleDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 3 : e = new Ligne3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 4 : e = new LigneBrisee3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 6 : e = new Polygone3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 11 : e = new Curve3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 15 : e = new Cercle3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				case 17 : e = new Texte3DDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
				// Unknown types are kept as generic ElementDGN so the size count still advances.
				default : e = new ElementDGN();
					e.readDGN(f);
					v.addElement(e);
					taille += e.taille();
					break;
			}
		}
		this.elements = v;		// liste d'eléments
	}

	/**
	 * Lit une cellule dans un fichier MicroStation.
	 *
	 */
	@Override
	public ElementDGN readDGN(FichierMicroStation f)
			throws BadElementException {
		int off = Integer.MIN_VALUE;
		Matrice m;
		byte[] n = new byte[16];
		byte calu;
		int top=16;

		try
		{
			long pos = f.getFilePointer();
			Lstr.read(f);
			this.length = f.shortRead();
			this.name = f.intRead();
			this.classe = f.shortRead();
			for (int i=0; i<4; i++){
				this.level[i] = f.shortRead();
			}

			this.rnglow.affecte(f.IPoint3DRead2().divise(f.UO()));
			this.rnghigh.affecte(f.IPoint3DRead2().divise(f.UO()));

			m = new Matrice(3, 3);
			for (int i=1; i<=3; i++) {
				for (int j=1; j<=3; j++) {
					m.inmat(i,j, f.doubleRead());
				}
			}

			// Each scale factor is the length of its column. With diag(2, 3, 4) and zeros
			// elsewhere, scale is (2, 3, 4).
			this.scale.x(Math.sqrt(m.outmat(1, 1)*m.outmat(1, 1) + m.outmat(2, 1)*m.outmat(2, 1) + m.outmat(3, 1)*m.outmat(3, 1)));
			this.scale.y(Math.sqrt(m.outmat(1, 2)*m.outmat(1, 2) + m.outmat(2, 2)*m.outmat(2, 2) + m.outmat(3, 2)*m.outmat(3, 2)));
			this.scale.z(Math.sqrt(m.outmat(1, 3)*m.outmat(1, 3) + m.outmat(2, 3)*m.outmat(2, 3) + m.outmat(3, 3)*m.outmat(3, 3)));

			// matTrans keeps the matrix with each column divided by its scale, so the
			// example above leaves an identity.
			this.setMatTransUnscaled(m);

			this.origine.affecte(f.IPoint3DRead2().divise(f.UO()));
			f.intRead2();

			// The name ends at the first zero byte of the 16-byte field.
			for (int i=0;i<16;i++){
				calu=f.byteRead();
				if (calu!=0)
					n[i]=calu;
				else
					if (top==16)	top = i;
			}

			this.nom = new String(n, 0, top);

			// Bytes of attribute data after the fixed fields; words 88 and attindx 74 give 0.
			// Negative sizes, or sizes past the end of file, are rejected before allocating.
			int nbOctets = (this.Lstr.ehdr.words-(this.Lstr.dhdr.attindx+14))*2;
			if (nbOctets < 0 || nbOctets > f.length() - f.getFilePointer())
				throw new BadElementException();
			this.buffer = new byte[nbOctets];
			// Afterwards the stream moves to pos + words*2 + 4, so words counts 16-bit words after
			// the first 4 header bytes. With words 88, the elements start at pos + 180.
			f.readFully(this.buffer);

			// saute pos et words
			f.seek(pos+this.Lstr.ehdr.words*2+4);

			// lit chaque element de la cellule
			this.readElements(f);


			// taille is in words: 90 fixed, plus getTailleElem(), plus the attribute bytes halved.
			this.taille = 90+this.getTailleElem()+this.buffer.length/2;
			this.calculBE();
		}

		catch (Exception e)
		{
			// Any failure is printed and reported as a BadElementException.
			System.out.println("readDGN : " + e);
			throw new BadElementException();
		}

		return this;
	} // fin de readDgn
}
