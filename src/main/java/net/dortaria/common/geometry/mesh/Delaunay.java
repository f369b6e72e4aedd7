package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;

/** *******************************************************************
 * Classe dérivée de Manager destinée à la triangulation de Delaunay<br>
 * d'une collection de type <code>PointManager</code> ou d'un tableau de points<br>
 * donné sous la forme <code>IPoint3D []</code><br>
 * Cette classe contient la méthode <code>getDelaunay()</code>
 * 
 * Classe Delaunay
 **/
public class Delaunay extends PointManager
{
	/**
	 * Constructeur de la classe Delaunay
	 */
	public Delaunay ()
	{
		// Every constructor hands its argument to PointManager unchanged, as in ConvexHull.
		super ();
	}

	/**
	 * Constructeur de la classe Delaunay
	 */
	public Delaunay (int capacity)
	{
		super (capacity);
	}

	/**
	 * Constructeur par copie de la classe Delaunay
	 * 
	 */
	public Delaunay (PointManager man)
	{
		super (man);
	}

	/**
	 * Constructeur
	 * 
	 * @param coll
	 *           (TSortedCollection)
	 */
	public Delaunay (TSortedCollection coll)
	{
		super (coll);
	}

	/**
	 * Constructeur
	 * 
	 * @param tab
	 *           (IPoint3D[])
	 */
	public Delaunay (IPoint3D [] tab)
	{
		super (tab);
	}

	public void getDelaunay()
	{
		
		
		
	}

	public static void main(String[] args)
	{
	
	}
}
