package net.dortaria.graphic.ustn;

import java.io.IOException;

import net.dortaria.common.calcul.quaternion.Quaternion;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;
import net.dortaria.common.geometry.primitive.Cylindre;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;

/**
 * Definit un cone au format MicroStation.
 *
 */
public class ConeDGN extends ElementDGN {

    private Cylindre cylindre;
	private double rayon1, rayon2;
	private IPoint3D p1, p2;
	private PointManager pts = null;

	/**
	 * Cree un cone a partir d'un cylindre
	 */
	public ConeDGN(Cylindre cyl){
		// Both ends come from the cylinder and both radii equal its radius.
		cylindre = new Cylindre(cyl);
		this.setType(23);
		Lstr.dhdr.attindx = 43;
		Lstr.ehdr.words = 57;
		this.taille = 59;
		this.pts = new PointManager();
		this.p1 = this.cylindre.getExt1();
		this.p2 = this.cylindre.getExt2();
		this.pts.addElement(this.p1);
		this.pts.addElement(this.p2);
		this.rayon1 = this.cylindre.rayon();
		this.rayon2 = this.cylindre.rayon();

		this.calculBE();

	}

	/**
	 * Cree un cone en format dgn a partir d'un flux microstation
	 */
	public ConeDGN(FichierMicroStation f)throws BadElementException{
		super();
		this.setType(23);
		Lstr.dhdr.attindx = 43;
		Lstr.ehdr.words = 57;
		this.taille = 59;

		try{
			// readDGN reads nothing and returns at once, so the cylinder is still null here and
			// the default is always used.
			this.readDGN(f);
		}catch(Exception e){
			System.out.println(e);
		}

		if(this.cylindre == null) {
			this.cylindre = new Cylindre(null);
		}
		this.p1 = this.cylindre.getExt1();
		this.p2 = this.cylindre.getExt2();
		this.rayon1 = this.cylindre.rayon();
		this.rayon2 = this.cylindre.rayon();

		this.calculBE();
		this.pts = this.elementGeometrique.getListe();
	}

	/**
	 * Cree un cone par ses parametres
	 *
	 * @param p1
	 * @param p2
	 * @param r
	 */
	public ConeDGN(IPoint3D p1, IPoint3D p2, double r){
		this(new Cylindre(p1, p2, r));

		// The point list holds the given p1 and p2, while the fields p1 and p2 take the cylinder's
		// ends.
		this.pts = new PointManager();
		this.pts.addElement(p1);
		this.pts.addElement(p2);
        this.p1 = this.cylindre.getExt1();
        this.p2 = this.cylindre.getExt2();
        this.rayon1 = this.cylindre.rayon();
        this.rayon2 = this.cylindre.rayon();

	}

	/**
	 * The radii may differ here. The cylinder is built with r1 only and supplies the rotation
	 * angles. The box holds rayon1 at pt1 and rayon2 at pt2.
	 */
	public ConeDGN(IPoint3D pt1, IPoint3D pt2, double r1, double r2) {
		this.setType(23);
		Lstr.dhdr.attindx = 43;
		Lstr.ehdr.words = 57;
		taille = 59;
		this.cylindre = new Cylindre(pt1, pt2, r1);
		this.pts = new PointManager();
		this.pts.addElement(pt1);
		this.pts.addElement(pt2);
		this.p1 = pt1;
		this.p2 = pt2;
		this.rayon1 = r1;
		this.rayon2 = r2;
		this.calculBE();
	}

	/**
	 * Renvoir le nombre de point minimum permettant de définir l'entité
	 *
	 * @return int
	 */
	@Override
    public int minimumPoint(){
		return 2;
	}


	/**
	 * Calcule l'englobant du cone
	 */
	@Override
    protected void calculBE(){
		//8 points permettant de définir un BE 3D
		new Pt();
		// Two squares, half-side rayon1 at the origin and rayon2 at the axis length along z of the
		// cylinder's own frame, then taken to absolute coordinates by the cylinder's frame (origin
		// p1, z along the axis). p1 (0,0,0) with r1 1 and p2 (0,0,5) with r2 2 give corners
		// (±1,±1,0) and (±2,±2,5).
		IPoint3D[] liste = new IPoint3D[8];
		double dx = this.p2.x() - this.p1.x();
		double dy = this.p2.y() - this.p1.y();
		double dz = this.p2.z() - this.p1.z();
		double l = Math.sqrt(dx * dx + dy * dy + dz * dz);

	    liste[0] = this.cylindre.transformeInverse(new Pt(this.rayon1, this.rayon1, 0));
	    liste[1] = this.cylindre.transformeInverse(new Pt(-this.rayon1, this.rayon1, 0));
	    liste[2] = this.cylindre.transformeInverse(new Pt(-this.rayon1, -this.rayon1, 0));
	    liste[3] = this.cylindre.transformeInverse(new Pt(this.rayon1, -this.rayon1, 0));
	    liste[4] = this.cylindre.transformeInverse(new Pt(this.rayon2, this.rayon2, l));
	    liste[5] = this.cylindre.transformeInverse(new Pt(-this.rayon2, this.rayon2, l));
	    liste[6] = this.cylindre.transformeInverse(new Pt(-this.rayon2, -this.rayon2, l));
	    liste[7] = this.cylindre.transformeInverse(new Pt(this.rayon2, -this.rayon2, l));
	    this.elementGeometrique = new Polygone(8, liste);

	    this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());

	}


	/**
	 * The box, the cylinder and its ends turn together, with the matrix that the box uses (angle
	 * mode 1), so the written cone turns with its box.
	 */
	@Override
    public void rotate(double omega, double phi, double kappa){
		this.elementGeometrique.rotation(omega, phi, kappa);
		this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());
		try{
			MatriceRotation m = new MatriceRotation();
			m.setAnglesRotation(1, omega, phi, kappa);
			this.cylindre.rotate(m);
		}catch(Exception e){}
		this.p1 = this.cylindre.getExt1();
		this.p2 = this.cylindre.getExt2();
	}

	public void rotate(MatriceRotation m) {
		this.elementGeometrique.rotation(m);
		this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());
		this.cylindre.rotate(m);
		this.p1 = this.cylindre.getExt1();
		this.p2 = this.cylindre.getExt2();
	}

	@Override
    public void translate(IPoint3D p) {
		this.elementGeometrique.translation(p);
		this.setBELow(this.elementGeometrique.getMin());
		this.setBEHigh(this.elementGeometrique.getMax());
		this.cylindre.translate(p);
		this.p1 = this.cylindre.getExt1();
		this.p2 = this.cylindre.getExt2();
	}


	@Override
    public ElementDGN readDGN(FichierMicroStation f)
	throws BadElementException{
		return this ;
	}

	@Override
    public void writeDGN(FichierMicroStation f)
	{
		IPoint3D p = new Pt();
		int off = Integer.MIN_VALUE;

		f.goToFinConnue();

		this.Lstr.write(f);

		try {
			// Two flag bytes follow the header directly. An IOException here is ignored and
			// writing goes on.
			f.writeByte(1); //flag trace
			f.writeByte(1); //flag repr
		}catch(IOException e) {}


		 //Angle (Radians)
		double[] coneRot = this.cylindre.getAnglesRotation();
        Quaternion q = new Quaternion(coneRot[0], coneRot[1], coneRot[2]);
        // The quaternion is scaled into ints by Integer.MIN_VALUE, as in Cercle3DDGN.
        f.intWrite((int)(q.getReel()*off));
        p = q.getVecteur();
        f.IPoint3DWrite(p.multiplie(off));

        //Point1
		f.doubleWrite(this.p1.x()*f.UO());
		f.doubleWrite(this.p1.y()*f.UO());
		f.doubleWrite(this.p1.z()*f.UO());
		// Each end is followed by its own radius, so rayon1 goes with p1 and rayon2 with p2, all
		// in file units.
		f.doubleWrite(this.rayon1*f.UO());

		//Point2
		f.doubleWrite(this.p2.x()*f.UO());
		f.doubleWrite(this.p2.y()*f.UO());
		f.doubleWrite(this.p2.z()*f.UO());
		f.doubleWrite(this.rayon2*f.UO());

		if (this.buffer!=null)
			f.write(this.buffer);

		if (hasUserData)
			writeUserData(f);

		f.updatePosFin();
	}

}
