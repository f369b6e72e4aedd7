package net.dortaria.graphic.j3D.view;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.DoubleComparateur;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.j3D.utils.Tradutore;

/**
 * 	<p><b>ViewGenerator</b>
 * 	<br>Classe de génération automatique de vues classiques (plans, axo) à partir d'un nuage de points 3D</p>
 * 
 * 	<p><b>Principe</b></p>
 * 	<ul>
 * 		<li>à partir d'un nuage de points 3D, génère automatiquement les 6 vues
 * 				classiques (plans, dessus, dessous, face, droite, gauche) et 8 axonométries<br>
 * 				calcule le centre de gravité du nuage de points<br>
 * 				détermine la boite englobante<br>
 * 				la caméra se déplace le long des axes x, y, et z<br>
 * 				la distance de recul est calculée de manière à ce que les 8 coins de la boite
 * 				soient inscrits dans le champ angulaire de la camera<br>
 * 		</li>
 * 	</ul>
 * 	@todo à revoir pour une orientation d'axonométrie en fonction des diagonales de la boite englobante
 * 				
 */
public class ViewGenerator
{

/**
 * main
 * 					-- crée une instance de la classe
 */
public
	static void main( String[] args )
	{
		new ViewGenerator();
	}
	
/**
 * getVueFrom
 * 					-- crée les vues à partir d'un jeu de points
 * @param PointManager pts le jeu de points pris en compte
 * @return Vue[] result le jeu de vue généré
 */
public
	static Vue[] getVueFrom( PointManager pts )
	{
		// A null or empty point set gives null, not an empty array, so callers must test the
		// result before indexing it.
		if( pts==null||pts.size()==0 )
			return null;
		
		// récupération du centre de gravité
		IPoint3D cg=pts.getBarycentre( true );
		// If the barycentre is not writable, no views are built and null is returned.
		if( !cg.isWritable() )
			return null;
		
		// récupération de la boite englobante
		double xMax=-10E9,		// coordonnées max de la localisation en x, y ou z
				xMin=10E9,
				zMax=-10E9,
				zMin=10E9,
				yMax=-10E9,
				yMin=10E9;
		
		// Axis-aligned bounding box of all points; each coordinate is tested against its max and
		// its min separately, so a single point sets both bounds.
		for( int i=0;i<pts.size();i++ )
		{
			IPoint3D p=pts.getPointAt( i );
			if( p.x()>xMax )
				xMax=p.x();
			if( p.x()<xMin )
				xMin=p.x();
			if( p.y()>yMax )
				yMax=p.y();
			if( p.y()<yMin)
				yMin=p.y();
			if( p.z()>zMax )
				zMax=p.z();
			if( p.z()<zMin )
				zMin=p.z();
		}
		
		// définition de la direction 'up'
		IPoint3D up=Geometry.newPoint3D( 0, 0, 1 );		// orientation verticale Z+
		// Face views sit at the centre of each box face: pl1/pl3 on the yMin/yMax faces, pl4/pl2
		// on xMin/xMax, pl5/pl6 on zMin/zMax.
		IPoint3D pl1=Geometry.newPoint3D( (xMax+xMin)/2,
									yMin,
									(zMax+zMin)/2 );		// localisation vue n°1
		IPoint3D pl3=Geometry.newPoint3D( (xMax+xMin)/2,
									yMax,
									(zMax+zMin)/2 );		// localisation vue n°3
		IPoint3D pl4=Geometry.newPoint3D( xMin,
									(yMax+yMin)/2,
									(zMax+zMin)/2 );		// localisation vue n°4
		IPoint3D pl2=Geometry.newPoint3D( xMax,
									(yMax+yMin)/2,
									(zMax+zMin)/2 );		// localisation vue n°2
		IPoint3D pl5=Geometry.newPoint3D( (xMax+xMin)/2,
									(yMax+yMin)/2,
									zMin );					// localisation vue n°5
		IPoint3D pl6=Geometry.newPoint3D( (xMax+xMin)/2,
									(yMax+yMin)/2,
									zMax );					// localisation vue n°6
		// coordonnées des points max de la boite
		IPoint3D p1=Geometry.newPoint3D( xMin, yMin, zMax );
		// The eight box corners: p1 to p4 on the top face (zMax), p5 to p8 on the bottom face
		// (zMin), in the same x/y order.
		IPoint3D p2=Geometry.newPoint3D( xMax, yMin, zMax );
		IPoint3D p3=Geometry.newPoint3D( xMax, yMax, zMax );
		IPoint3D p4=Geometry.newPoint3D( xMin, yMax, zMax );
		IPoint3D p5=Geometry.newPoint3D( xMin, yMin, zMin );
		IPoint3D p6=Geometry.newPoint3D( xMax, yMin, zMin );
		IPoint3D p7=Geometry.newPoint3D( xMax, yMax, zMin );
		IPoint3D p8=Geometry.newPoint3D( xMin, yMax, zMin );
		if( cg==null )
			return null;
			
		// recherche de la plus grande distance cg->p
		TSortedCollection champ=new TSortedCollection( 8, new DoubleComparateur(), Double.class );
		// The last element of the sorted collection is used as the radius that must fit in the
		// field; it is the largest corner distance from cg when the comparator sorts ascending.
		champ.addElement( new Double( cg.dist(p1) ) );
		champ.addElement( new Double( cg.dist(p2) ) );
		champ.addElement( new Double( cg.dist(p3) ) );
		champ.addElement( new Double( cg.dist(p4) ) );
		champ.addElement( new Double( cg.dist(p5) ) );
		champ.addElement( new Double( cg.dist(p6) ) );
		champ.addElement( new Double( cg.dist(p7) ) );
		champ.addElement( new Double( cg.dist(p8) ) );
		double recule=((Double)champ.lastElement()).doubleValue();

// angle de vue de la camera
	double angleCam=0.785398; // à mette dans les préférences ??
	// The distance is divided by the tangent of the half field angle. With 0.785398 (about pi/4),
	// tan(pi/8) is about 0.414, so a radius of 10 gives a set-back of about 24.1.
	recule=recule/Math.tan(angleCam/2);
	
	// Face points move outward along their own axis, so the set-back is counted from the face and
	// not from cg.
	pl1=pl1.offsetSur( Geometry.newPoint3D( 0,-1, 0 ), recule );
	pl3=pl3.offsetSur( Geometry.newPoint3D( 0, 1, 0 ), recule );
	pl2=pl2.offsetSur( Geometry.newPoint3D( 1, 0, 0 ), recule );
	pl4=pl4.offsetSur( Geometry.newPoint3D(-1, 0, 0 ), recule );
	pl5=pl5.offsetSur( Geometry.newPoint3D( 0, 0,-1 ), recule );
	pl6=pl6.offsetSur( Geometry.newPoint3D( 0, 0, 1 ), recule );
	// Corner points move further along the direction from cg to each corner.
	p1=p1.offsetSur( cg.vecteurNorme(p1), recule );
	p2=p2.offsetSur( cg.vecteurNorme(p2), recule );
	p3=p3.offsetSur( cg.vecteurNorme(p3), recule );
	p4=p4.offsetSur( cg.vecteurNorme(p4), recule );
	p5=p5.offsetSur( cg.vecteurNorme(p5), recule );
	p6=p6.offsetSur( cg.vecteurNorme(p6), recule );
	p7=p7.offsetSur( cg.vecteurNorme(p7), recule );
	p8=p8.offsetSur( cg.vecteurNorme(p8), recule );
	
	// création de la collection de vues
	Vue[] result=new Vue[14];
	result[0]=new Vue( "Front",		1, pl3, cg, up );
	result[1]=new Vue( "Back", 		1, pl1, cg, up );
	result[2]=new Vue( "Right",		1, pl2, cg, up );
	result[3]=new Vue( "Left",		1, pl4, cg, up );
	// Top and Down look along Z, so Z+ cannot be their up vector (it would be parallel to the view
	// direction); X+ is used instead.
	result[4]=new Vue( "Top",		1, pl6, cg, Geometry.newPoint3D( 1, 0, 0 )	);
	result[5]=new Vue( "Down",		1, pl5, cg, Geometry.newPoint3D( 1, 0, 0 ) 	);
	// The AxoUp cameras sit on the top corners and the AxoDown cameras on the bottom corners; all
	// of them look at cg.
	result[6]=new Vue( "AxoUp1",	1, p3, cg, up 	);
	result[7]=new Vue( "AxoUp2",	1, p4, cg, up 	);
	result[8]=new Vue( "AxoUp3",	1, p1, cg, up 	);
	result[9]=new Vue( "AxoUp4",	1, p2, cg, up 	);
	result[10]=new Vue( "AxoDown1",	1, p7, cg, up 	);
	result[11]=new Vue( "AxoDown2",	1, p8, cg, up 	);
	result[12]=new Vue( "AxoDown3",	1, p5, cg, up 	);
	result[13]=new Vue( "AxoDown4",	1, p6, cg, up 	);
	
	return result;
	}
	
/**
 * getVueFrom1
 * 					-- crée les vues à partir des observateurs d'un jeu de points
 * @param PointManager pts le jeu de points pris en compte
 * @return Vue[] result le jeu de vue généré
 */
public
	static Vue[] getVueFrom1( PointManager pts )
	{
		if( pts==null||pts.size()==0 )
			return null;
			
		double angleCam=0.785398; // à mette dans les préférences ??
		// The observer set must hold at least ten points, because the loop reads index i+2 up to
		// 9.
		Vue[] result=new Vue[8];
		PointManager obs=pts.getObservateurs( angleCam );
		IPoint3D cible=null;
		for( int i=0;i<8;i++ )
		{
			// The target is observer i offset by 20 using observer 1 as the direction; observer
			// i+2 serves as the up vector.
			cible=obs.getPointAt( i ).offsetSur( obs.getPointAt( 1 ), 20 );
			result[i]=new Vue( "Vue"+i, i, obs.getPointAt( i ),
										cible,
										obs.getPointAt( i+2 ) );
		}
		return result;
	}
	
/**
 * getFitView
 * 					-- crée une vue en plan qui fit le jeu de points
 * @param Transform3D actualView position et orientation de l'oeil
 * @param Transform3D actualWorld position et orientation de la scène
 * @param double angle angle de champ de la vue, 
 * @param PointManager pts le jeu de points pris en compte
 * @return Vue result la vue générée
 */
public
	static Vue getFitView( Transform3D actualView, Transform3D actualWorld, double angle, PointManager pts )
	{
		System.out.println( "getFitView actualview \n : "+actualView );
		System.out.println( "getFitView angle \n : "+angle );
		Vue result=new Vue();
		
		// calcul des axes de la vue courante
		Matrix4d matView=new Matrix4d();
		actualView.get( matView );
		// Columns 1 and 2 of the view matrix are the view's Y and Z axes in world coordinates;
		// they give the up vector and the viewing axis.
		Vector3d vy=new Vector3d( matView.m01, matView.m11, matView.m21 );
		IPoint3D py=Tradutore.getIPoint3D( vy );
		py.normer();
		System.out.println( "trouve oy view : "+py );
		Vector3d vz=new Vector3d( matView.m02, matView.m12, matView.m22 );
		IPoint3D pz=Tradutore.getIPoint3D( vz );
		pz.normer();
		System.out.println( "trouve oz view : "+pz );
		// Points are projected onto the plane through the barycentre normal to the view Z axis, so
		// the box measures only the extent seen on screen.
		Plan plan=new Plan( pts.getBarycentre( true ), pz );
		PointManager ptsProj=new PointManager();
		// préparation de la boite de projection
		for( int i=0;i<pts.size();i++ )
			ptsProj.addPoint3D( plan.projetteSur( pts.getPointAt( i ) ) );
		PointManager bb=ptsProj.get8PtBoundingBox();
		IPoint3D center=bb.getBarycentre( true );
		System.out.println( "trouve center : "+center );
		// The half-field is the distance from the box centre to its first corner.
		double demiChampMax=center.dist( bb.getPointAt( 0 ) );
		System.out.println( "trouve demiChampMax : "+demiChampMax );
		// The angle is the whole field of view, so the half-field is divided by the tangent of
		// half of it. For example, a half-field of 5 with angle pi/2 gives a distance of 5.
		double eloignement=demiChampMax/Math.tan( angle/2 );
		System.out.println( "trouve eloignement : "+eloignement );
		// The eye is placed on the +Z side of the centre, because a Java 3D view looks along its
		// own -Z axis.
		IPoint3D pointDeVue=center.offsetSur( pz, eloignement );
		System.out.println( "trouve pointDeVue : "+pointDeVue );
		result=new Vue( "fitView", 1, pointDeVue, center, py );
		return result;
	}
}
