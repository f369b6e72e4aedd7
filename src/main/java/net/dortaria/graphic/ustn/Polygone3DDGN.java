/*
 * Wraps a closed polygon as a type-6 MicroStation element whose range (low and high corners)
 * always follows the geometry's min and max. readDGN builds the vertex list from the file, skips
 * the stored closing vertex and keeps any trailing attribute bytes in buffer. writeDGN appends the
 * element at the file's known end, repeats the first vertex to close the ring and writes the kept
 * bytes back.
 */
package net.dortaria.graphic.ustn;

import java.util.Enumeration;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;

/**
 * This class is the base class for the POLYGON elements of MicroStation
 */
public class Polygone3DDGN extends ElementDGN {
    /**
     * return the minimum point requis for this class
     */
    public int minimumPoint() {
        return 3;
    }

    public Polygone3DDGN(Polygone p) {
        setType(6);
        setBELow(p.getMin());
        setBEHigh(p.getMax());
        // Header sizes count the closing vertex too, at six words per vertex: for a four-vertex
        // polygon attindx is 3 + 5*6 = 33, words is 33 + 14 = 47 and taille is 19 + 5*6 = 49.
        Lstr.dhdr.attindx = (short) (3 + (p.getListe().size() + 1) * 6);
        Lstr.ehdr.words = (short) (Lstr.dhdr.attindx + 14);
        taille = 19 + (p.getListe().size() + 1) * 6;
        elementGeometrique = new Polygone(p);
    }

    public Polygone3DDGN(PointManager pts) {
        this(new Polygone(pts));
    }

    public Polygone3DDGN(FichierMicroStation f) throws BadElementException {
        readDGN(f);
        // readDGN has to run first, since taille is derived from the point list it builds (plus
        // the closing point, as in the other constructor).
        taille += 19 + (elementGeometrique.getListe().size() + 1) * 6;
    }

    public void rotate(double omega, double phi, double kappa) {
        elementGeometrique.rotation(omega, phi, kappa);
        // The range is recomputed after each transform so the header written by writeDGN matches
        // the moved geometry.
        setBELow(elementGeometrique.getMin());
        setBEHigh(elementGeometrique.getMax());
    }

    public void rotate(MatriceRotation m) {
        elementGeometrique.rotation(m);
        setBELow(elementGeometrique.getMin());
        setBEHigh(elementGeometrique.getMax());

    }

    public void translate(IPoint3D p) {
        elementGeometrique.translation(p);
        setBELow(elementGeometrique.getMin());
        setBEHigh(elementGeometrique.getMax());
    }

    public void writeDGN(FichierMicroStation f) {
        IPoint3D p = new Pt();

        f.goToFinConnue();
        Lstr.write(f);
        // The stored count is one more than the vertex list, matching the closing vertex written
        // after the loop; coordinates are multiplied by f.UO() here and divided by it in readDGN.
        f.shortWrite((short) (elementGeometrique.getListe().size() + 1));
        for (Enumeration e = elementGeometrique.getListe().elements();
             e.hasMoreElements(); ) {
            p = (IPoint3D) e.nextElement();
            f.IPoint3DWrite(p.multiplie(f.UO()));
        }
        // the polygon is closed by writing the first point again
        p = (IPoint3D) elementGeometrique.getListe().firstElement();
        f.IPoint3DWrite(p.multiplie(f.UO()));
        if (buffer != null)
            f.write(buffer);
        if (hasUserData) writeUserData(f);
        f.updatePosFin();
    }


    public ElementDGN readDGN(FichierMicroStation f) throws BadElementException {
        IPoint3D p = new Pt();
        PointManager v = new PointManager();
        long pos = -1;
        try {
            pos = f.getFilePointer();
            Lstr.read(f);
            if (getType() != 6)
                throw new BadElementException();
            short size = f.shortRead();
            // Only size - 1 vertices go into the list; the last stored vertex repeats the first
            // and is read only to move past it.
            for (int i = 0; i < size - 1; i++) {
                p = f.IPoint3DRead().divise(f.UO());
                v.addElement(p);
            }
            elementGeometrique = new Polygone(v);
            p = f.IPoint3DRead().divise(f.UO());
            // Whatever lies between the geometry and the end of the element is kept as raw bytes,
            // (words - attindx - 14) words of two bytes each, so writeDGN can copy it back
            // unchanged.
            buffer = new byte[(Lstr.ehdr.words - (Lstr.dhdr.attindx + 7 * 2)) * 2];
            f.readFully(buffer);
            // Positions the file just past this element, which spans four bytes plus words*2 bytes
            // from its start.
            f.seek(pos + Lstr.ehdr.words * 2 + 4);
            taille += buffer.length / 2;
        }
        catch (Exception e) {
            // Go back to the start of the element so the file is not left mid-element.
            if (pos >= 0) {
                try {
                    f.seek(pos);
                }
                catch (Exception ignored) {
                }
            }
            if (e instanceof BadElementException)
                throw (BadElementException) e;
            throw new BadElementException();
        }

        return this;
    }
}
