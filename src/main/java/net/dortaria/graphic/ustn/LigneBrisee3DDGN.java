/*
 * Polyline element of type 4 holding its vertices in a LigneBrisee. The body after the display
 * header is a 16-bit vertex count followed by one 12-byte point per vertex, so word counts grow by
 * 6 per vertex. Building from geometry fills the counts and range box; building from a file goes
 * through readDGN, which rejects other types and keeps trailing words in buffer. writeDGN appends
 * at the known end, rewrites buffer and user data, then records the new end; transforms recompute
 * the range box.
 */
package net.dortaria.graphic.ustn;

import java.util.Enumeration;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.LigneBrisee;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;

public class LigneBrisee3DDGN extends ElementDGN {
	public LigneBrisee3DDGN(LigneBrisee l) {
		this.setType((byte) 4);
		this.setBELow(l.getMin());
		this.setBEHigh(l.getMax());

		// Gives attindx + 14 = 17 + 6n, the fixed word count: for 3 vertices attindx is 21 and
		// words 35.
		Lstr.dhdr.attindx = (short) (3 + l.getListe().size() * 6);
		Lstr.ehdr.words = (short) (Lstr.dhdr.attindx + 14);
		// Total words including the 4-byte prefix, words + 2: 37 for 3 vertices.
		taille = 19 + l.getListe().size() * 6;

		elementGeometrique = new LigneBrisee(l);

	}

	public LigneBrisee3DDGN(PointManager pts) {
		this(new LigneBrisee(pts));
	}

	public LigneBrisee3DDGN(FichierMicroStation f) throws BadElementException {
		this.readDGN(f);
		// readDGN has already added the trailing words to taille, so this adds the fixed size on
		// top: 3 vertices and no trailing data add 37.
		taille += 19 + elementGeometrique.getListe().size() * 6;
	}

	public int minimumPoint() {
		return 2;
	}

	public void rotate(double omega, double phi, double kappa) {
		elementGeometrique.rotation(omega, phi, kappa);
		this.setBELow(((LigneBrisee) elementGeometrique).getMin());
		this.setBEHigh(((LigneBrisee) elementGeometrique).getMax());

	}

	public void rotate(MatriceRotation m) {
		elementGeometrique.rotation(m);
		this.setBELow(((LigneBrisee) elementGeometrique).getMin());
		this.setBEHigh(((LigneBrisee) elementGeometrique).getMax());

	}

	public void translate(IPoint3D p) {
		elementGeometrique.translation(p);
		this.setBELow(((LigneBrisee) elementGeometrique).getMin());
		this.setBEHigh(((LigneBrisee) elementGeometrique).getMax());

	}

	public void writeDGN(FichierMicroStation f) {
		IPoint3D p = new Pt();
		Enumeration e;

		f.goToFinConnue();

		Lstr.write(f);

		// The count is written as a short; scanFor and nextElement test this word to accept the
		// element.
		f.shortWrite((short) (((LigneBrisee) elementGeometrique).getListe()
				.size()));
		e = ((LigneBrisee) elementGeometrique).getListe().elements();
		while (e.hasMoreElements()) {
			p = (IPoint3D) e.nextElement();
			// Each vertex is scaled by UO and written as three high-word-first integers.
			f.IPoint3DWrite(p.multiplie(f.UO()));
		}

		if (buffer != null) {
			f.write(buffer);
		}
		if (hasUserData)
			writeUserData(f);
		f.updatePosFin();

	}

	public ElementDGN readDGN(FichierMicroStation f) throws BadElementException {

		IPoint3D p = new Pt();
		PointManager v = new PointManager();

		try {
			long pos = f.getFilePointer();
			Lstr.read(f);
			if (this.getType() != 4)
				throw new BadElementException();
			// Read as a signed short, so a stored count with the top bit set gives no vertices.
			short size = f.shortRead();
			for (int i = 0; i < size; i++) {
				p = f.IPoint3DRead().divise(f.UO());
				v.addElement(p);
			}

			this.elementGeometrique = new LigneBrisee(v);
			// Words beyond attindx + 14 are kept raw: 3 vertices with attindx 21 and words 37 give
			// 4 bytes.
			buffer = new byte[(Lstr.ehdr.words - (Lstr.dhdr.attindx + 14)) * 2];
			f.readFully(buffer);
			// Skips to the next element by the stored word count.
			f.seek(pos + (long)(Lstr.ehdr.words) * 2 + 4);
			this.taille += buffer.length / 2;
		} catch (Exception e) {
			throw new BadElementException();
		}

		return this;
	}

}
