package net.dortaria.common.visu3D.manager;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.visu3D.IPhotoStation;
import net.dortaria.common.visu3D.PhotoStation;

/**
 * The Class PhotoStationManager.
 */
public class PhotoStationManager extends GenericManager {

	/**
	 * Instantiates a new photo station manager.
	 */
	public PhotoStationManager() {
		super();
	}

	
	/**
	 * Adds the photo station.
	 *
	 * @param ps the ps
	 */
	public void addPhotoStation(IPhotoStation ps) {
		super.addElement(ps);
	}
	
	/**
	 * Photo station at.
	 *
	 * @param index the index
	 * @return the i photo station
	 */
	public IPhotoStation photoStationAt(int index) {
		// The cast fails with ClassCastException if the element stored at this index is not an
		// IPhotoStation.
		return (IPhotoStation) elementAt(index);
	}
	
	
	@SuppressWarnings("unused")
	public PhotoStation getPhotoStationAt(int index) {
		PhotoStation pst = null;
		try {
			// Any exception from the lookup or from the cast to the concrete PhotoStation is
			// swallowed, so null means either a bad index or an element of another type.
			pst = (PhotoStation) elementAt(index);
		} catch (Exception e) {}
		return pst;
	}
	/**
	 * Contain photo station.
	 *
	 * @param phs the phs
	 * @return true, if successful
	 */
	public boolean containPhotoStation(IPhotoStation phs) {
		boolean result = false;
		for (int i=0; i<size(); i++) {
			// Stations match by equal image file names, not by identity, and the first match ends
			// the scan.
			if (photoStationAt(i).getImageFileName().equals(phs.getImageFileName())) {
				return true;
			}
		}		
		return result;
	}
}
