/*
 * Holds a list of parameter values as boxed Double objects in a TCollection, built from a capacity
 * or a double array, copied from another instance by cloning its list, and read back as a new
 * double array.
 */
package net.dortaria.common.geometry.calculTransform;

import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.util.collections.TCollection;

public class ParamsDouble extends ItemGeometrique {
	TCollection params;

	public ParamsDouble(int p_NbParams) {
		super();
		params = new TCollection(p_NbParams);
	}

	public ParamsDouble(double[] prms) {
		// A null array gives capacity 0 and an empty list.
		this(prms == null ? 0 : prms.length);
		if (prms != null) 
			for (int i  = 0; i < prms.length; i++)
				params.addElement(new Double(prms[i]));
	}

	public void init() {
		super.init();
	}

	public void affecte(Object o) {
		super.affecte(o);
		if (o instanceof ParamsDouble) {
			ParamsDouble prm = (ParamsDouble) o;
			params = (prm.params == null ? null : (TCollection) prm.params.clone());
		}
	}

	public int size() {
		return (params == null ? 0 : params.size());
	}

	public double[] getValues() {
		int nb = size();
		// An empty or null list returns null, not an empty array, so callers must check before
		// indexing.
		if (nb > 0) {
			double[] result = new double[nb];
			for (int i  = 0; i < nb; i++)
				result[i] = ((Double) params.elementAt(i)).doubleValue();
			return result;
		} else 
			return null;
	}
}
