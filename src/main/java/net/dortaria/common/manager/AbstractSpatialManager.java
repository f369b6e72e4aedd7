package net.dortaria.common.manager;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.BoundingBox;
import net.dortaria.common.manager.ranking.IKNearestFinder;
import net.dortaria.common.manager.ranking.SpatialIndex;
import net.dortaria.common.manager.ranking.SpatialItem;
import net.dortaria.common.manager.ranking.SpatialManager;
import net.dortaria.common.manager.ranking.SpatialRankingFactory;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Sorted collection of spatial items that keeps a cached spatial index for k-nearest queries.
 */
public abstract class AbstractSpatialManager extends TSortedCollection
			implements SpatialManager {


    /**
     * Method codes passed to SpatialRankingFactory. findKNearest ignores any other value.
     */
    protected static final int BYSORT = 0;
    protected static final int BYQUAD = 1;

    	
	private SpatialIndex spatialNdx = null;
	private int currentMethod = -1;
	private SpatialItem currentObjectQuery = null;

	public abstract void addInNearestOf(SpatialItem obj, SpatialItem nearest);
	
	
	/**
	 * A null object or an unknown method does nothing. The cached index is reused for the same
	 * method, except a sorted index is rebuilt when the query object changes. A quadtree is kept
	 * for any query object because its neighbourhood network can be walked from anywhere.
	 */
	public void findKNearest(int method, SpatialItem obj) {

		if ( obj == null ) return;
		
		if ( ( method != BYSORT ) && ( method != BYQUAD ) ) {
		    return;
		}

	   	if (spatialNdx != null) {
    		// Verifier la compatibilite avec le type demande
	   		if (currentMethod != method) {
	   			// An index built for the other method cannot serve this one.
	   			spatialNdx = null;
	   		} else {
	   			// Meme type d'index construit
	   			// Il faut reconstruire l'index si l'objet de la requete a change
	   			// A generaliser : reajustement possible dans le cas d'arbre (ajout/suppression de feuille)
	   			
	   			// Si l'objet de la requête n'est pas le même que l'objet de la requête actuelle
	   			if ( currentObjectQuery != obj ) {
	   				// Si l'index est du type Arbre de quadrant (quadtree), il y a un reseau de
	   				// voisinage et on peut relancer la boucle de requete quelque soit l'objet de la requête
	   				// Sinon les donnees triees decrivent un chemin privilegie
	   				if ( currentMethod == BYSORT ) {
	   					// Cas du parcours par tri
	   					spatialNdx = null;
	   				}
	   			}
	   		}
		}

		// Recorded only after the reuse check, which compares against the previous query.
		currentMethod = method;
	    currentObjectQuery = obj;
		
	    // Verifier s'il faut reconstruire
	    if (spatialNdx == null) {
	    	// Creer le schema d'indexation spatiale pour nearby
	    	spatialNdx = newSpatialIndex(method, obj);
	    }
	    
	    // The factory may return no finder, in which case the query has no effect.
	    IKNearestFinder finder = SpatialRankingFactory.newKNearestFinder(spatialNdx);
	    if (finder != null) {
	    	finder.findKNearest(obj, this);
	    }

	}
	
	protected SpatialItem getCurrentObjectQuery() {
		return currentObjectQuery;
	}
	


	public int getDimension() {
		return 3;
	}

	public abstract double getZMin();
	
	public abstract double getZMax();

	public abstract SpatialItem[] getElements();

	public abstract boolean needMoreNearest(SpatialItem _point);

    
    /**
     * Override point for index construction. The default delegates to the factory with this
     * manager.
     */
    protected SpatialIndex newSpatialIndex(int method, SpatialItem obj) {
    	return SpatialRankingFactory.newSpatialIndex(method, obj, this);
    }
    
    /**
     * Forces the next findKNearest to build a new index.
     */
    protected void resetSpatialIndex() {
    	spatialNdx = null;
    }
    

    /**
     * Distance to the bounding box, not to individual elements.
     */
    public double distanceTo(SpatialItem item) {
    	BoundingBox b = getBoundingBox();
    	return b.distanceTo(item);
    }

    public IPoint3D getBarycentre() { 	
    	BoundingBox b = getBoundingBox();
    	return b.getBarycentre();
    }
    
    public abstract BoundingBox getBoundingBox();

	public abstract double getXMin();
	public abstract double getYMin();
	public abstract double getXMax();
	public abstract double getYMax();
	
}
