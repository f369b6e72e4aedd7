package net.dortaria.common.geometry.mesh;

/**
* FaceCH - Face en 3 dimensions d'un modele. Une face correspond a un triangle. Ses sommets sont des vertex
* numerotes a l'aide d'un index.
* Elle possede un champ visible indiquant si l'element est tourne vers l'observateur ou non. Ainsi, seules les faces
* tournees vers l'observateur sont visibles.
*
*/
class FaceCH {
    /**
     * Always exactly three vertex indices, kept in the order given. Nothing checks that they
     * differ or refer to existing vertices.
     */
    private int[] points = new int[3];   // numerotation des sommets du triangle
    private boolean visible;                   // indique si l'element est visible

    /**
     * Face avec reference aux 3 sommets constituant la face ainsi que le champs indiquant sa visibilite
     *
     *  @param pt1 premier sommet du triangle
     *  @param pt2 deuxieme sommet du triangle
     *  @param pt3 dernier sommet du triangle
     * @param vis indique si l'element est visible
     */
    public FaceCH(int pt1, int pt2, int pt3, boolean vis) {
        this.points[0] = pt1;
        this.points[1] = pt2;
        this.points[2] = pt3;
        this.visible = vis;
    }

    /**
     * Valeur de la visibilite de l'element
     * @param v valeur de la visibilite
     */
    public void setVisible(boolean v) {
        this.visible = v;
    }

    /**
     * Affecte l'index de vertex a chaque point de l'element
     * @param p1 premier index
     * @param p2 deuxieme index
     * @param p3 dernier index
     */
    public void setPoints(int p1, int p2, int p3) {
        this.points[0] = p1;
        this.points[1] = p2;
        this.points[2] = p3;
    }

    /**
     * Affecte l'index de vertex v au sommet de rang n
     * @param n rang du sommet
     * @param v index du vertex
     */
    public void setPoint(int n, int v) {
        // n must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        this.points[n] = v;
    }

    /**
     * Indique si un element est visible
     * @return true si l'element est visible
     */
    public boolean visible() {
        return (visible);
    }

    /**
     * Renvoie la valeur du vertex au rang specifie
     * @param i rang du vertex
     * @return int valeur du vertex
     */
    public int points(int i) {
        // i must be 0, 1 or 2, the same range as setPoint.
        return this.points[i];
    }

}
