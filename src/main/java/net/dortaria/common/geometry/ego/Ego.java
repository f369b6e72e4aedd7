/*
 * Fits a geometric item, called the homologue and stored as the optimisation's data result, to a
 * set of measured points, building on ACalculOptimisation. The protected matrix hooks share one
 * six-element array laid out as a, b, l, c, p, sol. Subclasses fill each equation row through
 * remplirAL and apply the solution through actualiserPara. Distance, projection and transform
 * queries are passed on to the homologue when it is a Primitive. readPoint3D and lectureFichier
 * load measured points from a text file, one point per line.
 */
package net.dortaria.common.geometry.ego;

import java.util.StringTokenizer;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.ACalculOptimisation;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Primitive;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;

/*
 *  Classe Abstraite Ego
 */

public abstract class Ego extends ACalculOptimisation {

    /**
     * Set to false by init and copied from another Ego by affecte; subclasses change it through
     * the protected setter.
     */
    private boolean calculExtreme;

    Ego(PointManager dMesures)
    {
        super(dMesures);
    }

    Ego() {
        super();
    }

    public void setEtatOptimisationSansPoint() {
        // Only an empty measurement set changes the state (to code 7); otherwise the state is left
        // as it was.
        if (this.getMesures().size() == 0) {
            this.etatOptimisation(7);
        }
    }

    ////// Methodes // Methodes // Methodes // Methodes // Methodes //////

    /**
     *  Initialise les valeurs par defaut.
     */
    public void init() {
        super.init();
        // Runs after super.init so the inherited reset cannot overwrite the cleared flag.
        calculExtreme(false);
    }

    /**
     * Initialise l'Ego et lui donne un nom.
     */
    private void init(String nom) {
        // init runs before setName, so the defaults it restores cannot erase the name given here.
        init();
        setName(nom);
    }

    /**
     * Affecte les valeurs de o.
     */
    public void affecte(Object o) {
        super.affecte(o);
        // Only an Ego source carries the flag; any other item copies only the fields handled by
        // super.affecte.
        if (o instanceof Ego) {
            Ego source = (Ego) o;
            calculExtreme(source.calculExtreme());
        }
    }

    protected abstract void actualiserPara(Matrice sol);

    protected void editerPara(Matrice sol) {
    };

    protected abstract void remplirAL(Matrice a, Matrice l, int i);

    protected void remplirBC(Matrice b, Matrice c, int li) {
    };

    public void actif(boolean b) {
        // Keeps the homologue's active state equal to the Ego's; the null check covers an Ego that
        // has no result yet.
        super.actif(b);
        if (this.homologue() != null) {
            this.homologue().actif(b);
        }
    }

    /**
     * methode calculer par defaut d'un Ego.
     */
    public boolean calculerEgo(boolean avecAffichage, boolean keepExistingVApp) {
        return calculer(avecAffichage, keepExistingVApp);
    }

    protected boolean calculExactPossible()
    {
        return true;
    }

    public boolean calculExtreme() {
        return calculExtreme;
    }

    protected void calculExtreme(boolean cal) {
        calculExtreme = cal;
    }

    public abstract void calculerExtremites();

    /**
     * verifie si l'item convient comme homologue de cet Ego.
     */
    protected abstract boolean checkHomologue(ItemGeometrique p);

    /**
     * verifie si l'item est nul ou convient comme homologue.
     */
    protected boolean checkDataResult(ItemGeometrique p)
    {
        // Null is accepted so that the result can be cleared; any other item must pass the
        // subclass's checkHomologue.
        return ((p == null) || (checkHomologue(p)));
    }

    /**
     *  detrmine la distance d'un point donne a l'homologue de l'ego.
     */
    public double ecart(IPoint3D p)
    {
        // instanceof is false for null, so both a missing homologue and a non-Primitive one give a
        // distance of 0.0.
        if (this.homologue() instanceof Primitive) {
            return ((Primitive) this.homologue()).ecart(p);
        } else {
            return 0.0;
        }
    }

    /**
     *  Edition des points mesurees de cet Ego.
     */
    public String ecritIPoint3D() {
        int i;
        StringBuffer tmp = new StringBuffer();
        // Uses indices 0 to nbMesures()-1 and writes one point per line, each ending in a newline.
        for (i = 0; i < nbMesures(); i++) {
            tmp.append(this.getMesures(i).toString() + "\n");
        }

        return tmp.toString();
    }

    /** get the homologue of this Ego
     *
     * @return ItemGeometrique the Homologue
     */
    public ItemGeometrique getHomologue() {
        return (this.data_result());
    }

    // Point mesure d'indice i, null sans mesures
    public final IPoint3D getObserv(final int i)
    {
        if (this.getMesures() != null) {
            return (this.getMesures().getIemePoint(i));
        } else {
            return (null);
        }
    }

    protected ItemGeometrique homologue()
    {
        return this.data_result();
    }

    protected void homologue(ItemGeometrique p) {
        // The first result is stored by reference; later results are copied into that same object,
        // so any holder of the homologue sees the update.
        if (this.homologue() == null) {
            this.setDataResult(p);
        } else {
            this.homologue().affecte(p);
        }
    }

    public void inverseAxe() {
        if (this.homologue() instanceof Primitive) {
            ((Primitive) this.homologue()).inverseAxe();
        }
    }

    protected int nbLiBC() {
        return 0;
    };

    public void normaliser() {
    }

    public boolean optiPossible() {
        // With EgoBoiteE's minimum of 3, two points give false and three give true.
        return (nbMesures() >= minimumPointToCompute());
    };

    /** 
     * Nombre minimum de points a pour optimiser 
     * 
     */
    public abstract int minimumPointToCompute();

    protected void actualiserParametres(Matrice ablcpsol[]) {
        // The solution vector is always the last element of the array, whatever its length.
        Matrice sol = ablcpsol[ablcpsol.length - 1];
        this.actualiserPara(sol);
    }

    protected Matrice[] allocationMatrices() {
        try {
            // a is nequ by ninc and l is nequ by 1. b and c have nbLiBC rows, which is zero by
            // default, so by default there are no condition rows. p holds one weight per unknown,
            // set uniformly to 1.0, and sol is ninc by 1. On ScratchMatrixException the method
            // returns null instead of an array.
            Matrice a = new Matrice(nequ(), ninc());
            Matrice b = new Matrice(nbLiBC(), ninc());
            Matrice l = new Matrice(nequ(), 1);
            Matrice c = new Matrice(nbLiBC(), 1);
            Matrice p = new Matrice(1, ninc());
            p.uniforme(1.0);
            Matrice sol = new Matrice(ninc(), 1);

            return new Matrice[]{a, b, l, c, p, sol};
        } catch (ScratchMatrixException e) {
            return null;
        }
    }

    protected void editerParametres(Matrice ablcpsol[]) {
        Matrice sol = ablcpsol[ablcpsol.length - 1];

        this.editerPara(sol);
    }

    protected void remplirMatrices(Matrice ablcpsol[]) {
        int i;
        // Works only with the six-matrix layout from allocationMatrices; any other array is
        // ignored without filling.
        if (ablcpsol.length != 6) {
            return;
        }
        Matrice a = ablcpsol[0];
        Matrice b = ablcpsol[1];
        Matrice l = ablcpsol[2];
        Matrice c = ablcpsol[3];
        //c.I ==> a.l
        for (i = 1; i <= nequ(); i++) {
            // Rows are numbered from 1 to nequ; each call fills row i of a and the matching entry
            // of l.
            this.remplirAL(a, l, i);
        }
        //c.III ==> b.c
        this.remplirBC(b, c, 1);
    }

    protected boolean finOptimisation(Matrice ablcpsol[], boolean arretUt) {
        Matrice sol = ablcpsol[ablcpsol.length - 1];
        // Passes the solution and sol.l() to fin with the current error code, iteration count,
        // threshold, iteration limit and the user stop flag.
        return fin(sol, sol.l(), this.getErreurOptimisation(), iteration(),
                seuil(), maxit(), arretUt);
    }

    protected boolean solutionSysteme(Matrice ablcpsol[]) {
        if (ablcpsol.length != 6) {
            return false;
        }
        Matrice a = ablcpsol[0];
        Matrice b = ablcpsol[1];
        Matrice l = ablcpsol[2];
        Matrice c = ablcpsol[3];
        Matrice p = ablcpsol[4];
        Matrice sol = ablcpsol[5];

        return (sol.solution(a, b, l, c, p, 3));
    }

    public IPoint3D projetteSur(IPoint3D p) {
        if (this.homologue() instanceof Primitive) {
            return ((Primitive) this.homologue()).projetteSur(p);
        } else {
            return null;
        }
    }

    public void setHomologue(ItemGeometrique p) {
        // Goes through setValues, not through homologue(p), so the copy-or-store rule of
        // homologue(p) does not apply here.
        this.setValues(p);
    }

    public IPoint3D transforme(IPoint3D p) {
        if (this.homologue() instanceof Primitive) {
            return ((Primitive) this.homologue()).transforme(p);
        } else {
            return null;
        }
    }

    public IPoint3D transformeInverse(IPoint3D p) {
        if (this.homologue() instanceof Primitive) {
            return ((Primitive) this.homologue()).transformeInverse(p);
        } else {
            return null;
        }
    }

    /**
     * Gere la validite de lobjet ItemGeometrique
     */
    public void valid(boolean b) {
        super.valid(b);
        if (this.homologue() != null) {
            this.homologue().valid(b);
        }
    }

    protected IPoint3D readPoint3D(String line) {

        IPoint3D result = null;
        // Splits the line on whitespace only.
        StringTokenizer token = new StringTokenizer(line);
        String tokens[] = new String[token.countTokens()];
        int count = 0;
        while (token.hasMoreTokens()) {
            tokens[count] = token.nextToken();
            tokens[count].trim();
            count++;
        }

        double x, y, z;
        String alpha;
        int num, ialpha;
        ialpha = 0;

        // A line with three tokens or fewer gives null.
        if (count > 3) {

            // verification du type alphanumerique ou entier
            String chiffres = new String("0123456789");
            char c = tokens[0].charAt(0);

            // A leading digit means there is no name column; ialpha becomes -1, which moves every
            // later index back by one. "P1 12 1.0 2.0 3.0" gives name P1, number 12 and point (1,
            // 2, 3); "12 1.0 2.0 3.0" gives number 12 with the name left as a single space.
            if (chiffres.indexOf(c) >= 0) {
                // il n y a pas de string
                ialpha = -1;
            }

            // initialisation
            x = 0.0;
            y = 0.0;
            z = 0.0;
            alpha = " ";
            num = -1;

            try {

                if (ialpha >= 0) // il y a bien une chaine
                {
                    alpha = new String(tokens[0]);
                }

                // Any parse error, or too few tokens after a name (such as "P1 12 1.0 2.0"), is
                // caught below and gives null.
                num = Integer.parseInt(tokens[ialpha + 1]);
                x = Double.valueOf(tokens[ialpha + 2]).doubleValue();
                y = Double.valueOf(tokens[ialpha + 3]).doubleValue();
                z = Double.valueOf(tokens[ialpha + 4]).doubleValue();
                result = this.newPoint3D(x, y, z);
                result.setIdn(num);
                result.setName(alpha);

            } catch (Throwable t) {
                return null;
            }
        }
        return result;
    }

    protected void lectureFichier(PointManager data, String nomFichier) {

        LectureFichier file;
        file = new LectureFichier(nomFichier, true);
        // The target set is emptied first, so the file replaces the earlier points instead of
        // adding to them.
        data.removeAllElements();


        while (!file.eof()) {

            String newLine;
            newLine = file.readln();

            if (newLine != null) {
                IPoint3D p = this.readPoint3D(newLine);
                // Lines that do not parse are skipped without any report.
                if (p != null) {
                    data.addElement(p);
                }
            }
        }
    }

}
