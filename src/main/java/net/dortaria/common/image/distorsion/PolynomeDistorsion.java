/*
 * Fits a radial distortion model dr = a*r^3 + b*r^5 + c*r^7 from pairs of theoretical and measured
 * points. parametresDistorsion first estimates a centre as the mean intersection of the lines
 * through each theoretical point and its measured point. It then takes r from that centre to each
 * measured point and dr as the displacement length, and solves for a, b and c by least squares.
 * main loads both point lists from text files and prints the result.
 */
package net.dortaria.common.image.distorsion;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.calcul.matrice.ScratchMatrix;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class PolynomeDistorsion {
	//**************************************************************
	// Les attributs de classe
	//**************************************************************
    // a, b, c sont les 3 paramètres du polynome de distorsion
	// de la forme r'= a r3 + b r5 + c r7;
	public double a = 0.0;
    public double b = 0.0;
	public double c = 0.0;
	
	//**************************************************************
	// Calcul des paramètres de distorsion
	//**************************************************************
	public void parametresDistorsion(PointManager pth, PointManager pmes)throws ScratchMatrixException{
	    
        
        // The local a is the n x 3 design matrix and hides the field a, which is set through
        // this.a at the end.
        ScratchMatrix x = new ScratchMatrix(3, 1);
        ScratchMatrix y = new ScratchMatrix(pth.size(), 1);
        ScratchMatrix a = new ScratchMatrix(pth.size(), 3);
        double x0pps =0.0;
        double y0pps =0.0;
		double sommeXpps = 0.0;
		double sommeYpps = 0.0;
            
	    // Each line runs through pth[i] and pmes[i] as y = a1*x + b1. When both x values are
	    // equal, the division makes the slope infinite or NaN, and that value reaches the mean
	    // centre.
	    for(int i = 0; i < (pth.size() - 1);i++){
	        double a1 = ((pmes.getPointAt(i).getY() - pth.getPointAt(i).getY()) / (pmes.getPointAt(i).getX() - pth.getPointAt(i).getX()));
	        double b1 = ((pth.getPointAt(i).getY() * pmes.getPointAt(i).getX())- (pth.getPointAt(i).getX()  *pmes.getPointAt(i).getY())) / (pmes.getPointAt(i).getX() - pth.getPointAt(i).getX());
	        
	        // Every pair i<j gives one intersection, x = (b2 - b1)/(a1 - a2); parallel lines make
	        // that divisor zero.
	        for(int j=i+1; j < pth.size(); j++){
		        double a2 = ((pmes.getPointAt(j).getY() - pth.getPointAt(j).getY()) / (pmes.getPointAt(j).getX() - pth.getPointAt(j).getX()));
		        double b2 = ((pth.getPointAt(j).getY() * pmes.getPointAt(j).getX())- (pth.getPointAt(j).getX()  * pmes.getPointAt(j).getY()))/ (pmes.getPointAt(j).getX() - pth.getPointAt(j).getX());
		        
		        // intersection des deux droites
		        x0pps = (b2 - b1) / (a1 -a2);
		        y0pps = (a1 * x0pps) +b1;
		        sommeXpps = sommeXpps + x0pps;
		        sommeYpps = sommeYpps + y0pps;
		    
	        }// fin du for imbriqué
	    }// fin du 1er for
	    
	    //Déclarations avant affectation
        int nbInt = (pth.size() * (pth.size() - 1)) / 2;
        // nbInt is the pair count n(n-1)/2, so 4 points give 6 intersections; with fewer than 2
        // points it is 0 and the centre is NaN.
        double Xpps = sommeXpps / nbInt;
        double Ypps = sommeYpps / nbInt;
        System.out.println("xpps = " +Xpps + "  "+ "ypps = " +Ypps);

        double deltaX = 0.0;
        double deltaY = 0.0;
	    double r=0.0;
	    double dr=0.0;
	    
	    // There is one row per point, with r measured from the centre to the measured point rather
	    // than the theoretical one.
	    for(int i=0;i<pth.size();i++){
	        deltaX = pmes.getPointAt(i).getX() - pth.getPointAt(i).getX();
	        deltaY = pmes.getPointAt(i).getY() - pth.getPointAt(i).getY();
	        dr=(Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)));
	        r = Math.sqrt(Math.pow((pmes.getPointAt(i).getX()-Xpps), 2) + Math.pow((pmes.getPointAt(i).getY()-Ypps), 2));
	        
	        // On remplit la matrice A avec r3, r5, r7
	        a.in(i, 0, Math.pow(r, 3));
	        a.in(i, 1, Math.pow(r, 5));
	        a.in(i, 2, Math.pow(r, 7));
	        
	        // On remplit celui des Y
	        y.in(i, 0, dr);

	    }
	    
	    // Moindres carrés : x = (tA A)^-1 tA y
        ScratchMatrix ta = new ScratchMatrix(3, pth.size());
        ScratchMatrix taa = new ScratchMatrix(3, 3);
        ScratchMatrix invtaa = new ScratchMatrix(3, 3);
        ScratchMatrix invtaata = new ScratchMatrix(3, pth.size());
        
        // tA A is 3x3 and can be invertible only with at least 3 points. If a
        // MatrixArrayIndexOutOfBoundsException or DifferentSizeMatrixException is raised, x
        // remains the matrix built at the top, and its entries go to a, b and c.
        try {
        	ta = a.transposee();
        	taa = ta.mul(a);
        	// A MatrixException from inv() stops the solve with an IllegalStateException.
        	try {
				invtaa = taa.inv();
			} catch (MatrixException ex1) {
				throw new IllegalStateException("tA A n'est pas inversible", ex1);
			}
        	invtaata = invtaa.mul(ta);
        	x = invtaata.mul(y);
        } catch (MatrixArrayIndexOutOfBoundsException ex) {
		} catch (DifferentSizeMatrixException ex) {		}
	    
	    this.a = x.out(0, 0);
	    this.b = x.out(1, 0);
	    this.c = x.out(2, 0);
	}
		//**************************************************************
	    // Appel de la méthode parametresDistorsion
	    //**************************************************************
	    
    public static void main(String[] args) throws ScratchMatrixException{
			// Configuration and logging are set up before the files are read. The theoretical list
			// is passed as pth and the measured list as pmes; an exception during the fit is
			// printed and main returns without printing a result.
			SystemConfig.init();
			Logging.init();
			
			PolynomeDistorsion polydisto = new PolynomeDistorsion();
			
			LectureFichier lecMesures = new LectureFichier();
			String ficMesures = lecMesures.lecture("C:/Jdoe/Java/disto/PtEau.txt");
			PointManager mesures = new PointManager(ficMesures,-1);
			
			LectureFichier lecTheo = new LectureFichier();
			String ficTheo = lecTheo.lecture("C:/Jdoe/Java/disto/PtAir.txt");
			PointManager theoriques = new PointManager(ficTheo,-1);
			try {
				polydisto.parametresDistorsion(theoriques, mesures);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			
			System.out.println("Le polyn\u00ef\u00bf\u00bdme de correction c'est : " + polydisto.a +" * r3 + "+ polydisto.b +" * r5 + "+ polydisto.c +" * r7");
			
	}
       
}
