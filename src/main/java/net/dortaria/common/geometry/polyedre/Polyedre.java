package net.dortaria.common.geometry.polyedre;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom3D.Geom3D;
import net.dortaria.common.geometry.geom3D.IEdge;
import net.dortaria.common.geometry.geom3D.IFace;
import net.dortaria.common.geometry.geom3D.IPolyhedron;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.ChaineFormat;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.util.wrapper.Entier;
import net.dortaria.graphic.ustn.Ligne3DDGN;
import net.dortaria.graphic.ustn.Polygone3DDGN;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

/**
 * Modelisation d'un polyedre, 
 * un ensemble de faces.
 *
 */
public class Polyedre extends Polygone implements IPolyhedron {
    /**
     * Faces in rank order; a face's rank can differ from its identifier.
     */
    private TSortedCollection listeFace;
    /**
     * Point3D barycentre du polyhedron
     */
    private IPoint3D barycentre;
   
    
    /**
     * Toutes les facettes qui composent le polyhedron.
     * On construit la liste des facettes sous la 
     * forme de faces geom3D.
     * Cette liste de faces est calculee a la volee.
     * 
     * @return collection de faces, null si la liste des faces n'existe pas
     */
    @Override
    public List<IFace> getFaces() {
        ArrayList faces = new java.util.ArrayList();
        Face pface = null;
        IFace  cface = null;
        IPoint3D[] p3da = null;
        // Each call builds new geom3D faces, so changes to the returned list or its faces do not
        // reach this polyhedron.
        if (listeFace == null) {
            faces  =  null;
        } else {
            for (int i = 0; i < listeFace.size(); i++) {
                pface = (Face) listeFace.elementAt(i);
                p3da = new IPoint3D[pface.listePoints().size()];
                p3da = (IPoint3D[])
                pface.listePoints().
                toArray(p3da);
                // The face vertices are copied into the array in their list order.
                cface = new net.dortaria.common.geometry.geom3D.Face(this,p3da);
                faces.add(cface);
            }
        }
        return faces;
    }

    /**
     * Les aretes du polyhedron ne sont pas calculees.
     * 
     * @return null
     */
    @Override
    public List<IEdge> getEdges() {
        return null;
    }
    
    /**
     * Tous les sommets du polyhedron
     * 
     * @return collection des sommets du polyhedron
     */
    @Override
    public PointManager getVertices() {
        return getListePoint();
    }
       
    /**
     * adds the face of the polyhedron
     * 
     * @param face  la face ajoutee au polyhedron
     * @return boolean success de l'operation
     */
    @Override
    public boolean addFace(IFace face) {
      // The given face is not stored: a new Face owned by this polyhedron is built from the
      // indices of its vertices, and true is returned in every case.
      Face f = new Face(this,indices(face.getVertices()));
      face(f);
      return true;
    }
    /**
     * removes the face
     * 
     * @param face  la face a enlever au polyhedron
     * @return vrai si une face de memes sommets (dans le meme ordre cyclique) a ete enlevee
     */
    @Override
    public boolean removeFace(IFace face) {
        int i = getFaces().indexOf(face);
        if (i >= 0) listeFace.removeElementAt(i);
        return i >= 0;
    }

    /**
     * Les indices (Entier) des points dans la liste des sommets ; un point absent y est ajoute.
     */
    private PointManager indices(PointManager pts) {
        PointManager result = new PointManager();
        for (int i = 0; i < pts.size(); i++) {
            int k = 0;
            while (k < nbSommet() && !Geom3D.areEquals(sommet(k), pts.getPointAt(i))) k++;
            if (k == nbSommet()) sommet(new Sommet(pts.getPointAt(i)));
            result.addElement(new Entier(k));
        }
        return result;
    }


    /**
     * La face de rang `i`, ce rang peut etre different de son identifiant
     * 
     * @param i le rang de le face
     * @return la face de rang i
     */
    public Face face(int i) {
        return (Face) listeFace.elementAt(i);
    }

    /**
     * La face c est ajoutee a la collection des faces de cet objet.
     * 
     * @param c la face ajoutee
     */
    public void face(Face c) {
        listeFace.addElement(c);
    }

    /**
     * Le nombre des faces du polyhedron
     * 
     * @return le nombre de faces
     */
    public int nbFace() {
        return listeFace.size();
    }

    /**
     * La face p de rang `n` remplace l'ancienne,
     * ce rang peut etre different de son identifiant
     * 
     * @param p la face ajoutee
     * @param n le rang de la face
     */
    public void face(Face p,int n) {
        // An out-of-range rank is ignored without notice; this never appends.
        if ((n>=0) && (n<nbFace()))
            listeFace.setElementAt(p, n);
    }

    /**
     * Constructor
     */
    public Polyedre() {
     
    }

    /**
     * owner Constructor
     * 
     * @param owner le proprietaire
     */
    public Polyedre(Object owner) {
        this();
        setOwner(owner);
    }

    /**
     * copy Constructor 
     * 
     * @param p  le polyhedre
     */
    public Polyedre(Polyedre p) {
       this();
       affecte(p);
    }
    
    /**
     * copy Constructor 
     * to copy from another model (different than Polyedre)
     * 
     * @param p le polyhedron
     */
    public Polyedre(IPolyhedron p) {
        this();
        PointManager p3dm = p.getVertices();
        Collection<IFace> faces = p.getFaces();
        IPoint3D[] p3da = new IPoint3D[p3dm.size()];
        for (int i = 0; i < p3dm.size(); i++) {
            p3da[i] = new Pt(p3dm.getPointAt(i).getX(),p3dm.getPointAt(i).getY(),p3dm.getPointAt(i).getZ());
            sommet(new Sommet(p3da[i]));
        }
        // Each face is rebuilt from the indices of that face's own vertices.
        Iterator<IFace> iter = faces.iterator();
        PointManager fp3dm = null;
        while (iter.hasNext()) {
           fp3dm = iter.next().getVertices();
           face(new Face(this,indices(fp3dm)));
        }
        miseAJourExtreme();
    }

    /**
     * Constructor
     * construction d'un polyhedron vide ( sans coordonnees).
     * seulement avec les identifiants de points.
     * @param owner le proprietaire
     * @param liP le lexique des points du polyhedron
     * @param liF les faces du polyhedron 
     */
    public Polyedre(Object owner,TSortedCollection liP,TSortedCollection liF) {
        super(liP);
        setOwner(owner);
        if (liF != null) {
            for (int i = 0; i < liF.size(); i++) {
                // The Face objects are shared with liF, but the collection holding them is not.
                listeFace.addElement(liF.elementAt(i));
            }
            // Marked valid only when faces were given; miseAJourExtreme runs in both cases.
            valid(true);
        }
        miseAJourExtreme();
    }

    /**
     * Constructor
     * @param id nom de l'objet
     * @param owner le nom du proprietaire
     * @param liP le lexique des points de polyhedron
     * @param liF les faces du polyhedron
     */
   public Polyedre(String id,Object owner,TSortedCollection liP,TSortedCollection liF) {
        super(liP);
        setOwner(owner);
        setName(id);
        if (liF != null) {
            for (int i = 0; i < liF.size(); i++) {
                listeFace.addElement(liF.elementAt(i));
            }
            valid(true);
        }
        miseAJourExtreme();
    }

   /**
    * Constructor
    * @param owner le proprietaire
    * @param liP le lexique des points du polyhedron
    * @param liF les faces du polyhedron 
    */
    public Polyedre(Object owner,IPoint3D[] liP,int[] liF) {
        this();
        setOwner(owner);
        affecteGeometrie(liP,liF);
        valid(true);        
    }

    /**
     * Constructor
     * @param id nom de l'objet
     * @param owner le nom du proprietaire
     * @param liP le lexique des points de polyhedron
     * @param liF les faces du polyhedron
     */
   public Polyedre(String id,Object owner,PointManager liP,int[] liF) {
        this();
        setOwner(owner);
        setName(id);
        // No points are passed to affecteGeometrie, so only the faces are built here; the vertices
        // come from liP through setListeSommet.
        IPoint3D[] tab = new IPoint3D[0];
        affecteGeometrie(tab,liF);
        setListeSommet(liP);
        valid(true);
   }

   /**
    * Constructor
    * @param owner le nom du proprietaire
    * @param ida nom de l'objet
    * @param liP le lexique des points de polyhedron
    * @param liF les faces du polyhedron
    */
    public Polyedre(Object owner,String ida,IPoint3D[] liP,int[] liF) {
        this(owner,liP,liF);
        setName(ida);
        valid(true);
    }

    
    
    /**
     * affecteGeometrie( 
     * - IPoint3D[] liP les sommets du 3D-Polygone sous la forme
     * d'un tableau de Point3D<br> 
     * - int[] liF tableau d'indice de sommets
     * representant les faces pour construire la topoplogie du polyhedron.
     * Le -1 signifie la fin d'une face avant une nouvelle ou la fin du tableau.
     * 
     * @param liP liste des points, chacun devient un Sommet du polyhedron.
     * @param liF liste des faces composees de l'identifiant des points ( - 1 signifie la cloture)
     */
    public void affecteGeometrie(IPoint3D[] liP,int[] liF) {
        int i = 0 ;
        // on enregistre les points 
        int j  =  0 ;
        int nb = 0 ;
        boolean fin  =  false ;
        PointManager pt = new PointManager() ;
        // Points are appended in array order, so liP[k] gets rank k among the points added here.
        try {
            for (i = 0; i < liP.length; i++) {
                sommet(new Sommet(liP[i] )) ;
            }
        } catch ( ArrayIndexOutOfBoundsException e)    {
            Logging.log.println("error 1 Polyedre.affecteGeometrie " ) ;
        }
        // on enregistre les faces 
        try {
            i   =  0 ;
            while (i < liF.length) {
                pt   = new PointManager ();
                j    =  i  ;
                nb   =  0  ;
                fin  =  false ;
                // Reads one face: the scan stops just after the first -1 or at the end of the
                // array, so the last face needs no closing -1. j ends one past the -1, which is
                // where the next face starts.
                for (; !(fin ) && (j < liF.length);  j++) {
                    fin = liF[j]  ==  -1 ;
                    if (! fin ) {
                        // Indices are stored as given, without being checked against the points
                        // just added.
                        pt.addElement(new Entier( liF[j] ) );
                        nb +=  1  ;
                    }
                }
                // on a une face
                i   =  j     ;
                // Empty runs, as from two consecutive -1 or a leading -1, give no face. Example:
                // {1,2,3,-1,-1,4,5} gives the faces {1,2,3} and {4,5}.
                if  (nb  > 0 )  {
                    Face f = new Face (this,pt );
                    listeFace.addElement(f);
                }
            }
        } catch ( ArrayIndexOutOfBoundsException e)      {
            Logging.log.println("error 2 " ) ;
        }
        // Reached even after a logged index error, so the polyhedron is marked valid with whatever
        // was read.
        valid(true);
        miseAJourExtreme();
    } /* affGeo */
    

    /**
     * initialisation
     */
    @Override
    public void init() {
        listeFace = new TSortedCollection();
        super.init();
    }
    
    /**
     * le nombre de sommet de la face n
     * @param n l'indice dans le tableau des faces
     * @return le nombre de sommets de la face numero n
     */
    public int nbSommet(int n) {
        // Vertex count of face n, not the polyhedron's vertex count given by nbSommet().
        return face(n).nbSommet();
    }

    /**
     * l'identification du sommet du polyhedron
     * @param n l'indice du sommet dans la face m
     * @param m l'indice de la face dans le tableau des face
     * @return l'identification du sommet du polyhedron
     */
    public int sommet(int n,int m) {
        // The vertex rank n comes first, the face rank m second.
        return face(m).sommetNo(n);
    }

    /**
     * affecte l'identifiant du point i au sommet
     * @param i l'identifiant du point;
     * @param n le rang du sommet dans la face
     * @param m le rang de la face dans le tableau des faces
     */
    public void sommet(int i,int n,int m) {
        // The point identifier comes first, then the vertex rank, then the face rank.
        face(m).sommetNo(new Entier(n),i);
    }

    /**
     * affecte l'objet o
     * @param o l'objet Polyedre
     */
   @Override
    public void affecte(Object o) {
        // Any type other than Polyedre throws ClassCastException.
        Polyedre p = (Polyedre) o;
        // init() gives a new face collection before the superclass copies the points.
        init();
        super.affecte(p);
        listeFace.removeAllElements();
        for (int i = 0; i < p.nbFace(); i++) {
            // Each face is created owned by this polyhedron and then filled from the source face,
            // so no Face object is shared with p; face(i) is expected to return the face just
            // appended.
            face(new Face(this));
            face(i).affecte(p.face(i));
        }
        miseAJourExtreme();
    }

    /**
     * Retourne un tableau representant 
     * les facettes du polyhedron selon le standard Dortaria,
     * chaque face terminee par -1.
     * 
     * @return un tableau d'int
     */
    public int[] tableauDeFaces() {
        // One slot per face for its closing -1 plus one per face vertex; a cube of six quads gives
        // 6 + 24 = 30. The result has the layout that affecteGeometrie reads.
        int nbElem = nbFace();
        for (int i = 0; i < nbFace(); i++) {
            nbElem += face(i).nbSommet();
        }
        int[] tableau = new int[nbElem];
        int k = 0;
        for (int i = 0; i < nbFace(); i++) {
            for (int j = 0; j < face(i).nbSommet(); j++) {
                tableau[k] = face(i).sommetNo(j);
                k++;
            }
            tableau[k] = -1;
            k++;
        }
        return tableau;
    }
    
       
   /**
    * Ecriture de la trame du polyhedron 3D au format X3D.
    * 
    * @param f le flot du fichier produit
    */
    public void ecritureX3D(StringBuffer f) {
        ecritureX3D(f,null);
    }

    /**
     * Generation du Polyhedron en X3D
     * 
     * @param f le flot du fichier
     * @param idDef l'indentifiant du polyhedron
     */
    public void ecritureX3D(StringBuffer f,String idDef) {
        // With a null idDef the DEF is just the name followed by "_Polyedre".
        if (idDef  ==  null) {
            idDef  =  ""  ;
        }
        f.append("       <!-- Ecriture (ecritureX3D) gere par Polyedre texture DEBUT -->\r\n");
        f.append("        <Transform DEF=\"" +getName()+"_Polyedre"+idDef+"\" >    \r\n");
        f.append("            <Shape>           \r\n");
        // Only the null check comes before this cast; an owner that is not an IIdentifiedObject
        // throws ClassCastException.
        if ((net.dortaria.common.util.ident.IIdentifiedObject)getOwner() != null)
        f.append("              <Appearance USE=\""+((net.dortaria.common.util.ident.IIdentifiedObject)getOwner()).getIdentifier()+"_Appearance\" />\r\n");
        f.append("               <IndexedFaceSet colorPerVertex=\"false\" solid=\"false\" convex=\"false\" ");          
        //calcul des indices, chaque face est ecrite dans les deux sens
        f.append(" coordIndex=\"");
        Face fac=null;
        for (int i = 0; i < nbFace(); i++) {
            fac   =  face(i);
            for (int j = 0; j < fac.nbSommet(); j++) {
                // coordIndex values are vertex numbers into the Coordinate list written below, in
                // sommet(i) order.
                f.append(fac.sommetNo(j)+" ");
            }
            f.append(" -1 ");
            // Each face is written a second time with its vertices reversed, so both sides get a
            // face, together with solid="false".
            for (int j = fac.nbSommet()-1; j >= 0; j--) {
                f.append(" "+ fac.sommetNo(j)+ " ");
            }
            f.append(" -1 ");
        }
        f.append("\">\r\n");
        // ecriture des sommets
        f.append("                <Coordinate DEF=\"labelCoordinate" + getName() + "\" \r\n");
        f.append("                   point=\"  \r\n");
        for (int i = 0; i < nbSommet(); i++) {
        f.append("                         " + sommet(i).x() + " " + sommet(i).y() + " " + sommet(i).z() + "  \r\n");
        }
        f.append("                  \"/>   <!-- fin Coordinate       -->    \r\n");
        f.append(" \r\n");
        f.append("                  \r\n");
        f.append("            </IndexedFaceSet>           \r\n");
        f.append("            </Shape>           \r\n");
        f.append("            </Transform>    \r\n");
        f.append("       <!-- Ecriture (ecritureX3D) gere par Polyedre texture FIN -->\r\n");
    }

   /**
    * Ecriture de l'objet au format VRML97
    * @param f le flot
    */
    public void ecritureWrl(StringBuffer f) {
        f.append("        #Ecriture (ecritureWrl) gere par Polyedre DEBUT\r\n");
        f.append("        DEF " + getName() + "_Polyedre Transform{    \r\n");
        f.append("          children [          \r\n");
        f.append("            Shape{           \r\n");
        // The owner is cast without a check, so a non-null owner implementing IIdentifiedObject is
        // required.
        f.append("              appearance USE "+((net.dortaria.common.util.ident.IIdentifiedObject)getOwner()).getIdentifier()+"_Appearance   \r\n");
        f.append("              geometry IndexedFaceSet {     \r\n");
        f.append("                coord Coordinate {            \r\n");
        f.append("                  point [                      \r\n");
        f.append("                  # points du polyedre   \r\n");
        for (int i = 0; i < nbSommet(); i++) {
        f.append("                 " + sommet(i).x() + " " + sommet(i).y() + " " + sommet(i).z() + " , \r\n");
        }
        f.append("                  ]   \r\n");
        f.append("                } #fin coord Coordinate  \r\n");
        f.append("                coordIndex [          \r\n");
        // calcul des indices
        f.append("                # faces // xoz     \r\n");
        f.append("                ");
        // The first face is written outside the loop, so at least one face is required; the last
        // face ends with -1 and no trailing comma.
        Face fac   =  face(0);
        for (int j = 0; j < fac.nbSommet(); j++) {
            f.append(" "+fac.sommetNo(j)+", ");
        }
        f.append(" -1,");
        for (int i = 1; i < nbFace(); i++) {
            fac   =  face(i);
            for (int j = 0; j < fac.nbSommet(); j++) {
                f.append(fac.sommetNo(j)+", ");
            } // j
            if ( i == nbFace()-1)
            f.append(" -1");
            else
            f.append(" -1,");
        } // i
        f.append(" \r\n");
        f.append("                ]                        \r\n");
        f.append("              } # fin IndexedFaceSet       \r\n");
        f.append("            } # fin Shape              \r\n");
        f.append("          ] # fin children " + getName() + "_Polyedre_Transform   \r\n");
        f.append("        } # fin " + getName() + "_Polyedre Transform   \r\n");
        f.append("        #Ecriture (ecritureWrl) gere par Polyedre FIN\r\n");
    }
    /**
     * Le Polyedre au format VRML
     * @return la chaine de caracteres au format VRML 2.0
     */
    public String getVrmlRepresentation() {
        StringBuffer result = new StringBuffer();
        result.append("#VRML V2.0 utf8\r\n");
        result.append("#\r\n");
        result.append("# VRML file generated by Dortaria\r\n");
        result.append("# Jean Exemple\r\n");
        result.append("# Laboratoire Exemple\r\n");
        result.append("# Ecole Exemple\r\n");
        result.append("# 00000 Ville Exemple\r\n");
        result.append("# Tel: +00 000000000\r\n");
        result.append("# E-mail: contact@lab.example\r\n");
        result.append("# http://www.lab.example\r\n");
        result.append("#       \r\n");
      // eclairage   
        result.append("  Group {\r\n");
        result.append("    children [\r\n");
        result.append("    Background {\r\n");
        result.append("      groundColor 1.000000 1.000000 1.000000\r\n");
        result.append("      skyColor 1.000000 1.000000 1.000000\r\n");
        result.append("    }\r\n");
        	result.append("    DEF SOLARLIGHT DirectionalLight {\r\n");
        	result.append("      on TRUE\r\n");
        	result.append("      intensity 1.000000\r\n");
        	result.append("      color 1.000000 1.000000 1.000000\r\n");
       result.append("      direction -0.663033 -0.740647 -0.108762\r\n");
        result.append("    }\r\n");
        result.append("    NavigationInfo { headlight TRUE }\r\n\r\n");
        // viewPoint
        PointManager pms = new PointManager();
        for (int i = 0; i < nbSommet(); i++) {
            pms.addPoint3D(sommet(i));
        }
        pms.ecritureVuesWrlOrX3D(result, true);
        // geometry
        result.append(getVrmlGeometry());
        result.append("   ] # Fin Children   \r\n");
        result.append(" } # Fin Group    \r\n");
        return result.toString();
    }
    /**
     * Le Polyedre au format VRML
     * @return la chaine de caracteres des facettes du Polyedre au format VRML 2.0
     */
    public String getVrmlGeometry() {
        StringBuffer result = new StringBuffer();
        result.append("Anchor { \r\n");
        String name = getName()+" "+getIdn();
        // The owner's name and idn replace the polyhedron's own only when the owner is an
        // IIdentifiedObject; instanceof is already false for null.
        if ((getOwner() != null) && (getOwner() instanceof net.dortaria.common.util.ident.IIdentifiedObject))
            name = ((net.dortaria.common.util.ident.IIdentifiedObject)getOwner()).getName()+" "+((net.dortaria.common.util.ident.IIdentifiedObject)getOwner()).getIdn();
        
        result.append("  description \""+name+"\"\r\n");
        result.append("  children [  \r\n");
        result.append("      Transform {    \r\n");
        result.append("        translation 0.000000 0.000000 0.000000     \r\n");
        result.append("        rotation 1.000000 0.000000 0.000000 0.000000       \r\n");
        result.append("          children [    \r\n");
        result.append("            Shape {    \r\n");
        result.append("              appearance Appearance {    \r\n");
        result.append("                material Material {    \r\n");
        result.append("                  ambientIntensity 0.200000    \r\n");
        result.append("                  diffuseColor 0.500000 0.500000 0.500000    \r\n");
        result.append("                  emissiveColor 0.000000 0.000000 0.000000    \r\n");
        result.append("                  shininess 0.200000    \r\n");
        result.append("                  specularColor 0.000000 0.000000 0.000000    \r\n");
        result.append("                  transparency 0.2000000    \r\n");
        result.append("                }  # de Material    \r\n");
        result.append("              } # de appearance    \r\n");
        result.append("              geometry IndexedFaceSet {     \r\n");
        result.append("                coord Coordinate {            \r\n");
        result.append("                  point [                      \r\n");
        result.append("                  # points du polyedre   \r\n");
        for (int i = 0; i < nbSommet(); i++) {
        result.append("                 " + sommet(i).x() + " " + sommet(i).y() + " " + sommet(i).z() + " , \r\n");
        }
        result.append("                  ]   \r\n");
        result.append("                } #fin coord Coordinate  \r\n");
        result.append("                coordIndex [          \r\n");
        // calcul des indices, dans l'ordre inverse des sommets
        result.append("                # faces // xoz     \r\n");
        result.append("                ");
        // face(0) requires at least one face.
        Face fac   =  face(0);
        // Vertices are listed in reverse here, unlike ecritureWrl, which flips each face's
        // orientation in the output.
        for (int j = fac.nbSommet()-1; j >= 0; j--) {
            result.append(" "+fac.sommetNo(j)+", ");
        }
        result.append(" -1,");
        for (int i = 1; i < nbFace(); i++) {
            fac   =  face(i);
            for (int j = fac.nbSommet()-1; j >= 0; j--) {
                result.append(fac.sommetNo(j)+", ");
            } // j
            if ( i == nbFace()-1)
                result.append(" -1");
            else
                result.append(" -1,");
        } // i
        result.append(" \r\n");
        result.append("                ]                        \r\n");
        result.append("              } # fin IndexedFaceSet       \r\n");
        result.append("            } # Fin de Shape    \r\n");
        result.append("  \t     ] # Fin de children    \r\n");
        result.append("      } # Fin de Transform    \r\n");
        result.append("\t]} #fin children/Anchor\r\n");
        return result.toString();
    }

    /**
     * Transformation en chaine de caracteres <br>
     * le standard Dortaria.
     * 
     * @return la chaine de caracteres representatrive
     */
    @Override
    public String toString() {
        StringBuffer rapport = new StringBuffer();
        rapport.append(super.toString());
        rapport.append("\r\nPolyedre  \r\n");
        rapport.append("\r\nOrigine    \r\n");
        String item = new String("" + origine().toString() + "\r\n" );
        rapport.append(item);
        item = new String("\r\nDim X  " + dimX() + "\r\n" );
        rapport.append(item);
        item = new String("\r\nDim Y  " + dimY() + "\r\n" );
        rapport.append(item);
        item = new String("\r\nDim Z  " + dimZ() + "\r\n" );
        rapport.append(item);
        rapport.append("\r\nFaces   " + nbFace() + "\r\n" );
        // face(0) below needs at least one face.
        if (nbFace() > 0) {
            Face fac = face(0);
            rapport.append("\r\nIndices des faces    \r\n");
            for (int j = 0; j < fac.nbSommet(); j++) {
                rapport.append("" + fac.sommetNo(j) + ", ");
            }
            rapport.append(" -1,");
            for (int i = 1; i < nbFace(); i++) {
                fac   =  face(i);
                for (int j = 0; j < fac.nbSommet(); j++) {
                    rapport.append(fac.sommetNo(j)+", ");
                }
                if ( i == nbFace()-1)
                    rapport.append(" -1");
                else
                    rapport.append(" -1,");
            }
        }
        return rapport.toString();
    }

    /**
     * Representation limitee de l'objet
     * 
     * @return la chaine de caracteres 
     */
    public String toStringShort() {
        StringBuffer rapport = new StringBuffer();
        rapport.append("\nFaces   " + nbFace() );
        rapport.append("\nOrigine : " );
        String item = new String("" + origine().toString() );
        rapport.append(item);
        ChaineFormat cf = new ChaineFormat(8,6);
        item = new String("\nDim X  " + cf.toString(dimX()));
        rapport.append(item);
        item = new String("\nDim Y  " + cf.toString(dimY()));
        rapport.append(item);
        item = new String("\nDim Z  " + cf.toString(dimZ()));
        rapport.append(item);
        return rapport.toString();
    }
    
    /**
     * ecriture au format USTN
     * @param ficUstn flot USTN
     */
    public void ecritureUstn(StreamDGN ficUstn) {
        int color = 7;
        int level = 10;
        int weight = 0;
        
        IPoint3D p1 = new Pt();
        IPoint3D p2 = new Pt();
        p1 = new Pt(10.0, 0.0, 0.0);
        p2 = new Pt(20.0, 0.0, 0.0);
        // Written before the faces, in the same color, at fixed coordinates that do not depend on
        // this polyhedron.
        Ligne3DDGN ligne3D = new Ligne3DDGN(p1,p2);
        ligne3D.setCouleur(color);
        ligne3D.writeDGN(ficUstn);
        
        String name = getName()+" "+getIdn();
        for (int i = 0; i < nbFace(); i++) {
            Face fac = face(i);
            PointManager pm = new PointManager();
            for (int j = 0; j < fac.nbSommet(); j++) {
                // sommetNo values are used as ranks into the vertex list through sommet(int).
                pm.addPoint3D(sommet(fac.sommetNo(j)));
            }
            
            Polygone3DDGN pg3D = new Polygone3DDGN(pm);
            pg3D.setCouleur(color);
            pg3D.setLevel(level);
            pg3D.setEpaisseur(weight);
            // Without an IIdentifiedObject owner every face keeps the label built above from name
            // and idn; with one, face 2 gets "Face2" followed by the owner's name, "_" and its
            // idn.
            if ((getOwner() != null) && (getOwner() instanceof IIdentifiedObject))
                name = "Face"+i+((IIdentifiedObject)getOwner()).getName()+"_"+((IIdentifiedObject)getOwner()).getIdn();

            pg3D.addUserData("Polyedre",this.getName(),"Face",name,i);
            pg3D.writeDGN(ficUstn);
        }
    }
    
      
       /**
        * 
        * @param args parametres
        * @exception IOException exception
        */
       public static void main(String[] args) throws IOException {
        Logging.init();
        TSortedCollection l1,l2,l3,l4,l5,l6,l7,l8,l9,l10;
        l1 = new TSortedCollection();  l2 = new TSortedCollection();  l3 = new TSortedCollection();
        l4 = new TSortedCollection();  l5 = new TSortedCollection();  l6 = new TSortedCollection();
        l7 = new TSortedCollection();  l8 = new TSortedCollection();  l9 = new TSortedCollection();
        l10 = new TSortedCollection();
        Sommet s0 = new Sommet(0.0,0.0,-1.0);
        Sommet s1 = new Sommet(0.0,4.0,-1.0);
        Sommet s2 = new Sommet(0.0,4.0,3.0);
        Sommet s3 = new Sommet(0.0,0.0,3.0);
        Sommet s4 = new Sommet(2.0,0.0,-1.0);
        Sommet s5 = new Sommet(2.0,4.0,-1.0);
        Sommet s6 = new Sommet(2.0,4.0,3.0);
        Sommet s7 = new Sommet(2.0,0.0,3.0);
        Sommet s8 = new Sommet(1.0,6.0,-1.0);
        Sommet s9 = new Sommet(1.0,6.0,3.0);
        Sommet s10 = new Sommet(1.0,-1.0,1.0);
        Sommet s11 = new Sommet(1.0,-1.0,2.0);
        Sommet[] liP = {s0,s0,s1,s2,s3,s4,s5,s6,s7,s8,s9};
        
        // trois faces
        int[]li_2 = { 1,2,3,4,-1,5,6,7,-1,8,9,10,-1};
        
        Polyedre b = new Polyedre((Object)null,liP,li_2);
        Logging.log.println("b1= "+b.sommet(0,0));
        Logging.log.println("b1= "+b.sommet(0,1));
        Logging.log.println("b1= "+b.sommet(0,2));
        Logging.log.println("nbs= "+b.nbSommet(0) );
        Logging.log.println("nbs= "+b.nbSommet(1) );
        Logging.log.println("nbs= "+b.nbSommet(2) );
        Logging.log.println("nbf= "+b.nbFace() );
        // Reads the first vertex number of the third face, then the vertex at that rank.
        Logging.log.println("qsc= "+b.sommet(b.sommet(2,0)) );
        
    } /* fin test */

    /**
     * 
     * @return Point3D
     */
    public IPoint3D getBarycentre() {
        // le barycentre ce point est calcule
        if (barycentre  ==  null) {
          // Computed once and kept; later changes to the vertices are not reflected in the
          // returned point.
          this.barycentre = new Pt();
          // somme des points
          for (int i = 0;i < this.nbSommet();i++) {
              this.barycentre.plusEgal(this.sommet(i));
          }
          // With no vertices n is 0 and the factor 1./n is positive infinity.
          double n = (double)this.nbSommet();
          // on divise par le nb de sommets
          this.barycentre.multiplieEgal(1. / n);
        }
          return this.barycentre;
    }

    /**
     * rend la face la plus visible dans le direction vecteur
     * @param direction la droite de visee
     * @return la face la plus visible selon la direction
     * elle a une normale de meme sens que le vecteur
     * et son barycentre doit etre le plus proche de le vecteur
     */
    public Face getFaceVers(IPoint3D direction) {
        // c'est le DOT produit via la methode scalaire() qui nous donne le cos()
        // l'angle entre les normales de deux plans
        Face result = null; 
        // Works on a normalised copy, so the caller's direction is left unchanged.
        IPoint3D vecteur = new Pt(direction);
        vecteur.normer();
        IPoint3D bary = this.getBarycentre();
        // Replaced by the first candidate, so -1 never decides a comparison.
        double cosAngle = -1.0d;
        for (int i = 0;i < this.nbFace();i++) {
            Face face  = this.face(i);
            // A face whose plan cannot be fitted (getPlan gives null) is no candidate.
            if (face.getPlan() == null) continue;
            // l'axe du plan de la face
            IPoint3D vPlan = face.getPlan().getAxe();            
            // l'angle entre les deux vecteurs, c'est leur produit scalaire
            // si l'angle est aigue donc >0.0 le produit scalaire est positif
            // et la face n'est pas de l'autre cote
            double testAngle = vPlan.scalaire(vecteur);
            // Only faces whose plane axis points along the direction (positive dot product) are
            // candidates; if there are none, null is returned.
            if (testAngle > 0) {
                // c'est la partie positive
                // ce vecteur barycentre le plus proche de la droite direction est prefere
                IPoint3D test =  bary.vecteur(face.getBarycentre());
                // l angle entre les deux vecteurs
                double cAngle = test.scalaire(vecteur);
                // assurer une premier reponse
                if (result  ==  null) {
                    result = face;
                    // memo
                    cosAngle = cAngle;
                }
                else {
                   // comparer l'angle
                	if ( cAngle > cosAngle ) {
                	    result = face;
                    	// memo
                        cosAngle = cAngle;
                    }
                }
            }
            }
            return result;
	}

    /**
     * Look if the p Polyedre is a neighbour of the polyhedron
     * if at least one of the faces is a neighbour the response is positive
     * @param p the Polyedre p
     * @param distanceSeuil Distance threshold for the neighbourhood 
     * @return boolean result
     */
    public boolean isNeighbor(Polyedre p,double distanceSeuil) {
        boolean result = false;
        // A null or faceless p is never a neighbour; the scan stops at the first face of this
        // polyhedron that neighbours p.
        if ((p != null) && (p.nbFace() >= 1)) {
            for (int i = 0;i < this.nbFace();i++) {
                if (this.face(i).isNeighbor(p,distanceSeuil)) {
	              result = true;
	              break;	
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * generation faces
	 * nbPointFacePrincipale = 3   nbIndice= 23  
	 *  2, 1, 0, -1, 
	 *  3,4,5,-1, 
	 *  0,1,4,3,-1, 
	 *  1,2,5,4,-1
	 *  2,0,3,5,-1
	 * @param nbPointFacePrincipale le nombre de sommets
	 * @return int[] l'ecriture des indices des points par face
	 */
    public static int[] generationFaces(int nbPointFacePrincipale) {
      // Each of the two end faces takes n indices plus its -1, and each of the n side quads takes
      // 4 plus its -1. For n = 3: (3+1)*2 + 3*5 = 23. nbPointFacePrincipale must be at least 1,
      // since with 0 the array has only 2 slots for the closing quad's 5 writes.
      int nbIndice = (nbPointFacePrincipale+1)*2+nbPointFacePrincipale*5;
      int indice = 0;
      int[] lif = new int[nbIndice];
      
      // pour la prmiere face, les indices de points sont decrements avec un sens de rotation
      // contraire aux aiguilles d'une montre
      for (int i = 0;i < nbPointFacePrincipale;i++ ) {
        // The first end face uses points 0..n-1 in decreasing order, e.g. 2,1,0 for n = 3.
        lif[i] = nbPointFacePrincipale-1-i;
      }
      indice = nbPointFacePrincipale;
      lif[indice] = -1;
      indice++;
		
	  // pour la seconde face, les indices de points sont croissant dans le sens des aiguilles d'une montre
      // cote oppose
      for (int i = 0;i < nbPointFacePrincipale;i++ ) {
        // The opposite face uses points n..2n-1 in increasing order, e.g. 3,4,5; point i+n is the
        // one facing point i.
        lif[indice] = nbPointFacePrincipale+i;
        indice++;
      }
      lif[indice] = -1;
      indice++;
		
      // Side quad i joins edge i,i+1 of the first face to edge i+n+1,i+n of the second, e.g.
      // 0,1,4,3 for i = 0 and n = 3.
      for (int i = 0;i < nbPointFacePrincipale-1;i++ ) {
		  lif[indice] = i; indice++;
		  lif[indice] = i+1; indice++;
		  lif[indice] = i+nbPointFacePrincipale+1; indice++;
		  lif[indice] = i+nbPointFacePrincipale; indice++;
		  lif[indice] = -1; indice++;
		}
		// The last quad wraps from the last point back to 0, e.g. 2,0,3,5 for n = 3.
		lif[indice] = nbPointFacePrincipale-1; indice++;
		lif[indice] = 0; indice++;
		lif[indice] = nbPointFacePrincipale; indice++;
		lif[indice] = 2*nbPointFacePrincipale-1; indice++;
		lif[indice] = -1; indice++;
		
		return lif;
    }
}
