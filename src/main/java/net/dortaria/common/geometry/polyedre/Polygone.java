package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Polygone 3D : une liste ordonnee de sommets (Sommet), ses extremes, et les elements
 * triangulaires (Element), aretes (Arete) et mailles (Maille) qui s'y rapportent par les rangs
 * des sommets.
 */
public class Polygone extends ItemGeometrique {

    /** Extremes des sommets, recalcules par miseAJourExtreme() */
    protected double minX, minY, minZ, maxX, maxY, maxZ;

    private PointManager listeSommet;
    private TSortedCollection listeElement;
    private TSortedCollection listeArete;
    private TSortedCollection listeMaille;

    public Polygone() {
    }

    /**
     * Polygone de sommets donnes dans l'ordre ; un point qui n'est pas un Sommet est copie en
     * Sommet.
     */
    public Polygone(TSortedCollection liP) {
        this();
        if (liP != null)
            for (int i = 0; i < liP.size(); i++)
                sommet(enSommet((IPoint3D) liP.elementAt(i)));
        miseAJourExtreme();
    }

    public Polygone(IPoint3D[] liP) {
        this();
        if (liP != null)
            for (int i = 0; i < liP.length; i++)
                sommet(enSommet(liP[i]));
        miseAJourExtreme();
    }

    /** Constructeur par copie */
    public Polygone(Polygone p) {
        this();
        affecte(p);
    }

    private static Sommet enSommet(IPoint3D p) {
        return (p instanceof Sommet) ? (Sommet) p : new Sommet(p);
    }

    public void init() {
        super.init();
        listeSommet = new PointManager();
        listeElement = new TSortedCollection();
        listeArete = new TSortedCollection();
        listeMaille = new TSortedCollection();
        minX = minY = minZ = maxX = maxY = maxZ = 0;
    }

    /**
     * Copie des sommets (nouveaux Sommet), des elements et aretes, et des mailles (partagees).
     */
    public void affecte(Object o) {
        super.affecte(o);
        if (o instanceof Polygone) {
            Polygone p = (Polygone) o;
            listeSommet.removeAllElements();
            for (int i = 0; i < p.nbSommet(); i++)
                sommet(new Sommet(p.sommet(i), p.sommet(i).arete()));
            listeElement.removeAllElements();
            for (int i = 0; i < p.nbElement(); i++) {
                Element e = p.element(i);
                element(new Element(e.point(0), e.point(1), e.point(2), e.arete(0), e.arete(1),
                    e.arete(2), e.face()));
            }
            listeArete.removeAllElements();
            for (int i = 0; i < p.listeArete.size(); i++) {
                Arete a = (Arete) p.listeArete.elementAt(i);
                listeArete.addElement(new Arete(a.point(0), a.point(1), a.ele(0), a.ele(1),
                    a.shell(), a.boundary()));
            }
            listeMaille.removeAllElements();
            for (int i = 0; i < p.nbMaille(); i++)
                maille(p.maille(i));
            minX = p.minX; minY = p.minY; minZ = p.minZ;
            maxX = p.maxX; maxY = p.maxY; maxZ = p.maxZ;
        }
    }

    // ------------------------------------------------------------------ sommets

    /** ajoute le sommet s en fin de liste */
    public void sommet(Sommet s) {
        listeSommet.addElement(s);
    }

    /** le sommet de rang i (a partir de 0) */
    public Sommet sommet(int i) {
        return (Sommet) listeSommet.elementAt(i);
    }

    public IPoint3D getSommetAt(int i) {
        return sommet(i);
    }

    public int nbSommet() {
        return listeSommet.size();
    }

    public PointManager getListePoint() {
        return listeSommet;
    }

    public TSortedCollection getListeSommet() {
        return listeSommet;
    }

    /**
     * Les points de liP deviennent les sommets (un point qui n'est pas un Sommet est copie en
     * Sommet).
     */
    public void setListeSommet(PointManager liP) {
        listeSommet.removeAllElements();
        if (liP != null)
            for (int i = 0; i < liP.size(); i++)
                sommet(enSommet(liP.getPointAt(i)));
        miseAJourExtreme();
    }

    // ------------------------------------------------------------------ extremes

    /** Recalcule les extremes ; sans sommet, les valeurs courantes sont gardees. */
    public void miseAJourExtreme() {
        for (int i = 0; i < nbSommet(); i++) {
            IPoint3D p = sommet(i);
            if (i == 0) {
                minX = maxX = p.x();
                minY = maxY = p.y();
                minZ = maxZ = p.z();
            } else {
                minX = Math.min(minX, p.x()); maxX = Math.max(maxX, p.x());
                minY = Math.min(minY, p.y()); maxY = Math.max(maxY, p.y());
                minZ = Math.min(minZ, p.z()); maxZ = Math.max(maxZ, p.z());
            }
        }
    }

    /** le coin minimal */
    public IPoint3D origine() {
        return Geometry.newPoint3D(minX, minY, minZ);
    }

    public double dimX() { return maxX - minX; }

    public double dimY() { return maxY - minY; }

    public double dimZ() { return maxZ - minZ; }

    // ------------------------------------------------------------------ elements

    public int nbElement() {
        return listeElement.size();
    }

    Element element(int i) {
        return (Element) listeElement.elementAt(i);
    }

    void element(Element e) {
        listeElement.addElement(e);
    }

    public void setListeElement(TSortedCollection l) {
        listeElement = l;
    }

    int indiceSommet1(Element e) { return e.point(0); }

    int indiceSommet2(Element e) { return e.point(1); }

    int indiceSommet3(Element e) { return e.point(2); }

    int getIndiceArete1(Element e) { return e.arete(0); }

    int getIndiceArete2(Element e) { return e.arete(1); }

    int getIndiceArete3(Element e) { return e.arete(2); }

    /** les sommets de l'element de rang i */
    public IPoint3D sommet1(int i) { return sommet(element(i).point(0)); }

    public IPoint3D sommet2(int i) { return sommet(element(i).point(1)); }

    public IPoint3D sommet3(int i) { return sommet(element(i).point(2)); }

    // ------------------------------------------------------------------ mailles

    public int nbMaille() {
        return listeMaille.size();
    }

    public Maille maille(int i) {
        return (Maille) listeMaille.elementAt(i);
    }

    public void maille(Maille m) {
        listeMaille.addElement(m);
    }

    public void removeMaille(int i) {
        listeMaille.removeElementAt(i);
    }

    // ------------------------------------------------------------------ calculs

    /** Normale de Newell du contour (non normee), nulle si le contour est degenere */
    private IPoint3D normale() {
        double nx = 0, ny = 0, nz = 0;
        int n = nbSommet();
        for (int i = 0; i < n; i++) {
            IPoint3D a = sommet(i), b = sommet((i + 1) % n);
            nx += (a.y() - b.y()) * (a.z() + b.z());
            ny += (a.z() - b.z()) * (a.x() + b.x());
            nz += (a.x() - b.x()) * (a.y() + b.y());
        }
        return Geometry.newPoint3D(nx, ny, nz);
    }

    /** indice de l'arete (u,v) : arete de contour de rang min, sinon diagonale creee au besoin */
    private int arete(int u, int v) {
        int n = nbSommet();
        if (v == (u + 1) % n) return u;
        if (u == (v + 1) % n) return v;
        for (int i = n; i < listeArete.size(); i++) {
            Arete a = (Arete) listeArete.elementAt(i);
            if ((a.point(0) == u && a.point(1) == v) || (a.point(0) == v && a.point(1) == u))
                return i;
        }
        listeArete.addElement(new Arete(u, v, false, false));
        return listeArete.size() - 1;
    }

    private void ajouteTriangle(int a, int b, int c) {
        int[] ar = { arete(a, b), arete(b, c), arete(c, a) };
        int num = nbElement();
        element(new Element(a, b, c, ar[0], ar[1], ar[2], -1));
        for (int k = 0; k < 3; k++) {
            Arete x = (Arete) listeArete.elementAt(ar[k]);
            x.setElement(x.ele(0) == -1 ? 0 : 1, num);
        }
    }

    /** vrai si p est dans le triangle abc (ou sur son bord), vu selon la normale n */
    private static boolean dansTriangle(IPoint3D p, IPoint3D a, IPoint3D b, IPoint3D c, IPoint3D n) {
        return a.vecteur(b).vectoriel(a.vecteur(p)).scalaire(n) >= 0
            && b.vecteur(c).vectoriel(b.vecteur(p)).scalaire(n) >= 0
            && c.vecteur(a).vectoriel(c.vecteur(p)).scalaire(n) >= 0;
    }

    /**
     * Triangulation du contour par retrait d'oreilles, dans le plan moyen du polygone. Le polygone
     * rendu a les memes sommets (memes rangs) et pour elements les triangles, orientes comme le
     * contour ; il n'a aucun element si le contour est degenere.
     */
    public Polygone triangulation() {
        Polygone r = new Polygone();
        for (int i = 0; i < nbSommet(); i++)
            r.sommet(sommet(i));
        r.miseAJourExtreme();
        int n = r.nbSommet();
        for (int i = 0; i < n; i++)
            r.listeArete.addElement(new Arete(i, (i + 1) % n, false, true));
        IPoint3D nor = r.normale();
        if (n < 3 || nor.getNorme() < 1e-12) return r;
        nor.normer();
        java.util.List<Integer> reste = new java.util.ArrayList<Integer>();
        for (int i = 0; i < n; i++) reste.add(i);
        while (reste.size() > 3) {
            boolean trouve = false;
            int m = reste.size();
            for (int k = 0; k < m && !trouve; k++) {
                int ia = reste.get((k + m - 1) % m), ib = reste.get(k), ic = reste.get((k + 1) % m);
                IPoint3D a = r.sommet(ia), b = r.sommet(ib), c = r.sommet(ic);
                // sommet convexe ...
                if (a.vecteur(b).vectoriel(b.vecteur(c)).scalaire(nor) <= 1e-12)
                    continue;
                // ... et aucun autre sommet dans le triangle
                boolean oreille = true;
                for (int j = 0; j < m && oreille; j++) {
                    int id = reste.get(j);
                    if (id != ia && id != ib && id != ic && !r.sommet(id).equals(a)
                        && !r.sommet(id).equals(b) && !r.sommet(id).equals(c))
                        oreille = !dansTriangle(r.sommet(id), a, b, c, nor);
                }
                if (oreille) {
                    r.ajouteTriangle(ia, ib, ic);
                    reste.remove(k);
                    trouve = true;
                }
            }
            if (!trouve) return r;
        }
        r.ajouteTriangle(reste.get(0), reste.get(1), reste.get(2));
        return r;
    }

    /**
     * Raffinement du contour vers une triangulation de Delaunay conforme : toute arete du
     * contour dont la sphere diametrale contient un autre sommet est coupee en son milieu. Le
     * nouveau sommet, marque arete() == -3, est insere a son rang entre les deux extremites.
     */
    public void modifVersDelaunay() {
        int maxAjouts = 4 * nbSommet() + 16;
        boolean modifie = true;
        while (modifie && maxAjouts > 0) {
            modifie = false;
            for (int i = 0; i < nbSommet() && maxAjouts > 0; i++) {
                Sommet a = sommet(i), b = sommet((i + 1) % nbSommet());
                IPoint3D milieu = a.plus(b).multiplie(0.5);
                double rayon = a.dist(b) / 2;
                for (int j = 0; j < nbSommet(); j++) {
                    if (j == i || j == (i + 1) % nbSommet()) continue;
                    if (milieu.dist(sommet(j)) < rayon * (1 - 1e-9)) {
                        listeSommet.insertElementAt(new Sommet(milieu, -3), i + 1);
                        maxAjouts--;
                        modifie = true;
                        break;
                    }
                }
            }
        }
        listeElement.removeAllElements();
        listeArete.removeAllElements();
        miseAJourExtreme();
    }

    /**
     * Vrai si p est strictement a l'interieur de la sphere passant par a, b, c et d (faux si ces
     * quatre points ne definissent pas de sphere).
     */
    public boolean dansLaSphere(IPoint3D a, IPoint3D b, IPoint3D c, IPoint3D d, IPoint3D p) {
        try {
            IPoint3D centre = Geometry.centreSphere(a, b, c, d);
            if (centre == null) return false;
            double r = centre.dist(a);
            return centre.dist(p) < r * (1 - 1e-9);
        } catch (BadGeometryConfigException e) {
            return false;
        }
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("Polygone " + getName() + " " + nbSommet() + " sommets\r\n");
        for (int i = 0; i < nbSommet(); i++)
            r.append("   " + sommet(i) + "\r\n");
        return r.toString();
    }
}
