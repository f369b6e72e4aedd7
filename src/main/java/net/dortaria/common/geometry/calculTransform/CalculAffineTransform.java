package net.dortaria.common.geometry.calculTransform;

import java.awt.geom.Point2D;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.manager.Point2DManager;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.collections.TCollection;

/**
 *<br>
 *<li> Calcul Affine Transform, comptute "best fit" between to Affine Form system of coordinates
 *<li> With 3 points reference and 3 points observation you get exact affine transform between the systems
 *<li>Be carrefull about singularity with 3 points you can get singular result, try to avoid or test the result
 *<br>
 */
public class CalculAffineTransform extends BestFit2D {
	/** Nombre d'inconnues de l'optimisation */
	static final private int nbInconnues = 6;

	/** Les param&egrave;tres de la transformation affine */
	// Cf toString() ou getParameters() pour les termes
	private double a1 = 1, a2 = 0, b1 = 0, b2 = 1, c1 = 0, c2 = 0;

	public CalculAffineTransform() {	
	}

	
	/**
	 * Cr&eacute;e un nouvel objet transformation affine &agrave; partir d'ensembles de points.
	 * @param pRef	les points de r&eacute;f&eacute;rence.
	 * @param pMes	les points de mesure.
	 */
	public CalculAffineTransform(IPoint2D[] pRef, IPoint2D[] pMes) {
		this();
		setReference(new Point2DManager(pRef));
		setObservation(new Point2DManager(pMes));
	}

	/**
	 * Affecte a l'objet actif les param&egrave;tres d'un autre
	 */
	public void affecte(Object o) {
		super.affecte(o);
		if (o instanceof CalculAffineTransform) {
			CalculAffineTransform c = (CalculAffineTransform) o;
			a1 = c.a1;	a2 = c.a2;	b1 = c.b1;	b2 = c.b2;	c1 = c.c1;	c2 = c.c2;
		}
	}
	
	/**
	 * D&eacute;termine si un calcul est identique &agrave; un autre
	 *
	 */		
	public boolean equals(Object p_Object) {
		if (p_Object == this)
			return true;
		if (p_Object instanceof CalculAffineTransform) {
			CalculAffineTransform h = (CalculAffineTransform) p_Object;
			// Exact == comparison on all six parameters. A NaN parameter makes two distinct
			// objects unequal.
			return (a1 == h.a1 && a2 == h.a2 && b1 == h.b1 && b2 == h.b2 && c1 == h.c1 && c2 == h.c2);
		} else
			return false;
	}

	public int hashCode() {
		// Adding 0.0 maps -0.0 to 0.0, which equals treats as equal.
		int h = 17;
		double[] p = getParameters();
		for (int i = 0; i < p.length; i++) {
			long bits = Double.doubleToLongBits(p[i] + 0.0);
			h = 31 * h + (int) (bits ^ (bits >>> 32));
		}
		return h;
	}
	
///////////////////////// Initialisation 
		
	public void init() {
		super.init();
		ninc(CalculAffineTransform.nbInconnues);
		nbCondition(0);
		// Resets to the identity transform, so transforme returns its input unchanged until a fit
		// or setParameters changes it.
		a1 = 1.;	a2 = 0;		b1 = 0.;	b2 = 1.;	c1 = 0.;	c2 = 0.;
		setDataResult(new ParamsDouble(new double[] {a1,a2,b1,b2,c1,c2}));
	}
	

	/**
	 * Building transformation Affine
	 */
	public AffineTransformation getAffineTransformation() {
		return new AffineTransformation(a1,a2,b1,b2,c1,c2);
	}
	
	
//////////////////////  Interface geometrique
	
	/**
	 *  Parameters of transformation 
	 */
	public double[] getParameters() {
		// Order is a1,a2,b1,b2,c1,c2, the same order used for every ParamsDouble built by this
		// class.
		double[] r = new double[6];
		r[0] = a1;
		r[1] = a2;
		r[2] = b1;
		r[3] = b2;
		r[4] = c1;
		r[5] = c2;
		return r;
	}
	
	/**
	 * Parameters of transformation 
	 */
	public void setParameters(double[] params) {
		// Elements past index 5 are ignored. A null or shorter array throws.
		if (params != null && params.length >= 6) {
			a1 = params[0];	
			a2 = params[1];
			b1 = params[2];
			b2 = params[3];
			c1 = params[4];
			c2 = params[5];
			setValues(new ParamsDouble(new double[]{a1,a2,b1,b2,c1,c2}));
		} else
			throw new RuntimeException("CalculAffineTransform : incorrect nb parameters !");				
	}

	/**
	 * Number of parameters	
	 */
	public int getNbParameters() {
		return 6;
	}


	/**
	 * Apply transformation to IPoint2D
	 */	
	public final IPoint2D transforme(IPoint2D pm) {
		IPoint2D pr = Geometry.newPoint2D(pm);
		pr.setLocation(a1 * pm.x() + b1 * pm.y() + c1, a2 * pm.x() + b2 * pm.y() + c2);
		return pr;
	}
	
	
	public final IPoint2D transformeInverse(IPoint2D pm) {
		// Inverts the forward mapping. Example: a1=2, b1=0, c1=1, a2=0, b2=3, c2=-1 sends (1,1) to
		// (3,2); here det=6, x=(3*2-0)/6=1 and y=(0-2*2)/-6... the second term is
		// (a2*(x-c1)-a1*(y-c2))/-det = (0-2*3)/-6 = 1, giving back (1,1).
		IPoint2D pr = Geometry.newPoint2D(pm);
		double det = a1*b2 - (a2*b1);
		// Only a determinant of exactly zero (or ±Double.MIN_VALUE) is rejected. Nearly singular
		// transforms pass and can give very large coordinates.
		if (Math.abs(det) <= Double.MIN_VALUE) {
		   throw new RuntimeException("CalculAffineTransform.TransformeInverse Determinant is "+det);	
		 } else {
		 	pr.setLocation((b2*(pm.x()-c1)-(b1*(pm.y()-c2)))/det,(a2*(pm.x()-c1)-(a1*(pm.y()-c2)))/-det);
		  }
	    return pr;
	}
	
	/**
	 * Apply transformation to Point2D
	 */
	public final IPoint2D transforme(Point2D pm) {
		IPoint2D pr = Geometry.newPoint2D(pm);
		pr.setLocation(a1 * pm.getX() + b1 * pm.getY() + c1, a2 * pm.getX() + b2 * pm.getY() + c2);
		return pr;
	}

	public final IPoint2D transformeInverse(Point2D pm) {
		IPoint2D pr = Geometry.newPoint2D(pm);
		double det = a1*b2 - (a2*b1);
		if (Math.abs(det) <= Double.MIN_VALUE) {
		   throw new RuntimeException("CalculAffineTransform.TransformeInverse Determinant is "+det);	
		 } else {
		 	pr.setLocation((b2*(pm.getX()-c1)-(b1*(pm.getY()-c2)))/det,(a2*(pm.getX()-c1)-(a1*(pm.getY()-c2)))/-det);
		  }
	    return pr;
	}
		
////////// Transformation Interface Point2D of AWT
/**
* 	Les transformations suivantes s'appliquent aux points avec la m&ecirc;me transformation que
* que celle appliqu&eacute;e aux syst&egrave;mes de coordonn&eacute;es.
*		ptDst.x = a1*ptSrc.x + b1*ptSrc.y + c1
*		ptDst.y = a2*ptSrc.x + b2*ptSrc.y + c2
* si dst est non null le point dst re&ccedil;oit le r&eacute;sultat de la transformation, si non une
* un point est cr&eacute;&eacute; et c'est cette valeur qui est renvoy&eacute;
**/
public final IPoint2D transform (IPoint2D ptSrc, IPoint2D ptDst) {
	// When ptDst is null, a new point is created from ptSrc and returned. Otherwise ptDst is
	// overwritten and returned.
	ptDst = (ptDst == null)?Geometry.newPoint2D(ptSrc):ptDst;
	double x = ptSrc.getX();
	double y = ptSrc.getY();
	ptDst.setLocation(a1*x + b1*y + c1,a2*x + b2*y + c2);
	return ptDst;
}

/**
* Applique une transformation aux tableaux de points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
* Les points de d&eacute;part sont sp&eacute;cifi&eacute;s dans ptSrc qui d&eacute;bute &agrave;
* &agrave; l'indice srcOff. Les points de d&eacute; r&eacute;sultats sont sp&eacute;cifi&eacute;s dans
* le tableau ptDst qui d&eacute;bute &agrave; l'indice dstOff.
**/
public final void transform(IPoint2D[] ptSrc, int srcOff, IPoint2D[] ptDst, int dstOff, int numPts) {
	// A null destination slot gets a new point, which is stored back into ptDst. x and y are read
	// before the write, so the same array with the same offset works in place.
	while (--numPts >= 0) {
		IPoint2D src = ptSrc[srcOff++];
		double x = src.getX();
		double y = src.getY();
		IPoint2D dst = ptDst[dstOff++];
		if (dst == null) {
			dst = Geometry.newPoint2D(src);
			ptDst[dstOff-1] = dst;
		}
            	dst.setLocation(a1*x + b1*y + c1,	a2*x + b2*y + c2);
	}
}

/**
* Applique une transformation aux tableaux de points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
* Les points de d&eacute;part sont sp&eacute;cifi&eacute;s dans ptSrc qui d&eacute;bute &agrave;
* &agrave; l'indice srcOff. Les points de d&eacute; r&eacute;sultats sont sp&eacute;cifi&eacute;s dans
* le tableau ptDst qui d&eacute;bute &agrave; l'indice dsrOff.
**/
public final void transform(float[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
	double M00, M10, M01, M11, M02, M12;
	// The destination block starts inside the unread part of the same array. The source is first
	// copied onto the destination range, then read from there. Each point is read before its own
	// slot is written, so no input is overwritten early.
	if (dstPts == srcPts && dstOff > srcOff && dstOff < srcOff + numPts*2) {
	    System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts*2);
	    srcOff = dstOff;
	}
		M00 = a1;
		M01 = b1;
		M02 = c1;
		M10 = a2;
		M11 = b2;
		M12 = c2;
	while (--numPts >= 0) {
		double x = srcPts[srcOff++];
		double y = srcPts[srcOff++];
		dstPts[dstOff++] = (float) (M00 * x + M01 * y + M02);
		dstPts[dstOff++] = (float) (M10 * x + M11 * y + M12);
	}
}

/**
* Applique une transformation aux tableaux de points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
* Les points de d&eacute;part sont sp&eacute;cifi&eacute;s dans ptSrc qui d&eacute;bute &agrave;
* &agrave; l'indice srcOff. Les points de d&eacute; r&eacute;sultats sont sp&eacute;cifi&eacute;s dans
* le tableau ptDst qui d&eacute;bute &agrave; l'indice dsrOff.
**/	
public final  void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
	double M00, M10, M01, M11, M02, M12;
	if (dstPts == srcPts && dstOff > srcOff && dstOff < srcOff + numPts*2) {
	    System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts*2);
	    srcOff = dstOff;
	}
		M00 = a1;
		M01 = b1;
		M02 = c1;
		M10 = a2;
		M11 = b2;
		M12 = c2;
	while (--numPts >= 0) {
		double x = srcPts[srcOff++];
		double y = srcPts[srcOff++];
		dstPts[dstOff++] = M00 * x + M01 * y + M02;
		dstPts[dstOff++] = M10 * x + M11 * y + M12;
	}
}

/**
* Applique une transformation aux tableaux de points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
* Les points de d&eacute;part sont sp&eacute;cifi&eacute;s dans ptSrc qui d&eacute;marre &agrave;
* &agrave; l'indice srcOff. Les points de d&eacute;sult&eacute;s sont sp&eacute;cifi&eacute;s dans le
* tableau ptDst qui d&eacute;marre &agrave; l'indice dsrOff.
**/	
public final void transform(float[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
	// Float and double arrays can never be the same array, so this overload needs no overlap
	// check.
	double M00, M10, M01, M11, M02, M12;
		M00 = a1;
		M01 = b1;
		M02 = c1;		
		M10 = a2;
		M11 = b2;
		M12 = c2;
	while (--numPts >= 0) {
		double x = srcPts[srcOff++];
		double y = srcPts[srcOff++];
		dstPts[dstOff++] = M00 * x + M01 * y + M02;
		dstPts[dstOff++] = M10 * x + M11 * y + M12;
	}
}

/**
* Applique une transformation aux tableaux de points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
* Les points de d&eacute;part sont sp&eacute;cifi&eacute;s dans ptSrc qui d&eacute;marre &agrave;
* &agrave; l'indice srcOff. Les points de d&eacute;sult&eacute;s sont sp&eacute;cifi&eacute;s dans le
* tableau ptDst qui d&eacute;marre &agrave; l'indice dsrOff.
**/	
public  final void transform(double[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
	double M00, M10, M01, M11, M02, M12;
		M00 = a1;
		M01 = b1;
		M02 = c1;
		M10 = a2;
		M11 = b2;
		M12 = c2;
	while (--numPts >= 0) {
		double x = srcPts[srcOff++];
		double y = srcPts[srcOff++];
		dstPts[dstOff++] = (float) (M00 * x + M01 * y + M02);
		dstPts[dstOff++] = (float) (M10 * x + M11 * y + M12);
	}
}

public final IPoint2D inverseTransform(IPoint2D ptSrc, IPoint2D ptDst) {
	ptDst = (ptDst == null)?(Geometry.newPoint2D(ptSrc)):ptDst;
	double x = ptSrc.getX();
	double y = ptSrc.getY();
	x -= c1;
	y -= c2;
	double det = a1*b2 - b1*a2;
	if (Math.abs(det) <= Double.MIN_VALUE) {
	    throw new RuntimeException("CalculAffineTransform.inverseTransform Determinant is "+det);
	}
	// The translation is removed first, then the inverse of the 2×2 linear part is applied.
	ptDst.setLocation((x*b2 - y*b1)/det, (y*a1 - x*a2)/det);
	return ptDst;
}


/**
* Methode transformation inverse specifi&eacute;es par discriminant des points sp&eacute;cifi&eacute;s
* par numPts dans le syst&egrave; de coordonnees d&eacute;finit par this.
**/
public final  void inverseTransform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
	double M00, M10, M01, M11, M02, M12;
	// The same overlap rule as the forward transform applies. The determinant is checked once,
	// before any point is written.
	if (dstPts == srcPts &&	dstOff > srcOff &&	dstOff < srcOff + numPts*2) {
	    System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts*2);
	    srcOff = dstOff;
	}
		M00 = a1;
		M01 = b1;
		M02 = c1;
		M10 = a2;
		M11 = b2;
		M12 = c2;
	double det = M00*M11 - M01*M10;
	if (Math.abs(det) <= Double.MIN_VALUE) {
	    throw new RuntimeException("CalculAffineTransform.inverseTransform Determinant is "+det);
	}
	while (--numPts >= 0) {
	    double x = srcPts[srcOff++] - M02;
	    double y = srcPts[srcOff++] - M12;
	    dstPts[dstOff++] = (x*M11 - y*M01)/det;
	    dstPts[dstOff++] = (y*M00 - x*M10)/det;
	}
}


////////////////////// Conditional Geometry 

	protected IPoint2D[] getPts_valeursApprochees2D() {
		return null;
	}

	protected boolean checkPts_valeursApprochees(IPoint2D[] exts) {
			return true; // tout va bien !
	}

	protected void affecte_valeursApprochees(IPoint2D[] exts) {
		setDataResult(new ParamsDouble(new double[]{a1,a2,b1,b2,c1,c2}));
	}

	protected void init_internalValues() {
		// Expects at least six values in getParameters() order.
		double[] parameters = getParamsDouble().getValues();
				a1 = parameters[0]; 
				a2 = parameters[1]; 
				b1 = parameters[2]; 
				b2 = parameters[3]; 
				c1 = parameters[4]; 
				c2 = parameters[5];
	}

	protected boolean checkDataResult(ItemGeometrique item) {
		return (item instanceof ParamsDouble);
	}

	protected String defaultName() {
		return "Transformation affine";
	}

	public int minimumPointToCompute() {
		return 3;
	}

	
////////////////// Solution LSQ de cette transformation

	protected void actualiserParametres(Matrice[] ablcpsol) {
	}

	protected void editerParametres(Matrice[] ablcpsol) {
	}

	/** Evalue si l'optimisation est termin&eacute;e */
	protected boolean finOptimisation(Matrice[] ablcpsol, boolean arretUt) {
		// The least-squares solution is closed form, so one pass ends the optimisation.
		return true;
	}

	/**
	 * Each point gives two equations against 6 unknowns. Three points give an exact fit, and more
	 * points give a best fit.
	 */
	public int nequ() {
		return 2 * getNbPointCalcul();
	}

	/**
	 * Sizes follow the least-squares system A = (X·xᵀ)·(x·xᵀ)⁻¹: x is 3×n, X is 2×n, N and Q are
	 * 3×3, and k and A are 2×3. Returns null if any allocation fails.
	 */
	protected Matrice[] allocationMatrices() {

		int nbPointActif = getNbPointCalcul();

		Matrice A = null, x = null, X = null, xt = null, N = null, k = null, Q = null;
		try { 
			A = new Matrice(2, 3); 
			x = new Matrice(3, nbPointActif);
			X = new Matrice(2, nbPointActif);
			xt = new Matrice(nbPointActif, 3);
			N = new Matrice(3, 3);
			k = new Matrice(2, 3);
			Q = new Matrice(3, 3);
		}
		catch (ScratchMatrixException e) {
			return null;
		}

		return new Matrice[] { A, x, X, xt, N, k, Q };
	}

	protected void remplirMatrices(Matrice[] ablcpsol) {
		// The observation columns are (mx, my, 1) and the reference columns are (X, Y). The fitted
		// transform therefore maps observation points onto reference points.
		Matrice x = ablcpsol[1], X = ablcpsol[2];
	
		// Remplissage des 'matrice de mesures' et des matrices de questions
		int indexPoint = 0;
		// A column is filled only when both the reference point and its homologue are active. The
		// matrices are sized by getNbPointCalcul(), so that count must match the number of such
		// pairs.
		for (int i = 0; i < nbReference(); i++) {
			IPoint2D pTheo = getReferenceAt(i);
			if (pointActifValide(pTheo)) {
				IPoint2D pMesu = getHomologueObservation(i);
				if (pointActifValide(pMesu)) {
					x.getMatrix()[0][indexPoint] = pMesu.x();
					x.getMatrix()[1][indexPoint] = pMesu.y();
					x.getMatrix()[2][indexPoint] = 1;
					X.getMatrix()[0][indexPoint] = pTheo.x();
					X.getMatrix()[1][indexPoint] = pTheo.y();
					indexPoint++;
				}
			}
		}
	}

	protected boolean solutionSysteme(Matrice[] ablcpsol) {
	
		Matrice A = ablcpsol[0], x = ablcpsol[1], X = ablcpsol[2], xt = ablcpsol[3];
		Matrice N = ablcpsol[4], k = ablcpsol[5], Q = ablcpsol[6];

		try {
			// N = x·xᵀ and k = X·xᵀ, then A = k·N⁻¹. Row 0 of A is (a1, b1, c1) and row 1 is (a2,
			// b2, c2). Collinear or coincident points make N singular.
			x.trn(xt);
			x.mulmat(xt, N);
			X.mulmat(xt, k);
			N.inversion(Q);
			k.mulmat(Q, A);

			a1 = A.getMatrix()[0][0];
			a2 = A.getMatrix()[1][0];
			b1 = A.getMatrix()[0][1];
			b2 = A.getMatrix()[1][1];
			c1 = A.getMatrix()[0][2];
			c2 = A.getMatrix()[1][2];
			return true;
		} catch (DifferentSizeMatrixException e) {
				return false;
		}

	}

	protected void setOptimisationResult() {
		setDataResult(new ParamsDouble(new double[]{a1,a2,b1,b2,c1,c2}));
	}

	public String toString() {

		return new String ("\r\n Affinity with 6 parameters "+"\r\n General form is "+
			"\r\n X = a1 * x + b1 * y + c1 "+"\r\n Y = a2 * x + b2 * y + c2 "+"\r\n with : "+
			"\r\n a1 = "+a1+"\r\n b1 = "+b1+"\r\n c1 = "+c1+"\r\n a2 = "+a2+"\r\n b2 = "+b2+
			"\r\n c2 = "+c2+"\r\n ***\r\n"	  );
	}
///////////////////////// IO StringData

	public boolean importData(TCollection data) {
		// At least six values are required. They are read in row order a1,b1,c1,a2,b2,c2, the same
		// order as the lines of exportDataString. If a cast fails, the fields already assigned
		// keep their new values.
		if (data == null || data.size() <= 5)
			return false;
		try {
			a1 = ((Double) data.elementAt(0)).doubleValue();
			b1 = ((Double) data.elementAt(1)).doubleValue();
			c1 = ((Double) data.elementAt(2)).doubleValue();
			a2 = ((Double) data.elementAt(3)).doubleValue();
			b2 = ((Double) data.elementAt(4)).doubleValue();
			c2 = ((Double) data.elementAt(5)).doubleValue();
		} catch (Exception e) {
			return false;
		}
		setDataResult(new ParamsDouble(new double[]{a1,a2,b1,b2,c1,c2}));
		return true;
	}
		

	public TCollection exportData() {
		ParamsDouble prms = getParamsDouble();
		// Row order a1,b1,c1,a2,b2,c2, the order importData reads and exportDataString writes.
		return (prms == null || prms.params == null) ? null : new ParamsDouble(new double[]{a1,b1,c1,a2,b2,c2}).params;
	}
	
	public String exportDataString() {
			DoubleFormater cf = new DoubleFormater(6,10);
			return new String("\r\n"+cf.toString(a1,b1,c1)+
							"\r\n"+cf.toString(a2,b2,c2)+
							"\r\n");
	}


}
