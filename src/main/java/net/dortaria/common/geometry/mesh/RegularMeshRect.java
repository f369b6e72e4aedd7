/*
 * Builds a regular rectangular height grid over a set of scattered 3D points and answers height,
 * neighbour and matching queries on it. makeMeshRect fixes the bounds and steps, creates one node
 * per grid position with the height of the nearest input point, numbers the cells with their four
 * neighbours, and attaches to each cell the Delaunay triangles of the input points that touch it.
 * The bounds, steps, node manager and cell manager are state shared by the interpolators, filters,
 * extractors and exporters, which all locate nodes through getMaille and getIJ, so these fields
 * must be filled by makeMeshRect before any query. findHomologues, finestAdapt and findFusion
 * match a model point set to the surface by trying candidate centres and fitting an
 * Adaptation3DBingo. Static helpers convert between rotation matrices and axis–angle pairs and cut
 * point sets by height.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;
import javax.vecmath.Matrix3d;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixNullPointerException;
import net.dortaria.common.calcul.matrice.ScratchMatrix;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.calculTransform.Adaptation3DBingo;
import net.dortaria.common.geometry.filtres.Filtres;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.geometry.interpolation.InterpolateursCourants;
import net.dortaria.common.geometry.matchSurface.FusionGrilleModele;
import net.dortaria.common.geometry.matchSurface.Sophy;
import net.dortaria.common.geometry.matchSurface.SophyManager;
import net.dortaria.common.geometry.mesh.DelaunayConstraint.MeshByDelaunay;
import net.dortaria.common.geometry.primitive.Intersections;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.TrieurTableau;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Nodes are numbered row by row from (xMin, yMin): node k = i·(npasXmesh + 1) + j, with row i
 * counted along y and column j along x; cells follow the same row-major order, with corners 0 to 3
 * going counter-clockwise from the lower-left node.
 */
public class RegularMeshRect extends RegularMesh implements InterpolateursCourants,
        Filtres {
    /**
     * Leaves the bounds at the unit square and both managers null, so no query has nodes or cells
     * to read until makeMeshRect runs; any exception from jbInit is only printed.
     */
    public RegularMeshRect() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Grid bounds; after makeMeshRect, xMax − xMin and yMax − yMin are whole multiples of pasX and
     * pasY, which lets the other methods recover the step counts with Math.round.
     */
    private double xMin = 0;
    private double xMax = 1;
    private double yMin = 0;
    private double yMax = 1;
    /**
     * Grid steps along x and y, also used as the unit for the relative offsets in every
     * interpolator.
     */
    private double pasX = 1;
    private double pasY = 1;
    /**
     * Height given to nodes that find no input point, and the value the interpolators return for
     * points off the grid.
     */
    private double zDefaut = 0;
    /**
     * Grid nodes in row-major order; makeMeshRect sets each node's idn to its index, which
     * getIJ(int) turns back into a row and a column.
     */
    private PointManager terrain;
    /**
     * Cells indexed i·npasXmesh + j; each holds four corner indices into terrain, the indices of
     * its four neighbours and a triangle manager.
     */
    private MailleManager mailleManager;
    public String nomGrille;
    /**
     * Coordinate system label; nothing here reads it, and setTypeCoord is the only method that
     * replaces it.
     */
    public String typeCoordonnees = "UTM 31 Nord";

    /**
     * Keeps the unit-square bounds and creates empty node and cell managers bound to each other;
     * no nodes or cells are created.
     */
    public RegularMeshRect(String nom) {

        xMin = xMin;
        yMin = yMin;
        xMax = xMax;
        yMax = yMax;
        zDefaut = zDefaut;
        nomGrille = nom;
        terrain = new PointManager();
        mailleManager = new MailleManager(this.terrain);

    }

    /**
     * Grid sized to the bounding box of ptsterrain widened by bordure; a null point set is
     * replaced by an empty manager before makeMeshRect runs.
     */
    public RegularMeshRect(double pasX, double pasY, String nom, double bordure,
                           PointManager ptsterrain, double zDefaut, int interpolation) {

        nomGrille = nom;
        this.zDefaut = zDefaut;

        // The null check only guards the call below; the grid then has no input point, so every
        // node would keep zDefaut.
        if (ptsterrain == null) {
            PointManager ptsterrainDefaut = new PointManager();

            ptsterrain = ptsterrainDefaut;
        }

        makeMeshRect(ptsterrain, pasX, pasY, bordure, this.zDefaut,
                     interpolation);
    }

    /**
     * Grid over an explicit rectangle; the full makeMeshRect snaps the upper corner to whole
     * steps, so xMax and yMax can end up larger than xMaxi and yMaxi.
     */
    public RegularMeshRect(double xMini, double yMini, double xMaxi, double yMaxi,
                           double pasX, double pasY, String nom, double bordure,
                           PointManager ptsterrain, double zDefaut, int interpolation) {
        nomGrille = nom;
        this.zDefaut = zDefaut;

        if (ptsterrain == null) {
            PointManager ptsterrainDefaut = new PointManager();

            ptsterrain = ptsterrainDefaut;
        }

        makeMeshRect(ptsterrain, xMini, yMini, xMaxi, yMaxi, pasX, pasY, bordure,
                     zDefaut, interpolation);
    }

    public double getXmin() {
        return xMin;
    }

    public double getXmax() {
        return xMax;
    }

    public double getYmin() {
        return yMin;
    }

    public double getYmax() {
        return yMax;
    }

    public double getPasX() {
        return pasX;
    }

    public double getPasY() {
        return pasY;
    }

    @Override
    public PointManager getTerrain() {
        return terrain;
    }

    @Override
    public MailleManager getMailleManager() {
        return mailleManager;
    }

    public double getZdef() {
        return zDefaut;
    }

    public void setTypeCoord(String s) {

        typeCoordonnees = s;
    }

    /**
     * Rebuilds the whole grid: bounds and steps, nodes with nearest-neighbour heights, cells with
     * neighbour links, then the per-cell triangle lists from a Delaunay triangulation of
     * ptsterrain, and, when interpolation is 1, node heights re-levelled on those triangles.
     */
    public void makeMeshRect(PointManager ptsterrain, double xMini, double yMini,
                             double xMaxi, double yMaxi, double pasX, double pasY,
                             double bordure, double zDefaut, int interpolation) {

        // Inverted bounds or a negative border or step print a message and return with every field
        // unchanged; a zero step is not caught here.
        if ((xMini > xMaxi) || (yMini > yMaxi) || (bordure < 0) || (pasX < 0) ||
                    (pasY < 0)) {
            System.out.println("Paramètres incorrects dans makeMeshRect");
            return;
        }

        double xMaxtemp;
        double yMaxtemp;
        double npasXtemp;
        double npasYtemp;
        int npasXmesh;
        int npasYmesh;
        // The border widens the rectangle on all four sides before the step count is taken.
        xMin = xMini - bordure;
        yMin = yMini - bordure;
        this.pasX = pasX;
        this.pasY = pasY;
        this.zDefaut = zDefaut;
        xMaxtemp = xMaxi + bordure;
        yMaxtemp = yMaxi + bordure;
        // Step counts are rounded up so the grid always covers the widened rectangle. Example:
        // xMini 0, xMaxi 10, bordure 1, pasX 5 gives xMin −1, (11 − (−1)) / 5 = 2.4, so 3 steps
        // and xMax = −1 + 15 = 14.
        npasXtemp = (xMaxtemp - xMin) / pasX;
        npasYtemp = (yMaxtemp - yMin) / pasY;
        npasXmesh = (int) Math.ceil(npasXtemp);
        npasYmesh = (int) Math.ceil(npasYtemp);
        // upper bounds snapped to a whole number of steps
        xMax = xMin + (npasXmesh * pasX);
        yMax = yMin + (npasYmesh * pasY);

        System.out.println("bornes du terrain donné en entrée :");
        System.out.println("xMin = " + xMin + " yMin = " + yMin);
        System.out.println("xMax = " + xMax + " yMax = " + yMax);
        System.out.println("npasXmesh = " + npasXmesh + " npasYmesh = " + npasYmesh);

        // Fresh managers replace any previous grid, and the cell manager is bound to the new node
        // manager so its corner indices refer to these nodes.
        terrain = new PointManager();
        terrain.removeAllElements();
        mailleManager = new MailleManager(this.terrain);
        mailleManager.removeAllElements();

        int nbPoints = (npasXmesh + 1) * (npasYmesh + 1);
        int i = 0;
        int j = 0;
        int l = 0;
        int m = 0;
        int k = 0;
        double r;
        double rN;
        // Input points are scanned once per node and per search radius, so the cost grows with
        // nodes × input points × passes.
        int nbptsUser = ptsterrain.size();
        IPoint3D p3DUser = null;
        Geometry.newPoint3D();
        Geometry.newPoint3D();
        Pt2D p2D = new Pt2D();
        Pt2D p2DUser = new Pt2D(0, 0);
        PointManager voisinsCurrent = new PointManager();
        Pt2D plusProcheVoisin2D;
        IPoint3D plusProcheVoisin3D;
        double d = 0;
        double dmin;

        // Rows are the outer loop and columns the inner one, so k grows by one per node and
        // matches the order in which nodes are added to terrain.
        for (i = 0; i < (npasYmesh + 1); i++) {
            for (j = 0; j < (npasXmesh + 1); j++) {
                voisinsCurrent.removeAllElements();
                // Example: with npasXmesh 3 there are 4 nodes per row, so row 2, column 1 gives k
                // = 2·4 + 1 = 9.
                k = (i * (npasXmesh + 1)) + j;

                int ntot = npasXmesh * npasYmesh;
                IPoint3D p = Geometry.newPoint3D(0, 0, 0);
                // Node position from its row and column; its height starts at zDefaut.
                p.setX(xMin + (j * pasX));
                p.setY(yMin + (i * pasY));
                p.setZ(zDefaut);

                p2D.setX(p.getX());
                p2D.setY(p.getY());

                plusProcheVoisin2D = new Pt2D();
                plusProcheVoisin3D = Geometry.newPoint3D();

                // The placeholder neighbour carries zDefaut, so a node for which no input point is
                // found keeps the default height when its z is copied below.
                plusProcheVoisin3D.setZ(zDefaut);

                // First search radius is the larger step; the later radii are r, 3r, 5r and so on.
                r = Math.max(pasX, pasY);

                // Start value for the nearest distance, larger than any distance the search
                // compares against it.
                dmin = 10e9;

                double dminOld = 10e9;
                boolean voisinTrouve = false;

                // The diagonal of the grid, rounded up, bounds the radius; once rN reaches it the
                // search gives up. Example: a 30 by 40 grid stops before rN reaches 50.
                double etire = Math.sqrt((Math.pow((xMax - xMin), 2) +
                                          Math.pow((yMax - yMin), 2)));
                etire = Math.ceil(etire);
                int etireRayon = (int) etire;

                // node height taken from the nearest user point, searched in growing radii
                for (rN = r; rN < etireRayon; rN += 2 * r) {
                    // Each pass rescans every input point but keeps only those inside the grid
                    // bounds and within rN, and among these the closest to the node.
                    for (l = 0; l < nbptsUser; l++) {
                        p3DUser = ptsterrain.getPointAt(l);
                        p2DUser.setX(ptsterrain.getPointAt(l).getX());
                        p2DUser.setY(ptsterrain.getPointAt(l).getY());

                        if (isInside(p2DUser)) {
                            d = p2D.distance(p2DUser);

                            if (d > rN) {
                                continue;
                            }

                            dminOld = dmin;
                            dmin = Math.min(d, dmin);

                            // Only a strict decrease replaces the neighbour, so among equally
                            // close points the first in input order is kept.
                            if (dminOld != dmin) {
                                plusProcheVoisin2D = p2DUser;
                                plusProcheVoisin3D = p3DUser;
                                voisinTrouve = true;
                            }
                        }
                    }

                    // The first radius that yields any point ends the search, so a larger pass
                    // never replaces a neighbour already found.
                    if (voisinTrouve) {
                        break;
                    }
                }

                // Any exception while copying the height is ignored, leaving the node at zDefaut.
                try {
                    p.setZ(plusProcheVoisin3D.getZ());
                } catch (Exception ex1) {}

                // The idn equals the node index; getZBicubic and getZLagrange rely on it when they
                // map a corner back to its row and column.
                p.setIdn(k);
                terrain.addPoint3D(p);
                // Cells are created only from nodes that are not in the last row or column, giving
                // npasXmesh × npasYmesh cells.
                if ((i < npasYmesh) && (j < npasXmesh)) {
                    // Corners are listed counter-clockwise from the lower-left. Example: npasXmesh
                    // 3 and k 0 give nodes 0, 1, 5, 4, that is lower-left, lower-right,
                    // upper-right and upper-left.
                    Maille maillecurrent = new Maille(k, (k + 1),
                                                      (k + npasXmesh + 2),
                                                      (k + npasXmesh + 1));
                    // The cell index is its creation order, which equals i·npasXmesh + j;
                    // getMaille computes indices with the same formula.
                    int indicemaille = mailleManager.size();
                    maillecurrent.setIdn(indicemaille);

                    // neighbouring cells: right, top, left, bottom (-1 when none)
                    int[] indicesMaillesAdj = new int[4];

                    // Neighbour indices follow the cell numbering. Example: npasXmesh 4 and cell 5
                    // (row 1, column 1) give right 6, top 9, left 4, bottom 1.
                    if (j < npasXmesh - 1) {
                        indicesMaillesAdj[0] = indicemaille +
                                               1;
                    } else {
                        indicesMaillesAdj[0] = -1;
                    }

                    if (i < npasYmesh - 1) {
                        indicesMaillesAdj[1] = indicemaille +
                                               npasXmesh;
                    } else {
                        indicesMaillesAdj[1] = -1;
                    }

                    if (j > 0) {
                        indicesMaillesAdj[2] = indicemaille - 1;
                    } else {
                        indicesMaillesAdj[2] = -1;
                    }

                    if (i > 0) {
                        indicesMaillesAdj[3] = indicemaille -
                                               npasXmesh;
                    } else {
                        indicesMaillesAdj[3] = -1;
                    }

                    maillecurrent.setMailleAdj(indicesMaillesAdj);
                    mailleManager.addMaille(maillecurrent);
                }
            }
        }

        // The triangulation is built on the input points, not on the grid nodes, so the triangles
        // keep the original heights.
        MeshByDelaunay mbd = new MeshByDelaunay(ptsterrain);
        TriangleManager trgls = mbd.getTriangleManager();

        // triangles are first sorted per row of cells, then per cell
        MailleManager horizontalStrips = divideToHorizontalStrips();
        PointManager pointsTerrain = ptsterrain;


        // A triangle joins a strip when any vertex lies in the strip's bounding box, any triangle
        // edge crosses a strip edge, or the whole strip lies inside the triangle.
        for (int u = 0; u < horizontalStrips.size(); u++) {
            Maille strip = horizontalStrips.getMailleAt(u);
            boolean ptsIntersect, ptsEnglobeStrip, s0In, s1In, s2In;
            TriangleManager triangleStrip = new TriangleManager(pointsTerrain);

            for (int q = 0; q < trgls.size(); q++) {
                IPoint3D[] pts = trgls.get3PtsAt(q);
                IPoint3D s0 = pts[0];
                IPoint3D s1 = pts[1];
                IPoint3D s2 = pts[2];
                ptsIntersect = doesTriangleIntersectMaille(pts, strip);
                ptsEnglobeStrip = isMailleInTriangle(strip, pts);
                s0In = isPointInMaille(s0, strip);
                s1In = isPointInMaille(s1, strip);
                s2In = isPointInMaille(s2, strip);

                if (s0In || s1In || s2In || ptsIntersect || ptsEnglobeStrip) {
                    triangleStrip.addTriangle(trgls.getTriangleAt(q));
                }
            }

            new GenericManager(triangleStrip);

            // The strip's triangle list becomes its manager, which the per-cell loop below casts
            // back to TriangleManager.
            GenericManager gg = new TriangleManager();
            gg = triangleStrip;
            strip.setManager(gg);
        }

        int indiceStrip = 0;

        // Each cell is tested only against the triangles of its own row's strip, with the same
        // three tests used for the strips.
        for (int u = 0; u < mailleManager.size(); u++) {
            Maille maille = mailleManager.getMailleAt(u);
            TriangleManager tmMaille = new TriangleManager(pointsTerrain);

            maille.setManager(tmMaille);


            // Integer division already floors, so the strip index is the cell's row. Example:
            // npasXmesh 4 and cell 9 give strip 2.
            if (npasXmesh != 0) {
                double ind = Math.floor(u / npasXmesh);
                indiceStrip = (int) ind;
            }

            for (int p = 0;
                         p < horizontalStrips.getMailleAt(indiceStrip).getManager().size();
                         p++) {
                TriangleManager gmStrip = null;
                Object o = horizontalStrips.getMailleAt(indiceStrip).getManager();

                // A strip's manager is always the TriangleManager set above, so the cast holds for
                // each strip built in this method.
                if (o instanceof TriangleManager) {
                    gmStrip = (TriangleManager) o;
                }

                Triangle triangleTeste = gmStrip.getTriangleAt(p);
                IPoint3D[] ptsTriangleTeste = gmStrip.get3PtsAt(p);
                IPoint3D c0 = ptsTriangleTeste[0];
                IPoint3D c1 = ptsTriangleTeste[1];
                IPoint3D c2 = ptsTriangleTeste[2];



                boolean c0In = isPointInMaille(c0, maille);
                boolean c1In = isPointInMaille(c1, maille);
                boolean c2In = isPointInMaille(c2, maille);
                boolean ptsTriangleTesteIntersect = doesTriangleIntersectMaille(
                        ptsTriangleTeste, maille);
                boolean ptsTriangleTesteEnglobeMaille = isMailleInTriangle(maille,
                        ptsTriangleTeste);
                triangleTeste.getIndice();
                gmStrip.getPointManager();

                // A triangle joins the cell when it has a vertex in the cell's box, an edge
                // crossing a cell edge, or contains the whole cell.
                if (c0In || c1In || c2In || ptsTriangleTesteIntersect ||
                            ptsTriangleTesteEnglobeMaille) {
                    TriangleManager mailleGM = (TriangleManager) maille.getManager();
                    mailleGM.addTriangle(triangleTeste);
                }

            }
        }

        // With interpolation 1 each node is re-levelled on the plane of the first triangle of its
        // cell that contains it; getZTriangle returns zDefaut when none does, so nodes outside the
        // input points' hull drop to the default height.
        if (interpolation == 1) {
            for (i = 0; i < terrain.size(); i++) {
                IPoint3D pt = terrain.getPointAt(i);

                try {
                    // An exception here is ignored, so that node keeps its nearest-neighbour
                    // height.
                    pt.setZ(getZTriangle(pt.getX(), pt.getY()));
                } catch (Exception ex) {}
            }
        }

    }

    /**
     * Derives the rectangle from the points' bounding box, then hands it to the full overload.
     */
    public void makeMeshRect(PointManager ptsterrain, double pasX, double pasY,
                             double bordure, double zDefaut, int interpolation) {

        PointManager box = new PointManager();

        // Points 0 and 2 of the returned box are read below as the lower and upper corners of the
        // rectangle.
        box = ptsterrain.get8PtBoundingBox();

        // The border is applied here, on both corners.
        double xMini = box.getPointAt(0).getX() - bordure;
        double yMini = box.getPointAt(0).getY() - bordure;
        double xMaxi;
        double yMaxi;



        double xMaxtemp;
        double yMaxtemp;
        double npasXtemp;
        double npasYtemp;
        int npasXmesh;
        int npasYmesh;
        xMaxtemp = box.getPointAt(2).getX() + bordure;
        yMaxtemp = box.getPointAt(2).getY() + bordure;

        // Same snapping as in the full overload. Example: box x from 2 to 9, bordure 1, pasX 2
        // gives xMini 1, (10 − 1) / 2 = 4.5, so 5 steps and xMaxi 11.
        npasXtemp = (xMaxtemp - xMini) / pasX;
        npasYtemp = (yMaxtemp - yMini) / pasY;
        npasXmesh = (int) Math.ceil(npasXtemp);
        npasYmesh = (int) Math.ceil(npasYtemp);
        xMaxi = xMini + (npasXmesh * pasX);
        yMaxi = yMini + (npasYmesh * pasY);
        // The border has already widened the rectangle, so it is zeroed to keep the full overload
        // from adding it a second time.
        bordure = 0;
        makeMeshRect(ptsterrain, xMini, yMini, xMaxi, yMaxi, pasX, pasY, bordure,
                     zDefaut, interpolation);
    }


    /**
     * Inclusive bounds test; the three overloads apply the same test to a 3D point, a 2D point or
     * raw coordinates.
     */
    private boolean isInside(IPoint3D p) {
        boolean isIn = false;
        double x = p.getX();
        double y = p.getY();

        if ((x >= xMin) && (x <= xMax) && (y >= yMin) && (y <= yMax)) {
            isIn = true;
        }

        return isIn;
    }

    private boolean isInside(Pt2D p) {
        boolean isIn = false;
        double x = p.getX();
        double y = p.getY();

        if ((x >= xMin) && (x <= xMax) && (y >= yMin) && (y <= yMax)) {
            isIn = true;
        }

        return isIn;
    }

    private boolean isInside(double x, double y) {
        boolean isIn = false;

        if ((x >= xMin) && (x <= xMax) && (y >= yMin) && (y <= yMax)) {
            isIn = true;
        }

        return isIn;
    }

    private int getNbPoints() {
        return terrain.size();
    }

    /**
     * Returns the cell holding (x, y) by arithmetic on the bounds rather than by searching, or
     * null with a message when the point is off the grid or no cells exist.
     */
    private Maille getMaille(double x, double y) {
        Maille maille = null;
        IPoint3D p = Geometry.newPoint3D();
        p.setX(x);
        p.setY(y);

        if ((isInside(p) != false) && (mailleManager != null)) {
            // Rounding recovers the whole step counts even when floating-point error leaves the
            // quotient slightly off an integer.
            double npasXmeshtemp = Math.round((xMax - xMin) / pasX);
            double npasYmeshtemp = Math.round((yMax - yMin) / pasY);
            int npasXmesh = (int) npasXmeshtemp;
            int npasYmesh = (int) npasYmeshtemp;
            // a point on the xMax or yMax border lies in the last column or row of cells
            int nC = Math.min((int) Math.floor((x - xMin) / pasX), npasXmesh - 1);
            int nL = Math.min((int) Math.floor((y - yMin) / pasY), npasYmesh - 1);
            // Example: npasXmesh 4, a point in column 2 of row 1 gives cell 1·4 + 2 = 6; with pasX
            // 1 and xMin 0, x = 4 on the right border is clamped from column 4 to column 3.
            int indicemaille = (nL * npasXmesh) + nC;
            maille = mailleManager.getMailleAt(indicemaille);
        } else {
            // Callers such as getZBilin check for this null; others first test isInside
            // themselves.
            System.out.println("Maille non trouvée dans getMaille");
            return null;
        }

        return maille;
    }

    /**
     * Returns a new point holding the coordinates, height and idn of the nearest of the four
     * corners of the containing cell, by 2D distance, or null off the grid.
     */
    private IPoint3D getClosestNode(double x, double y) {
        IPoint3D r = Geometry.newPoint3D(x, y, 0);

        if (isInside(r) != false) {
            IPoint3D p = Geometry.newPoint3D();
            IPoint3D p0 = Geometry.newPoint3D();
            IPoint3D p1 = Geometry.newPoint3D();
            IPoint3D p2 = Geometry.newPoint3D();
            IPoint3D p3 = Geometry.newPoint3D();
            Maille maille = getMaille(x, y);
            p0 = terrain.getPointAt(maille.getIndice()[0]);
            p1 = terrain.getPointAt(maille.getIndice()[1]);
            p2 = terrain.getPointAt(maille.getIndice()[2]);
            p3 = terrain.getPointAt(maille.getIndice()[3]);

            Pt2D q = new Pt2D(x, y);
            Pt2D q0 = new Pt2D(p0.getX(), p0.getY());
            Pt2D q1 = new Pt2D(p1.getX(), p1.getY());
            Pt2D q2 = new Pt2D(p2.getX(), p2.getY());
            Pt2D q3 = new Pt2D(p3.getX(), p3.getY());

            double d0 = q.distance(q0);
            double d1 = q.distance(q1);
            double d2 = q.distance(q2);
            double d3 = q.distance(q3);

            // The four tests are not exclusive, so on a tie the later corner wins. Example: the
            // exact centre of a cell is equally far from all corners and returns corner 3.
            double dmin = Math.min(d0, Math.min(d1, Math.min(d2, d3)));

            if (dmin == d0) {
                p.setX(p0.getX());
                p.setY(p0.getY());
                p.setZ(p0.getZ());
                p.setIdn(p0.getIdn());
            }

            if (dmin == d1) {
                p.setX(p1.getX());
                p.setY(p1.getY());
                p.setZ(p1.getZ());
                p.setIdn(p1.getIdn());
            }

            if (dmin == d2) {
                p.setX(p2.getX());
                p.setY(p2.getY());
                p.setZ(p2.getZ());
                p.setIdn(p2.getIdn());
            }

            if (dmin == d3) {
                p.setX(p3.getX());
                p.setY(p3.getY());
                p.setZ(p3.getZ());
                p.setIdn(p3.getIdn());
            }

            return p;
        } else {
            System.out.println(
                    "Coordonnées saisies hors grille dans getClosestNode");

            return null;
        }
    }

    /**
     * Bilinear height from the four corners of the containing cell; off the grid it prints a
     * message and returns zDefaut.
     */
    public double getZBilin(double x, double y) {
        IPoint3D p = Geometry.newPoint3D(x, y, 0);
        Maille mailleInterp = getMaille(x, y);
        if (mailleInterp == null) {
            System.out.println(
                    "Coordonnées saisies hors grille dans getZBilin => zBIlin = zDef.");
            return zDefaut;
        }
        IPoint3D p0 = terrain.getPointAt(mailleInterp.getIndice()[0]);
        double x0 = p0.getX();
        double y0 = p0.getY();
        double z0 = p0.getZ();
        IPoint3D p1 = terrain.getPointAt(mailleInterp.getIndice()[1]);
        IPoint3D p2 = terrain.getPointAt(mailleInterp.getIndice()[2]);
        IPoint3D p3 = terrain.getPointAt(mailleInterp.getIndice()[3]);
        double z1 = p1.getZ();
        double z2 = p2.getZ();
        double z3 = p3.getZ();
        double zBilin;
        // Offsets from the lower-left corner in steps, each in [0, 1] inside the cell.
        double deltaXn = (x - x0) / pasX;
        double deltaYn = (y - y0) / pasY;

        if (isInside(p) != false) {
            // Weights are products of the two offsets. Example: deltaXn 0.25 and deltaYn 0.5 give
            // corner 0 weight 0.375, corner 3 weight 0.375, corner 1 weight 0.125 and corner 2
            // weight 0.125, summing to 1.
            zBilin = (((1 - deltaXn) * (1 - deltaYn)) * z0) +
                     (((1 - deltaXn) * deltaYn) * z3) +
                     ((deltaXn * (1 - deltaYn)) * z1) + ((deltaXn * deltaYn) * z2);
        } else {
            System.out.println(
                    "Coordonnées saisies hors grille dans getZBilin => zBIlin = zDef.");
            zBilin = zDefaut;
        }

        return zBilin;
    }

    /**
     * Height of the nearest corner of the containing cell, or zDefaut off the grid.
     */
    public double getZClosestNode(double x, double y) {
        IPoint3D p = Geometry.newPoint3D(x, y, 0);
        double zClosestNode;

        if (isInside(p) != false) {
            IPoint3D q = getClosestNode(x, y);
            zClosestNode = q.getZ();
        } else {
            System.out.println(
                    "Coordonnées saisies hors grille dans getClosestNode => zClosestNode = -1e4.");
            zClosestNode = zDefaut;
        }

        return zClosestNode;
    }

    // cubic convolution kernel
    private double fonctionBicubic(double z) {
        // Interpolating kernel: f(0) = 1 and f(1) = f(2) = 0, so the result passes through node
        // heights. Example: f(0.5) = 0.625 and f(1.5) = −0.125, and the four weights at offset 0.5
        // sum to 1.
        double absz = Math.abs(z);
        double result = 0;

        if ((absz >= 0) && (absz < 1)) {
            result = Math.pow(absz, 3) - (2 * Math.pow(absz, 2)) + 1;
        }

        if ((absz >= 1) && (absz < 2)) {
            result = -(Math.pow(absz, 3)) + (5 * Math.pow(absz, 2)) - (8 * absz) +
                     4;
        }

        if (absz >= 2) {
            result = 0;
        }

        return result;
    }

    /**
     * Bicubic height from the 4×4 nodes around the point; it needs a full node ring beyond the
     * cell, so points within one step of any border return zDefaut.
     */
    public double getZBicubic(double x, double y) {
        double zBicubic = zDefaut;
        IPoint3D p = Geometry.newPoint3D(x, y, 0);

        // The strict one-step margins keep the rows i − 2 to i + 1 and the columns j − 1 to j + 2
        // used below inside the grid.
        if ((isInside(p) == true) && (x > (xMin + pasX)) &&
                    (y > (yMin + pasY)) && (x < (xMax - pasX)) &&
                    (y < (yMax - pasY))) {
            int k;
            int n;
            double[] a = new double[4];
            double deltaX;
            double deltaY;
            Maille mailleCurrent = getMaille(x, y);
            // Corner 3 is the cell's upper-left node; its idn is its index in terrain, which
            // getIJ(k) splits into row i and column j.
            IPoint3D coinHautGauche = terrain.getPointAt(mailleCurrent.getIndice()[
                    3]);
            k = coinHautGauche.getIdn();

            int[] ij = getIJ(k);
            int i = ij[0];
            int j = ij[1];

            // deltaX is measured rightwards and deltaY downwards from the upper-left node, both in
            // steps and in [0, 1].
            deltaX = (x - coinHautGauche.getX()) / pasX;
            deltaY = (coinHautGauche.getY() - y) / pasY;

            // 4x4 neighbourhood: interpolate each row along x, then along y
            for (n = 0; n < 4; n++) {
                // For n from 0 to 3, row i − m + 2 takes rows i + 1, i, i − 1 and i − 2, that is
                // one row above the cell's top down to one row below its bottom.
                int m = n + 1;
                // Each row is reduced to one value along x with kernel weights for columns j − 1,
                // j, j + 1 and j + 2.
                a[n] = ((getIJ(i - m + 2, j - 1).getZ()) *
                        fonctionBicubic(deltaX + 1)) +
                                     ((getIJ(i - m + 2, j).getZ()) *
                                      fonctionBicubic(deltaX)) +
                                     ((getIJ(i - m + 2, j + 1).getZ()) *
                                      fonctionBicubic(deltaX - 1)) +
                                     ((getIJ(i - m + 2, j + 2).getZ()) *
                                      fonctionBicubic(deltaX - 2));
            }

            // The four row values are combined along y with the same kernel, row i + 1 taking
            // f(deltaY + 1) because it lies one step above the top node.
            zBicubic = (a[0] * fonctionBicubic(deltaY + 1)) +
                       (a[1] * fonctionBicubic(deltaY)) +
                       (a[2] * fonctionBicubic(deltaY - 1)) +
                       (a[3] * fonctionBicubic(deltaY - 2));

        } else {
            System.out.println(
                    "Coordonnées saisies hors grille dans getZBicubic => zBicubic = -1e4.");
        }

        return zBicubic;
    }

    // local quadratic surface fitted on the 3x3 nodes around the point
    public double getZPolyLocalDeg2(double x, double y) {
        // Off the grid the method returns the default height unchanged.
        double zPolyLocalDeg2 = this.getZdef();
        double un = 1.0;
        double trois = 3.0;
        double untiers = un / trois;
        double neuf = 9.0;
        double unneuvieme = un / neuf;
        double six = 6.0;
        double unsixieme = un / six;
        double xRel = 0.0;
        double yRel = 0.0;

        if (isInside(x, y)) {
            Maille maille0 = this.getMaille(x, y);
            Maille maille1 = maille0;
            Maille maille2 = maille0;
            Maille maille3 = maille0;

            // These five tests are not exclusive: each match rebuilds the 2×2 block, so the last
            // matching case decides which cells are used. In this interior case the point's cell
            // is the lower-left cell of the block, maille1 is its right neighbour, maille3 its
            // upper neighbour and maille2 the upper neighbour of maille1.
            if ((x < this.xMax - this.pasX) && (y < this.yMax - this.pasY)) {
                maille0 = this.getMaille(x, y);
                maille1 = this.mailleManager.getMailleAt
                          (maille0.getMailleAdj()[0]);
                maille2 = this.mailleManager.getMailleAt(maille1.getMailleAdj() [1]);
                maille3 = this.mailleManager.getMailleAt(maille0.getMailleAdj() [1]);

            }
            // Left column near the top: the point's cell becomes the upper-left cell of the block,
            // maille0 the cell below it, maille2 the cell to its right and maille1 the cell right
            // of maille0.
            if ((x < this.xMin + this.pasX) && (y >= this.yMax - this.pasY)) {
                maille3 = this.getMaille(x, y);
                maille0 = this.mailleManager.getMailleAt
                          (maille3.getMailleAdj()[3]);
                maille2 = this.mailleManager.getMailleAt
                          (maille3.getMailleAdj()[0]);
                maille1 = this.mailleManager.getMailleAt
                          (maille0.getMailleAdj()[0]);
            }
            // Top row away from the side columns: the point's cell becomes the upper-right cell of
            // the block, with maille3 to its left, maille1 below it and maille0 below maille3.
            if ((x >= this.xMin + this.pasX) &&
                        (x < this.xMax - this.pasX) &&
                        (y >= this.yMax - this.pasY)) {
                maille2 = this.getMaille(x, y);
                maille3 = this.mailleManager.getMailleAt
                          (maille2.getMailleAdj()[
                        2]);
                maille1 = this.mailleManager.getMailleAt
                          (maille2.getMailleAdj()[3]);
                maille0 = this.mailleManager.getMailleAt
                          (maille3.getMailleAdj()[3]);
            }
            // Right column above the bottom row: same block layout as the top-row case, the
            // point's cell being the upper-right one.
            if ((x >= this.xMax - this.pasX) && (y >= this.yMin + this.pasY)) {
                maille2 = this.getMaille(x, y);
                maille3 = this.mailleManager.getMailleAt
                          (maille2.getMailleAdj()[
                        2]);
                maille1 = this.mailleManager.getMailleAt
                          (maille2.getMailleAdj()[3]);
                maille0 = this.mailleManager.getMailleAt
                          (maille3.getMailleAdj()[3]);
            }
            // Right column in the bottom row: the point's cell becomes the lower-right cell, with
            // maille0 to its left, maille2 above it and maille3 left of maille2.
            if ((x >= this.xMax - this.pasX) &&
                        (y < this.yMin + this.pasY)) {
                maille1 = this.getMaille(x, y);
                maille0 = this.mailleManager.getMailleAt
                          (maille1.getMailleAdj()[
                        2]);
                maille2 = this.mailleManager.getMailleAt
                          (maille1.getMailleAdj()[1]);
                maille3 = this.mailleManager.getMailleAt
                          (maille2.getMailleAdj()[
                        2]);
            }
            // xRel and yRel are measured in grid steps from corner 2 of maille0.
            xRel = (x - this.terrain.getPointAt(maille0.getIndice()[2]).getX()) / this.pasX;
            // In the interior case the point lies in the lower-left cell of the block, so xRel and
            // yRel fall between −1 and 0.
            yRel = (y - this.terrain.getPointAt(maille0.getIndice()[2]).getY()) / this.pasY;
            // Corner 2 of maille0 is the centre node of the 3×3 block; h8, h2, h4 and h6 are the
            // right, top, left and bottom nodes, and h1, h3, h5 and h7 the top-right, top-left,
            // bottom-left and bottom-right ones.
            double h0 = this.terrain.getPointAt(maille0.getIndice()[2]).getZ();
            double h1 = this.terrain.getPointAt(maille2.getIndice()[2]).getZ();
            double h2 = this.terrain.getPointAt(maille2.getIndice()[3]).getZ();
            double h3 = this.terrain.getPointAt(maille3.getIndice()[3]).getZ();
            double h4 = this.terrain.getPointAt(maille3.getIndice()[0]).getZ();
            double h5 = this.terrain.getPointAt(maille0.getIndice()[0]).getZ();
            double h6 = this.terrain.getPointAt(maille0.getIndice()[1]).getZ();
            double h7 = this.terrain.getPointAt(maille1.getIndice()[1]).getZ();
            double h8 = this.terrain.getPointAt(maille1.getIndice()[2]).getZ();

            // Coefficients are fixed combinations of the nine heights. Example: heights equal to
            // the column offset (z = x) give h1 = h7 = h8 = 1 and h3 = h4 = h5 = −1, so z0 = 0, a
            // = 6 / 6 = 1 and c = 0.
            double z0 = unneuvieme *
                        ((5 * h0) + 2 * (h2 + h4 + h6 + h8) - (h1 + h3 + h5 + h7));
            // a and b compare the right column with the left one and the top row with the bottom
            // one; each sum spans two steps over three nodes, hence the division by 6.
            double a = unsixieme * ((h1 + h7 + h8) - (h3 + h4 + h5));
            double b = unsixieme * ((h1 + h2 + h3) - (h5 + h6 + h7));
            double c = untiers *
                       (h8 + h4 - 2 * (h2 + h6) + h1 + h3 + h5 + h7 - 2 * h0);
            // d is the diagonal cross term, built from the two pairs of opposite corners.
            double d = 0.25 * ((h1 + h5) - (h3 + h7));
            double e = untiers *
                       (h2 + h6 - 2 * (h8 + h4) + h1 + h3 + h5 + h7 - 2 * h0);

            // With the z = x example, every term but a·xRel is zero, so the surface returns xRel,
            // the height of that plane.
            zPolyLocalDeg2 = z0 + (a * xRel) + (b * yRel) +
                             0.5 * (c * xRel * xRel + 2 * d * xRel * yRel +
                                    e * yRel * yRel);
            return zPolyLocalDeg2;
        } else {
            return zPolyLocalDeg2;
        }

    }

    /**
     * Bicubic Lagrange height on the same 4×4 node block and with the same border margins as
     * getZBicubic; off those bounds it returns zDefaut.
     */
    public double getZLagrange(double x, double y) {
        double zLagrange = zDefaut;
        IPoint3D p = Geometry.newPoint3D(x, y, 0);

        if ((isInside(p) == true) && (x > (xMin + pasX)) &&
                    (y > (yMin + pasY)) && (x < (xMax - pasX)) &&
                    (y < (yMax - pasY))) {
            int k;
            int n;
            double[] a = new double[4];
            double deltaX;
            double deltaY;
            Maille mailleCurrent = getMaille(x, y);
            IPoint3D coinHautGauche = terrain.getPointAt(mailleCurrent.getIndice()[
                    3]);
            k = coinHautGauche.getIdn();

            int[] ij = getIJ(k);
            int i = ij[0];
            int j = ij[1];

            // Offsets from the upper-left node: rightwards in x, downwards in y, in steps.
            deltaX = (x - coinHautGauche.getX()) / pasX;
            deltaY = (coinHautGauche.getY() - y) / pasY;

            // The four cubic weights for nodes at −1, 0, 1 and 2 sum to 1. Example: offset 0.5
            // gives −0.0625, 0.5625, 0.5625 and −0.0625.
            double un6e = 1.0 / 6.0;
            double undemi = 0.5;

            // cubic Lagrange polynomials on nodes -1, 0, 1, 2
            for (n = 0; n < 4; n++) {
                // Rows run from i + 1 down to i − 2, as in getZBicubic, and each row is
                // interpolated along x first.
                int m = n + 1;
                a[n] = ((getIJ(i - m + 2, j - 1).getZ()) * (deltaX - 1) *
                        (deltaX - 2) * deltaX * (-1) * un6e) +
                                     ((getIJ(i - m + 2, j).getZ()) * (deltaX + 1) *
                                      (deltaX - 1) * (deltaX - 2) * undemi) +
                                     ((getIJ(i - m + 2, j + 1).getZ()) * (deltaX + 1) *
                                      (deltaX - 2) * deltaX * (-1) * undemi) +
                                     ((getIJ(i - m + 2, j + 2).getZ()) * (deltaX + 1) *
                                      (deltaX - 1) * deltaX * un6e);
            }

            // Row values are then combined along y with the same four weights computed on deltaY.
            zLagrange = (a[0] * (deltaY - 1) * (deltaY - 2) * deltaY * (-1) * un6e) +
                        (a[1] * (deltaY + 1) * (deltaY - 1) * (deltaY - 2) *
                         undemi) +
                        (a[2] * (deltaY + 1) * (deltaY - 2) * deltaY * (-1) * undemi) +
                        (a[3] * (deltaY + 1) * (deltaY - 1) * deltaY * un6e);

        } else {
            System.out.println(
                    "Coordonnées saisies hors grille dans getZBicubic => zBicubic = -1e4.");
        }

        return zLagrange;
    }

    /**
     * Inverse-square-distance average of the four corners of the containing cell; a point exactly
     * on a corner takes that corner's height, and a point off the grid gets zDefaut.
     */
    public double getZInvDistCarre(double x, double y) {
        double zInvDistCarre = zDefaut;
        IPoint3D p = Geometry.newPoint3D(x, y, zDefaut);

        if (isInside(p) != false) {
            Maille mailleInterp = getMaille(x, y);
            IPoint3D p0 = terrain.getPointAt(mailleInterp.getIndice()[0]);
            IPoint3D p1 = terrain.getPointAt(mailleInterp.getIndice()[1]);
            IPoint3D p2 = terrain.getPointAt(mailleInterp.getIndice()[2]);
            IPoint3D p3 = terrain.getPointAt(mailleInterp.getIndice()[3]);
            Pt2D q0 = new Pt2D(p0.getX(), p0.getY());
            Pt2D q1 = new Pt2D(p1.getX(), p1.getY());
            Pt2D q2 = new Pt2D(p2.getX(), p2.getY());
            Pt2D q3 = new Pt2D(p3.getX(), p3.getY());
            Pt2D q = new Pt2D(x, y);

            // Exact hits are handled first because the weight 1 / d² would be infinite there.
            if (q.distance(q0) == 0) {
                zInvDistCarre = p0.getZ();
            }

            if (q.distance(q1) == 0) {
                zInvDistCarre = p1.getZ();
            }

            if (q.distance(q2) == 0) {
                zInvDistCarre = p2.getZ();
            }

            if (q.distance(q3) == 0) {
                zInvDistCarre = p3.getZ();
            }

            if ((q.distance(q0) != 0) && (q.distance(q1) != 0) &&
                        (q.distance(q2) != 0) && (q.distance(q3) != 0)) {
                // Example: at the cell centre all four distances are equal, so the weights are
                // equal and the result is the plain mean of the four heights.
                double invD0Carre = Math.pow(Math.pow(q.distance(q0), 2), -1);
                double invD1Carre = Math.pow(Math.pow(q.distance(q1), 2), -1);
                double invD2Carre = Math.pow(Math.pow(q.distance(q2), 2), -1);
                double invD3Carre = Math.pow(Math.pow(q.distance(q3), 2), -1);
                double somInvDist = invD0Carre + invD1Carre + invD2Carre + invD3Carre;
                zInvDistCarre = ((invD0Carre * p0.getZ()) + (invD1Carre * p1.getZ()) +
                                 (invD2Carre * p2.getZ()) +
                                 (invD3Carre * p3.getZ())) / somInvDist;
            }
        }

        return zInvDistCarre;
    }

    /**
     * Node at row i (along y) and column j (along x), or null with a message when either index is
     * outside the grid.
     */
    public IPoint3D getIJ(int i, int j) {
        IPoint3D node = Geometry.newPoint3D();
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);

        if ((i <= npasYmesh) && (i >= 0) && (j <= npasXmesh) && (j >= 0)) {
            // Example: npasXmesh 3, row 2, column 1 gives index 2·4 + 1 = 9.
            int k = i * (npasXmesh + 1) + j;

            node = terrain.getPointAt(k);
        } else {
            System.out.println(
                    "Indices hors grille dans getNode => node = null");
            node = null;
        }

        return node;
    }

    /**
     * Splits a node index into {row, column}, or returns null for an index outside terrain.
     */
    public int[] getIJ(int k) {
        int[] ij = new int[2];

        if ((k <= (terrain.size() - 1)) && (k >= 0)) {
            double npasXtemp = (xMax - xMin) / pasX;
            double npasYtemp = (yMax - yMin) / pasY;
            int npasXmesh = (int) Math.round(npasXtemp);
            int npasYmesh = (int) Math.round(npasYtemp);
            // k / (npasXmesh + 1) is integer division. Example: npasXmesh 3 and k 9 give row 2 and
            // column 9 − 8 = 1.
            double itemp = Math.floor(k / (npasXmesh + 1));
            int i = (int) itemp;
            double jtemp = Math.floor(k - (i * (npasXmesh + 1)));
            int j = (int) jtemp;
            ij[0] = i;
            ij[1] = j;
        } else {
            System.out.println(
                    "Indice hors limites dans getIJ(k) => ij = null");
            ij = null;
        }

        return ij;
    }

    /**
     * Same index formula as getIJ(int, int), returning −1 instead of a point when the row or
     * column is out of range.
     */
    public int getIndiceDeIJ(int i, int j) {
        int k = -1;
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);

        if ((i <= npasYmesh) && (i >= 0) && (j <= npasXmesh) && (j >= 0)) {
            k = i * (npasXmesh + 1) + j;
        } else {
            System.out.println("Indices hors grille dans getNode => k = -1");
        }

        return k;
    }

    /**
     * The getIJ call only prints a message for an index outside terrain; the height is then
     * written directly on that node.
     */
    private void setIJ(int k, double z) {
        getIJ(k);
        terrain.getPointAt(k).setZ(z);
    }

    /**
     * Converts row and column to an index with the usual formula; the indices are not
     * range-checked here.
     */
    private void setIJ(int i, int j, double z) {
        int[] ij = new int[2];
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);
        int k = i * (npasXmesh + 1) + j;
        setIJ(k, z);
    }


    /**
     * Builds a separate grid over a sub-rectangle, whose nodes take the heights of this grid's
     * nodes; the request must lie inside this grid's bounds, otherwise it prints a message and
     * returns null.
     */
    protected RegularMeshRect extractMeshRect(double xMini, double yMini,
            double xMaxi, double yMaxi, String nom) {

        PointManager subptsterrain = new PointManager();

        subptsterrain = this.terrain;

        // The containment test uses the raw bounds, before they are snapped to the nodes.
        if ((xMini < xMin) || (xMaxi > xMax) || (yMini < yMin) ||
                    (yMaxi > yMax)) {
            System.out.println("Sous grille dépasse Grille");
            return null;
        }

        // bounds snapped onto the grid nodes
        xMini = xMin + (pasX * Math.ceil((xMini - xMin) / pasX));
        yMini = yMin + (pasY * Math.ceil((yMini - yMin) / pasY));
        // Removing a tenth of a step keeps the ceiling in makeMeshRect from adding an extra step.
        // Example: xMin 0, pasX 2, xMini 1.5 and xMaxi 9 give 2 and 7.8; then (7.8 − 2) / 2 = 2.9
        // rounds up to 3 steps and the new xMax lands on node 8.
        xMaxi = xMin + (pasX * Math.floor((xMaxi - xMin) / pasX)) - (pasX / 10);
        yMaxi = yMin + (pasY * Math.floor((yMaxi - yMin) / pasY)) - (pasY / 10);

        String nomSub = nomGrille + "_sub_" + nom;
        double bordure = 0;
        double rSecurite = Math.min(pasX, pasY) / 2;

        RegularMeshRect subMesh;


        // This grid's nodes become the input points with interpolation 0, so each new node copies
        // the height of its nearest node here.
        subMesh = new RegularMeshRect(xMini, yMini, xMaxi, yMaxi, pasX, pasY, nomSub,
                                      bordure, this.terrain, this.zDefaut, 0);

        return subMesh;
    }

    /**
     * Extracts a window centred on (x, y) with half-widths rounded down to whole steps, then
     * snapped to this grid's nodes by the other overload.
     */
    protected RegularMeshRect extractMeshRect(double x, double y,
            double precisionX, double precisionY) {
        PointManager subptsterrain = new PointManager();

        subptsterrain = this.terrain;

        IPoint3D nodeMin = getClosestNode(x, y);

        double xc = x;
        double yc = y;

        // extentX counts whole steps, turned back into a distance around x. With precisionX 5 and
        // pasX 2, extentX is 2, so the window is x ± 4.
        double extentX = Math.floor(precisionX / pasX);
        double extentY = Math.floor(precisionY / pasY);
        int nextentX = (int) extentX;
        int nextentY = (int) extentY;
        // The window is centred on (x, y) itself, not on a node; the other overload snaps it
        // inwards to the nodes.
        double xSubMin = xc - extentX * pasX;
        double xSubMax = xc + extentX * pasX;
        double ySubMin = yc - extentY * pasY;
        double ySubMax = yc + extentY * pasY;
        RegularMeshRect subMesh;
        subMesh = extractMeshRect(xSubMin, ySubMin, xSubMax, ySubMax, "");
        return subMesh;
    }

    // mean of the unit normals of the four triangles formed by the point and the cell corners
    private IPoint3D findNormale(double x, double y) {
        // Needs a point inside the grid, since the cell's corners are read directly.
        Maille maille = getMaille(x, y);
        IPoint3D p0 = terrain.getPointAt(maille.getIndice()[0]);
        IPoint3D p1 = terrain.getPointAt(maille.getIndice()[1]);
        IPoint3D p2 = terrain.getPointAt(maille.getIndice()[2]);
        IPoint3D p3 = terrain.getPointAt(maille.getIndice()[3]);
        // The reference point lies on the bilinear surface, so the four vectors run from the
        // surface to each corner.
        IPoint3D p = Geometry.newPoint3D(x, y, getZBilin(x, y));
        IPoint3D v0 = Geometry.newPoint3D(p0.getX() - p.getX(),
                                          p0.getY() - p.getY(),
                                          p0.getZ() - p.getZ());
        IPoint3D v1 = Geometry.newPoint3D(p1.getX() - p.getX(),
                                          p1.getY() - p.getY(),
                                          p1.getZ() - p.getZ());
        IPoint3D v2 = Geometry.newPoint3D(p2.getX() - p.getX(),
                                          p2.getY() - p.getY(),
                                          p2.getZ() - p.getZ());
        IPoint3D v3 = Geometry.newPoint3D(p3.getX() - p.getX(),
                                          p3.getY() - p.getY(),
                                          p3.getZ() - p.getZ());

        // Corners are counter-clockwise seen from above, so for a cell of equal heights each cross
        // product of consecutive corner vectors points upwards; each is scaled to unit length when
        // non-zero.
        IPoint3D n0 = v0.vectoriel(v1);
        double norm0 = n0.getNorme();

        if (norm0 != 0) {
            n0.setX(n0.getX() / norm0);
            n0.setY(n0.getY() / norm0);
            n0.setZ(n0.getZ() / norm0);
        }

        IPoint3D n1 = v1.vectoriel(v2);
        double norm1 = n1.getNorme();

        if (norm1 != 0) {
            n1.setX(n1.getX() / norm1);
            n1.setY(n1.getY() / norm1);
            n1.setZ(n1.getZ() / norm1);
        }

        IPoint3D n2 = v2.vectoriel(v3);
        double norm2 = n2.getNorme();

        if (norm2 != 0) {
            n2.setX(n2.getX() / norm2);
            n2.setY(n2.getY() / norm2);
            n2.setZ(n2.getZ() / norm2);
        }

        IPoint3D n3 = v3.vectoriel(v0);
        double norm3 = n3.getNorme();

        if (norm3 != 0) {
            n3.setX(n3.getX() / norm3);
            n3.setY(n3.getY() / norm3);
            n3.setZ(n3.getZ() / norm3);
        }

        // The four unit normals are averaged, then the mean is scaled to unit length; a zero mean
        // is returned as the zero vector with a message.
        double mX = 0.25 * (n0.getX() + n1.getX() + n2.getX() + n3.getX());
        double mY = 0.25 * (n0.getY() + n1.getY() + n2.getY() + n3.getY());
        double mZ = 0.25 * (n0.getZ() + n1.getZ() + n2.getZ() + n3.getZ());
        IPoint3D Normale = Geometry.newPoint3D(mX, mY, mZ);
        double norm = Normale.getNorme();

        if (norm != 0) {
            Normale.setX(Normale.getX() / norm);
            Normale.setY(Normale.getY() / norm);
            Normale.setZ(Normale.getZ() / norm);
        } else {
            Normale.setX(0);
            Normale.setY(0);
            Normale.setZ(0);
            System.out.println("Normale incalculable, mise à 0.");
        }

        return Normale;
    }

    /**
     * Angle in radians between the vector ref→p and the upward z axis. Example: p straight above
     * ref gives acos(1) = 0; p level with ref gives π/2.
     */
    private double angleEntreOzEtVecteur(IPoint3D ref, IPoint3D p) {
        IPoint3D oZ = Geometry.newPoint3D(0, 0, 1);
        IPoint3D vecteurRefP = Geometry.newPoint3D(p.getX() - ref.getX(),
                p.getY() - ref.getY(), p.getZ() - ref.getZ());
        vecteurRefP = vecteurRefP.normer();
        double scalaire = vecteurRefP.scalaire(oZ);
        return Math.acos(scalaire);
    }

    /**
     * Same angle as above but measured against the surface normal at ref.
     */
    private double angleVecteurEtNormale(IPoint3D ref, IPoint3D p) {
        IPoint3D normale = findNormale(ref.getX(), ref.getY());
        IPoint3D vecteurRefP = Geometry.newPoint3D(p.getX() - ref.getX(),
                p.getY() - ref.getY(), p.getZ() - ref.getZ());
        vecteurRefP = vecteurRefP.normer();
        double scalaire = vecteurRefP.scalaire(normale);
        return Math.acos(scalaire);
    }


    /**
     * For each model point, looks on the surface around (xC, yC) for the point matching its
     * bearing, distance from the centre and vertical angle; returns the matches carrying the model
     * points' idn and name, so points without a match are simply absent.
     */
    public PointManager findHomologues(PointManager P, double toleranceAngulaire,
                                       double xC, double yC) {
        IPoint3D ptDouteux;

        PointManager pHomolog = new PointManager();
        SophyManager sophyManager = new SophyManager();
        // The descriptors are indexed like P, so sophyTab[i] describes P.getPointAt(i).
        Sophy[] sophyTab = sophyManager.getSophy(P);
        Pt pointInter = new Pt(0, 0, 1);
        double un = 1.0;
        double trois = 3.0;
        double vingt = 20.0;
        double untiers = un / trois;

        double unvingtieme = un / vingt;
        System.out.println("origineG " + xC + " " + yC);

        // The centre's height on the surface is the reference for the relative heights of the
        // profile.
        Pt origineG = new Pt(xC, yC, getZBilin(xC, yC));
        System.out.println("origineG " + origineG);

        int i = 0;

        int j = 0;

        for (i = 0; i < P.size(); i++) {
            double gisementRecherche = sophyTab[i].getGisement();
            double angleVerticaleRecherche = sophyTab[i].getAngleVerticale();
            double distanceCentreRecherche = sophyTab[i].getDistanceCentre();
            double cosGisementRecherche = Math.cos(gisementRecherche);
            double sinGisementRecherche = Math.sin(gisementRecherche);
            int n = 0;

            int idn = P.getPointAt(i).getIdn();
            String ida = P.getPointAt(i).getName();
            // The profile step is a twentieth of the smaller grid step, and enough steps are taken
            // to reach the search distance. Example: pasX 1, pasY 2 and distance 3 give step 0.05
            // and nmax 60, so 61 segments cover 0 to 3.05.
            double pasDiscretisation = unvingtieme * Math.min(pasX, pasY);
            double nmaxi = Math.ceil(distanceCentreRecherche / pasDiscretisation);
            double nmax = (int) nmaxi;
            Intersections toutesIntersectionsAvecMesh = new Intersections();
            toutesIntersectionsAvecMesh.removeAllElements();

            // walk the profile along the bearing, intersecting each segment with the search circle
            for (n = 0; n < nmax + 1; n++) {
                // Bearings are measured from the +y axis towards +x: sin drives x and cos drives
                // y, so bearing 0 walks north and π/2 walks east.
                double xAvant = xC + ((n) * pasDiscretisation * sinGisementRecherche);
                double yAvant = yC + ((n) * pasDiscretisation * cosGisementRecherche);
                double zAvantMesh = getZBilin(xAvant, yAvant);
                double xApres = xC + ((n + 1) * pasDiscretisation * sinGisementRecherche);
                double yApres = yC + ((n + 1) * pasDiscretisation * cosGisementRecherche);
                double zApresMesh = getZBilin(xApres, yApres);
                Intersections courantesIntersectionsAvecMesh = new Intersections();
                courantesIntersectionsAvecMesh.removeAllElements();
                Pt2D p1 = new Pt2D();
                Pt2D p2 = new Pt2D();
                // Profile coordinates: x is the horizontal distance walked along the bearing, y
                // the surface height relative to the centre.
                p1.setX(n * pasDiscretisation);
                p1.setY(zAvantMesh - origineG.getZ());
                p2.setX((n + 1) * pasDiscretisation);
                p2.setY(zApresMesh - origineG.getZ());
                // Each profile segment is intersected with the search circle of radius
                // distanceCentreRecherche; a segment can give zero, one or two crossings.
                courantesIntersectionsAvecMesh = courantesIntersectionsAvecMesh.CircleSegmentInt(p1,
                        p2, distanceCentreRecherche);
                double xAbsolu;
                double yAbsolu;
                double xRelatif;
                double yRelatif;
                double zAbsolu;

                for (j = 0; j < courantesIntersectionsAvecMesh.size(); j++) {
                    xRelatif = courantesIntersectionsAvecMesh.getPointAt(j).getX();
                    yRelatif = courantesIntersectionsAvecMesh.getPointAt(j).getY();
                    // A crossing's profile distance is turned back into map coordinates along the
                    // bearing, and its height is replaced by the surface height there.
                    xAbsolu = ((xRelatif) * sinGisementRecherche) + xC;
                    yAbsolu = ((xRelatif) * cosGisementRecherche) + yC;
                    zAbsolu = getZBilin(xAbsolu, yAbsolu);
                    yRelatif = zAbsolu - origineG.getZ();

                    Pt2D pProjeteCourant = new Pt2D(xRelatif, yRelatif);
                    Pt2D p1Old = new Pt2D(p1);
                    Pt2D p2Old = new Pt2D(p2);

                    // refine the intersection by projecting it back onto the mesh
                    for (int q = 0; q < 4; q++) {
                        // The segment is split at the projected point; the half that still crosses
                        // the circle brackets the crossing, and up to four passes narrow it down.
                        Intersections intp1Old = new Intersections();
                        Intersections intp2Old = new Intersections();
                        intp1Old.removeAllElements();
                        intp2Old.removeAllElements();
                        intp1Old = intp1Old.CircleSegmentInt(p1Old, pProjeteCourant,
                                distanceCentreRecherche);
                        intp2Old = intp2Old.CircleSegmentInt(pProjeteCourant, p2Old,
                                distanceCentreRecherche);

                        // More than one crossing on either half makes the bracket ambiguous, so
                        // refinement stops.
                        if ((intp1Old.size() > 1) || (intp2Old.size() > 1)) {
                            break;
                        }

                        // Only the first half crosses: the old projection becomes that half's far
                        // end and the crossing is projected onto the surface again.
                        if (intp1Old.size() == 1) {
                            if (intp2Old.size() == 0) {
                                p2Old = new Pt2D(pProjeteCourant);
                                pProjeteCourant.setX(intp1Old.getPointAt(0).getX());
                                pProjeteCourant.setY(intp1Old.getPointAt(0).getY());
                                xRelatif = pProjeteCourant.getX();
                                yRelatif = pProjeteCourant.getY();
                                xAbsolu = ((xRelatif) * sinGisementRecherche) + xC;
                                yAbsolu = ((xRelatif) * cosGisementRecherche) + yC;
                                zAbsolu = getZBilin(xAbsolu, yAbsolu);
                                yRelatif = zAbsolu - origineG.getZ();
                                pProjeteCourant.setY(yRelatif);
                            }
                        }

                        // Only the second half crosses: symmetric case, the old projection becomes
                        // the near end.
                        if (intp1Old.size() == 0) {
                            if (intp2Old.size() == 1) {
                                p1Old = new Pt2D(pProjeteCourant);
                                pProjeteCourant.setX(intp2Old.getPointAt(0).getX());
                                pProjeteCourant.setY(intp2Old.getPointAt(0).getY());
                                xRelatif = pProjeteCourant.getX();
                                yRelatif = pProjeteCourant.getY();
                                xAbsolu = ((xRelatif) * sinGisementRecherche) + xC;
                                yAbsolu = ((xRelatif) * cosGisementRecherche) + yC;
                                zAbsolu = getZBilin(xAbsolu, yAbsolu);
                                yRelatif = zAbsolu - origineG.getZ();
                                pProjeteCourant.setY(yRelatif);
                            }
                        }

                        // Equal counts, both zero or both one, give no single half to keep, so
                        // refinement stops.
                        if (intp1Old.size() == intp2Old.size()) {
                            break;
                        }
                    }

                    // The stored crossing takes the last absolute position and surface height
                    // reached by the refinement.
                    courantesIntersectionsAvecMesh.getPointAt(j).setX(xAbsolu);
                    courantesIntersectionsAvecMesh.getPointAt(j).setY(yAbsolu);
                    courantesIntersectionsAvecMesh.getPointAt(j).setZ(zAbsolu);
                    toutesIntersectionsAvecMesh.addPoint3D(courantesIntersectionsAvecMesh.
                            getPointAt(j));
                }
            }

            int size = toutesIntersectionsAvecMesh.size();

            // A model point with no crossing is reported and contributes nothing to the result.
            if (size == 0) {
                System.out.println("Le point  "+ P.getPointAt(i)+ " n'a pas d'homologue");
            }


            if (size >= 1) {
                IPoint3D pointP = Geometry.newPoint3D();
                IPoint3D pointQ = Geometry.newPoint3D();
                IPoint3D diffPQ = Geometry.newPoint3D();
                // Each entry starts at −10, meaning not flagged; a flagged entry holds its own
                // index.
                int[] indicesDoublons = new int[toutesIntersectionsAvecMesh.size()];

                for (int r = 0; r < indicesDoublons.length; r++) {
                    indicesDoublons[r] = -10;
                }

                // flag duplicate intersections
                for (int p = 0; p < toutesIntersectionsAvecMesh.size() - 1; p++) {
                    for (int q = p + 1; q < toutesIntersectionsAvecMesh.size();
                                 q++) {
                        pointP = toutesIntersectionsAvecMesh.getPointAt(p);
                        pointQ = toutesIntersectionsAvecMesh.getPointAt(q);
                        diffPQ.setX(Math.abs(pointP.getX() - pointQ.getX()));
                        diffPQ.setY(Math.abs(pointP.getY() - pointQ.getY()));
                        diffPQ.setZ(Math.abs(pointP.getZ() - pointQ.getZ()));

                        // A point is flagged when a later one lies within 0.001 on each axis, so
                        // of each group of near-equal points the last one survives.
                        if ((diffPQ.getX() < 0.001) && (diffPQ.getY() < 0.001) &&
                                    (diffPQ.getZ() < 0.001)) {
                            indicesDoublons[p] = p;
                        }
                    }
                }

                // Each removal shifts later points down by one, which indiceElimine tracks.
                // Example: flags at 0 and 2 remove index 0, then index 2 − 1 = 1, where the third
                // original point now sits.
                int indiceElimine = 0;

                for (int r = 0; r < indicesDoublons.length; r++) {

                    if (indicesDoublons[r] > -10) {

                        toutesIntersectionsAvecMesh.removePointAt(r + indiceElimine);
                        indiceElimine--;
                    }
                }

                size = toutesIntersectionsAvecMesh.size();
                // For each candidate, the gap between its angle from the vertical seen from the
                // centre and the vertical angle searched for.
                double[] EcartsAngleNormale = new double[size];
                double EcartMini = 10.0;
                for (j = 0; j < size; j++) {
                    ptDouteux = toutesIntersectionsAvecMesh.getPointAt(j);
                    double angleEntreOzEtVec = angleEntreOzEtVecteur(origineG,
                            ptDouteux);
                    double valeurOuvertureParametreS = angleVerticaleRecherche;
                    EcartsAngleNormale[j] = Math.abs(angleEntreOzEtVec - valeurOuvertureParametreS);
                    if (j == 0) {
                        EcartMini = EcartsAngleNormale[0];
                    }

                    if (j > 0) {
                        EcartMini = Math.min(EcartMini, EcartsAngleNormale[j]);
                    }
                }

                // keep the candidate whose vertical angle fits best
                for (j = 0; j < size; j++) {
                    if (EcartMini == EcartsAngleNormale[j]) {
                        int indicePointAGarder = j;

                        // The best candidate is kept only when its gap is within
                        // toleranceAngulaire; the break stops at the first candidate with the
                        // smallest gap, so only one point per model point can be added.
                        if (EcartMini <= toleranceAngulaire) {
                            IPoint3D pointAjoute = toutesIntersectionsAvecMesh.getPointAt(
                                    indicePointAGarder);
                            // The match takes the model point's idn and name, so callers can pair
                            // it back with its model point.
                            pointAjoute.setIdn(idn);
                            pointAjoute.setName(ida);
                            pHomolog.addPoint3D(pointAjoute);
                        }

                        break;
                    }
                }
            }
        }

        return pHomolog;
    }

    // iterative fit: points farther than seuilL after transformation are dropped for the next pass
    public Adaptation3DBingo finestAdapt(PointManager ptsModele,
                                         PointManager ptsHomologues, double seuilG,
                                         double seuilL) {
        // Placeholder adaptation, replaced at each pass below.
        Adaptation3DBingo adapt = new Adaptation3DBingo((PointManager) null,
                (PointManager) null);
        System.out.println(ptsModele.size() + " != " + ptsHomologues.size());
        // Model and homologue points are paired by position in their managers, so unequal sizes
        // return null.
        if (ptsModele.size() != ptsHomologues.size()) {
            System.out.println(ptsModele.size() + " != " + ptsHomologues.size() +
                               "***********************************PLANTAGE");
            return null;
        }

        double dist = 0;
        PointManager ptsModeleCalcul = new PointManager();
        PointManager ptsHomologuesCalcul = new PointManager();
        PointManager ptsModeleTransformes = new PointManager();
        // Every pair starts active; the flags are the only state carried from one pass to the
        // next.
        boolean[] ptsModeleActifs = new boolean[ptsModele.size()];

        for (int i = 0; i < ptsModele.size(); i++) {
            ptsModeleCalcul.addPoint3D(ptsModele.getPointAt(i));
            ptsModeleActifs[i] = true;
        }

        // The working lists are refilled from the active flags at the start of each pass.
        for (int i = 0; i < ptsHomologuesCalcul.size(); i++) {
            ptsHomologuesCalcul.addPoint3D(ptsHomologues.getPointAt(i));
        }
        // This runs up to 50 passes, returning null if a pass gives no transformation. Each pass fits only the active pairs, then re-tests every
        // model point against seuilL, so a pair dropped in one pass can come back in a later one.
        for (int nbIter = 0; nbIter < 50; nbIter++) {
            ptsModeleCalcul.removeAllElements();
            ptsHomologuesCalcul.removeAllElements();

            for (int i = 0; i < ptsModeleActifs.length; i++) {
                if (ptsModeleActifs[i] == true) {
                    ptsModeleCalcul.addPoint3D(ptsModele.getPointAt(i));
                    ptsHomologuesCalcul.addPoint3D(ptsHomologues.getPointAt(i));
                }
            }

            // Each pass fits a new adaptation with the same threshold, scale factor 1 and angle
            // settings as the direct fit in findFusion.
            adapt = new Adaptation3DBingo(ptsModeleCalcul, ptsHomologuesCalcul);
            Adaptation3DBingo bingo = adapt;
            Adaptation3DBingo.seuil(0.001);
            adapt.imposerLambda(1.0);
            adapt.imposerAngles(64, 4, 0.0, 0.0, 0.0);
            adapt.calculer(true, false);

            Transformation3D transfo = adapt.getTransformation();

            // A pass that yields no transformation ends the whole fit with null.
            if (transfo == null) {
                System.out.println("calcul a foiré");
                return null;
            }


            ptsModeleTransformes.removeAllElements();

            // All model points are transformed, active or not, so a previously dropped pair can
            // qualify again.
            for (int j = 0; j < ptsModele.size(); j++) {
                IPoint3D pointTransfo = Geometry.newPoint3D();
                pointTransfo = transfo.transforme(ptsModele.getPointAt(j));
                ptsModeleTransformes.addPoint3D(pointTransfo);
            }

            IPoint3D pmt, phc;

            for (int m = 0; m < ptsModeleTransformes.size(); m++) {
                pmt = ptsModeleTransformes.getPointAt(m);
                phc = null;
                phc = ptsHomologues.getPointAt(m);
                dist = pmt.dist(phc);

                // A pair stays active only when its transformed model point is closer than seuilL
                // to its homologue.
                if (dist < seuilL) {
                    ptsModeleActifs[m] = true;
                } else {
                    ptsModeleActifs[m] = false;
                }

            }
        }

        // The returned adaptation is the one fitted on the last pass.
        if (adapt == null) {
            System.out.println(
                    "****************NULL ADAPT FINEST ******************");
        }
        return adapt;
    }

    // tries every grid position around centreGPS and keeps the fit with the smallest residual
    public FusionGrilleModele findFusion(PointManager ptsModele, Pt2D centreGPS,
                                         double toleranceAngulaire, double precision,
                                         double seuilG, double seuilL, int seuillage) {
        System.out.println("**********************************" + ptsModele.size());
        int i = 0;

        int j = 0;

        // The search grid extends to the step count just covering precision on each side. Example:
        // precision 2.5, pasX 1 and pasY 2 give 3 and 2 steps, so 7 × 5 = 35 candidate centres.
        double nbPtsenXD = Math.ceil(precision / pasX);
        double nbPtsenYD = Math.ceil(precision / pasY);
        int nbPtsEnX = (int) nbPtsenXD;
        int nbPtsEnY = (int) nbPtsenYD;
        int nombrePointsRecherche = (2 * nbPtsEnX + 1) * (2 * nbPtsEnY + 1);

        double residuGlobalOld = 100000.0;
        double residuGlobalBest = 100000.0;
        double emq = 0;
        Pt2D centreFinal = new Pt2D();
        FusionGrilleModele bestFusion = new FusionGrilleModele();

        // Candidate centres are offset from centreGPS by whole grid steps, rows along y in the
        // outer loop.
        for (i = -nbPtsEnY; i <= nbPtsEnY; i++) {
            for (j = -nbPtsEnX; j <= nbPtsEnX; j++) {
                IPoint3D centreCourant = Geometry.newPoint3D();
                PointManager pHomologuesCourants = new PointManager();
                centreCourant.setX(centreGPS.getX() + (j * (pasX)));
                centreCourant.setY(centreGPS.getY() + (i * (pasY)));
                // The candidate's height is read on the bilinear surface.
                centreCourant.setZ(getZBilin(centreCourant.getX(),
                                             centreCourant.getY()));
                System.out.println("point de recherche " + centreCourant);
                Pt2D centreCourant2D = new Pt2D(centreCourant);
                Double residuGlobalCourant = new Double(0);

                Adaptation3DBingo adapt = null;
                // Homologues are searched afresh for each candidate centre, so each position
                // yields its own pairs.
                pHomologuesCourants = findHomologues(ptsModele, toleranceAngulaire,
                        centreCourant2D.getX(), centreCourant2D.getY());

                try {
                    // seuillage 0 fits all pairs at once; seuillage 1 uses the iterative fit; any
                    // other value leaves adapt null.
                    if (seuillage == 0) {
                        System.out.println(
  "Je ne fais pas de finest-------------------------------------------------------");
                        adapt = new Adaptation3DBingo(ptsModele, pHomologuesCourants);
                        Adaptation3DBingo bingo = adapt;
                        Adaptation3DBingo.seuil(0.001);
                        adapt.imposerLambda(1.0);
                        adapt.imposerLambda(1.0);
                        adapt.imposerAngles(64, 4, 0.0, 0.0, 0.0);
                        adapt.calculer(true, false);
                    }

                    if (seuillage == 1) {
                        System.out.println("Je tente une finest");
                        // finestAdapt returns null when the homologue list is shorter than the
                        // model list, which happens when some model points found no match.
                        adapt = finestAdapt(ptsModele, pHomologuesCourants, 180.0, seuilL);
                    }


                    // The residual is the sum of the squared gaps over the adaptation's measures;
                    // a null adapt throws here and the catch below skips this position.
                    for (int k = 0; k < adapt.getMesures().size(); k++) {
                        residuGlobalCourant += Math.pow(adapt.ecart(adapt.getMesures().
                                getPointAt(k)), 2);
                    }
                } catch (Exception ex) {
                    System.out.println("****************CATCHE FIND FUSION******************");
                    // A failed position is skipped and the search continues with the next one.
                    continue;
                }
                // The comparison is strict, so among equal residuals the first position found is
                // kept, and only residuals below 100000 can replace the starting value.
                if (residuGlobalCourant < residuGlobalBest)
                {
                    residuGlobalBest = residuGlobalCourant;
                    Adaptation3DBingo adaptationBest = adapt;
                    centreFinal = centreCourant2D;
                    // emq is the mean squared gap: the best residual divided by the number of
                    // measures.
                    emq = residuGlobalBest / adapt.getMesures().size();
                    bestFusion = new FusionGrilleModele(this, ptsModele,
                            adaptationBest, centreGPS, precision,
                            centreFinal, emq,
                            toleranceAngulaire, seuilL);
                }

            }
        }

        // When no position succeeds, the result is the FusionGrilleModele from the default
        // constructor.
        if (bestFusion.adaptation == null) {
            System.out.println(
                    "****************NULL BEST FUSION ******************");
        }
        return bestFusion;

    }

    /**
     * Returns −1 for negative values and 1 for everything else, including zero.
     */
    private double signe(double a) {

        if (a < 0) {
            return -1;
        }

        return 1;
    }

    /**
     * Mean height of the points; an empty manager gives 0 / 0, which is NaN.
     */
    static public double getZMoyen(PointManager p) {
        double sommeZ = 0;
        int n = p.size();

        for (int i = 0; i < n; i++) {
            sommeZ += p.getPointAt(i).getZ();
        }

        return sommeZ / (double) n;
    }

    /**
     * Returns {lowest, highest} height of the points.
     */
    static public double[] getZextremas(PointManager p) {
        double[] zExtremas = new double[2];
        // The start values are 1e7 and −1e7, so an empty manager returns exactly those two values.
        double zMin = 10e6;
        double zMax = -10e6;
        double zCourant;

        int i = 0;
        int n = p.size();

        for (i = 0; i < n; i++) {
            zCourant = p.getPointAt(i).getZ();

            if (zCourant < zMin) {
                zMin = zCourant;
            }

            if (zCourant > zMax) {
                zMax = zCourant;
            }
        }

        zExtremas[0] = zMin;
        zExtremas[1] = zMax;

        return zExtremas;
    }

    // grey-level image of the heights, scaled by facteurEchelle
    public PlanarImage exportToImage(float facteurEchelle) {

        // The image has one pixel per node, so its size is the step count plus one on each axis.
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = ((int) Math.round(npasXtemp)) + 1;
        int npasYmesh = ((int) Math.round(npasYtemp)) + 1;
        int width = npasXmesh;
        int height = npasYmesh;

        // Heights are scaled so the highest one maps to 255. Example: highest height 510 gives a
        // ratio of 0.5, so a node at 300 becomes grey level 150.
        double rapport = 255 / getZextremas(terrain)[1];
        int[][][] imageData = new int[width][height][3];

        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                // Image row h reads grid row npasYmesh − 1 − h, with npasYmesh here counting
                // nodes, so the first image row shows the top grid row and north appears up.
                double radiometrie = Math.round(getIJ(npasYmesh - 1 - h, w).getZ() *
                        rapport);
                int radiometrieImage = (int) radiometrie;
                imageData[w][h][0] = radiometrieImage;
                imageData[w][h][1] = radiometrieImage;
                imageData[w][h][2] = radiometrieImage;
            }
        }

        // The three equal bands of each pixel are packed one after another, row by row, as the
        // pixel-interleaved sample model below expects.
        byte[] imageDataSingleArray = new byte[width * height * 3];
        int count = 0;

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                imageDataSingleArray[count + 0] = (byte) imageData[w][h][0];
                imageDataSingleArray[count + 1] = (byte) imageData[w][h][1];
                imageDataSingleArray[count + 2] = (byte) imageData[w][h][2];
                count += 3;
            }
        }

        DataBufferByte dbuffer = new DataBufferByte(imageDataSingleArray,
                width * height * 3);
        // Three byte bands of the image's size, interleaved per pixel.
        SampleModel sampleModel = RasterFactory.createPixelInterleavedSampleModel(
                DataBuffer.TYPE_BYTE,
                width, height, 3);
        ColorModel colorModel = PlanarImage.createColorModel(sampleModel);
        Raster raster = RasterFactory.createWritableRaster(sampleModel, dbuffer,
                new Point(0, 0));
        TiledImage tiledImage = new TiledImage(0, 0, width, height, 0, 0, sampleModel,
                                               colorModel);
        tiledImage.setData(raster);

        // The JAI scale operation takes the x and y factors, then the x and y translations (both
        // zero), then the interpolation, here nearest neighbour.
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(tiledImage);
        pb.add(facteurEchelle);
        pb.add(facteurEchelle);
        pb.add(0.f);
        pb.add(0.f);
        pb.add(new InterpolationNearest());

        return JAI.create("scale", pb, null);

    }

    /**
     * Writes six lines in the layout of a world file: x pixel size, two zero rotation terms,
     * negative y pixel size, then the x and y of the upper-left node.
     */
    public StringBuilder getImageGeoreferenceFile(double xScale, double yScale) {
        StringBuilder geoRef = new StringBuilder();
        geoRef.append(xScale + "\r\n");
        geoRef.append("0.0\r\n");
        geoRef.append("0.0\r\n");
        geoRef.append(-yScale + "\r\n");

        double npasYtemp = (yMax - yMin) / pasY;
        int npasYmesh = (int) Math.round(npasYtemp);
        // Row npasYmesh, column 0 is the top-left node of the grid.
        IPoint3D coinHG = this.getIJ(npasYmesh, 0);
        geoRef.append(coinHG.getX() + "\r\n");
        geoRef.append(coinHG.getY() + "\r\n");
        return geoRef;
    }


    /**
     * VRML text describing the grid as an ElevationGrid of node heights with the grid steps as
     * spacings.
     */
    public String getVRMLRepresentation() {

        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;

        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);

        // VRML dimensions count nodes, one more than the step counts; the grid's y direction is
        // laid along the VRML z axis.
        int xDimension = npasXmesh + 1;
        int zDimension = npasYmesh + 1;

        StringBuffer result = new StringBuffer();
        result.append("#VRML V2.0 utf8\r\n");
        result.append("#\r\n");
        result.append("# VRML file generated by Dortaria\r\n");
        result.append("# Alex Martin\r\n");
        result.append("# Sam Bernard\r\n");
        result.append("# Example Laboratory\r\n");
        result.append("# Example School\r\n");
        result.append("# 00000 Example City\r\n");
        result.append("# Tel: +00 000000000\r\n");
        result.append("# E-mail: alex.martin@lab.example\r\n");
        result.append("# http://lab.example\r\n");
        result.append("#       \r\n");
        result.append("#  ecritureVRML de RegularMeshRect Debut\r\n");
        result.append("  Group {\r\n");
        result.append("    children [\r\n");
        result.append("      Transform { #  \r\n");
        result.append("        scale 1 1 1  \r\n");
        result.append("        children [\r\n");
        result.append("         Shape {  \r\n");
        result.append(
                "           geometry ElevationGrid { \r\n");
        result.append("                       xDimension " + xDimension + "\r\n");
        result.append("                       zDimension " + zDimension + "\r\n");
        result.append("                       xSpacing " + pasX + "\r\n");
        result.append("                       zSpacing " + pasY + "\r\n");
        result.append("                       ccw  TRUE \r\n");
        result.append("                       solid  TRUE \r\n");
        result.append("                       creaseAngle  70.0 \r\n");
        result.append("                       height[ \r\n");

        // Heights are written row by row in node order, one line per grid row, the x index
        // changing fastest.
        for (int i = 0; i <= npasYmesh; i++) {

            int startLine = i * (npasXmesh + 1);
            int endLine = startLine + npasXmesh;

            for (int indice = startLine; indice <= endLine; indice++) {
                String pt = Double.toString(this.terrain.getPointAt(indice).getZ());
                result.append("                          " + pt + " ");

                if (indice == endLine) {
                    result.append(" \r\n");
                }
            }
        }
        result.append("                       ] # Fin de height\r\n");
        result.append("                      } # Fin de geometry\r\n");
        result.append("           appearance Appearance { \r\n");
        result.append("           material \r\n");
        result.append("              DEF DefaultDortariaMaterial Material { \r\n");
        result.append("                 diffuseColor 0.600 0.500 0.000 \r\n");
        result.append("                 ambientIntensity 0.300 \r\n");
        result.append("                 specularColor 1 1 1 \r\n");
        result.append("              } \r\n");
        result.append("           } #de appearance \r\n");
        result.append("         } # de Shape\r\n");

        result.append("          Background {\r\n");
        result.append("            groundColor 0.000000 0.000000 0.000000\r\n");
        result.append("            skyColor 0.000000 0.000000 0.000000\r\n");
        result.append("          }\r\n");
        result.append(
                "          #DEF SOLARLIGHT DirectionalLight {\r\n");
        result.append("          #  on TRUE\r\n");
        result.append("          #  intensity 1.000000\r\n");
        result.append("          #  color 0.200000 0.000000 0.000000\r\n");
        result.append(
                "          #  direction -0.663033 -0.740647 -0.108762\r\n");
        result.append("          #}\r\n");
        result.append("          NavigationInfo { headlight TRUE }\r\n\r\n");

        result.append("         ] # Fin Children\r\n");
        result.append("       } # Fin Transform\r\n");
        result.append("    ] # Fin Children\r\n");
        result.append("   } # Fin Group\r\n");
        result.append(
                "#  ecritureVRML de PointManager fin\r\n");

        return result.toString();
    }

    /**
     * VRML text placing a small red sphere on each model point, through a prototype defined at the
     * top of the text.
     */
    public String getModelVRMLRepresentation(PointManager modele) {

        StringBuffer result = new StringBuffer();
        result.append("#VRML V2.0 utf8\r\n");
        result.append("#\r\n");
        result.append("# VRML file generated by Dortaria\r\n");
        result.append("# Alex Martin\r\n");
        result.append("# Sam Bernard\r\n");
        result.append("# Example Laboratory\r\n");
        result.append("# Example School\r\n");
        result.append("# 00000 Example City\r\n");
        result.append("# Tel: +00 000000000\r\n");
        result.append("# E-mail: alex.martin@lab.example\r\n");
        result.append("# http://lab.example\r\n");
        result.append("#       \r\n");
        result.append("#  ecritureVRML de RegularMeshRect Debut\r\n");
        result.append("PROTO sphere_point  \r\n");
        result.append("      [  \r\n");
        result.append("field SFVec3f ici 0 0 0  \r\n");
        result.append("field SFColor couleur 0 0 1  \r\n");
        result.append("    ]  \r\n");
        result.append(" { \r\n");
        result.append(
                "Transform {  \r\n");
        result.append("     translation IS ici  \r\n");
        result.append("     children [  \r\n");
        result.append(
                "        Shape {  \r\n");
        result.append(
                "         geometry Sphere {  \r\n");
        result.append("                 radius 0.02}  \r\n");
        result.append(
                "         appearance Appearance { \r\n");
        result.append(
                "                material Material {  \r\n");
        result.append("                  diffuseColor IS couleur \r\n");
        result.append(
                "               } # fin Material  \r\n");
        result.append(
                "        } # fin Appearance \r\n");
        result.append(
                "     } # Fin Shape \r\n");
        result.append(
                "    ] # Fin children \r\n");
        result.append(
                "  } # Fin Transform \r\n");
        result.append(
                "} # Fin Prototype sphere_point  \r\n");
        result.append("  Group {\r\n");
        result.append("    children [\r\n");
        result.append(
                "      Transform { #  \r\n");
        result.append("        scale 1 1 1  \r\n");
        result.append("        children [\r\n");

        // VRML axes: x, z (height), -y
        for (int i = 0; i < modele.size(); i++) {
            // Coordinates are written as x, height, −y, so the model's height goes on the VRML
            // vertical axis.
            String coord = Double.toString(modele.getPointAt(i).getX()) + " " +
                           Double.toString(modele.getPointAt(i).getZ()) + " " +
                           Double.toString( -1 * modele.getPointAt(i).getY());
            result.append(" sphere_point{ici " + coord + " couleur 1 0 0 }" +
                                 "\r\n");
        }
        result.append("         ] # Fin Children\r\n");
        result.append("       } # Fin Transform\r\n");

        result.append("          Background {\r\n");
        result.append("            groundColor 0.000000 0.000000 0.000000\r\n");
        result.append("            skyColor 0.000000 0.000000 0.000000\r\n");
        result.append("          }\r\n");
        result.append(
                "          #DEF SOLARLIGHT DirectionalLight {\r\n");
        result.append("          #  on TRUE\r\n");
        result.append("          #  intensity 1.000000\r\n");
        result.append("          #  color 0.200000 0.000000 0.000000\r\n");
        result.append(
                "          #  direction -0.663033 -0.740647 -0.108762\r\n");
        result.append("          #}\r\n");
        result.append("          NavigationInfo { headlight TRUE }\r\n\r\n");

        result.append("    ] # Fin Children\r\n");
        result.append("   } # Fin Group\r\n");
        result.append(
                "#  ecritureVRML de PointManager fin\r\n");

        return result.toString();
    }

    // inner nodes replaced by the mean of their 8 neighbours
    public void filtreMoyenne() {
        // Step counts are recovered by rounding, as in the other node-indexing methods.
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);
        int i = 0;
        int j = 0;
        IPoint3D p1;
        IPoint3D p2;
        IPoint3D p3;
        IPoint3D p4;
        IPoint3D p5;
        IPoint3D p6;
        IPoint3D p7;
        IPoint3D p8;

        PointManager terrainFiltre = new PointManager();

        // A grid with fewer than two steps on either axis has no interior node, so nothing is
        // filtered.
        if ((npasXmesh <= 1) || (npasYmesh <= 1)) {
            return;
        }

        // Only interior nodes are filtered, and all new heights are computed before any is
        // written, so each mean uses the original neighbour heights.
        for (i = 1; i < npasYmesh; i++) {
            for (j = 1; j < npasXmesh; j++) {

                IPoint3D ptCourant = Geometry.newPoint3D(getIJ(i, j));


                p1 = Geometry.newPoint3D(getIJ(i, j + 1));
                p2 = Geometry.newPoint3D(getIJ(i + 1, j + 1));
                p3 = Geometry.newPoint3D(getIJ(i + 1, j));
                p4 = Geometry.newPoint3D(getIJ(i + 1, j - 1));
                p5 = Geometry.newPoint3D(getIJ(i, j - 1));
                p6 = Geometry.newPoint3D(getIJ(i - 1, j - 1));
                p7 = Geometry.newPoint3D(getIJ(i - 1, j));
                p8 = Geometry.newPoint3D(getIJ(i - 1, j + 1));

                IPoint3D[] neighbors = new IPoint3D[8];

                neighbors[0] = p1;
                neighbors[1] = p2;
                neighbors[2] = p3;
                neighbors[3] = p4;
                neighbors[4] = p5;
                neighbors[5] = p6;
                neighbors[6] = p7;
                neighbors[7] = p8;

                IPoint3D p0Filtre = Geometry.newPoint3D();
                double sommeZ = 0;

                int k = 0;

                for (k = 0; k < neighbors.length; k++) {
                    sommeZ += neighbors[k].getZ();
                }

                // Example: neighbour heights 1 to 8 give a mean of 36 / 8 = 4.5.
                double moyenneZ = sommeZ / (double) neighbors.length;

                p0Filtre.setZ(moyenneZ);
                terrainFiltre.addPoint3D(p0Filtre);
            }
        }

        for (i = 1; i < npasYmesh; i++) {
            for (j = 1; j < npasXmesh; j++) {
                IPoint3D pointAModifier = getIJ(i, j);

                // Filtered values are stored per interior node row by row. Example: npasXmesh 4
                // gives 3 interior nodes per row, so row 2, column 1 reads entry (2 − 1)·3 + 0 =
                // 3.
                int k = ((i - 1) * (npasXmesh - 1)) + (j - 1);
                pointAModifier.setZ(terrainFiltre.getPointAt(k).getZ());
            }
        }
    }

    // inner nodes replaced by the median of their 8 neighbours
    public void filtreMedian() {
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);
        int i = 0;
        int j = 0;
        IPoint3D p1;
        IPoint3D p2;
        IPoint3D p3;
        IPoint3D p4;
        IPoint3D p5;
        IPoint3D p6;
        IPoint3D p7;
        IPoint3D p8;

        PointManager terrainFiltre = new PointManager();

        if ((npasXmesh <= 1) || (npasYmesh <= 1)) {
            return;
        }

        // Same interior loop and two-phase write as filtreMoyenne, so the medians use the original
        // heights.
        for (i = 1; i < npasYmesh; i++) {
            for (j = 1; j < npasXmesh; j++) {

                IPoint3D ptCourant = Geometry.newPoint3D(getIJ(i, j));


                p1 = Geometry.newPoint3D(getIJ(i, j + 1));
                p2 = Geometry.newPoint3D(getIJ(i + 1, j + 1));
                p3 = Geometry.newPoint3D(getIJ(i + 1, j));
                p4 = Geometry.newPoint3D(getIJ(i + 1, j - 1));
                p5 = Geometry.newPoint3D(getIJ(i, j - 1));
                p6 = Geometry.newPoint3D(getIJ(i - 1, j - 1));
                p7 = Geometry.newPoint3D(getIJ(i - 1, j));
                p8 = Geometry.newPoint3D(getIJ(i - 1, j + 1));

                IPoint3D[] neighbors = new IPoint3D[8];

                neighbors[0] = p1;
                neighbors[1] = p2;
                neighbors[2] = p3;
                neighbors[3] = p4;
                neighbors[4] = p5;
                neighbors[5] = p6;
                neighbors[6] = p7;
                neighbors[7] = p8;

                IPoint3D p0Filtre = Geometry.newPoint3D();

                double[] tabZ = new double[8];

                for (int p = 0; p < tabZ.length; p++) {
                    tabZ[p] = neighbors[p].getZ();
                }

                // The neighbour heights are sorted so the median can be read from the middle.
                TrieurTableau.triRapide(tabZ);

                // With eight values the median is the mean of the 4th and 5th sorted ones.
                // Example: heights 1 to 8 give (4 + 5) / 2 = 4.5.
                double medianeZ = 0.5 * (tabZ[3] + tabZ[4]);

                p0Filtre.setZ(medianeZ);
                terrainFiltre.addPoint3D(p0Filtre);
                // The filtered-value index is printed for every interior node, and again with row
                // and column during the write phase.
                int test = ((i - 1) * (npasXmesh - 1)) + (j - 1);
                System.out.println(test);
            }
        }

        System.out.println("nb de pts à modifier" + terrainFiltre.size());

        for (i = 1; i < npasYmesh; i++) {
            for (j = 1; j < npasXmesh; j++) {
                IPoint3D pointAModifier = getIJ(i, j);

                int k = ((i - 1) * (npasXmesh - 1)) + (j - 1);
                System.out.println("i =" + i + " j=" + j + " k =" + k);
                pointAModifier.setZ(terrainFiltre.getPointAt(k).getZ());
            }
        }
    }

    public void filtreNoyau33(Matrix3d noyau) { }

    // one strip per row of cells, spanning the whole grid width
    public MailleManager divideToHorizontalStrips() {
        // Step counts recovered by rounding, as in the other node-indexing methods.
        MailleManager mg = new MailleManager(terrain);
        double npasXtemp = (xMax - xMin) / pasX;
        double npasYtemp = (yMax - yMin) / pasY;
        int npasXmesh = (int) Math.round(npasXtemp);
        int npasYmesh = (int) Math.round(npasYtemp);

        // Corners follow the cell order, lower-left, lower-right, upper-right, upper-left.
        // Example: npasXmesh 3 and row 1 give nodes 4, 7, 11 and 8.
        for (int i = 0; i < npasYmesh; i++) {
            int[] indicesStrip = new int[4];
            indicesStrip[0] = 0 + (i * (npasXmesh + 1));
            indicesStrip[1] = indicesStrip[0] + npasXmesh;
            indicesStrip[3] = indicesStrip[1] + 1;
            indicesStrip[2] = indicesStrip[3] + npasXmesh;

            Maille strip = new Maille(indicesStrip);
            mg.addMaille(strip);
        }

        return mg;
    }

    /**
     * Tests p against the axis-aligned box of the four corners, edges included, using only x and
     * y.
     */
    public boolean isPointInMaille(IPoint3D p, Maille maille) {
        boolean isIn = false;
        IPoint3D p0 = Geometry.newPoint3D();
        IPoint3D p1 = Geometry.newPoint3D();
        IPoint3D p2 = Geometry.newPoint3D();
        IPoint3D p3 = Geometry.newPoint3D();
        p0 = this.terrain.getPointAt(maille.getIndice()[0]);
        p1 = this.terrain.getPointAt(maille.getIndice()[1]);
        p2 = this.terrain.getPointAt(maille.getIndice()[2]);
        p3 = this.terrain.getPointAt(maille.getIndice()[3]);

        double miniX = Math.min(Math.min(Math.min(p0.getX(), p1.getX()), p2.getX()),
                                p3.getX());
        double maxiX = Math.max(Math.max(Math.max(p0.getX(), p1.getX()), p2.getX()),
                                p3.getX());
        double miniY = Math.min(Math.min(Math.min(p0.getY(), p1.getY()), p2.getY()),
                                p3.getY());
        double maxiY = Math.max(Math.max(Math.max(p0.getY(), p1.getY()), p2.getY()),
                                p3.getY());

        // Points on a shared edge count as inside both neighbouring cells, so a triangle touching
        // that edge can be listed in both.
        if ((p.getX() >= miniX) && (p.getX() <= maxiX) && (p.getY() >= miniY) &&
                    (p.getY() <= maxiY)) {
            isIn = true;
        }

        return isIn;
    }

    /**
     * True when any edge of the triangle crosses any edge of the cell in exactly one point, in x
     * and y only.
     */
    public boolean doesTriangleIntersectMaille(IPoint3D[] sommets, Maille maille) {
        boolean does = false;

        int[] indicesptsMaille = maille.getIndice();
        IPoint3D coin03D = this.terrain.getPointAt(indicesptsMaille[0]);
        IPoint3D coin13D = this.terrain.getPointAt(indicesptsMaille[1]);
        IPoint3D coin23D = this.terrain.getPointAt(indicesptsMaille[2]);
        IPoint3D coin33D = this.terrain.getPointAt(indicesptsMaille[3]);
        Pt2D coin0 = new Pt2D(coin03D);
        Pt2D coin1 = new Pt2D(coin13D);
        Pt2D coin2 = new Pt2D(coin23D);
        Pt2D coin3 = new Pt2D(coin33D);
        Pt2D s0 = new Pt2D(sommets[0]);
        Pt2D s1 = new Pt2D(sommets[1]);
        Pt2D s2 = new Pt2D(sommets[2]);

        Pt2D[] coins = new Pt2D[4];
        coins[0] = coin0;
        coins[1] = coin1;
        coins[2] = coin2;
        coins[3] = coin3;
        Pt2D[] sommets2D = new Pt2D[3];
        sommets2D[0] = s0;
        sommets2D[1] = s1;
        sommets2D[2] = s2;

        int indcoin1;
        int indcoin2;
        int indsom1;
        int indsom2;
        Intersections inter;

        // test every cell edge against every triangle edge
        for (int i = 0; i < 4; i++) {
            // Each of the 4 cell edges is tested against each of the 3 triangle edges.
            for (int j = 0; j < 3; j++) {
                indcoin1 = i;
                indcoin2 = i + 1;
                // Index 4 wraps to 0 so the last edge closes the cell from corner 3 back to corner
                // 0; the triangle's edges wrap the same way at 3.
                if (indcoin2 == 4) {
                    indcoin2 = 0;
                }
                indsom1 = j;
                indsom2 = j + 1;
                if (indsom2 == 3) {
                    indsom2 = 0;
                }
                inter = new Intersections();
                inter = inter.SegSegInt(coins[indcoin1], coins[indcoin2],
                                        sommets2D[indsom1], sommets2D[indsom2]);

                // A single intersection point counts as a crossing; the break leaves only the
                // inner loop, but does stays true for the rest of the scan.
                if (inter.size() == 1) {
                    does = true;
                    break;
                }
            }
        }

        return does;
    }

    /**
     * True only when all four corners of the cell lie in the triangle, which covers a cell too
     * small to touch any triangle edge.
     */
    public boolean isMailleInTriangle(Maille maille, IPoint3D[] sommets) {
        boolean isIn = false;

        int[] indicesptsMaille = maille.getIndice();
        IPoint3D coin03D = this.terrain.getPointAt(indicesptsMaille[0]);
        IPoint3D coin13D = this.terrain.getPointAt(indicesptsMaille[1]);
        IPoint3D coin23D = this.terrain.getPointAt(indicesptsMaille[2]);
        IPoint3D coin33D = this.terrain.getPointAt(indicesptsMaille[3]);
        Pt2D coin0 = new Pt2D(coin03D);
        Pt2D coin1 = new Pt2D(coin13D);
        Pt2D coin2 = new Pt2D(coin23D);
        Pt2D coin3 = new Pt2D(coin33D);

        boolean isCoin0In = isPointInTriangle(coin0, sommets);
        boolean isCoin1In = isPointInTriangle(coin1, sommets);
        boolean isCoin2In = isPointInTriangle(coin2, sommets);
        boolean isCoin3In = isPointInTriangle(coin3, sommets);

        if (isCoin0In && isCoin1In && isCoin2In && isCoin3In) {
            isIn = true;
        }

        return isIn;
    }

    /**
     * Point-in-triangle test: p must lie on the same side of each edge as the opposite vertex; an
     * array not holding exactly three points gives false.
     */
    public boolean isPointInTriangle(Pt2D p, IPoint3D[] sommets) {
        boolean isIn = false;

        if (sommets.length == 3) {
            IPoint3D s0 = sommets[0];
            IPoint3D s1 = sommets[1];
            IPoint3D s2 = sommets[2];
            Pt2D s02D = new Pt2D(s0);
            Pt2D s12D = new Pt2D(s1);
            Pt2D s22D = new Pt2D(s2);
            // Because the side test accepts zero, points on an edge or vertex count as inside.
            if (isOnSameSide(p, s02D, s12D, s22D)) {
                if (isOnSameSide(p, s12D, s02D, s22D)) {
                    if (isOnSameSide(p, s22D, s02D, s12D)) {
                        isIn = true;
                    }
                }
            }
        }

        return isIn;
    }

    // true when p1 and p2 lie on the same side of line (a, b)
    public boolean isOnSameSide(Pt2D p1, Pt2D p2, Pt2D a, Pt2D b) {
        boolean isOn = false;

        IPoint3D p13D = Geometry.newPoint3D(p1.x(), p1.y(), 0);
        IPoint3D p23D = Geometry.newPoint3D(p2.x(), p2.y(), 0);
        IPoint3D a3D = Geometry.newPoint3D(a.x(), a.y(), 0);
        IPoint3D b3D = Geometry.newPoint3D(b.x(), b.y(), 0);
        // Edge and point vectors are built with zero height, so each cross product has only a z
        // component whose sign gives the side of line (a, b).
        IPoint3D a3Db3D = b3D.moins(a3D);
        IPoint3D a3Dp13D = p13D.moins(a3D);
        IPoint3D a3Dp23D = p23D.moins(a3D);

        IPoint3D cp1 = a3Db3D.vectoriel(a3Dp13D);
        IPoint3D cp2 = a3Db3D.vectoriel(a3Dp23D);

        // Example: a (0, 0), b (1, 0), p1 (0, 1) and p2 (0, −1) give cross products +1 and −1, a
        // negative product, so false; a point on the line gives 0 and counts as the same side.
        if (cp1.scalaire(cp2) >= 0) {
            isOn = true;
        } else {
            isOn = false;
        }

        return isOn;
    }

    // height on the plane of the triangle containing (x, y)
    public double getZTriangle(double x, double y) {
        // Returned unchanged when no triangle of the cell contains the point.
        double zTriangle = zDefaut;
        double trois = 3.0d;
        Pt2D p = new Pt2D(x, y);
        // The point must be inside the grid, since the cell found here is used without a null
        // check.
        Maille maille = getMaille(x, y);

        // The cell's triangle list is the one filled by makeMeshRect.
        TriangleManager mailleTM = (TriangleManager) maille.getManager();

        // Triangles are tested in list order and the first one containing the point decides the
        // height.
        for (int i = 0; i < mailleTM.size(); i++) {
            IPoint3D[] sommets = mailleTM.get3PtsAt(i);
            mailleTM.getBarycentre(i);
            if (isPointInTriangle(p, sommets)) {

                double x0 = sommets[0].getX();
                double y0 = sommets[0].getY();
                double z0 = sommets[0].getZ();
                double x1 = sommets[1].getX();
                double y1 = sommets[1].getY();
                double z1 = sommets[1].getZ();
                double x2 = sommets[2].getX();
                double y2 = sommets[2].getY();
                double z2 = sommets[2].getZ();
                // A, B and C are the components of the triangle's normal and D places the plane,
                // so A·x + B·y + C·z + D = 0. Example: vertices (0, 0, 0), (1, 0, 1) and (0, 1, 0)
                // give A = −1, B = 0, C = 1 and D = 0, so z = x.
                double A = (y0 * (z1 - z2)) +
                           (y1 * (z2 - z0)) +
                           (y2 * (z0 - z1));
                double B = (z0 * (x1 - x2)) +
                           (z1 * (x2 - x0)) +
                           (z2 * (x0 - x1));
                // C is twice the signed area of the triangle in x and y.
                double C = (x0 * (y1 - y2)) +
                           (x1 * (y2 - y0)) +
                           (x2 * (y0 - y1));
                double D = (-A * x0) - (B * y0) - (C * z0);

                // A zero C means the triangle is flat in plan, so z cannot be solved from the
                // plane and the mean vertex height is used.
                if (C != 0) {
                    zTriangle = (-A * p.x() / C) - (B * p.y() / C) - (D / C);
                } else {
                    zTriangle = (z0 + z1 + z2) / trois;
                }

                break;
            } else {
                continue;
            }
        }
        return zTriangle;
    }


    /**
     * Shifts every grid node, the bounds and the default height by t; the triangles held by the
     * cells are not touched here.
     */
    public void translate(IPoint3D t) {
        double tx = t.getX();
        double ty = t.getY();
        double tz = t.getZ();

        for (int i = 0; i < terrain.size(); i++) {
            IPoint3D pt = terrain.getPointAt(i);
            pt.setX(pt.getX() + tx);
            pt.setY(pt.getY() + ty);
            pt.setZ(pt.getZ() + tz);
        }

        // Steps are unchanged, so the step counts recovered from the bounds stay the same after
        // the shift.
        xMin += tx;
        xMax += tx;
        yMin += ty;
        yMax += ty;
        zDefaut += tz;

    }

    // axis (x, y, z) and angle of a rotation matrix, from its antisymmetric part
    public static double[] getRotationParam(MatriceRotation r) throws
            MatrixArrayIndexOutOfBoundsException,
            DifferentSizeMatrixException {
        // Returns {axis x, axis y, axis z, angle}; when a matrix exception is caught the array is
        // returned still holding zeros.
        double[] param = new double[4];

        try {
            // R − Rᵀ equals 2·sin(teta) times the cross-product matrix of the axis, whose
            // symmetric part cancels.
            MatriceRotation tr = (MatriceRotation) r.transposee();
            ScratchMatrix m = new ScratchMatrix(3, 3);

            m = r.diff(tr);

            // Matrix indices are 1-based (row, column); entries (2, 3), (1, 3) and (1, 2) carry
            // −ωx, ωy and −ωz scaled by 2·sin(teta), hence the signs below.
            double x = m.outmat(2, 3);
            double y = m.outmat(1, 3);
            double z = m.outmat(1, 2);
            // d is 2·sin(teta), the length of that scaled axis.
            double som2 = (Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
            double d = Math.sqrt(som2);
            double OmegaX = 0;
            double OmegaY = 0;
            double OmegaZ = 1;
            double teta = 0;

            // A zero d, for the identity, keeps the axis at (0, 0, 1) and the angle at 0.
            if (d != 0) {
                OmegaX = -1 * x / d;
                OmegaY = 1 * y / d;
                OmegaZ = -1 * z / d;

                double dsur2 = d / 2;
                // asin gives angles in [0, π/2]. Example: axis x and teta π/4 give entry (2, 3) =
                // −√2, d = √2, axis (1, 0, 0) and teta = asin(√2 / 2) = π/4.
                teta = Math.asin(dsur2);
            }

            param[0] = OmegaX;
            param[1] = OmegaY;
            param[2] = OmegaZ;
            param[3] = teta;

        } catch (MatrixNullPointerException ex) {
        } catch (MatrixArrayIndexOutOfBoundsException ex1) {
        } catch (DifferentSizeMatrixException ex2) {
        }

        return param;
    }


    // Rodrigues formula: I + sin(teta) * K + (1 - cos(teta)) * K^2
    public static MatriceRotation getMatriceRotation(IPoint3D omega, double teta) throws
                                DifferentSizeMatrixException,
                                MatrixArrayIndexOutOfBoundsException,
                                ScratchMatrixException {

        // Returned as constructed when one of the matrix exceptions below is caught.
        MatriceRotation m = new MatriceRotation();

        try {
            MatriceRotation identite = new MatriceRotation();

            // The axis is scaled to unit length before its components fill the cross-product
            // matrix.
            IPoint3D axe = omega.normer();

            // The cross-product matrix K with 1-based (row, column) entries: multiplying it by a
            // vector gives the cross product of the axis with that vector.
            MatriceRotation axiateur = new MatriceRotation();
            axiateur.inmat(1, 1, 0);
            axiateur.inmat(1, 2, -axe.getZ());
            axiateur.inmat(1, 3, axe.getY());
            axiateur.inmat(2, 1, axe.getZ());
            axiateur.inmat(2, 2, 0);
            axiateur.inmat(2, 3, -axe.getX());
            axiateur.inmat(3, 1, -axe.getY());
            axiateur.inmat(3, 2, axe.getX());
            axiateur.inmat(3, 3, 0);

            System.out.println("axiateur :" + axiateur);

            // K² is taken before K is scaled in place by sin(teta), so it is built from the
            // unscaled matrix.
            MatriceRotation axiateur2 = (MatriceRotation) axiateur.mul(axiateur);
            double costeta = Math.cos(teta);
            double sinteta = Math.sin(teta);
            axiateur.mulscalar(sinteta);
            identite.addmat(axiateur);

            axiateur2.mulscalar(1 - costeta);
            identite.addmat(axiateur2);
            m = identite;
        } catch (DifferentSizeMatrixException ex) {
        }

        catch (MatrixNullPointerException ex1) {
        }

        catch (MatrixArrayIndexOutOfBoundsException ex2) {
        }

        catch (ScratchMatrixException ex3) {
        }

        return m;
    }

    /**
     * Keeps the points whose height lies strictly between zMini and zMaxi; points exactly on a
     * bound are dropped.
     */
    public static PointManager coupePointsSet(PointManager pts, double zMini,
            double zMaxi) {
        PointManager ptsCut = new PointManager();
        IPoint3D p;
        for (int i = 0; i < pts.size(); i++) {
            p = pts.getPointAt(i);
            if (p.getZ() < zMaxi && p.getZ() > zMini) {
                ptsCut.addPoint3D(p);
            }
        }
        return ptsCut;
    }

    /**
     * Example: zRef 100 and seuil 5 keep heights strictly between 95 and 105; a seuil of zero or
     * less returns the input manager itself.
     */
    public static PointManager coupePointsSet(double zRef, double seuil,
                                              PointManager pts) {
        PointManager ptsCut = new PointManager();
        double zMini;
        double zMaxi;
        if (seuil > 0) {
            zMini = zRef - seuil;
            zMaxi = zRef + seuil;
            ptsCut = coupePointsSet(pts, zMini, zMaxi);
        } else {
            ptsCut = pts;
        }
        return ptsCut;
    }

    /**
     * Builds a finer grid whose input points are this grid's nodes; methode becomes the
     * interpolation flag, so 1 re-levels the new nodes on triangles of those nodes. Example: pasX
     * 2 and facteur 2 give a step of 1.
     */
    public RegularMeshRect surEchantillonne(int facteur, int methode) {

        double pasXSurEch = this.pasX / facteur;
        double pasYSurEch = this.pasY / facteur;
        PointManager ptsTerrain = this.terrain;
        double zDefSurEch = this.zDefaut;
        String nom = nomGrille + "-surEch_" + facteur + "_" + methode;

        return new RegularMeshRect(pasXSurEch, pasYSurEch, nom, 0, ptsTerrain, zDefSurEch, methode);
    }

    /**
     * Coarser grid built the same way, with steps multiplied by facteur.
     */
    public RegularMeshRect sousEchantillonne(int facteur, int methode) {

        double pasXSousEch = this.pasX * facteur;
        double pasYSousEch = this.pasY * facteur;
        PointManager ptsTerrain = this.terrain;
        double zDefSousEch = this.zDefaut;
        String nom = nomGrille + "-surEch_" + facteur + "_" + methode;

        return new RegularMeshRect(pasXSousEch, pasYSousEch, nom, 0, ptsTerrain, zDefSousEch, methode);
    }

    /**
     * Reads points from a text file, grids them with unit steps and default height −100, prints
     * the nodes of a twice finer grid, then builds a rotation from an axis and angle and reads
     * them back.
     */
    public static void main(String[] args) throws HeadlessException {

        SystemConfig.init();
        Logging.init();

        String nom = "Ma grille test ";
        LectureFichier lecGrid = new LectureFichier();

        String ficGrid = lecGrid.lecture(
                "C:/dev/user/testdata/pt_thh.txt");
        PointManager ptsterrain = new PointManager(ficGrid, -1);
        // Interpolation 0 keeps nearest-neighbour heights on the grid nodes.
        RegularMeshRect maGrille = new RegularMeshRect(1, 1, nom, 0, ptsterrain, -100, 0);

        int i = 0;

        if (maGrille.terrain == null) {}

        RegularMeshRect maGrilleSurEch = maGrille.surEchantillonne(2, 0);
        for (i = 0; i < maGrilleSurEch.getTerrain().size(); i++) {
            System.out.println(maGrilleSurEch.getTerrain().getPointAt(i));
        }

        // With axis x and teta π/4, getRotationParam should give back axis (1, 0, 0) and angle
        // π/4, since asin covers angles up to π/2.
        IPoint3D omega = Geometry.newPoint3D(1, 0, 0);
        omega = omega.normer();

        double teta = Math.PI / 4;

        System.out.println("axe entrée " + omega);
        System.out.println("angle entrée " + teta);

        try {
            MatriceRotation m = getMatriceRotation(omega, teta);
            System.out.println(m);

            double[] param = getRotationParam(m);
            System.out.println("axe retour " + param[0] + " " + param[1] + " " +
                               param[2]);
            System.out.println("angle retour " + param[3]);

        } catch (DifferentSizeMatrixException ex) {
        }

        catch (MatrixArrayIndexOutOfBoundsException ex1) {
        }

        catch (ScratchMatrixException ex2) {
        }

    }

    private void jbInit() throws Exception {

    }

}
