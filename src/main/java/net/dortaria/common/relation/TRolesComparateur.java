/*
 * Orders connection roles by their number; any pair involving a non-role compares equal, and each
 * object serves as its own key.
 */
package net.dortaria.common.relation;

import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.collections.IntComparator;

public class TRolesComparateur
        implements IComparateur {
    public int compare(Object obj1, Object obj2) {
        int result = 0;
        if (obj1 instanceof TConnexionRole && obj2 instanceof TConnexionRole) {
            result = IntComparator.compareInt(((TConnexionRole) obj1).getNum(), ((TConnexionRole) obj2).getNum());
        }
        return result;
    }

    public Object keyOf(Object obj) {
        return obj;
    }

}
