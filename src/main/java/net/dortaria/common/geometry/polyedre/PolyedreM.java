package net.dortaria.common.geometry.polyedre;

import java.io.IOException;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.logging.Logging;

/**
 * Polyhedron that can be filled with tetrahedra ("mailles"), built over the faces and triangle
 * elements of the parent class.
 */
public class PolyedreM extends PolyedreGraphiqueTmp {


	public PolyedreM(Object owner) {
		super(owner);
		
	}

	public PolyedreM() {
		super();
		
	}
	
	public PolyedreM(Object owner, PolyedreM p) {
		super(owner, p);
	}
	
	public PolyedreM(String id, Object owner, TSortedCollection liP, TSortedCollection liF) {
		super(owner, liP, liF);
		setName(id);
		
	}
	
	public PolyedreM(Object owner, IPoint3D[] liP, int[] liF) {
		
		super(owner, liP, liF);
	
	}

	public PolyedreM(Object owner, String ida, IPoint3D[] liP, int[] liF) {
		super(owner, ida, liP, liF);
		
	}

	public PolyedreM(Object owner, TSortedCollection liP, TSortedCollection liF) {
		super(owner, liP, liF);
				
	}
	
	public PolyedreM(String id, Object owner, PointManager liP, int[] liF){
		super(id,owner,liP,liF);
		
	}
		
	
	  /**
	   * Triangulates every face and stores each triangle as an element tagged with its face index;
	   * polygon-local vertex indices are mapped back to polyhedron vertex indices through face i.
	   */
	  public void maillageDeSurface(){
		

		
		Polygone p = new Polygone();
		TSortedCollection v = new TSortedCollection();
		

		for(int i=0 ; i<nbFace() ; i++){
			
				for(int j=0 ; j<face(i).nbSommet() ; j++) {
				v.addElement(sommet(sommet(j,i)));	
				}
							
				p = new Polygone(v);
				p = p.triangulation();
				
				TSortedCollection g = new TSortedCollection();
				
				if(p.nbElement() != 0){
					for(int k=0 ; k<p.nbElement() ; k++) {
					
					p.element(k).face(i);
					element(new Element(sommet(p.indiceSommet1(p.element(k)),i),
										sommet(p.indiceSommet2(p.element(k)),i),
										sommet(p.indiceSommet3(p.element(k)),i),
										p.getIndiceArete1(p.element(k)),
										p.getIndiceArete2(p.element(k)),
										p.getIndiceArete3(p.element(k)), 
										i
			  			   )
					);// ATTENTION la gestion des voisins n'est pas faite ??? !!!
					
					}
					
				}else{
				
					// When triangulation gives no triangle, the face is rebuilt with its vertices
					// in reverse order and triangulated again.
					for(int j=face(i).nbSommet()-1 ; j >-1 ; j--) {
					g.addElement(sommet(sommet(j,i)));
					}
				p = new Polygone(g);
				p = p.triangulation();
				
				
					for(int k=0 ; k<p.nbElement() ; k++) {
					p.element(k).face(i);	
													
					
					element(new Element(sommet(face(i).nbSommet()-1-p.indiceSommet1(p.element(k)),i),
										sommet(face(i).nbSommet()-1-p.indiceSommet2(p.element(k)),i),
										sommet(face(i).nbSommet()-1-p.indiceSommet3(p.element(k)),i),
										p.getIndiceArete1(p.element(k)),
									  	p.getIndiceArete2(p.element(k)),
										p.getIndiceArete3(p.element(k)), 
										i
							   )
					);// ATTENTION la gestion des voisins n'est pas faite ??? !!!
				}
			
			}
				// Reset per face; otherwise the next polygon would also hold this face's vertices.
				v = new TSortedCollection();
				p = new Polygone();
			
			
		}
		
	}
	
	  /**
	   * Runs a Delaunay pass on each face polygon. Each vertex it marks with arete -3 is appended
	   * to the polyhedron and spliced into face i and into any other face that shares the adjacent
	   * edge.
	   */
	  public void comp(){
		
	
		
		Polygone p = new Polygone();
		TSortedCollection v = new TSortedCollection();
		

		for(int i=0; i<nbFace(); i++){
			for(int j=0 ; j<face(i).nbSommet() ; j++) {
					v.addElement(sommet(sommet(j,i)));
					
				}
						
			p = new Polygone(v);
			v = new TSortedCollection();
					
			p.modifVersDelaunay();
			for(int k=0 ; k<p.nbSommet() ; k++) {
				if (p.sommet(k).arete() == -3 ){
					sommet(p.sommet(k));
					// nbSommet()-1 is the index of the vertex just appended.
					sommet(k,nbSommet()-1,i);
				}
			}
					
			for(int k=0 ; k<p.nbSommet() ; k++) {
				for(int l=0 ; l<nbFace() ; l++){
					for(int b=0 ; b<face(l).nbSommet() ; b++) {
						
					// Face l runs the shared edge in the same direction as face i; "+ n) % n"
					// keeps indices in range, e.g. k=0 on a 4-vertex face gives neighbour 3.
					if (p.sommet(k).arete() == -3 && i != l && 
					   face(i).sommet((k-1 + face(i).nbSommet())%face(i).nbSommet()) == face(l).sommet(b) && 
					   face(i).sommet((k+1)%face(i).nbSommet()) == face(l).sommet((b+1)%face(l).nbSommet()) ) {
						sommet(b+1,sommet(k,i),l);
						sommet(sommet(k,i)).arete(-4);
						b++;  
					}
					
					
					// Same shared edge, run in the opposite direction in face l.
					if (p.sommet(k).arete() == -3 && i != l && 
					   face(i).sommet((k-1 + face(i).nbSommet())%face(i).nbSommet()) == face(l).sommet(b) && 
					   face(i).sommet((k+1)%face(i).nbSommet()) == face(l).sommet((b-1 + face(l).nbSommet())%face(l).nbSommet())){
						sommet(b,sommet(k,i),l);
						sommet(sommet(k,i)).arete(-4);
						b++;
					}
				}
				}
			}
			
		}
		
	  }
	

	/**
	 * True only when s equals none of the vertices of the face that element e came from.
	 */
	public boolean testDeSurface(Element e,Sommet s){//s est le sommet potentiel integrable 
		
		int j=0;
		
							
			//pour tous les sommets d'une face donnee pour voir si ce n'est pas un 
			//sommet de la face de la maille donnee
			for(int i=0 ; i<face(e.face()).nbSommet() ; i++){
				if ( s.equals(sommet(face(e.face()).sommetNo(i))) ) j++;
				
			}
			//et le sommet potentiel n'appartient a aucune face 
			if(j==0){ 
				return true;
					   		
			}
			
		return false;
		
	}
	
	  /**
	   * For each triangle element, looks for a vertex j off its face such that the sphere through
	   * the triangle and j holds none of the other off-face vertices; such a j gives one
	   * tetrahedron.
	   */
	  public void maille(){
	  	
	  	int nbMaille = 0;
	  	int w=0;
	  	int k=0;
	  	int z=0;
	  	
	  	//compteur de voisins
	  	//nb sommets
	  	//nb Elements
	  	//tous les elements
	  	for(int i=0 ; i<nbElement() ; i++) {
	  		
	  		//tous les sommets autres que ceux de la face avec lequels on va faire la maille
	  		//si le sommet devient un des sommets du polyedre le point ne rentre pas dans le
	  		//test de surface : voir plus loin
		  	for( int j=0;j<nbSommet();j++){
		  	   
				//tous les sommets autres que ceux de la face avec lequels on fait la 
				//(deuxieme permutation) : le sommet courant sera le deuxieme elmt de la maille
			   	for(k=0  ; k<nbSommet() ; k++){
			   		
					//si les sommets ne sont pas les memes et
					//si le troisieme point n'est pas a la surface
					//si le deuxieme point n'est pas a la surface
					//si le premier point n'est pas coplanaire avec les deux autres
					//si le deuxieme point n'est pas dans la sphere circonscrite
			   		if(!(( sommet(j).equals(sommet(k)) )) && 
			   		
					   testDeSurface(element(i),sommet(j)) &&
					   testDeSurface(element(i),sommet(k)) &&
			   						   			   	     				  
					   !(Geometry.areCoplanaires(sommet1(i),sommet2(i),sommet3(i),sommet(j))) &&
					   !(dansLaSphere(sommet1(i),sommet2(i),sommet3(i),sommet(j),sommet(k)))){
			   		   		
				   		w++;
				   	
				   	}
			    		
			   	}
			
			 	
				//j'incrémente le nombre de maille a remplir
				//et je remplis mes mailles avec leurs elements indice donc la numerotation 
				//commence a 1 ; attention cela a de l'imporatnce
				if(w== nbSommet()-face(element(i).face()).nbSommet()-1){
			 		
					// Reached only when every other off-face vertex passed: with 8 vertices and a
					// 4-vertex face, 4 are off the face, j is one of them, so w must be 8-4-1=3.
					nbMaille++;
			 		
				    maille(new Maille(getOwner(),indiceSommet1(element(i)),
				    				  indiceSommet2(element(i)),
				    				  indiceSommet3(element(i)),
				    				  j,
									  i,
									  -1,this,nbMaille
				    			 )
			    
				    );
				    
				    // Once element i has a tetrahedron, the vertex scan moves to the next element
				    // without leaving the j loop; on the last element it keeps scanning.
				    if(i<nbElement()-1){
				    	i=i+1;
						j=-1;
				    }		
			 	}
			 	// w counts per candidate j.
			 	w=0;
			
			}
		}	
		
		//mise a jour des voisins par maille
		
		for(int e=0 ; e<nbMaille() ; e++) {
			
			
			for(int b=0 ; b<nbMaille() ; b++) {
				
				if (!maille(b).equal(maille(e)) && maille(b).voisin(maille(e)))  z++;
				
			} 
			
			maille(e).nbVoisin(z);
	
			if(z>37){
				// Removal shifts later tetrahedra down one place, so e-- re-examines the same
				// index.
				removeMaille(e);
				e--;
			}
			
			z=0;
		
		}
		

		
		for(int e=0 ; e<nbMaille() ; e++) {
			
			
			for(int b=0 ; b<nbMaille() ; b++) {
				
				if (!maille(b).equal(maille(e)) && maille(b).voisin(maille(e)))  z++;
				
			} 
			
			z=0;
		
		}
		
		
	  }
	
	  /**
	   * Signed volume of tetrahedron i: determinant of its three edge vectors from point 0,
	   * divided by 6. Edges (1,0,0),(0,1,0),(0,0,1) give 1/6; the sign follows vertex order.
	   */
	  public double volume(int i){
		
		double x1 = sommet(maille(i).point(1)).x() - sommet(maille(i).point(0)).x();
		double x2 = sommet(maille(i).point(2)).x() - sommet(maille(i).point(0)).x();
		double x3 = sommet(maille(i).point(3)).x() - sommet(maille(i).point(0)).x();

		double y1 = sommet(maille(i).point(1)).y() - sommet(maille(i).point(0)).y();
		double y2 = sommet(maille(i).point(2)).y() - sommet(maille(i).point(0)).y();
		double y3 = sommet(maille(i).point(3)).y() - sommet(maille(i).point(0)).y();

		double z1 = sommet(maille(i).point(1)).z() - sommet(maille(i).point(0)).z();
		double z2 = sommet(maille(i).point(2)).z() - sommet(maille(i).point(0)).z();
		double z3 = sommet(maille(i).point(3)).z() - sommet(maille(i).point(0)).z();

		IPoint3D p1 = new Pt(x1,y1,z1);
		IPoint3D p2 = new Pt(x2,y2,z2);
		IPoint3D p3 = new Pt(x3,y3,z3);
		
				
		return Geometry.determinantOrdre3(p1,p2,p3)/6; 
        
		
	}
	
	/**
	 * Removes every tetrahedron whose circumsphere contains s, adds s as a vertex and rebuilds
	 * tetrahedra from the current elements.
	 */
	public void maillagePlein(Sommet s){
													  	    							
	  		
	  	//enleve les mailles englobant un sommet 		
			  		
		for(int i=0 ; i<nbMaille() ; i++){
			
			if(dansLaSphere(sommet(maille(i).point(0)), 
							sommet(maille(i).point(1)), 
							sommet(maille(i).point(2)), 
							sommet(maille(i).point(3)), s)){
							  		
				removeMaille(i);
				i--;
			}
		}
		
		
		sommet(s);
		maille();
	}
	
	
	public void izann(Sommet s){
		//echographie 
		//soit un poly sphere dont on retire la partie mediane
		
		TSortedCollection v = new TSortedCollection();
		
		//enleve les mailles engobant un sommet
  		
		for(int i=0 ; i<nbMaille() ; i++){
			
			if(dansLaSphere(sommet(maille(i).point(0)), 
							sommet(maille(i).point(1)), 
							sommet(maille(i).point(2)), 
							sommet(maille(i).point(3)), s)){
																							  		
				v.addElement(element(maille(i).element()));
		
				removeMaille(i);
				i--;
			}
		}
		
		// Only the elements of removed tetrahedra stay, so the rebuild refills just the hollowed
		// region.
		setListeElement(v);
		
		//Voila on a Creuse le polyedre	
		
		maillagePlein(s);
		
		//ENLEVER les memes mailles 
		for(int e=0 ; e<nbMaille()-1 ; e++) {
			
			
			for(int b=e+1  ; b<nbMaille() ; b++) {
				
				// b-- keeps the scan on the slot the removal shifted into.
				if (maille(b).equal(maille(e))) { removeMaille(b); b--;}
				
			}
		}
		
		
		
		int z=0;
		for(int e=0 ; e<nbMaille() ; e++) {//si la maille a plusde 3 voisins c'est quelle
														//a rempli un trou ; d'ou c'est une erreur on l'enlève
			
			
			for(int b=0 ; b<nbMaille() ; b++) {
				
				if (!maille(b).equal(maille(e)) && maille(b).voisin(maille(e)))  z++;
				
			} 
						
			if(z>3){
				removeMaille(e);
				e--;
			}
			
			z=0;
		
		}
		
		
			
		for(int e=0 ; e<nbMaille() ; e++) {
			
			
			for(int b=0 ; b<nbMaille() ; b++) {
				
				if (!maille(b).equal(maille(e)) && maille(b).voisin(maille(e)))  z++;
				
			} 
			
			z=0;
		
		}
	}
	

	/**
	 * Order matters: comp refines faces before they are triangulated, and maille needs the
	 * triangle elements.
	 */
	public void mailleur(){
		comp();//compare
		maillageDeSurface();//calcul
		
		
		maille();
		
		
		int e=0;
		try{
			for(; e<nbMaille(); e++){//pour tout les elements de Maille
						//si la maille a un voisins
				if(maille(e).nbVoisin() == 1){//ON MAITRISE ecrire autant de fois que de zones 
					
											
						// A tetrahedron with exactly one neighbour gets its circumcentre inserted
						// as a new vertex through izann.
						izann(new Sommet(Geometry.centreSphere(sommet(maille(e).point(0)),
				    			 		sommet(maille(e).point(1)),
				    			 		sommet(maille(e).point(2)),
				    			 		sommet(maille(e).point(3))			
				    		)
				    							     )
									  ); 		
					
					// izann rebuilds the tetrahedron list, so the scan resumes from index 1 after
					// the loop increment.
					e=0;
				}
			
					   
			}

	    }catch (Exception e1) {
	       // Any exception, e.g. from the sphere computation, ends the loop and leaves the
	       // tetrahedra as they stand.
	       Logging.log.println("Probleme  PolyedreM.mailleur() : "+e1);
		   e1.printStackTrace();
	    }		
	
	}
	
	@Override
	public void ecritureWrl(StringBuffer f){
		// Without tetrahedra the parent's output is used; otherwise every tetrahedron is written
		// inside one Transform named after the identifier.
		if(nbMaille()==0) 
		   super.ecritureWrl(f);
		else{
			f.append("                                                          DEF "+getIdentifier()+"_Polyedre Transform{    \r\n");
			f.append("                                                               children [          \r\n");
					
			for(int i=0;i<nbMaille();i++) maille(i).ecritureWrl(f);
			f.append("                                                               ] # fin children "+getIdentifier()+"_Polyedre_Transform   \r\n");
			f.append("                                                             } # fin "+getIdentifier()+"_Polyedre Transform   \r\n");
			
		}
	}
	
	@Override
	public String toString(){
		StringBuffer rapport = new StringBuffer();
		rapport.append(super.toString());
		rapport.append("\r\nPolyedre Maillable \r\n");
		if(nbMaille()>0){
			rapport.append("Maillage sur "+ nbMaille() + " mailles"+"\r\n");
			for(int i=0 ; i<nbMaille() ; i++) rapport.append(maille(i).toString());
		}
		return rapport.toString();
	}
	  
	
	public static void main (String args[]) throws IOException{ 
		Logging.init();
		double a= 0 ;		 
		 
		Sommet s0 = new Sommet(1,0,0);
		Sommet s1 = new Sommet(1,2,0);  
		Sommet s2 = new Sommet(1,2,1); 
		Sommet s3 = new Sommet(1,0.8,0.5);
		Sommet s4 = new Sommet(0,0,0);
		Sommet s5 = new Sommet(0,2,0);
		Sommet s6 = new Sommet(0,2,1);
		Sommet s7 = new Sommet(0,0.8,0.5);
		
		s0.multiplieEgal(100);
		s1.multiplieEgal(100);
		s2.multiplieEgal(100);
		s3.multiplieEgal(100);
		s4.multiplieEgal(100);
		s5.multiplieEgal(100);
		s6.multiplieEgal(100);
		s7.multiplieEgal(100);
		
		 
		
		Sommet liP[] = new Sommet[8];
		liP[0] = s0;
		liP[1] = s1;
		liP[2] = s2;
		liP[3] = s3;
		liP[4] = s4;
		liP[5] = s5;
		liP[6] = s6;
		liP[7] = s7;
    
		// Six faces, each four indices into liP, ended by -1.
		int liF[] = { 0,1,2,3,-1,4,5,6,7,-1,2,1,5,6,-1,4,0,3,7,-1,3,2,6,7,-1,0,1,5,4,-1};
		
		
		PolyedreM b = new PolyedreM(null,liP,liF);
  
		b. mailleur();
  
				  
		for(int i=0 ; i<b.nbMaille() ; i++){
			for(int k=0 ; k<4 ; k++){
				Logging.log.println(" " + b.sommet(b.maille(i).point(k)));
				
			}
		
			// Absolute value because volume() is signed.
			a = Math.abs(b.volume(i)) + a;
				 			
			Logging.log.println( "volume "  +  b.volume(i) + "\n" );
			Logging.log.println( "indiceElement "  +  b.maille(i).element() + "\n" );
			Logging.log.println( "nbVoisin "  +  b.maille(i).nbVoisin() + "\n" );
			
		}
		Logging.log.println( "volume "  +  a + "\n" );
			 
	  
	}
}
