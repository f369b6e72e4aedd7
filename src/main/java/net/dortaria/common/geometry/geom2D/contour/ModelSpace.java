package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.Matrix;

/**
 * A model space defines a <code>Contour</code> space as a sub-space of the
 * control points space. Let $v$ be the coordinates vector of a
 * <code>Contour</code>; $v$ is a point in a $nb\mbox{\_}controls \times 2$
 * dimensional space, called the <code>CONTROLPOINT</code> space.
 * <ul>
 * <li> H$_0$ is the block diagonal matrix built from the contour metric matrix
 * h$_0$.</li>
 * <li> $w$ is the basis of the model (its columns depend on the shape space
 * type: translation, euclidean similarity, affine, ...).</li>
 * <li> $\curlywedge^{-1}_{model} = w^t\cdot H_0 \cdot w $</li>
 * <li> $M_{model} = (\curlywedge^{-1}_{model})^{-1}\cdot w^t \cdot H_0$</li>
 * <li> Dist(q,q') = $\left[X^t \cdot \curlywedge^{-1}_{model} \cdot X
 * \right]^{\frac{1}{2}}$ with $X = M_{model}(q - q')$</li>
 * </ul>
 */
public interface ModelSpace {

    /**
     * Target model shape space.
     *
     * @return a <code>ShapeSpaceType</code>
     * @see ShapeSpaceType
     */
    public ShapeSpaceType getShapeSpaceType();

    /**
     * Returns the dimension of the model.
     *
     * <pre>The <i>dim</i> such that dim(<i>w</i>) = (2 * nb_controls, dim),
     * <i>w</i> being the matrix that represents the model.
     * Ex: In translation space, dim(<i>w</i>) = (2 * nb_controls, 2)
     *
     * </pre>
     * @return an int
     * @see #createModelMatrices
     */
    public int getModelSize();

    /**
     * Tells whether the model basis depends on the contour template.
     *
     * @return a boolean
     */
    public boolean dependsOnTemplate();

    /**
     * Clears the model matrices so that they are recomputed when next
     * requested. To call when the contour was changed.
     *
     * @see #createModelMatrices
     */
    public void reset();

    /**
     * Returns the model basis W.
     *
     * @return a Matrix
     * @throws MatrixException if a error occurs in matrix computation
     */
    public Matrix getModelW() throws MatrixException;

    /**
     * Returns the projection M of a Q vector on the model.
     *
     * @return a Matrix
     * @throws MatrixException if a error occurs in matrix computation
     */
    public Matrix getModelM() throws MatrixException;

    /**
     * Returns the metric on the model coordinates (W<sup>t</sup>.H<sub>0</sub>.W).
     *
     * @return a Matrix
     * @throws MatrixException if a error occurs in matrix computation
     */
    public Matrix getCurlyHmodel() throws MatrixException;

    /**
     * Computes the model matrices [M, W, W<sup>t</sup>.H<sub>0</sub>.W] for the
     * given shape space type.
     *
     * @param p_ShapeSpaceType a ShapeSpaceType
     * @return a Matrix[]
     * @throws MatrixException if a error occurs in matrix computation
     */
    public Matrix[] createModelMatrices(ShapeSpaceType p_ShapeSpaceType) throws MatrixException;

    /**
     * Distance to the given contour in the metrics of the model.
     *
     * @param p_Contour a Contour
     * @return a double
     */
    public double getDist(Contour p_Contour);

    /**
     * Measures the distance between the contour template and the Q vector
     * built from the given points.
     *
     * @param p_Samples an array of IPoint2D
     * @return a double
     */
    public double getDist(IPoint2D[] p_Samples);

    /**
     * The default implementation of a model space (not a null
     * space). The matrices are reset as the contour is changed (Observer).
     *
     * @see ModelSpace
     */
    public static final class Default implements ModelSpace, Contour.Observer {

        /**
         * The model space type.
         */
        private ShapeSpaceType m_ShapeSpaceType;

        /**
         * Model basis.
         */
        private Matrix m_ModelW;

        /**
         * Linear transformation on Q giving the model coordinates:
         * Qr = m_ModelM.mul(Q). (dim(m_ModelM) = (dim, 2*nbcontrols)).
         */
        private Matrix m_ModelM;

        /**
         * Metric on the model coordinates. dim(curlyHmodel) = (dim, dim).
         *
         * @see #m_ModelM
         */
        private Matrix m_CurlyHmodel;

        /**
         * The contour on which this model space is based.
         */
        private Contour m_Contour;

        /**
         * Creates a Default ModelSpace.
         *
         * @param p_ShapeSpaceType a ShapeSpaceType
         * @param p_Contour        a Contour
         * @exception IllegalArgumentException If arguments are null. Creation of
         * a NULL_SPACE ModelSpace.
         */
        public Default(final ShapeSpaceType p_ShapeSpaceType,
                       final Contour p_Contour) {
            // The contour is dereferenced right away to register the observer, so both arguments
            // must be non-null before anything is stored.
            if (p_ShapeSpaceType == null || p_Contour == null) {
                throw new IllegalArgumentException("Null argument not allowed (" +
                        p_ShapeSpaceType + "," + p_Contour + ")");
            }
            // NULL_SPACE has no model basis: createModelMatrices throws for it and getModelSize
            // has no size for it.
            if (ShapeSpaceType.NULL_SPACE.equals(p_ShapeSpaceType)) {
                throw new IllegalArgumentException("NULL SPACE not allowed as shape space type.");
            }

            m_ShapeSpaceType = p_ShapeSpaceType;
            m_Contour = p_Contour;
            // Once registered, every change to the contour nulls the cached matrices through
            // contourChanged.
            m_Contour.addContourObserver(this);
        }

        /**
         * Observer callback for contour changes: the model matrices are reset.
         *
         * @param p_Contour the contour that was changed
         * @see #reset()
         */
        public void contourChanged(Contour p_Contour) {
            // Only invalidates. The matrices are rebuilt lazily by the next getter, so a burst of
            // contour changes costs one recomputation.
            reset();
        }

        /**
         * {@inheritDoc}
         */
        public ShapeSpaceType getShapeSpaceType() {
            return m_ShapeSpaceType;
        }

        /**
         * {@inheritDoc}
         */
        public Matrix getModelW() throws MatrixException {
            // Any getter that finds its matrix null rebuilds all three together, so M, W and the
            // metric always come from the same contour state.
            if (m_ModelW == null) {
                initMatrices();
            }
            return m_ModelW;
        }

        /**
         * {@inheritDoc}
         */
        public Matrix getModelM() throws MatrixException {
            if (m_ModelM == null) {
                initMatrices();
            }
            return m_ModelM;
        }

        /**
         * {@inheritDoc}
         */
        public Matrix getCurlyHmodel() throws MatrixException {
            if (m_CurlyHmodel == null) {
                initMatrices();
            }
            return m_CurlyHmodel;
        }

        /**
         * Shortcut for nb controls.
         *
         * @return an int
         */
        private int getNbControls() {
            return m_Contour.getNbControls();
        }

        /**
         * The model size depends on the shape space type.
         */
        public int getModelSize() {
            // Case labels are the ShapeSpaceType int values. Each result is the column count of W
            // built in createModelMatrices, e.g. AFFINEXY gives 6, and CONTROLPOINT with 4
            // controls gives 8. NULL_SPACE (0) falls into default and throws.
            int type = getShapeSpaceType().getIntValue();
            switch (type) {
                case ShapeSpaceType.TRANSLATION_INT:
                    return 2;
                case ShapeSpaceType.EUCLIDEANSYM_INT:
                    return 4;
                case ShapeSpaceType.AFFINEXY_INT:
                    return 6;
                case ShapeSpaceType.AFFINEXYZ_INT:
                    return 8;
                case ShapeSpaceType.CONTROLPOINT_INT:
                    return getNbControls() * 2;
                default:
                    throw new IllegalArgumentException("Unknown shape space type. (" + type + ")");
            }
        }

        /**
         * Clears the model matrices so that they are recomputed on demand.
         * Useful to maintain the consistency if contour is changed directly.
         *
         * @see #contourChanged
         */
        public void reset() {
            // All three are cleared together because initMatrices always sets all three at once.
            m_ModelM = null;
            m_ModelW = null;
            m_CurlyHmodel = null;
        }

        /**
         * Initiates the representation of the contour in appropriate metric
         * space.
         *
         * @throws MatrixException if a problem occurs in matrix computation.
         */
        private void initMatrices() throws MatrixException {
            // The indexes must follow the order returned by createModelMatrices: [M, W, WtW].
            Matrix[] mats = createModelMatrices(getShapeSpaceType());
            m_ModelM = mats[0];
            m_ModelW = mats[1];
            m_CurlyHmodel = mats[2];
        }

        public boolean dependsOnTemplate() {
            // Only the TRANSLATION and CONTROLPOINT bases are built without the centered template
            // columns.
            return !ShapeSpaceType.TRANSLATION.equals(getShapeSpaceType()) &&
                    !ShapeSpaceType.CONTROLPOINT.equals(getShapeSpaceType());
        }

        /**
         * Computes the model matrices (M, w and &Lambda;). To avoid duplications
         * in the code, the method returns a Matrix array [M, w, &Lambda;].
         *
         * @param p_ShapeSpaceType a ShapeSpaceType
         * @return a Matrix[]
         * @throws MatrixException if a problem occurs in matrix computation.
         */
        public Matrix[] createModelMatrices(ShapeSpaceType p_ShapeSpaceType) throws MatrixException {
            Matrix M;
            Matrix W = null;
            Matrix WtW;
            // A Q vector holds all X coordinates first, then all Y coordinates, so W has 2 *
            // nbControls rows.
            int nbControls = getNbControls(); // ie the nb of dimensions in 1 direction
            Matrix h0 = m_Contour.getMetricMatrix();
            // Build H0 as a block diagonal matrix of h0
            Matrix squarezero = new Matrix(h0.l(), h0.c());
            // H0 = [[h0, 0], [0, h0]]: the X half and the Y half are weighted by the same metric
            // and never mixed.
            Matrix bigh0 = (Matrix) h0.adjoin(squarezero).stack(squarezero.adjoin(h0));
            // Template centered on its centroid
            IPoint2D tcen = m_Contour.getTemplateCentroid();
            // Centering subtracts the centroid from each template coordinate, e.g. X = (0, 2, 4)
            // with centroid x = 2 gives (-2, 0, 2). Rotation, scale and affine columns then act
            // about the centroid.
            Matrix one = new Matrix(nbControls, 1, 1.0);
            Matrix zero = new Matrix(nbControls, 1, 0.0);
            Matrix template = m_Contour.getTemplate(); // template
            Matrix templX = (Matrix) (template.submat(0, 0, nbControls, 1));
            Matrix templY = (Matrix) (template.submat(0, 1, nbControls, 1));
            templX = (Matrix) templX.diff(one.mul(tcen.getX()));
            templY = (Matrix) templY.diff(one.mul(tcen.getY()));
            // Translation columns are scaled by the focal length
            one = (Matrix) one.mul(m_Contour.getFocalLength(), one);

            // Each case must build exactly getModelSize() columns for the same type: 2, 4, 6, 8 or
            // 2 * nbControls.
            int type = p_ShapeSpaceType.getIntValue();
            switch (type) {
                case ShapeSpaceType.NULL_SPACE_INT:
                    throw new IllegalArgumentException("Attempt to make a null model space");
                case ShapeSpaceType.TRANSLATION_INT:
                    // translation
                    W = (Matrix) one.stack(zero).adjoin(zero.stack(one));
                    break;
                // Columns: X translation, Y translation, (x, y) for scale, (-y, x) for rotation.
                case ShapeSpaceType.EUCLIDEANSYM_INT:
                    // translation, rotation and scale
                    W = (Matrix) (one.stack(zero).adjoin(zero.stack(one)).
                            adjoin(templX.stack(templY)).
                            adjoin(templY.mul(-1.0).stack(templX)));
                    break;
                case ShapeSpaceType.AFFINEXY_INT:
                    // planar affine
                    W = (Matrix) (one.stack(zero).adjoin(zero.stack(one)).
                            adjoin(templX.stack(zero)).adjoin(zero.stack(templY)).
                            adjoin(zero.stack(templX)).adjoin(templY.stack(zero)));
                    break;
                case ShapeSpaceType.AFFINEXYZ_INT:
                    // planar affine with Z template
                    W = (Matrix) (one.stack(zero).adjoin(zero.stack(one)).
                            adjoin(templX.stack(zero)).adjoin(zero.stack(templY)).
                            adjoin(zero.stack(templX)).adjoin(templY.stack(zero)).
                            adjoin(m_Contour.getZTemplate().stack(zero)).
                            adjoin(zero.stack(m_Contour.getZTemplate())));
                    break;
                // With W the identity, WtW equals H0 and M = H0⁻¹·H0 is the identity, so the
                // distance becomes sqrt(dᵗ·H0·d) on raw control points.
                case ShapeSpaceType.CONTROLPOINT_INT:
                    // every control point coordinate is free: identity basis
                    W = new Matrix(2 * nbControls, 2 * nbControls);
                    W.identite();
                    break;
                default:
                    break;
            }

            WtW = (Matrix) ((W.transposee()).mul(bigh0).mul(W));
            // M = (WᵗH0W)⁻¹WᵗH0, so M·W is the identity: a vector already in the model keeps its
            // own coordinates.
            M = (Matrix) WtW.inv().mul(W.transposee()).mul(bigh0);

            return new Matrix[]{M, W, WtW};
        }

        /**
         * {@inheritDoc}
         */
        public double getDist(Contour p_Contour) {
            // Compares the templates of this model's contour and the given contour, not their
            // current shapes.
            return getDist(m_Contour, p_Contour);
        }

        public double getDist(IPoint2D[] p_Points) {
            // The points are laid out like a contour Q vector. Their count must equal the
            // contour's number of controls to match the columns of M.
            return getDist(m_Contour.getQTemplate(), getQTemplate(p_Points));
        }

        public static Matrix getQTemplate(IPoint2D[] p_Controls) {
            // Layout: X values at 0..n-1, Y values at n..2n-1, e.g. (1,2),(3,4) gives [1, 3, 2,
            // 4]ᵗ.
            int nbControls = p_Controls.length;
            Matrix template = new Matrix(2 * nbControls, 1);

            for (int j = 0; j < nbControls; j++) {
                template.in(j, 0, p_Controls[j].getX());
                template.in(nbControls + j, 0, p_Controls[j].getY());
            }

            return template;
        }

        /**
         * Distance between the Q templates of two contours.
         *
         * @param p_Q1 a Contour
         * @param p_Q2 a Contour
         * @return a double
         */
        private double getDist(Contour p_Q1, Contour p_Q2) {
            return getDist(p_Q1.getQTemplate(), p_Q2.getQTemplate());
        }

        private double getDist(Matrix p_Q1, Matrix p_Q2) {
            try {
                // The order of subtraction does not matter, since the distance uses a quadratic
                // form.
                Matrix diff = (Matrix) p_Q1.diff(p_Q2, null);
                // projection on the model coordinates
                Matrix X = (Matrix) getModelM().mul(diff);
                // sqrt(Xᵗ·WtW·X). Any failure yields -1, which no real distance can be, so callers
                // must test for it.
                return Math.sqrt(getInnerProduct((Matrix) X.transposee(), X));
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Returns the inner product of two model vectors in the model metric,
         * or -1 if the computation fails.
         *
         * @param p_Q1t a Matrix
         * @param p_Q2  a Matrix
         * @return a double
         */
        private double getInnerProduct(Matrix p_Q1t, Matrix p_Q2) {
            try {
                Matrix m = (Matrix) (p_Q1t.mul(getCurlyHmodel()).mul(p_Q2));
                // X is a column vector of model size, so Xᵗ·WtW·X is 1×1.
                return m.out(0, 0); // the product is a 1x1 matrix
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

    }
}
