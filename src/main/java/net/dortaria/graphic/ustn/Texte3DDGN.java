/*
 * Represents a type-17 text element: the string, its font, character width and height, a
 * justification code, a rotation matrix and two origins, origineInit at the justification point
 * and origineAct at the lower-left corner. calculBE derives origineAct from origineInit, rotates a
 * rectangle around the text by matRot and sets the element range from it; setJustification,
 * setTailleFont, rotate and translate all call it, so matRot, texte and origineInit must exist
 * first. writeDGN stores origineAct, and readDGN recovers origineInit from it with the inverse
 * offsets.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.common.calcul.quaternion.Quaternion;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

/**
 * This class is the base class for the TEXT elements of MicroStation
 */
public class Texte3DDGN extends ElementDGN {
    protected String texte;
    protected IPoint3D origineInit;
    protected IPoint3D origineAct;
    protected MatriceRotation matRot;
    protected Polygone BE;
    protected short justif;
    protected byte fonte;
    protected double hauteurFont;
    protected double largeurFont;

/*
  - fonte		          = 0 ; c'est la fonte par defaut
  - matRot         = matrice initiale de rotation
  - origineInit   = le point de base du texte selon la justification
  - origineAct    = le point de base du texte ramene en bas a gauche
  - texte             = le texte
  - hauteurFont,largeurFont    = la taille des caracteres
*/

    public Texte3DDGN(String t, IPoint3D ori, MatriceRotation m) {
        super();
        this.setType(17);
        texte = new String(t);
        origineInit = new Pt(ori);
        try {
            this.matRot = new MatriceRotation();
            matRot.affecte(m);
        } catch (Exception e) {
        }
        setFonte(0);
        setTailleFont(5.0);
        setJustification(2);
        // Text is stored as bytes padded to an even count, one word per two characters: for "ABC"
        // attindx is 22 + 1 + 1 = 24, words is 38 and taille is 39 + 1 = 40.
        this.Lstr.dhdr.attindx = (short) (22 + texte.length() / 2 + (texte.length() % 2));
        this.Lstr.ehdr.words = (short) (this.Lstr.dhdr.attindx + 7 * 2);
        this.taille = 39 + (texte.length() - 1) / 2;

    }

    public Texte3DDGN(String t, IPoint3D ori, double omega, double phi, double kappa) {
        // The type is set on the header field directly and the rotation comes from three angles;
        // the sizes follow the same formulas as the first constructor.
        Lstr.ehdr.elmType = 17;
        texte = new String(t);
        origineInit = new Pt(ori);
        try {
            matRot = new MatriceRotation();
            matRot.setAnglesRotation(1, omega, phi, kappa);
        } catch (Exception e) {
        }
        setFonte(0);
        setTailleFont(5.0);
        setJustification(2);
        this.Lstr.dhdr.attindx = (short) (22 + texte.length() / 2 + (texte.length() % 2));
        this.Lstr.ehdr.words = (short) (this.Lstr.dhdr.attindx + 7 * 2);
        this.taille = 39 + (texte.length() - 1) / 2;

    }

    public Texte3DDGN(FichierMicroStation f) throws BadElementException {
        super();
        texte = new String();
        origineInit = new Pt();
        try {
            matRot = new MatriceRotation();
        } catch (Exception e) {
        }

        // readDGN relies on matRot and origineInit already existing, since its setJustification
        // call runs calculBE before the text and origin are read.
        readDGN(f);

        this.taille += 39 + (texte.length() - 1) / 2;

    }

    /**
     * return the minimum point requis for this class
     */
    public int minimumPoint() {
        return 1;
    }

    public void rotate(double omega, double phi, double kappa) {
        try {
            MatriceRotation mat = new MatriceRotation();
            mat.setAnglesRotation(1, omega, phi, kappa);
            // mulmat combines the new rotation with the current matrix and leaves the product in
            // matRot; the range is then recomputed for the turned rectangle.
            mat.mulmat(matRot, matRot);
        } catch (Exception e) {
        }
        calculBE();

    }

    public void rotate(MatriceRotation m) {
        try {
            MatriceRotation tmp = new MatriceRotation();
            m.mulmat(matRot, tmp);
            matRot.affecte(tmp);
        } catch (Exception e) {
        }
        calculBE();

    }

    public void translate(IPoint3D p) {
        origineInit.plusEgal(p);
        calculBE();
    }

    private void setOrigineAct() {
        // le but etant d'avoir l'origine en bas a gauche
        IPoint3D origine = new Pt(origineInit);
        double longtext = largeurFont * texte.length();
        // Offsets run along the unrotated x and y axes. The x offset depends on the group (codes 0
        // to 2: none, 6 to 8: half the text length, 12 to 14: the whole length); within each group
        // the y offset is the full height, then half the height, then none. Code 2 and any other
        // value leave the point as it is. Example: code 14, width 5, "ABC" moves x back by 15.
        switch (justif) {
            case 0:
                origine.moinsEgal(new Pt(0.0, hauteurFont, 0.0));
                break;
            case 1:
                origine.moinsEgal(new Pt(0.0, hauteurFont * 0.5, 0.0));
                break;
            case 6:
                origine.moinsEgal(new Pt(longtext * 0.5, hauteurFont, 0.0));
                break;
            case 7:
                origine.moinsEgal(new Pt(longtext * 0.5, hauteurFont * 0.5, 0.0));
                break;
            case 8:
                origine.moinsEgal(new Pt(longtext * 0.5, 0.0, 0.0));
                break;
            case 12:
                origine.moinsEgal(new Pt(longtext, hauteurFont, 0.0));
                break;
            case 13:
                origine.moinsEgal(new Pt(longtext, hauteurFont * 0.5, 0.0));
                break;
            case 14:
                origine.moinsEgal(new Pt(longtext, 0.0, 0.0));
                break;
            default:
                // on ne modifie pas
                break;

        }
        origineAct = new Pt(origine);
    }

    private void setOrigineInit() {
        // operation inverse de setOrigineAct
        IPoint3D origine = new Pt(origineAct);
        // Gives back the original point only when justif, widths and text are the same as when
        // origineAct was derived.
        double longtext = largeurFont * texte.length();
        switch (justif) {
            case 0:
                origine.plusEgal(new Pt(0.0, hauteurFont, 0.0));
                break;
            case 1:
                origine.plusEgal(new Pt(0.0, hauteurFont * 0.5, 0.0));
                break;
            case 6:
                origine.plusEgal(new Pt(longtext * 0.5, hauteurFont, 0.0));
                break;
            case 7:
                origine.plusEgal(new Pt(longtext * 0.5, hauteurFont * 0.5, 0.0));
                break;
            case 8:
                origine.plusEgal(new Pt(longtext * 0.5, 0.0, 0.0));
                break;
            case 12:
                origine.plusEgal(new Pt(longtext, hauteurFont, 0.0));
                break;
            case 13:
                origine.plusEgal(new Pt(longtext, hauteurFont * 0.5, 0.0));
                break;
            case 14:
                origine.plusEgal(new Pt(longtext, 0.0, 0.0));
                break;
            default:
                // on ne modifie pas
                break;

        }
        origineInit = new Pt(origine);
    }

    public void setFonte(int f) {
        fonte = (byte) f;
    }

    public void setJustification(int j) {
        // j is cut to a byte and sign-extended, so values 0 to 127 keep their value; the range is
        // recomputed at once because the lower-left origin depends on the code.
        justif = (short) ((byte) j);
         calculBE();
    }

    public void setHauteurFont(double h) {
        hauteurFont = h;
    }

    public void setLargeurFont(double l) {
        largeurFont = l;
    }

    public void setTailleFont(double l) {
        hauteurFont = l;
        largeurFont = l;
          calculBE();
    }

    protected void calculBE() {
        IPoint3D pt = new Pt();
        double longtext = largeurFont * texte.length();
        // origine ramenee en bas a gauche
        setOrigineAct();
        IPoint3D[] liste = new IPoint3D[4];
        // The rectangle runs from half a height below the origin to one and a half heights above
        // it: with the origin at zero, height and width 5 and "ABC", the corners are (0,-2.5),
        // (0,7.5), (15,7.5) and (15,-2.5) before rotation.
        liste[0] = new Pt(origineAct.x(), origineAct.y() - hauteurFont * 0.5,
                origineAct.z());
        liste[1] = new Pt(origineAct.x(), origineAct.y() + hauteurFont * 1.5,
                origineAct.z());
        liste[2] = new Pt(origineAct.x() + longtext,
                origineAct.y() + hauteurFont * 1.5,
                origineAct.z());
        liste[3] = new Pt(origineAct.x() + longtext,
                origineAct.y() - hauteurFont * 0.5,
                origineAct.z());

        BE = new Polygone(4, liste);
        BE.rotation(matRot);
        setBELow(BE.getMin());
        setBEHigh(BE.getMax());
    }

    public void writeDGN(FichierMicroStation f) {
        IPoint3D p = new Pt();
        int off = Integer.MIN_VALUE;
        f.goToFinConnue();
        Lstr.write(f);
        f.shortWrite((short) ((justif << 8) | fonte));
        // Sizes are stored as size*1000*UO/6, truncated: height 5 with UO 1 gives 833, and readDGN
        // reverses the formula.
        f.intWrite((int) (this.largeurFont * 1000.0 * f.UO() / 6.0));
        f.intWrite((int) (this.hauteurFont * 1000.0 * f.UO() / 6.0));
        Quaternion q = new Quaternion(matRot);
        // Quaternion components are scaled by Integer.MIN_VALUE, -2^31, and divided by the same
        // constant on reading; a component of -1 gives 2^31, which the double-to-int cast clamps
        // to Integer.MAX_VALUE.
        f.intWrite((int) (q.getReel() * off));
        p = q.getVecteur();
        f.IPoint3DWrite(p.multiplie(off));
        f.IPoint3DWrite(origineAct.multiplie(f.UO()));
        // The character count and a zero byte precede the characters, and a pad byte follows an
        // odd-length string to keep the data word-aligned, matching the attindx formula.
        f.byteWrite(texte.length());
        f.byteWrite(0);
        for (int i = 0; i < texte.length(); i++) {
            f.byteWrite(texte.charAt(i));
        }
        if (texte.length() % 2 != 0)
            f.byteWrite(0);
        if (buffer != null)
            f.write(buffer);
        if (hasUserData) writeUserData(f);
        f.updatePosFin();
    }


    public ElementDGN readDGN(FichierMicroStation f) throws BadElementException {
        IPoint3D p = new Pt();
        int off = Integer.MIN_VALUE;
        try {
            long pos = f.getFilePointer();
            Lstr.read(f);
            if (getType() != 17)
                throw new BadElementException();
            short tmp = f.shortRead();
            // This call also creates origineAct through calculBE, which the origin read below then
            // fills in; the range computed here uses the empty text and is redone once the text is
            // known.
            setJustification(tmp >> 8);
            setFonte(tmp & 0xff);
            setLargeurFont(f.intRead() * 6.0 / (1000.0 * f.UO()));
            setHauteurFont(f.intRead() * 6.0 / (1000.0 * f.UO()));
            double reel = f.intRead() / (double) off;
            p.affecte(f.IPoint3DRead().divise(off));
            Quaternion q = new Quaternion(p, reel);
            matRot.affecte(q.getMatrice());
            origineAct.affecte(f.IPoint3DRead().divise(f.UO()));

            // The length is read unsigned, so from 0 to 255 characters; the next byte is the zero
            // written after it and is skipped. The bytes become a String in the platform's default
            // charset.
            int size = f.byteRead() & 0xff;
            byte[] txt = new byte[size];
            tmp = f.byteRead();
            for (int i = 0; i < size; i++)
                txt[i] = f.byteRead();
            texte = new String(txt);
            if (size % 2 != 0)
                f.byteRead();
// on recalcule l'origine selon la justification d'apres l'origine lue
            setOrigineInit();
            calculBE();
            // Words left after the fixed text data are kept raw for writeDGN, and the file is then
            // placed four bytes plus words*2 bytes past the element's start.
            buffer = new byte[(this.Lstr.ehdr.words -
                    (this.Lstr.dhdr.attindx + 7 * 2)) * 2];
            f.readFully(buffer);
            f.seek(pos + this.Lstr.ehdr.words * 2 + 4);
            taille += buffer.length / 2;

        }
        catch (Exception e) {
            // Any failure, including a type other than 17, ends as a new BadElementException.
            throw new BadElementException();
        }

        return this;
    }

}
