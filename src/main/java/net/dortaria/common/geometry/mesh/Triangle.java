/*
 * Stores a mesh triangle as three vertex indices and three adjacent-triangle indices, passed in
 * and out as three-element arrays, with a GenericManager created on first request.
 */
package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.manager.GenericManager;

public class Triangle extends ItemGeometrique   {	

	private int i1;
	private int i2;
	private int i3;
	/**
	 * Adjacency entries stay -1 until setTriangleAdj assigns them.
	 */
	private int t1 = -1;
	private int t2 = -1;
	private int t3 = -1;
	private GenericManager manager=null;
	
	public Triangle(int a, int b, int c) {
		i1 = a;
		i2 = b;
		i3 = c;
	}
	
	public Triangle(int[] id) {
		i1 = id[0];
		i2 = id[1];
		i3 = id[2];
	}
	
	public Triangle(int[] id, int idn) {
		i1 = id[0];
		i2 = id[1];
		i3 = id[2];
		setIdn(idn);
	}
	
    public Triangle(int a, int b, int c, String ida, int idn) {
       i1 = a; i2 = b; i3 = c;
       setName(ida);
       setIdn(idn);
    }
	
	/**
	 * Copies only the vertex indices; adjacency, name, idn and manager are not carried over.
	 */
	public Triangle(Triangle tr) {
		int[] ind = tr.getIndice();
		if(ind!=null) {
			i1 = ind[0]; i2 = ind[1]; i3 = ind[2];
		}
	}
	
	public int[] getIndice() {
		// A fresh array on each call, so writing into it leaves the triangle unchanged.
		int[] indice = new int[3];
		indice[0] = i1;
		indice[1] = i2;
		indice[2] = i3;
				
		return indice;
	}
	
	public void setIndice(int[] ind) {
		// Null or wrong-length input is ignored, keeping the old indices.
		if ((ind==null) || (ind.length!=3)) {
		  return;  
		} else {
			i1 = ind[0]; i2 = ind[1]; i3 = ind[2];
		}
	}
	
	public int[] getTriangleAdj() {
		int[] TriangleAdj = new int[3];
		TriangleAdj[0] = t1;
		TriangleAdj[1] = t2;
		TriangleAdj[2] = t3;
			
		return TriangleAdj;
	}
	
	public void setTriangleAdj(int[] ind) {
		if ((ind==null) || (ind.length!=3)) {
			return;  
		} else {
			t1 = ind[0]; t2 = ind[1]; t3 = ind[2];
		}
	}
	
	public GenericManager getManager() {
    	// Later calls return the same instance until setManager replaces it.
    	if (manager ==null) {
    		manager = new GenericManager();
    	} 
      	return manager;
	}
	
    public void setManager (GenericManager man) {
    	manager= man;
    }
    
}
