/*
 * Builds a two-dimensional Delaunay triangulation by inserting the points of a PointManager one at
 * a time, each first passed through the optional Transformation3D. Each insertion in insererGerme
 * walks from a known edge to the point with chercherEdge, then either splits the triangle or edge
 * that holds it (etendreTriangles) or grows the convex hull (etendreEnveloppe), and finally flips
 * edges in testParRapportCercle until the empty-circle rule holds again. All of these share
 * germes, cotes, tris and the hull cycle entered at debutEnveloppe, and chercherEdge hands its
 * result edge to insererGerme through tempC. The getters export the result as polygons, hull
 * points or a TriangleManager, so setPointManager has to have run before them.
 */
package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.mesh.IMeshSurface;
import net.dortaria.common.geometry.mesh.TriangleManager;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.jade.JadeVisualisator;
import net.dortaria.graphic.representation.TriangleMesh;
import net.dortaria.graphic.translation.ToJava3D;

public class MeshByDelaunay extends ItemGeometrique implements IMeshSurface {

    /**
     * Points accepted so far; a point dropped as coincident is removed again.
     */
    private Vector germes;
    /**
     * Collinear points held back until the first triangle exists, then inserted again.
     */
    private Vector alignes;
    /**
     * Every half-edge of the mesh, each paired with its twin through InvC; its first element is
     * where every point location starts.
     */
    private Vector cotes;
    private Vector tris;
    /**
     * One hull edge; from it, suivantE links walk the whole hull as a cycle.
     */
    private Edge debutEnveloppe;
    /**
     * Edge left by chercherEdge for insererGerme, read right after the search.
     */
    private Edge tempC;
    private PointManager pointManager = null;
    private List triangles = null;
    private Transformation3D transform = null;

    public MeshByDelaunay(PointManager pm) {
        setPointManager(pm);
    }

    public MeshByDelaunay() {
        pointManager = null;
    }

    /**
     * The transform is set first because setPointManager inserts every point at once, and each
     * point is transformed as it is inserted.
     */
    public MeshByDelaunay(PointManager pm, Transformation3D tr) {

        setTranformForMesh(tr);
        setPointManager(pm);
    }

    /**
     * Replaces the whole triangulation with one built from pm. A point whose insertion throws is
     * reported, and the remaining points are still meshed. Coincident points are dropped silently.
     * Until three non-collinear points are held, tris stays empty.
     */
    public void setPointManager(PointManager pm) {
        pointManager = pm;
        int size = pm.size();
        tris = new Vector(size);
        germes = new Vector(3 * size);
        alignes = new Vector();
        cotes = new Vector(3 * size);
        debutEnveloppe = null;

        for (int i = 0; i < size; i++) {
            try {
                // The loop index is passed as the point's number, so the ids the points carry
                // match their positions in pm.
                inserer(pm.getPointAt(i), 0, i);
            } catch (Throwable ex) {
                System.out.println("problem with MeshByDelaunay : "+ex);
                ex.printStackTrace();
            }
        }

        System.out.println(" Nb Points : " + pm.size() + "    Nb Triangles : " + tris.size());

    }

    public List getPolygones() {
        TSortedCollection triangle = new TSortedCollection();
        for (int i = 0; i < tris.size(); i++) {
            // Prints the free heap for each triangle while the polygons are built.
            System.out.println(" triangle " + (i) + "   " + Runtime.getRuntime().freeMemory());

            triangle.add(((Triangle) tris.elementAt(i)).getPolygone());
        }
        return triangle;
    }

    public Vector getConvexHull() {
        Vector convexHull = new Vector();
        Edge edgeCourant = this.debutEnveloppe;
        // The hull is listed from the end point of the entry edge, following coteSuivantEnveloppe
        // until the entry edge comes back, so each hull point appears once in hull order; each id
        // is used as an index into pointManager.
        int idnFirst = edgeCourant.P2().getIdn();
        convexHull.add(pointManager.getPointAt(idnFirst));
        for (edgeCourant = edgeCourant.coteSuivantEnveloppe; edgeCourant != this.debutEnveloppe; edgeCourant = edgeCourant.coteSuivantEnveloppe) {
            int idn = edgeCourant.P2().getIdn();
            convexHull.add(this.pointManager.getPointAt(idn));
        }

        return convexHull;
    }

    public TriangleManager getTriangleManager() {
        TriangleManager triangles = new TriangleManager(this.pointManager);

        for (int i = 0; i < tris.size(); i++) {
            int[] indice = ((Triangle) tris.elementAt(i)).getAllPtId();
            // The name is written out in full because this package has its own Triangle class.
            // Each exported triangle gets its position i in tris as its number, and getAllTrId
            // reads that same list, so the adjacency ids and the triangle numbers share one
            // numbering.
            net.dortaria.common.geometry.mesh.Triangle tr = new net.dortaria.common.geometry.mesh.Triangle(indice, i);
            int[] triangleAdj = ((Triangle) tris.elementAt(i)).getAllTrId(tris);
            tr.setTriangleAdj(triangleAdj);

            triangles.addTriangle(tr);
        }

        return (triangles);
    }

    public void setTranformForMesh(Transformation3D tr) {
        transform = tr;
    }

    private void Clear() {
        germes.removeAllElements();
        cotes.removeAllElements();
        tris.removeAllElements();

    }

    private void inserer(IPoint3D p) {
        inserer(p, 0);
    }

    /**
     * pc defaults to 0, and numAuto -1 means the Germe is built without a given number.
     */
    private void inserer(IPoint3D p, int pc) {
        inserer(p, pc, -1);
    }
    /*
     insercion de nuevo nodo en la triangulacion
     */

    private void inserer(IPoint3D p, int pc, int numAuto) {
        Germe ge = null;
        IPoint3D ptTr = p;
        if (transform != null) {
            ptTr = transform.transforme(p);
        }
        if (numAuto == -1) {
            ge = new Germe(ptTr, pc);
        } else {
            ge = new Germe(ptTr, pc, numAuto);
        }
        insererGerme(ge);
    }

    private void insererGerme(Germe ge) {
        Germe p1, p2, p3;
        Edge c1, c2, c3;
        germes.addElement(ge);
        // The first two points are only stored, since nothing can be triangulated yet; a second
        // point that repeats the first is dropped.
        if (germes.size() < 3) {
            if (germes.size() == 2 && ((Germe) germes.elementAt(0)).getX() == ge.getX()
                    && ((Germe) germes.elementAt(0)).getY() == ge.getY()) {
                germes.removeElementAt(1);
            }
            return;
        }
        if (germes.size() == 3) {
            p1 = (Germe) germes.elementAt(0);
            p2 = (Germe) germes.elementAt(1);
            p3 = (Germe) germes.elementAt(2);
            c1 = new Edge(p1, p2);
            // A collinear third point is put aside, so the next point gets the chance to form the
            // first triangle; the points put aside are inserted once it exists.
            if (c1.droiteGauche(p3) == 0) {
                germes.removeElement(ge);
                alignes.addElement(ge);
                return;
            } // point aligne

            // When p3 lies on the -1 side of p1 to p2, the first two points are swapped, so the
            // first triangle and the hull cycle always have the same turning sense.
            if (c1.droiteGauche(p3) == -1) {
                p1 = (Germe) germes.elementAt(1);
                p2 = (Germe) germes.elementAt(0);
                c1.miseAJour(p1, p2);
            }
            c2 = new Edge(p2, p3);
            c3 = new Edge(p3, p1);
            // The three edges of the first triangle also form the first hull, closed as a cycle.
            c1.setSuivantE(c2);
            c2.setSuivantE(c3);
            c3.setSuivantE(c1);
            debutEnveloppe = c1;
            tris.addElement(new Triangle(cotes, c1, c2, c3));
            while (!alignes.isEmpty()) {
                // Each point is taken off alignes before it is inserted again, so this recursion
                // always ends; such a point now counts as a fourth or later point.
                insererGerme((Germe) alignes.remove(0));
            }
            return;
        }
        tempC = (Edge) cotes.elementAt(0);
        int testEdge;
        // When the point is on the -1 side of the start edge, the search moves to the twin edge in
        // the next triangle; a start edge with no twin lies on the hull, so the point is outside
        // it.
        if (tempC.droiteGauche(ge) == -1) {
            if (tempC.InvC() != null) {
                testEdge = chercherEdge(tempC.InvC(), ge);
            } else {
                testEdge = -1;
            } // point hors de l'enveloppe

        } else {
            testEdge = chercherEdge(tempC, ge);
        }
        // Result codes: 0 means the point lies on an existing vertex, 1 on an edge, 2 inside a
        // triangle, and -1 outside the hull.
        if (testEdge == 0) {
            germes.removeElement(ge);
            return;
        } // point confondu 

        if (testEdge > 0) {
            etendreTriangles(tempC, ge, testEdge);
        } else {
            etendreEnveloppe(ge);
        }
    }
    /*
     extension de la triangulation
     */

    private void etendreTriangles(Edge c, Germe ge, int type) {
        Edge c1, c2, c3, c4, c5, c6;
        Edge c10, c20, c30, c40, c02, c03;
        Germe p1, p2, p3, p4;
        c1 = c;
        c2 = c1.suivantC();
        c3 = c2.suivantC();
        p1 = c1.P1();
        p2 = c2.P1();
        p3 = c3.P1();
        // Point inside the triangle: three new edges join its corners to ge, giving three
        // triangles, and only the old outer edges can break the empty-circle rule.
        if (type == 2) {
            c10 = new Edge(p1, ge);
            c20 = new Edge(p2, ge);
            c30 = new Edge(p3, ge);
            c.Tri().effacerEdges(cotes);
            tris.removeElement(c.Tri());
            tris.addElement(new Triangle(cotes, c1, c20, c10.creerSymetrique()));
            tris.addElement(new Triangle(cotes, c2, c30, c20.creerSymetrique()));
            tris.addElement(new Triangle(cotes, c3, c10, c30.creerSymetrique()));
            testParRapportCercle(c1);
            testParRapportCercle(c2);
            testParRapportCercle(c3);
        } else {
            c4 = c1.InvC();
            // Point on an edge shared by two triangles: both are replaced by four triangles around
            // ge, and all eight edges touching them are tested.
            if (c4 != null && c4.Tri() != null) {
                c5 = c4.suivantC();
                c6 = c5.suivantC();
                p4 = c6.P1();
                c10 = new Edge(p1, ge);
                c20 = new Edge(p2, ge);
                c30 = new Edge(p3, ge);
                c40 = new Edge(p4, ge);
                tris.removeElement(c.Tri());
                c.Tri().effacerEdges(cotes);
                tris.removeElement(c4.Tri());
                c4.Tri().effacerEdges(cotes);
                c5.setUnEdge();
                c2.setUnEdge();
                tris.addElement(new Triangle(cotes, c2, c30, c20.creerSymetrique()));
                tris.addElement(new Triangle(cotes, c3, c10, c30.creerSymetrique()));
                tris.addElement(new Triangle(cotes, c5, c40, c10.creerSymetrique()));
                tris.addElement(new Triangle(cotes, c6, c20, c40.creerSymetrique()));
                testParRapportCercle(c2);
                testParRapportCercle(c3);
                testParRapportCercle(c5);
                testParRapportCercle(c6);
                testParRapportCercle(c10);
                testParRapportCercle(c20);
                testParRapportCercle(c30);
                testParRapportCercle(c40);
            } else {
                c30 = new Edge(p3, ge);
                c02 = new Edge(ge, p2);
                c10 = new Edge(p1, ge);
                c03 = c30.creerSymetrique();
                c10.setUnEdge();
                // Point on a hull edge: the hull now runs p1, ge, p2 in place of c1, and
                // debutEnveloppe moves to c02 because c1 leaves the hull. These triangles are
                // built without cotes, so their edges are added to it here.
                c1.plusAGauche().setSuivantE(c10);
                c10.setSuivantE(c02);
                c02.setSuivantE(c1.suivantE());
                debutEnveloppe = c02;
                tris.removeElement(c1.Tri());
                cotes.removeElement(c1);
                cotes.addElement(c10);
                cotes.addElement(c02);
                cotes.addElement(c30);
                cotes.addElement(c03);
                tris.addElement(new Triangle(c2, c30, c02));
                tris.addElement(new Triangle(c3, c10, c03));
                testParRapportCercle(c2);
                testParRapportCercle(c3);
                testParRapportCercle(c30);
            }
        }
    }
    /*
     mise a jour de la nouvelle enveloppe convexe
     */

    private void etendreEnveloppe(Germe ge) {
        // Walks the hull cycle. Each edge that has ge on its -1 side gets a triangle made from its
        // twin and ge, and the new side edges of neighbouring triangles are joined with
        // lierSymetrique. dernier is the last hull edge before that run; at the first edge after
        // the run, the hull is closed past ge and the method returns.
        Edge c = debutEnveloppe, csuiv, c1, c2, c3 = null;
        Edge prochain = null, dernier = null;
        while (c != null && c.suivantE() != null) {
            csuiv = c.suivantE();
            if (c.droiteGauche(ge) == -1) {
                if (dernier != null) {
                    c1 = c.creerSymetrique();
                    c2 = new Edge(c.P1(), ge);
                    c3 = new Edge(ge, c.P2());
                    if (prochain == null) {
                        debutEnveloppe = dernier;
                        dernier.setSuivantE(c2);
                        dernier = c2;
                    } else {
                        prochain.lierSymetrique(c2);
                    }
                    prochain = c3;
                    tris.addElement(new Triangle(cotes, c1, c2, c3));
                    testParRapportCercle(c);
                }
            } else {
                if (prochain != null) {
                    dernier.setSuivantE(c3);
                    c3.setSuivantE(c);
                    return;
                }
                dernier = c;
            }
            c = csuiv;
        }
    }

    /**
     * c itself is never tested for the -1 side, because the search always enters a triangle
     * through an edge that has already put ge on its non-negative side. A -1 on one of the other
     * two edges moves the search into the triangle across that edge, or stops it at the hull. A 0
     * on one line marks the point as lying on that edge (result 1); a 0 on two lines marks it as
     * lying on their shared vertex (result 0).
     */
    int chercherEdge(Edge c, Germe ge) {
        Edge cc, c0 = null;
        int f2, f3;
        if ((f2 = c.suivantC().droiteGauche(ge)) == -1) {
            if (c.suivantC().InvC() != null) {
                return chercherEdge(c.suivantC().InvC(), ge);
            }
            tempC = c;
            return -1;
        } else {
            if (f2 == 0) {
                c0 = c.suivantC();
            }
        }
        cc = c.suivantC();
        if ((f3 = cc.suivantC().droiteGauche(ge)) == -1) {
            if (cc.suivantC().InvC() != null) {
                return chercherEdge(cc.suivantC().InvC(), ge);
            }
            tempC = cc.suivantC();
            return -1;
        } else {
            if (f3 == 0) {
                c0 = cc.suivantC();
            }
        }
        if (c.droiteGauche(ge) == 0) {
            c0 = c;
        }
        if (c0 != null) {
            tempC = c0;
            if (c0.suivantC().droiteGauche(ge) == 0) {
                tempC = c0.suivantC();
                return 0;
            }
            if (c0.suivantC().suivantC().droiteGauche(ge) == 0) {
                return 0;
            }
            return 1;
        }
        tempC = cc;
        return 2;
    }
    /*
     test des deux diagonales par rapport aux cercles
     */

    private void testParRapportCercle(Edge c11) {
        // Checks one edge and flips it when needed. Example: a triangle (0,0),(2,0),(1,1) has its
        // circumcircle centred at (1,0) with radius 1, and the opposite vertex (1,-0.2) lies
        // inside it, so the diagonal from (0,0) to (2,0) becomes the one from (1,1) to (1,-0.2).
        Edge c21 = c11.InvC();
        if (c21 == null || c21.Tri() == null) {
            return;
        }
        Edge c12 = c11.suivantC();
        Edge c13 = c12.suivantC();
        Edge c22 = c21.suivantC();
        Edge c23 = c22.suivantC();
        // An edge whose two ends carry the same non-zero c is never flipped.
        if (c11.P1().c != 0 && c11.P1().c == c11.P2().c) {
            return;
        }
        if (c11.Tri().dansCercle(c22.P2()) || c21.Tri().dansCercle(c12.P2())) {
            c11.miseAJour(c22.P2(), c12.P2());
            c21.miseAJour(c12.P2(), c22.P2());
            c11.lierSymetrique(c21);
            c13.Tri().miseAJour(c13, c22, c11);
            c23.Tri().miseAJour(c23, c12, c21);
            c12.setUnEdge();
            c22.setUnEdge();
            // After a flip, the four outer edges of the new pair may break the rule, so each is
            // tested in turn.
            testParRapportCercle(c12);
            testParRapportCercle(c22);
            testParRapportCercle(c13);
            testParRapportCercle(c23);
        }
    }

    public static void main(String[] args) throws IOException {
        SystemConfig.init();
        Logging.init();
        LectureFichier lec = new LectureFichier(true);
        String fic = lec.lecture("D:/Archive/DRASSM/Rhone2004/sonar/completv30cm.xyz");
        System.out.print("lecture ...");
        // The file content is parsed into a PointManager, the points are meshed, and each
        // triangle's three corners are printed.
        PointManager terrain = new PointManager(fic, 1000);
        System.out.println("  0K");
        System.out.print("Mesh on " + terrain.size() + " points");
        MeshByDelaunay mbd = new MeshByDelaunay(terrain);
        System.out.println("  0K");

        //get result
        TriangleManager trgls = mbd.getTriangleManager();
        System.out.println("Nombre de triangles : " + trgls.size());
        for (int i = 0; i < trgls.size(); i++) {
            IPoint3D[] pts = trgls.get3PtsAt(i);
            System.out.println(pts[0]);
            System.out.println(pts[1]);
            System.out.println(pts[2] + "  \n\r");
        }


        try {
            // The viewer is used only when its class can be loaded; if it can't, a message is
            // printed and nothing is shown.
            Class.forName("net.dortaria.graphic.jade.JadeVisualisator");
            TriangleMesh tm = new TriangleMesh(mbd.getTriangleManager());
            JadeVisualisator.visualize(((ToJava3D) tm.getTranslator(0)).getJ3dBranchGroup());

            
        } catch (ClassNotFoundException ex) {

            System.out.println("JADE package is not installed, make sure that");
            System.out.println("net.dortaria.graphic.jade is in your CLASSPATH");
        }
    }
}
