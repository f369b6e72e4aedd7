package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.util.logging.Logging;

/**
 * Point carrying an integer mark, arete; PolyedreM sets it to -3 and -4.
 */
public class Sommet extends Pt   {

    
    private int arete ;

	@Override
	public void init() {
		super.init();
		
	}
	
	public Sommet() {
		super();
		
	}

	public Sommet(IPoint3D p) {
		super(p);
		
	}
	
	public Sommet(IPoint3D p, int i) {
		super(p);
		arete = i;
		
	}
	
	public Sommet(Sommet p,int i) {
		super();
		init();
		
		affecte(p) ;
		arete = i ;
	}
	
	public Sommet(double x, double y, double z) {
		super(x,y,z);
		
	}
	
	public Sommet(double x, double y, double z, int i) {
		this(x,y,z);
		
		arete = i;
		
	}
	
	public int arete() { return arete ; }
	
	//modifie le numero de l'arete
	public void arete(int i) { arete = i ; }
	
						  
    //calcul de l'angle interieur du point src dans une triangle
	//si les points sont confondus 
	//qulelques points sont confondus ==> singularite ne pas tenir compte
	//si les points sont alignes 
	// voir ?? dans le poly des problemes de modif de triangles
	public double angle(Sommet p2 , Sommet p3){
		double angle = 0;
		double uy = p2.y() - y();  
		double uz = p2.z() - z(); 
		
		
		double vy = p3.y() - y();
		double vz = p3.z() - z();
		
	
		// Only y and z enter the lengths, and the signed dot product keeps the sign of the cosine, so
		// the result lies in 0..180 degrees. Coincident points make the denominator zero and the
		// result NaN.
		angle = Math.acos(vecteur(p2).scalaire(vecteur(p3))/Math.sqrt((Math.pow(uy,2)+Math.pow(uz,2))*(Math.pow(vy,2)+Math.pow(vz,2))));
		
		// Radians to degrees (180/pi).
		angle *= 57.29577951308232 ;
		
		return angle;
}
	
	

	public double angle3d(Sommet p2 , Sommet p3){
		double angle = 0;
		
		// Full 3D angle, 0..180 degrees; NaN when either point coincides with this one.
		angle = Math.acos((vecteur(p2).scalaire(vecteur(p3)) / (vecteur(p2).getNorme()*vecteur(p3).getNorme())));
		
		angle *= 57.29577951308232 ;
		
		return angle;
	}
	
	public double vectoriel(Sommet p2 , Sommet p3){
		//En 3d la coordonnée en X est considerer comme etant 0 car les points de 
		//coplannaires au point mais ma foie la méthode peut se generaliser en 3d
		double angle = 0;
		double uy = p2.y() - y();  
		double uz = p2.z() - z(); 
		
		
		double vy = p3.y() - y();
		double vz = p3.z() - z();
		
	
		// X component of the cross product in the YZ plane; its sign gives orientation.
		// this=(0,0,0), p2=(0,1,0), p3=(0,0,1) gives 1.
		angle = (uy)*(vz) - (uz)*(vy);
		
		
		return angle;
}
					  
    public double surface(IPoint3D p2 , IPoint3D p3){
    	
    	// Triangle area as half the cross-product length; (0,0,0),(1,0,0),(0,1,0) gives 0.5.
    	return  vecteur(p2).vectoriel(vecteur(p3)).getNorme() / 2;
    		
	}
    
    public IPoint3D surf(IPoint3D p2 , IPoint3D p3){
    	
    	return  vecteur(p2).vectoriel(vecteur(p3)) ;
    		
	}

    public boolean colineaire(IPoint3D p2 , IPoint3D p3){
    	
    	// Absolute threshold in square coordinate units, so the result depends on scale.
    	if (Math.abs(surface(p2,p3)) < 0.001) return true ; else
    										  return false ;
    		
	}
    
    public boolean gauche(IPoint3D p2 , IPoint3D p){
    	
    	IPoint3D s ;
    	s = vecteur(p2).vectoriel(vecteur(p)) ;
    	// Defined only when all three points lie in the plane x=0, y=0 or z=0, checked in that
    	// order; otherwise false.
    	if ((x() == 0) && (p2.x() == 0) && (p.x() == 0) ) return (s.x() > 0) ;
    	else if ((y() == 0) && (p2.y() == 0) && (p.y() == 0) ) return (s.y() > 0);
    	else if ((z() == 0) && (p2.z() == 0) && (p.z() == 0) ) return (s.z() > 0);
    	else return false ;
    		
	}
    

	////////////////////////////////////// INTERSECTION D'UNE POINT AVEC UN PLAN
	////////////////////////////////////////////////////////////
	public IPoint3D intersection2(IPoint3D p,IPoint3D p1,IPoint3D p2,IPoint3D p3){
		double a ,b ,c ,d ,izan ;
				
		IPoint3D ptx= new Pt(p1.x(),p2.x(),p3.x()) ;
		IPoint3D pty= new Pt(p1.y(),p2.y(),p3.y()) ;
		IPoint3D ptz= new Pt(p1.z(),p2.z(),p3.z()) ;
				
		IPoint3D pt1= new Pt(1,1,1);
			
		a = Geometry.determinantOrdre3(pty,ptz,pt1) ;
		b = -1 * Geometry.determinantOrdre3(ptx,ptz,pt1) ;
		c =  Geometry.determinantOrdre3(ptx,pty,pt1) ;
		d = -1 * Geometry.determinantOrdre3(ptx,pty,ptz) ;
				
		IPoint3D n = new Pt(a,b,c) ;
		
		// Both points lie in the plane, so there is no single intersection and this point is
		// returned.
		if (Geometry.areCoplanaires(this,p1,p2,p3) &&
			Geometry.areCoplanaires(p,p1,p2,p3))
		{
			Logging.log.println( "ce n'est pas un point ; c'est la droite elle meme ") ;
			return this ;
		}
		
		
		// A direction parallel to the plane makes the denominator zero and the result non-finite.
		izan = (a*x()+b*y()+c*z()+d) / (vecteur(p).scalaire(n)) ;
				
		return moins(vecteur(p).multiplie(izan)) ;
	}

	public IPoint3D centreDu(IPoint3D p2 , IPoint3D p3) {
		//centre d'un x sachant qu'il doit etre coplanaire aux 3 ponits      
		//les d'une coordonnee que peuvent etre coplannaires aux points
		
		IPoint3D result = new Pt();

		// On any exception a point with NaN coordinates is returned.
		try{
            IPoint3D p = Geometry.centreSphere(this,p2,p3,new Pt(1,1,1));
			result.affecte(Geometry.projectionSurPlan(p,this,p2,p3));
		}catch(Exception e){
			result = new Pt(Double.NaN, Double.NaN, Double.NaN);
		}
		

		return result ;
		
	}
	
	public Sommet pointIntersection(IPoint3D p2 , IPoint3D p3 , IPoint3D p4) {
		//pointIntersection du segment avec un segment
		//ca veut dire qu'il sont dans le meme plan == x = 0
		double a, b, d ;
			
		// Works in the YZ plane, intersecting line this-p2 with line p3-p4; d is zero for parallel
		// lines, giving non-finite coordinates. x is always 0.
		d = (z()- p2.z())*(p4.y()-p3.y()) - (p3.z()- p4.z())*(p2.y()-y());

		a = (p2.y() - y()) * (p3.y() * p4.z() - p3.z() * p4.y()) -
			(p4.y() - p3.y()) * (y() * p2.z() - z() * p2.y() ) ;
			
		b = (z() - p2.z()) * (p3.y() * p4.z() - p3.z() * p4.y() ) -
			(p3.z() - p4.z()) * (y() * p2.z() - z() * p2.y() ) ;

		
		return new Sommet(0,a/d,-b/d) ;
	}

	public double calcul(IPoint3D p1 , IPoint3D p2){
		//segment intersection entre plusieurs droites 
		//un point et un segment
		double result = 0 ;
		// On any exception the method returns 0.
		try{
			IPoint3D proj = Geometry.projectionSurDroite(this,p1,p2);
			result = Math.sqrt(dist(p1) * dist(p1) - dist(proj) * dist(proj) + 
						  (dist(p2) * dist(p2) - dist(proj) * dist(proj)));
		}catch(Exception e){}
		
		return result ;
	}
	
   

}
