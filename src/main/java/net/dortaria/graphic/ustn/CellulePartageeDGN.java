package net.dortaria.graphic.ustn;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

/**
 * Definit une CellulePartageeDGN
 * Elle peut contenir un ensemble de primitives au format
 * MicroStation.
 *
 */
public class CellulePartageeDGN extends CelluleDGN {

	protected String nom;
	protected boolean shared=false;
	private Polygone BE;
	public static int IDAsso = 0;

	/**
	 * constructeur
	 */
	public CellulePartageeDGN() {
		super();
		// Instances use type 35 and a length of 0 unless it is set later.
		this.setType(35);
		this.setLevel(1);
		this.taille = 90;
		this.length = 0;
		Lstr.dhdr.attindx = 74;
		Lstr.ehdr.words = 88;
		this.prop.setProp((short)512);
		Lstr.dhdr.props = this.prop.getProp();
		this.scale = new Pt(1.0, 1.0, 1.0);
		nom = new String();
	}

	/**
	 * Creation d'une cellule par son nom
	 * @param name
	 */
	public void create(String name)
	{
		this.nom = new String(name);
		this.celCreated = true;
	}

	/**
	 * Deplace l'origine de la cellule et decale son englobant
	 * en consequence.
	 * @param Ori
	 */
	public void setOrigine(IPoint3D Ori) {
		// The box is first made relative to the old origin, then moved to the new one. Low
		// (1,1,1), high (3,3,3) and origin (1,0,0) moved to (5,0,0) give low (5,1,1) and high
		// (7,3,3).
		this.setBEHigh(this.getBEHigh().moins(this.origine));
		this.setBELow(this.getBELow().moins(this.origine));
        this.origine.affecte(Ori);
        this.setBEHigh(this.getBEHigh().plus(Ori));
        this.setBELow(this.getBELow().plus(Ori));
    }

	/**
	 * memorie les coordonnees min et max sur les 3
	 * composantes.
	 * @param p
	 */
	@Override
	public void setMinMax(IPoint3D p){

		// Works on copies of the corners and only ever widens the box. A point already inside
		// leaves it unchanged.
		IPoint3D min = new Pt(this.getBELow()),
		max = new Pt(this.getBEHigh());

		// entite englobante
		if (p.x() < min.x()) min.x(p.x());
		if (p.y() < min.y()) min.y(p.y());
		if (p.z() < min.z()) min.z(p.z());
		if (p.x() > max.x()) max.x(p.x());
		if (p.y() > max.y()) max.y(p.y());
		if (p.z() > max.z()) max.z(p.z());
		this.setBELow(min);
		this.setBEHigh(max);
	}

	/**
	 * Construit le polygone englobant a partir de son coin haut
	 * et de ses dimensions.
	 * @param inter
	 * @param dx
	 * @param dy
	 * @param dz
	 */
	private void setBE(IPoint3D inter, double dx, double dy, double dz) {
		// inter is the high corner, and the other seven corners subtract every combination of dx,
		// dy and dz. So inter (2,2,2) with sizes (2,2,2) reaches down to (0,0,0).
		IPoint3D[] liste = new IPoint3D[8];

	    liste[0] = new Pt(inter);
	    liste[1] = new Pt(inter.moins(new Pt(dx, 0, 0)));
	    liste[2] = new Pt(inter.moins(new Pt(dx, dy, 0)));
	    liste[3] = new Pt(inter.moins(new Pt(0, dy, 0)));
	    liste[4] = new Pt(inter.moins(new Pt(0, dy, dz)));
	    liste[5] = new Pt(inter.moins(new Pt(0, 0, dz)));
	    liste[6] = new Pt(inter.moins(new Pt(dx, 0, dz)));
	    liste[7] = new Pt(inter.moins(new Pt(dx, dy, dz)));

	    this.BE = new Polygone(8, liste);
	}

	/**
	 * Calcule l'englobant d'une cellulePartage local par rapport a son origine
	 */
	@Override
    public void calculBE(){

		// The high corner is taken relative to origine and turned by the rotation and scale
		// matrix. The min and max of the turned corners, shifted back by origine, become the new
		// box.
		IPoint3D inter = new Pt(this.getBEHigh().moins(this.origine));

		double dx = this.getBEHigh().x()-this.getBELow().x();
		double dy = this.getBEHigh().y()-this.getBELow().y();
		double dz = this.getBEHigh().z()-this.getBELow().z();
		MatriceRotation m;

		try{
				m = this.getRotationAndScale();
				new Matrice(3,1);
				this.setBE(inter, dx, dy, dz);
				BE.rotation(m);
				this.setBELow(BE.getMin().plus(this.origine));
				this.setBEHigh(BE.getMax().plus(this.origine));

				// BE is then rebuilt as an axis-aligned box from the new absolute high corner.
				dx = this.getBEHigh().x()-this.getBELow().x();
				dy = this.getBEHigh().y()-this.getBELow().y();
				dz = this.getBEHigh().z()-this.getBELow().z();
				this.setBE(this.getBEHigh(), dx, dy, dz);
		}catch (Exception e) {
		}
	}

	@Override
	public void writeDGN(FichierMicroStation f){

		int off = Integer.MIN_VALUE;
		Matrice m;

		if (!this.celCreated){
			System.out.println("La cellule n'a pas ete creee : annulation");
			return;
		}
		// IDAsso is static, so every write of any instance takes the next value, starting at 1. It
		// is stored where the base cell writes 0.
		IDAsso++;
		// The box is recomputed before each write.
		this.calculBE();
		f.goToFinConnue();

		this.Lstr.write(f);

		// The length word is written as stored, not recomputed as in the base cell.
		f.shortWrite((short)this.length);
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
			for (int i=1; i<=3; i++) {
				for (int j=1; j<=3; j++) {
					f.doubleWrite(m.outmat(i, j));
				}
			}
		} catch (Exception e) {
		}


		f.IPoint3DWrite2(this.origine.multiplie(f.UO()));
		f.intWrite2(IDAsso);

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

		f.updatePosFin();

		// les elements a l'interieur ne sont pas recopies, la cellule est deja partagee
	}

}
