/*
 * Holds the roles of a connection, kept sorted by their number so they stay in insertion order.
 * addElement numbers each role from the current size. The lookups scan roles in that order: by
 * name, by name and status bits, by generic class, or by a contained instance.
 * getObjectsInRoleNamed copies a role's members, and for a generic role it merges every role whose
 * element type fits.
 */
package net.dortaria.common.relation;

import net.dortaria.common.util.collections.TSortedCollection;


public class TRolesCollection
        extends TSortedCollection {
    public TRolesCollection() {
        this(2);
    }

    public TRolesCollection(int card) {
        // The element type is resolved reflectively, and a missing role class stops construction.
        super(card, 2, new TRolesComparateur(), null);
        try {
            typeElement = Class.forName("net.dortaria.common.relation.TConnexionRole");
        } catch (ClassNotFoundException e) {
            typeElement = null;
            throw new RuntimeException("TRolesCollection(): packages mal implantes !");
        }
    }

    public synchronized void addElement(Object obj) {
        // Objects that are not roles are ignored silently. The first role gets number 0, the
        // second 1, and so on, which is what the comparator sorts on.
        if (obj instanceof TConnexionRole) {
            ((TConnexionRole) obj).setNum(size());
            super.addElement(obj);
        }
    }

    public synchronized String[] getNames() {
        int count = size();
        String[] result = new String[count];
        if (count > 0) {
            for (int i = 0; i < count; i++)
                result[i] = roleAt(i).getName();
        }
        return result;
    }

    /**
     * Returns the first role, in number order, that reports itself generic for the class; a null
     * class or no match gives null.
     */
    public String getGenericRoleName(Class classe) {
        if (classe != null) {
            for (int i = 0; i < size(); i++) {
                TConnexionRole role = roleAt(i);
                if (role.isGeneric(classe))
                    return role.getName();
            }
        }
        return null;
    }

    public synchronized TConnexionRole getRole(String roleName) {
        TConnexionRole result = null;
        for (int i = 0; i < size(); i++) {
            if (roleAt(i).getName().equals(roleName)) {
                result = roleAt(i);
                break;
            }
        }
        return result;
    }

    public synchronized TConnexionRole getRole(String roleName, byte aStatus) {
        TConnexionRole result = null;

        for (int i = 0; i < size(); i++) {
            TConnexionRole role = roleAt(i);
            if (!role.getName().equals(roleName))
                continue;
            // Status 0 accepts any role; otherwise at least one bit must be shared, so status 0x02
            // matches a role with 0x03 but not one with 0x04. The loop ends at the first role with
            // that name, so a mismatching status yields null even if a later role of the same name
            // would match.
            if (aStatus == 0 ||
                    (aStatus != 0 && (role.getStatus() & aStatus) != 0))
                result = role;
            break;
        }
        return result;
    }

    public synchronized Object[] getObjectsInRoleNamed(String roleName, byte status) {
        Object[] result = null;
        if (roleName != null && size() > 0) {
            TConnexionRole role = getRole(roleName, status);
            if (role != null) {
                if (!role.isGeneric()) {
                    int count = role.size();
                    // An empty non-generic role gives null rather than an empty array.
                    if (count > 0) {
                        result = new Object[count];
                        role.copyInto(result);
                    }
                }
                else {
                    // A generic role gathers the members of every role whose element type is
                    // assignable to its own, itself included, concatenated in role order: parts of
                    // 2 and 3 members give one array of 5.
                    Class genericClasse = role.getTypeElement();
                    Object[] part = null;
                    for (int i = 0; i < size(); i++) {
                        part = null;
                        TConnexionRole tcr = roleAt(i);
                        if (tcr != null) {
                            if (genericClasse.isAssignableFrom(tcr.getTypeElement())) {
                                part = new Object[tcr.size()];
                                tcr.copyInto(part);
                            }
                            if (part != null) {
                                if (result == null)
                                {
                                    result = new Object[part.length];
                                    System.arraycopy(part, 0, result, 0, part.length);
                                }
                                else {
                                    Object[] tmp = new Object[result.length + part.length];
                                    System.arraycopy(result, 0, tmp, 0, result.length);
                                    System.arraycopy(part, 0, tmp, result.length, part.length);
                                    result = tmp;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    public synchronized TConnexionRole getRole(Object instance) {
        TConnexionRole result = null;
        if (instance != null) {
            for (int i = 0; i < size(); i++) {
                // A compatible role that does not contain the instance is skipped, so only the
                // first role actually holding it is returned.
                if (roleAt(i).isCompatibleWith(instance)) {
                    result = roleAt(i);
                    if (result.indexOf(instance) >= 0)
                        return result;
                    else
                        result = null;
                }
            }
        }
        return result;
    }


    public synchronized boolean hasElementControlledWith(IConnexionController ctrl, IConnexion link) {
        boolean result = false;
        for (int i = 0; i < size(); i++) {
            TConnexionRole role = roleAt(i);
            if (role != null && role.hasElementControlledWith(ctrl, link)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isGeneric(Class classe) {
        return getGenericRoleName(classe) != null;
    }

    public synchronized void removeAllElements(IConnexion link) {
        // Removes from the end so indices not yet visited stay valid.
        for (int i = size() - 1; i >= 0; i--)
            removeElementAt(i, link);
    }

    public synchronized void removeElementAt(int index, IConnexion link) {
        TConnexionRole role = roleAt(index);
        // The role's members are released with the link before the role itself is dropped.
        if (role != null)
            role.removeAllElements(link);
        removeElementAt(index);
    }

    public synchronized TConnexionRole roleAt(int i) {
        return ((TConnexionRole) elementAt(i));
    }
}
