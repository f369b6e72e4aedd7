package net.dortaria.graphic.ustn;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.quaternion.Quaternion;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;
import net.dortaria.common.geometry.primitive.Cercle;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;

/**
 * Definit une ellipse au format MicroStation.
 *
 */
public class Cercle3DDGN extends ElementDGN {

	protected Cercle cercle;
	private PointManager pts = null;

	/**
	 * Constructeur d'un cercle en format dgn a partir d'un cercle
	 */
	public Cercle3DDGN(Cercle c){
		super();
		this.setType(15);
        // Copies origin, axis and radius into a new Cercle, so later changes to c are not
        // followed.
        this.cercle = new Cercle(c.getOri(),c.getAxe(),c.rayon());
		// calculBE must run before pts is taken, since it builds elementGeometrique.
		this.calculBE();
		Lstr.dhdr.attindx = 30;
		Lstr.ehdr.words = 44;

		this.taille = 46;
		this.pts = this.elementGeometrique.getListe();
	}


	/**
	 * Cree un cercle par 3 points
	 *
	 * @param p1
	 * @param p2
	 * @param p3
	 */
	public Cercle3DDGN(IPoint3D p1, IPoint3D p2, IPoint3D p3){
		this(new Cercle(p1, p2, p3));
		// The three given points replace the box corners as the point list.
		this.pts = new PointManager();
		this.pts.addElement(p1);
		this.pts.addElement(p2);
		this.pts.addElement(p3);
	}

	/**
	 * Cree un cercle en format dgn a partir d'un flux microstation
	 */
	public Cercle3DDGN(FichierMicroStation f) throws BadElementException{
		super();
		this.setType(15);
		Lstr.dhdr.attindx = 30;
		Lstr.ehdr.words = 44;
		this.taille = 46;

		this.readDGN(f);

		this.calculBE();
        this.pts = this.elementGeometrique.getListe();
	}


	/**
	 * Renvoie le PointManager du Cercle3DDGN
	 *
	 * @return PointManager
	 */
	@Override
    public PointManager getPointManager() {
		return this.pts;
	}


	/**
	 * Renvoir le nombre de point minimum permettant de définir l'entité
	 *
	 * @return int
	 */
	@Override
    public int minimumPoint(){
		return 3;
	}

	/**
	 * Applique la rotation d'un cercle par rapport à un axe
	 */
	@Override
    public void rotate(double omega, double phi, double kappa){
		// Angle mode 1 is passed to setAnglesRotation. A failure leaves the circle unrotated, and
		// rotate(m) already recomputes the box.
		try{
			MatriceRotation m = new MatriceRotation();
			m.setAnglesRotation(1, omega, phi, kappa);
			this.rotate(m);
		}catch(Exception e){};

		this.calculBE();
	}

	/**
	 * Applique une rotation au cercle.
	 */
 	public void rotate(MatriceRotation m) {
        this.cercle.rotate(m);
		this.calculBE();
	}

	/**
	 * translation.
	 */
	@Override
    public void translate(IPoint3D p) {
        // The circle and its box polygon move together, and the box is then read back from the
        // polygon.
        cercle.translate(p);
		this.elementGeometrique.translation(p);
		this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());
	}

	/**
	 * Calcule l'englobant du cercle.
	 */
	@Override
    protected void calculBE(){
		//4 points permettant de définir un BE 3D

		new Pt();
		// The circle reaches r * sqrt(1 - a²) either side of its centre along each world axis,
		// a being the unit axis. Centre (0,0,0), axis z and radius 1 give corners (±1, ±1, 0).
		IPoint3D[] liste = new IPoint3D[4];

		IPoint3D ori = this.cercle.getOri(), a = this.cercle.getAxe().normer();
		double r = this.cercle.rayon(), dx = r * Math.sqrt(1 - a.x() * a.x()), dy = r * Math.sqrt(1 - a.y() * a.y()), dz = r * Math.sqrt(1 - a.z() * a.z());

	    liste[0] = new Pt(ori.x() + dx, ori.y() + dy, ori.z() + dz);
	    liste[1] = new Pt(ori.x() - dx, ori.y() + dy, ori.z());
	    liste[2] = new Pt(ori.x() - dx, ori.y() - dy, ori.z() - dz);
	    liste[3] = new Pt(ori.x() + dx, ori.y() - dy, ori.z());

	    this.elementGeometrique = new Polygone(4, liste);
		this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());

	}

	/**
	 * ecriture d'un cercle a partir des valeurs
	 * contenues dans la classe.
	 */
	@Override
    public void writeDGN(FichierMicroStation f)
	{
		IPoint3D p = new Pt();
		int off = Integer.MIN_VALUE;

		f.goToFinConnue();

		this.Lstr.write(f);

		// The radius is written twice, once for each ellipse axis.
		f.doubleWrite(this.cercle.rayon()*f.UO());
		f.doubleWrite(this.cercle.rayon()*f.UO());
		//Angle (Radians)
		double[] cerRot = this.cercle.getAnglesRotation();
        Quaternion q = new Quaternion(cerRot[0], cerRot[1], cerRot[2]);
        // Quaternion components are stored as ints scaled by Integer.MIN_VALUE, and readDGN
        // divides by the same value. A real part of 0.5 is written as -1073741824 and read back as
        // 0.5.
        f.intWrite((int)(q.getReel()*off));
        p = q.getVecteur();
        f.IPoint3DWrite(p.multiplie(off));

        //Origine
        IPoint3D ori = this.cercle.getOri();
		// Origin is written in file units, in the x, y, z order readDGN expects.
		f.doubleWrite(ori.x()*f.UO());
		f.doubleWrite(ori.y()*f.UO());
		f.doubleWrite(ori.z()*f.UO());

		if (this.buffer!=null)
			f.write(this.buffer);

		if (hasUserData)
			writeUserData(f);

		f.updatePosFin();
	}

    @Override
    public ElementDGN readDGN(FichierMicroStation f)
            throws BadElementException {
        IPoint3D p = new Pt();
        int off = Integer.MIN_VALUE;
        IPoint3D orig = new Pt();
        IPoint3D axe = new Pt();
        Matrice mat;
        Quaternion q;

        try
        {
            long pos = f.getFilePointer();
            this.Lstr.read(f);
            // Only type 15 is accepted. Any failure is reported to the caller as a
            // BadElementException.
            if (this.getType() != 15)
                throw new BadElementException();

            double rayon = f.doubleRead()/f.UO();       	//en UU
            // The second double only advances the position; just the first radius is kept.
            f.doubleRead();					//Type de rotation
            double reel = (double)f.intRead()/off;		//Partielle
            p.affecte(f.IPoint3DRead().divise(off));

            q = new Quaternion(p, reel);

            mat = new Matrice(3,3);
            mat.affecte(q.getMatrice());
            // The circle axis is the third column of the quaternion's rotation matrix.
            axe = new Pt(mat.outmat(1,3),mat.outmat(2,3),mat.outmat(3,3));

            orig = new Pt(f.doubleRead(), f.doubleRead(), f.doubleRead());
            orig = orig.divise(f.UO());                         //en UU

            // Attribute size is checked as in the cells: bytes after the fixed fields, rejected if
            // negative or past the end of file.
            int nbOctets = (this.Lstr.ehdr.words-(this.Lstr.dhdr.attindx+14))*2;
            if (nbOctets < 0 || nbOctets > f.length() - f.getFilePointer())
                throw new BadElementException();
            this.buffer = new byte[nbOctets];
            f.readFully(this.buffer);

            // saute pos et words
            f.seek(pos+this.Lstr.ehdr.words*2+4);
            this.cercle = new Cercle(orig, axe, rayon);
            this.calculBE();
            this.taille += this.buffer.length / 2;
        } catch (Exception e) {
            System.out.println("Fct ReadDGN : " + e);
            throw new BadElementException();
        }
        return this;
    } // fin de readDgn
}
