package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.manager.GenericManager;

//-----------------------------------------------------------------------//
public class Maille
    extends ItemGeometrique
//-----------------------------------------------------------------------//
{
    //~ Instance Variables -------------------------------------------------------------------------

    /** la première extrémité de la maille, index dans le Point Manager */
    private int i1;

    /** la seconde extrémité de la maille, index dans le Point Manager */
    private int i2;

    /** la troisianme extrémité de la maille, index dans le Point Manager */
    private int i3;

    /** la quatrième extrémité de la maille, index dans le Point Manager */
    private int i4;

    // recherche d'adjacence
    private int t1 = -1;

    /**
     * The value -1 marks an adjacency not yet set. setMailleAdj replaces all four at once.
     */
    private int t2 = -1;

    private int t3 = -1;

    private int t4 = -1;

    /** the manager */
    private GenericManager manager = null;

    //~ Constructors -------------------------------------------------------------------------------

    // constructeur p1,p2,p3 et p4 correspondent aux indices du MnxPointManager
    public Maille(
        int a,
        int b,
        int c,
        int d)
    {
        i1 = a;
        i2 = b;
        i3 = c;
        i4 = d;
    }

    /**
     * Constructs a Maille
     */
    public Maille(int[] id)
    {
        // The array needs at least four entries; extra entries are ignored. A shorter array
        // throws, whereas setIndice silently ignores it.
        i1 = id[0];
        i2 = id[1];
        i3 = id[2];
        i4 = id[3];
    }

    /**
     * Constructs a Maille
     */
    public Maille(
        int[] id,
        int idn)
    {
        i1 = id[0];
        i2 = id[1];
        i3 = id[2];
        i4 = id[3];
        setIdn(idn);
    }

    /**
     * Constructs a Maille
     */
    public Maille(
        int a,
        int b,
        int c,
        int d,
        String ida,
        int idn)
    {
        i1 = a;
        i2 = b;
        i3 = c;
        i4 = d;
        setName(ida);
        setIdn(idn);
    }

    /**
     * Constructs a Maille
     */
    public Maille(Maille tr)
    {
        // Only the four vertex indices are copied. Adjacency, name, idn and manager keep their
        // defaults.
        int[] ind = tr.getIndice();

        if (ind != null) {
            i1 = ind[0];
            i2 = ind[1];
            i3 = ind[2];
            i4 = ind[3];
        }
    }

    //~ Methods ------------------------------------------------------------------------------------

    public int[] getIndice()
    {
        // A new array is returned on each call, so changing it does not alter the cell.
        int[] indice = new int[4];
        indice[0] = i1;
        indice[1] = i2;
        indice[2] = i3;
        indice[3] = i4;

        return indice;
    }

    public void setIndice(int[] ind)
    {
        // A null array or one whose length is not 4 leaves the current indices untouched, without
        // any error.
        if (ind == null) {
            return;
        }

        if (ind.length != 4) {
            return;
        }

        i1 = ind[0];
        i2 = ind[1];
        i3 = ind[2];
        i4 = ind[3];
    }

    public int[] getMailleAdj()
    {
        // Same copying rule as getIndice: the caller gets its own array of the four adjacency
        // values.
        int[] mailleAdj = new int[4];
        mailleAdj[0] = t1;
        mailleAdj[1] = t2;
        mailleAdj[2] = t3;
        mailleAdj[3] = t4;

        return mailleAdj;
    }

    public void setMailleAdj(int[] ind)
    {
        if (ind == null) {
            return;
        }

        if (ind.length != 4) {
            return;
        }

        t1 = ind[0];
        t2 = ind[1];
        t3 = ind[2];
        t4 = ind[3];
    }

    public GenericManager getManager()
    {
        // The manager is created on first access, so this getter never returns null, even after
        // setManager(null).
        if (manager == null) {
            manager = new GenericManager();
        }

        return manager;
    }

    public void setManager(GenericManager man)
    {
        manager = man;
    }
}
