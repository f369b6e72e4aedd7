/*
 * Line element of type 3 holding two endpoints in a Bipoint. Constructors either build it from
 * geometry, filling the range box and word counts, or read it from a file through readDGN; each
 * transform recomputes the range box from the moved endpoints. writeDGN appends at the file's
 * known end and records the new end, and readDGN keeps words past the endpoints in buffer so they
 * are written back unchanged.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Bipoint;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

public class Ligne3DDGN extends ElementDGN {
	public Ligne3DDGN(Bipoint bp) {
		this.setType((byte) 3);
		
		this.setBELow(bp.getMin());
		this.setBEHigh(bp.getMax());
		// attindx + 14 equals the fixed word count, which readDGN uses to size the trailing
		// buffer.
		Lstr.dhdr.attindx = 14;
		// 28 words after the 4-byte prefix: 12 of range box, 4 of display header and 12 for two
		// points, 60 bytes in all.
		Lstr.ehdr.words = 28;
		// Total size in words including the prefix: 28 + 2.
		taille = 30;
		elementGeometrique = new Bipoint(bp);

	}

	/**
	 * Reads at the current pointer; throws BadElementException if the element there is not type 3.
	 */
	public Ligne3DDGN(FichierMicroStation f) throws BadElementException {
		elementGeometrique = new Bipoint();
		taille = 30;

		this.readDGN(f);
	}

	public Ligne3DDGN(IPoint3D p1, IPoint3D p2) {
		elementGeometrique = new Bipoint(p1, p2);
		Lstr.ehdr.elmType = (byte) 3;
		this.setBELow(((Bipoint) elementGeometrique).getMin());
		this.setBEHigh(((Bipoint) elementGeometrique).getMax());
		Lstr.dhdr.attindx = 14;
		Lstr.ehdr.words = 28;

		taille = 30;
	}

	public void rotate(double omega, double phi, double kappa) {
		elementGeometrique.rotation(omega, phi, kappa);
		this.setBELow(((Bipoint) elementGeometrique).getMin());
		this.setBEHigh(((Bipoint) elementGeometrique).getMax());
	}

	public void rotate(MatriceRotation m) {
		elementGeometrique.rotation(m);
		this.setBELow(((Bipoint) elementGeometrique).getMin());
		this.setBEHigh(((Bipoint) elementGeometrique).getMax());
	}

	public void translate(IPoint3D p) {
		elementGeometrique.translation(p);
		this.setBELow(((Bipoint) elementGeometrique).getMin());
		this.setBEHigh(((Bipoint) elementGeometrique).getMax());
	}

	public int minimumPoint() {
		return 2;
	}

	public void writeDGN(FichierMicroStation f) {
		f.goToFinConnue();

		Lstr.write(f);

		// Endpoints are scaled by UO before IPoint3DWrite truncates them to integers.
		f.IPoint3DWrite(((Bipoint) (this.elementGeometrique)).Ext1().multiplie(
				f.UO()));
		f.IPoint3DWrite(((Bipoint) (this.elementGeometrique)).Ext2().multiplie(
				f.UO()));
		if (buffer != null) {
			f.write(buffer);
		}
		if (hasUserData)
			writeUserData(f);
		f.updatePosFin();

	}

	public ElementDGN readDGN(FichierMicroStation f) throws BadElementException {
		try {
			long pos = f.getFilePointer();
			Lstr.read(f);
			if (this.getType() != 3)
				throw new BadElementException();
			((Bipoint) this.elementGeometrique).Ext1(f.IPoint3DRead().divise(
					f.UO()));
			((Bipoint) this.elementGeometrique).Ext2(f.IPoint3DRead().divise(
					f.UO()));
			((Bipoint) this.elementGeometrique).setMinMax();
			// Words beyond the fixed attindx + 14 are kept as raw bytes: words 30 with attindx 14
			// give 4 bytes; fewer words make the size negative and end in BadElementException.
			buffer = new byte[(Lstr.ehdr.words - (Lstr.dhdr.attindx + 14)) * 2];
			f.readFully(buffer);
			// Places the pointer on the next element at pos + 2 × words + 4.
			f.seek(pos + (long) (Lstr.ehdr.words) * 2 + 4);
			this.taille += buffer.length / 2;
		} catch (BadElementException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as reading past the end, is reported as BadElementException.
			throw new BadElementException();
		}
		return this;
	}

}
