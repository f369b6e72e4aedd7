package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.Matrix;
import net.dortaria.common.geometry.geom1D.bspline.SpanSampler;
import net.dortaria.common.geometry.geom1D.bspline.SplineSampler;

/**
 * An object responsible of fitting on a {@link Contour} model. The object permit different
 * ways of measuring edges on image to do the fitting.
 */
public class FittingContour {

	/** The model to fit. */
	private Contour m_Template;

	/** Model shape allowed variations. */
	private ModelSpace m_ModelSpace;

	/** Face edge detector. */
	private ContourDetector m_ContourDetector;

	/** RLS shape invariance. */
	private ShapeSpaceType m_RlsInvariance = ShapeSpaceType.NULL_SPACE;
	
	/** RLS regularisation. */
	private double m_RlsRegulariser = 1.0;
	
	/** Computed space regulariser. */
	private transient Matrix m_StartingRegulariser;
	
	/** Last computed fitting. */
	private double[] m_BasisVec;

	/** RLS partial derivatives. */
	private transient Matrix m_RlsWPointsX, m_RlsWPointsY;
	
	// -------------------------------------------------------------------------------------------
	// Constructor and initializers
	
	/**
	 * Create a new fitter for the given contour model and shape space allowed variation.
	 * 
	 * @param p_Template Contour model to fit.
	 * @param p_ShapeSpaceType Shape space definition.
	 */
	public FittingContour(
		final Contour p_Template,
		final ShapeSpaceType p_ShapeSpaceType) {
		
		m_Template = p_Template;
		m_ModelSpace = new ModelSpace.Default(p_ShapeSpaceType, m_Template);
	}
	
	/**
	 * Clear peculiar model informations. Needed when the model is changed.
	 */
	void reset() {
		// Template-dependent caches are cleared only when the model space depends on the template.
		// The basis vector is always cleared, so the next fit starts from zero.
		if(m_ModelSpace.dependsOnTemplate()) {
			m_ModelSpace.reset();
			m_StartingRegulariser = null;
			m_RlsWPointsX = null;
			m_RlsWPointsY = null;
		}
		m_BasisVec = null;
	}
	
	// -------------------------------------------------------------------------------------------
	// Setter and getters
	
	/**
	 * Return the contour detecter that will be used by this fittinf object.
	 * 
	 * @return The contour detector.
	 */
	public ContourDetector getContourDetector() {
		return m_ContourDetector;
	}
	
	/**
	 * Set a new contour detector that will be used by this fitting object.
	 * 
	 * @param p_ContourDetector the contour detector to use.
	 */
	public void setContourDetector(final ContourDetector p_ContourDetector) {
		m_ContourDetector = p_ContourDetector;
	}
	
	// -------------------------------------------------------------------------------------------
	// Contour detector interface
	
	/**
	 * Do the measure of contour edges that will support the fitting. This method infer search
	 * segment normals and length from template sampling points definition. The method
	 * {@link #doMeasure(Contour, double[], double[])} should be prefered to cope with cases where
	 * the boolean properties {@link Contour#getDetectSingleSide()} and
	 * {@link Contour#getDetectReverseSide()} are used or non template geometry is involved.
	 * 
	 * @throws Exception In case of detection failure. This exception has been thrown by the
	 * 	contoure detector.
	 */
	public void doMeasure() throws Exception {
		doMeasure(m_Template, null, null);
	}

	
	/**
	 * Do the measure of contour edges. This the detailed version of {@link #doMeasure()} that
	 * support non template geometry as well as detection length override.
	 * 
	 * @param p_Contour Contour geometry used to define search segment.
	 * @param p_LeftDetectionWidths Search segment half length normal to the left of the curve.
	 * 	Sampling point is at the center of search segment. If null, the length is inferred from
	 *  the template and {@link Contour#getDetectSingleSide()} and {@link Contour#getDetectReverseSide()}
	 *  properties. If less number of values are provided than expected from the geometry, the last
	 *  value will be use to fill the rest.
	 * @param p_RightDetectionWidths Search segment half length normal to the right of the curve.
	 * 	Sampling point is at the center of search segment. If null, the length is inferred from
	 *  the template and {@link Contour#getDetectSingleSide()} and {@link Contour#getDetectReverseSide()}
	 *  properties. If less number of values are provided than expected from the geometry, the last
	 *  value will be use to fill the rest.
	 * @throws Exception In case of detection failure. This exception has been thrown by the
	 * 	contour detector.
	 */
	void doMeasure(
		final Contour p_Contour,
		final double[] p_LeftDetectionWidths,
		final double[] p_RightDetectionWidths) throws Exception {
		
		if(m_ContourDetector == null) {
			throw new IllegalStateException("No ContourDetector was set.");
		}
		m_ContourDetector.detect(p_Contour, p_LeftDetectionWidths, p_RightDetectionWidths);
	}
	
	// -------------------------------------------------------------------------------------------
	// Shape space access interface
	
	/**
	 * Current RLS regularisation factor. Default is 1.
	 * 
	 * @return The RLS regularisation factor.
	 */
	public double getRlsRegulariser() {
		return m_RlsRegulariser;
	}
	
	/**
	 * Set a new RLS regularisation factor.
	 * 
	 * @param p_RlsRegulariser The new RLS regularisation factor.
	 */
	public void setRlsRegulariser(final double p_RlsRegulariser) {
		m_RlsRegulariser = p_RlsRegulariser;
	}
	
	/**
	 * Return the number of control points used to define the model.
	 * 
	 * @return The number of control points.
	 */
	private int getNbControls() {
		return m_Template.getNbControls();
	}
	
	/**
	 * Return the number of sampled point used to define fitting.
	 * 
	 * @return The number of sampled point used in fitting process.
	 */
	private int getNbSampled() {
		return m_Template.getNbSampledPoints();
	}
	
	/**
	 * Return the number of independent variable used to drive the model in the shape space.
	 * 
	 * @return Model size.
	 */
	private int getModelSize() {
		return m_ModelSpace.getModelSize();
	}
	
	/**
	 * Return the shape internal variation matrix.
	 * 
	 * @return The matrix containing model internal normal variations.
	 * @throws MatrixException Can be thrown by the matrix computations.
	 */
	private Matrix getModelW() throws MatrixException {
		return m_ModelSpace.getModelW();
	}

	/**
	 * Return the square root of model shape regulariser.
	 * 
	 * @return The matrix containing model regularisation terms.
	 * @throws MatrixException Can be thrown by the matrix computations.
	 */
	public Matrix getModelM() throws MatrixException {
		return m_ModelSpace.getModelM();
	}

	/**
	 * Return the independent part of the shape regulariser.
	 * 
	 * @return The matrix containing the independent part of teh model regulariser.
	 * @throws MatrixException Can be thrown by the matrix computations.
	 */
	public Matrix getCurlyHmodel() throws MatrixException {
		return m_ModelSpace.getCurlyHmodel();
	}

	// -------------------------------------------------------------------------------------------
	// Model matrices initialization interface
	
	/**
	 * Computes the mapping of control point to image space (this includes cross-sectional
	 * vectors U and covariance matrices S), and then model space mapping.
	 * 
	 * @return A matrix array containing:
	 * - Control least square matrix
	 * - Model least square matrix containing required data for calculating the model vector
	 * - Model least square mean offset
	 */
	Matrix[] createControl2ImageMatrices() throws MatrixException {

		int nControls = getNbControls();
		int nbSampled = getNbSampled();
		
		// as each variable in half of the linear system is independent,
		// solve linear system using a parameterisation as a sum of basis vectors.
		// use pseudo-inverse (n>=m) to solve linear system (normal equations method)
		Matrix controlMeasMatrix_1d = new Matrix(nbSampled, nControls);
		{
			int meas_pos = 0;
			// The spline order is taken from sampler 0 only, so every sampler is expected to share
			// it. Each span's control index map must hold at least that many entries.
			final int order = m_Template.getSampler(0).getBSpline().getOrder();
			for(int i = 0; i < m_Template.getSamplerCount(); ++i) {
				final SplineSampler ss = m_Template.getSampler(i);
				// A sampler with no default samples contributes no rows, so its control points
				// receive no measurement from it.
				if(ss.getDefaultSamplesPerSpan() <= 0) continue;

				for(int j = 0; j < ss.getSpanSamplerCount(); ++j) {
					final SpanSampler sp = ss.getSpanSampler(j);

					final Matrix BtUt = (Matrix)sp.getBtU().transposee();
					final double[][] btUt = BtUt.getMatrix();
					final int[] map = sp.getSpan().getControlPointsIndex();
					final double[][] bigmat = controlMeasMatrix_1d.getMatrix();
					// Each row of BtUt is one sampled point of the span, and each of its `order`
					// columns is a control point influencing that span. map turns the local column
					// into a global control index.
					for(int li = 0; li < BtUt.l(); ++li) {
						for(int lj = 0; lj < order; ++lj) {
							bigmat[li+meas_pos][map[lj]] = btUt[li][lj];
						}
					}
					// The running row offset must end at nbSampled. The per-span row counts of all
					// samplers with samples have to add up to getNbSampledPoints().
					meas_pos += BtUt.l();
				}
			}
		}

		final Matrix zero = new Matrix(nbSampled, nControls);

		// This builds the block-diagonal matrix [[C, 0], [0, C]], so x and y are solved
		// independently. Rows 0..nbSampled-1 are x measurements and the next nbSampled rows are y.
		// Columns 0..nControls-1 are x controls and the rest are y. For example, 10 samples and 6
		// controls give a 20 x 12 matrix.
		final Matrix controlMeasMatrix = (Matrix)
			controlMeasMatrix_1d.adjoin(zero).stack(
			zero.adjoin(controlMeasMatrix_1d));

		final Matrix modelMeasMatrix = (Matrix)controlMeasMatrix.mul(getModelW());

		// These are the normal equations (A^T A)^-1 A^T. They need A to have full column rank,
		// which requires at least nControls samples.
		final Matrix controlLeastSquares =
			(Matrix)controlMeasMatrix.transposee().mul(controlMeasMatrix).inv().
				mul(controlMeasMatrix.transposee());

		final Matrix modelLeastSquares =
			(Matrix)modelMeasMatrix.transposee().mul(modelMeasMatrix).inv().
				mul(modelMeasMatrix.transposee());

		final Matrix template = m_Template.getTemplate();
	
		// The template is stacked as the x column followed by the y column, giving 2*nControls
		// rows in the same column order as controlMeasMatrix.
		final Matrix templ =
		(Matrix)template.submat(0, 0, nControls, 1).stack(
		template.submat(0, 1, nControls, 1));
	
		// The offset equals -L*A*templ, so L*meas + offset = L*(meas - A*templ). The basis vector
		// therefore describes displacement from the template, not absolute position.
		final Matrix modelLeastSquaresMean =
			((Matrix)modelLeastSquares.
				mul(-1.0).
				mul(controlMeasMatrix).
				mul(templ));

		return new Matrix[]
			{controlLeastSquares, modelLeastSquares, modelLeastSquaresMean};
	}
	
	/**
	 * Calculate the measurements and model least squares for a contour.
	 * 
	 * @return true if model size is consistent with measurements.
	 */
	boolean modelLeastSquares() throws MatrixException {

		final Matrix[] mats = createControl2ImageMatrices();
		// The array is reused when present, so its length must still equal the model size. reset()
		// clears it so it is sized again.
		if(m_BasisVec == null) {
			m_BasisVec = new double[getModelSize()];			
		}
		
		final int nbPoints = getNbSampled();

		final IPoint2D[] temps = new IPoint2D[nbPoints];
		for(int i = 0; i < nbPoints; ++i) {
			final ContourEdge[] detected = m_ContourDetector.getDetectedEdge(i);
			// The method stops at the first sample without a detected edge. m_BasisVec is left as
			// it was, or newly allocated as zeros.
			if(detected.length <= 0) return false;
			final IPoint2D rawP = detected[0].getLocation();
			temps[i] = rawP;
		}

		double sum;
		final double[][] mat = mats[1].getMatrix();
		final double[][] model_ls_mean = mats[2].getMatrix();
		// Columns 0..nbPoints-1 of the model least-squares matrix weight x coordinates and the
		// next nbPoints columns weight y, matching the stacked row order.
		for(int i = 0; i < getModelSize(); ++i) {
			sum = model_ls_mean[i][0];
			for(int j = 0; j < nbPoints; ++j) {
				sum += temps[j].getX() * mat[i][j];
				sum += temps[j].getY() * mat[i][nbPoints+j];
			}
			m_BasisVec[i] = sum;
		}
		return true;
	}
	
	// -------------------------------------------------------------------------------------------
	// RLS access interface

	void createRlsPoints() throws MatrixException {

		final int modelSize = getModelSize();
		final int nbControls = getNbControls();
		final int nbSampled = getNbSampled();

		// fill up w_points used for rls
		// w handles conversion from the space of independent variables z
		// (with dim of model_size, thus have
		// w_points = [ (survey_ind*Bfun_matrix_trans) * w*z ]
		//   survey_ind*Bfun_matrix_trans is calculated into survey_points
		//   here the order in w_points is [x_coords; y_coords]
		m_RlsWPointsX = new Matrix(nbSampled, modelSize);
		m_RlsWPointsY = new Matrix(nbSampled, modelSize);
		
		for(int i = 0; i < modelSize; ++i) {
			// Column i of W is the control-point displacement for a unit of basis i, with x in
			// rows 0..nbControls-1 and y below. calculateQ carries it to the sampled points, so
			// column i of the two matrices gives the per-sample motion for that basis.
			final double[] modelColumnX = new double[nbControls];
			final double[] modelColumnY = new double[nbControls];
			for(int j = 0; j < nbControls; j++) {
				modelColumnX[j] = getModelW().out(j, i);
				modelColumnY[j] = getModelW().out(j+nbControls, i);
			}
			final double[] xsamples = m_Template.calculateQ(modelColumnX);
			final double[] ysamples = m_Template.calculateQ(modelColumnY);
			
			for(int j = 0; j < nbSampled; j++) {
				m_RlsWPointsX.in(j, i, xsamples[j]);
				m_RlsWPointsY.in(j, i, ysamples[j]);
			}
		}
	}

	/**
	 * Return a space where the model will not move between the rms iterations.
	 * 
	 * @return The space the model will not move.
	 */
	public ShapeSpaceType getRlsInvariance() {
		return m_RlsInvariance;
	}
	
	/**
	 * Set the shape space where movements should reset the RLS between iterations.
	 * 
	 * @param p_RlsInvariance The shape space types when movements should reset the RLS.
	 */
	public void setRlsInvariance(final ShapeSpaceType p_RlsInvariance) {
		if(p_RlsInvariance == null) {
			throw new IllegalArgumentException("Can't use a null ShapeSpaceType for rls invariance.");
		}
		// CONTROLPOINT is rejected because its invariance space covers every control motion.
		if(ShapeSpaceType.CONTROLPOINT.equals(p_RlsInvariance)) {
			throw new IllegalArgumentException("Making rls invariant to everything implies that nothing will happen");
		}
		// The cached regulariser depends on the invariance space, so it is dropped on change and
		// rebuilt lazily by prepareRls().
		if(!p_RlsInvariance.equals(m_RlsInvariance)) {
			m_StartingRegulariser = null;
		}
		m_RlsInvariance = p_RlsInvariance;
	}
	
	/**
	 * Set the RLS regulariser to the shape space complement of the allowed shape space.
	 */
	private void initRegulariser() throws MatrixException {

		Matrix invCPSubspace = null;
		final int nbControls = getNbControls();
		// With NULL_SPACE the invariant projection is zero, so createRegulariser uses the identity
		// and the regulariser is the full independent part.
		if(ShapeSpaceType.NULL_SPACE.equals(m_RlsInvariance)) {
			// the invariant control subspace is empty
			invCPSubspace = new Matrix(2*nbControls, 2*nbControls);
		}
		else {
			// Otherwise, get the control subspace projection
			// matrix from the model space
			final Matrix[] mats = m_ModelSpace.createModelMatrices(m_RlsInvariance);
			invCPSubspace = (Matrix)mats[1].mul(mats[0]);
		}

		//	 cache the m_StartingRegulariser matrix for subsequent use
		m_StartingRegulariser = createRegulariser(invCPSubspace);
	}
	
	/**
	 * Return the information matrix (non invariant spaced information) from his mean vector.
	 * 
	 * @param p_InvCPSubspace Shape allowed variations from a mean vector.
	 * @return The information matrix associated to disallowed space.
	 * @throws MatrixException Can be thrown in case of matrix computational problem.
	 */
	private Matrix createRegulariser(final Matrix p_InvCPSubspace) throws MatrixException {
	// Calculate the (W_i*M.transpose*curlyH_mod*M*W_i.transpose),
	// which gets saved in the m_StartingRegulariser, for
	// later use in the RLS.
		final Matrix invSubspace = (Matrix)getModelM().mul(p_InvCPSubspace).mul(getModelW());
		// The identity minus M*P*W removes the invariant component. The result N^T*H*N penalises
		// only motion outside the invariance space, and it is symmetric when H is.
		final Matrix ident = new Matrix(invSubspace.l(), invSubspace.c());
		ident.identite();
		final Matrix nonInvSubspace = (Matrix)ident.diff(invSubspace);
		// compute [M*(eye - M*w_i*curlyW_i*w_i.transpose)]\dag * curlyH_models
		return (Matrix) nonInvSubspace.transposee().mul(getCurlyHmodel()).mul(nonInvSubspace);
	}

	// -------------------------------------------------------------------------------------------
	// Basis vector access interface
	
	/**
	 * Create a new 2D point wrapping around the double coordinates.
	 * 
	 * @param p_X The x coordinate of the new point.
	 * @param p_Y The y coordinate of the new point.
	 * 
	 * @return The new 2D points with the given coordinates.
	 */
	static IPoint2D newPoint2D(final double p_X, final double p_Y) {
		return Geometry.newPoint2D(p_X, p_Y);
	}
	
	/**
	 * Calculate the the control point from the template.
	 * 
	 * @return The computed control point from the template
	 */
	public IPoint2D[] calculateControlPointsFromModel() {
	// Find the control point locations, given the model solution
	// coefficient vector.
	
		Matrix modelW = null;
		// Returns null on a matrix error, so callers must check the result.
		try {
			modelW = getModelW();
		} catch (MatrixException e) {
			e.printStackTrace();
			return null;
		}	
		
		final int nbControls = getNbControls();
		
		final IPoint2D[] result = new IPoint2D[nbControls];
		final double[][] mat = modelW.getMatrix();
	
		final IPoint2D[] rawTemplate = m_Template.getTemplatePoints();
	
		double sumx, sumy;
		final int nc = nbControls;
		// Each control point is the template point plus W*basis, with x from row i and y from row
		// i+nc. m_BasisVec must already be allocated.
		for(int i = 0; i < nc; ++i) {
			sumx = rawTemplate[i].getX();
			sumy = rawTemplate[i].getY();
			for(int j = 0; j < getModelSize(); ++j) {
				sumx += mat[i][j] * m_BasisVec[j];
				sumy += mat[i+nc][j] * m_BasisVec[j];
			}
			result[i] = newPoint2D(sumx, sumy);
		}
		return result;
	}
	
	/**
	 * Calculate the model parameters from the contour control points.
	 * 
	 * @param Q The contour control points to compute the model from.
	 * @return The computed model, null in case of matrix problem.
	 */
	double[] calculateModelFromControlPoints(final IPoint2D[] Q) {
		Matrix modelM = null;
		try {
			modelM = getModelM();
		} catch (MatrixException e) {
			e.printStackTrace();
			return null;			
		}
		final int nbControls = getNbControls();
		
		final double[] result = new double[getModelSize()];
		final IPoint2D[] rawTemplate = m_Template.getTemplatePoints();
		final double[][] mat = modelM.getMatrix();
		
		double sum;
		// This is the inverse mapping: basis = M*(Q - template). Q must hold at least nbControls
		// points.
		for(int i = 0; i < getModelSize(); ++i) {
			sum = 0.0;
			for(int j = 0; j < nbControls; ++j) {
				sum += mat[i][j]*(Q[j].getX()-rawTemplate[j].getX());
				sum += mat[i][j+nbControls]*(Q[j].getY()-rawTemplate[j].getY());
			}
			result[i] = sum;
		}
		return result;
	}
	
	// -------------------------------------------------------------------------------------------
	// Fitting interface
	
	/**
	 * Prepare everything needed before actual fitting. If something is detected to be missing, it
	 * is initialised.
	 * 
	 * @throws MatrixException By some computation involved.
	 */
	void prepareRls() throws MatrixException {
		// Each cache is built only when it is missing. reset() and setRlsInvariance() force a
		// rebuild by nulling them.
		if(m_BasisVec == null) {
			m_BasisVec = new double[getModelSize()];
		}
		if(m_RlsWPointsX == null || m_RlsWPointsY == null) {
			createRlsPoints();
		}
		if(m_StartingRegulariser == null) {
			initRegulariser();
		}
	}
	
	/**
	 * Fit on the template geometry with the last search performed.
	 *  
	 * @return The result of the fitting.
	 * @throws MatrixException Can be thrown by the {@link ModelSpace} implementation.
	 */
	public FitContourResult recursiveLeastSquares() throws MatrixException {
		// With measuring off no detection runs, so only MatrixException is expected. Any other
		// exception is wrapped in an unchecked one.
		try {
			return recursiveLeastSquares(false, false, null, null);
		} catch (MatrixException e) {
			throw e;
		} catch (Exception e) {
			// can't happen as contour detection should not happen
			e.printStackTrace();
			throw new RuntimeException("This code should never been reached.");
		}
	}
	/**
	 * Fit on the template geometry after doing a new search on the geometry provided.
	 * 
	 * @param p_DoMeasure true if a new search should be preformed before the fitting using
	 *  other search segments than tempate defaults.
	 * @param p_Posterior When true, the object will compute posterior standard deviation using
	 * 	p_LeftDetectionWidths as input and output array and p_RightDetectionWidths as the output.
	 * 	When false, these arrays are simply trnasfered to the {@link FitContourResult} object with
	 * 	the values return by the last search. The width computed corresposnd to the left of the normal.
	 * @param p_LeftDetectionWidths Optional left distance to use for the search overiding the template
	 * 	defaults. See the description of {@link #doMeasure(Contour, double[], double[])} for more
	 * 	details. When p_Posterior is true, this array is used to return posterior width.
	 * @param p_RightDetectionWidths Optional right distance to use for the search overiding the template
	 * 	defaults. See the description of {@link #doMeasure(Contour, double[], double[])} for more
	 * 	details. When p_Posterior is true, this array is filled with the posterior width.
	 *  
	 * @return The result of the fitting.
	 * @throws Exception In case of the search procedure fails or the model has failed its
	 * 	computation.
	 */
	public FitContourResult fitContour(
		final boolean p_DoMeasure, 
		final boolean p_Posterior,
		final double[] p_LeftDetectionWidths,
		final double[] p_RightDetectionWidths) throws Exception {
		
		return recursiveLeastSquares(p_DoMeasure, p_Posterior, p_LeftDetectionWidths, p_RightDetectionWidths);
	}
	
	/**
	 * Fit on the template geometry after doing a new search on the geometry provided. The search
	 * and the fitting can be done in the same operation. The method should not be called if there
	 * isn't a {@link ContourDetector} attached to the fitting object.
	 * 
	 * @param p_doMeasure true if a new search should be preformed before the fitting using
	 *  other search segments than tempate defaults.
	 * @param p_Posterior When true, the object will compute posterior standard deviation using
	 * 	p_LeftWidths as input and output array and p_RightWidths as the output. When false, these
	 * 	arrays are simply trnasfered to the {@link FitContourResult} object with the values
	 * 	return by the last search. The width computed corresposnd to the left of the normal.
	 * @param p_LeftWidths Optional left distance to use for the search overiding the template
	 * 	defaults. See the description of {@link #doMeasure(Contour, double[], double[])} for more
	 * 	details. When p_Posterior is true, this array is used to return posterior width.
	 * @param p_RightWidths Optional right distance to use for the search overiding the template
	 * 	defaults. See the description of {@link #doMeasure(Contour, double[], double[])} for more
	 * 	details. When p_Posterior is true, this array is filled with the posterior width.
	 *  
	 * @return The result of the fitting.
	 * @throws Exception In case of the search procedure fails or the model has failed its
	 * 	computation.
	 */
	public FitContourResult recursiveLeastSquares(
		final boolean p_doMeasure,
		final boolean p_Posterior,
		final double[] p_LeftWidths,
		final double[] p_RightWidths) throws Exception {

		// When m_BasisVec already exists this is the same array that is overwritten further down
		// with the new mean. That works because each element i is read from p_InBasis before
		// m_BasisVec[i] is written, and no other index is read in that pass.
		final double[] initialPos = (m_BasisVec != null ? m_BasisVec : new double[getModelSize()]);
		
		if(p_doMeasure) {
			doMeasure(m_Template, p_LeftWidths, p_RightWidths);
		}
		final IPoint2D[] samples = m_Template.getSampledPoints();
		final IPoint2D[] normals = m_Template.getSampledNormals();
		
		return recursiveLeastSquares(
			initialPos, samples, normals, p_Posterior, p_LeftWidths, p_RightWidths);
	}
	
	/**
	 * Perform RLS on the data.
	 * 
	 * @param p_InBasis A vector containing initial guesses for basis vectors.
	 * @param p_SampledPoints Point to do observations at. The normals must be provided as well.
	 * @param p_SampledNormals Array of normal to use for the observation procedure as well as
	 * 	posterior width calculation.
	 * @param p_Posterior When true, the object will compute posterior standard deviation using
	 *  p_LeftWidths as input and output array. otherwise it is simply ignored.
	 * @param p_LeftWidths Search segment half length normal to the left of the curve. Sampling
	 * 	point is at the center of search segment. Used as a return container when p_Posterior is
	 * 	true.
	 * @param p_RigthWidths returned array of right chord length to the computed posterior
	 * 	standard deviation. The width computed corresposnd to the left of the normal.
	 */
	FitContourResult recursiveLeastSquares(
		double[] p_InBasis,
		IPoint2D[] p_SampledPoints,
		IPoint2D[] p_SampledNormals,
		boolean   p_Posterior,
		double[]  p_LeftWidths,
		double[]  p_RigthWidths) throws MatrixException {

		// Perform RLS.  Returns TRUE if the result is probably reliable
		// (i.e. there was a significant amount of information we could use
		// to calculate it)
		
		this.prepareRls();

		final int    modelSize = getModelSize();
		// Detector edge indices and the rows of the RLS point matrices are read with the same
		// index i, so they must follow the order of p_SampledPoints.
		final int    nbPoints  = p_SampledPoints.length;

		// When no edge was detected, a failed result is returned before the reciprocal of the edge
		// count is taken.
		if(m_ContourDetector == null || m_ContourDetector.getDetectedEdgeCount() == 0) {
			return FitContourResult.failedResult(
				m_ContourDetector == null ? null : m_ContourDetector.getDetectedEdgeLocations(null),
				m_ContourDetector == null ? null : m_ContourDetector.getSearchSegments());
		}

		// Now we can do the final calculation of the RLS.
		
		final double nf_recip = 1.0 / m_ContourDetector.getDetectedEdgeCount();

		// To convert from Information to Covariance we
		// must invert this matrix

		final Matrix information = new Matrix(modelSize);
		// Before any data, the information matrix is the prior: the cached regulariser scaled by
		// m_RlsRegulariser.
		for(int i = 0; i < modelSize; ++i) {
			for(int j = 0; j < modelSize; ++j) {
				information.in(i,j, m_RlsRegulariser*m_StartingRegulariser.out(i,j));
			}
		}

		double[] rls_Y = new double[modelSize];
		double[] rls_H = new double[modelSize];
		for(int i = 0; i < nbPoints; ++i) {

			// Find the intersection of the normal passing through the
			// current surveyed point, with the projected surface model.

			// get the detected ridge/edge, in terms of physical location in pixels
			final ContourEdge[] detected = m_ContourDetector.getDetectedEdge(i);
			// A point without a detected edge adds nothing, yet N still counts only the detected
			// edges.
			if(detected.length <= 0) continue;

			final IPoint2D rawP = detected[0].getLocation();

			// z = disparity between the detected point on the normal
			//     and the current model surface (in physical measure units)
			final double z = (rawP.getX()-p_SampledPoints[i].getX()) * p_SampledNormals[i].getX() +
				(rawP.getY()-p_SampledPoints[i].getY()) * p_SampledNormals[i].getY();

			// Now we will add this particular point to the information matrix
			// and add the D vector component (z's basis) to "rls_Y" which will be
			// used to update the basis vector position
			for(int j = 0; j < modelSize; ++j) {
				// handles w_points
				rls_H[j] = p_SampledNormals[i].getX()*m_RlsWPointsX.out(i, j) +
							 p_SampledNormals[i].getY()*m_RlsWPointsY.out(i, j);
			}

			// using rls_H as the temporary vector, calculate the new information matrix
			// (old information matrix + contribution by the current point)
			for(int j = 0; j < modelSize; ++j) {
				// Each detected point adds (1/N)*h*h^T to the information matrix and (1/N)*h*z to
				// rls_Y, where N is the detected edge count. With 40 detected edges, each point is
				// weighted 1/40.
				final double scaleval = nf_recip * rls_H[j];
				for(int k = 0; k < modelSize; ++k) {
					information.getMatrix()[j][k] += scaleval * rls_H[k];
				}

				// add the D vector component (z's basis) to "rls_Y".
				rls_Y[j] += scaleval * z;
			}
		}
	
		// here the information matrix must be inverted.
	
		final Matrix inverseInformation =
			(Matrix)information.invertInPlace(0.0, false);
	
		// A null from invertInPlace is reported as a failed fit. m_BasisVec is then left
		// unchanged.
		if(inverseInformation == null) {
			return FitContourResult.failedResult(
				m_ContourDetector.getDetectedEdgeLocations(null),
				m_ContourDetector.getSearchSegments());		
		}
	
		double temp;
		double[] rls_mean = new double[modelSize];
		// One update step: mean = start + Inv(information) * rls_Y. It is stored into m_BasisVec
		// so that the next call starts from this result.
		for(int i = 0; i < modelSize; ++i) {
			temp = p_InBasis[i];
			for(int j = 0; j < modelSize; ++j) {
				temp += inverseInformation.getMatrix()[i][j] * rls_Y[j];
			}
			rls_mean[i] = m_BasisVec[i] = temp;
		}
	
		// The control points must be computed here, before the posterior block calls reset(),
		// because reset() sets m_BasisVec to null and calculateControlPointsFromModel reads it.
		final IPoint2D[] newControlPoints = calculateControlPointsFromModel();

		if (p_Posterior) {
			// clear the model informations, re-prepare the RLS and restore the mean vector
			this.reset();
			this.prepareRls();
			
			for(int i = 0; i < modelSize; ++i) {
				m_BasisVec[i] = rls_mean[i];
			}
	
			// compute for each sampled point the posterior standard deviation
			// along the normal from the inverted information matrix
			if(p_LeftWidths == null || p_LeftWidths.length < nbPoints) {
				p_LeftWidths = new double[p_SampledPoints.length];
			}
	
			if(p_RigthWidths == null || p_RigthWidths.length < nbPoints) {
				p_RigthWidths = new double[p_SampledPoints.length];
			}
	
			// The posterior standard deviation along the normal at point i is sqrt(h^T * Inv * h).
			// rls_Y is reused here as scratch for Inv * h.
			for(int i = 0; i < nbPoints; ++i) {
				for(int j = 0; j < modelSize; ++j) {
					// handles w_points
					rls_H[j] = p_SampledNormals[i].getX()*m_RlsWPointsX.out(i, j) +
								 p_SampledNormals[i].getY()*m_RlsWPointsY.out(i, j);
				}
				temp = 0.0;
				for(int j = 0; j < modelSize; ++j) {
					temp = 0.0;
					for(int k = 0; k < modelSize; ++k) {
						temp += inverseInformation.getMatrix()[j][k] * rls_H[k];
					}
					rls_Y[j] = temp;
				}
				temp = 0.0;
				for(int j = 0; j < modelSize; ++j) {
					temp += rls_Y[j] * rls_H[j];
				}
				p_LeftWidths[i] = Math.sqrt(temp);
			}
	
			// The right widths are always an exact copy of the left widths, so the posterior band
			// is symmetric about the curve.
			System.arraycopy(p_LeftWidths, 0, p_RigthWidths, 0, nbPoints);
			
			// Every posterior fit writes its widths to standard output.
			System.out.println("\nFittingContour");
			dump(p_LeftWidths);
		}
	
		return new FitContourResult(
			newControlPoints,
			p_LeftWidths, p_RigthWidths,
			getDist(newControlPoints),
			m_ContourDetector.getDetectedEdgeLocations(null),
			m_ContourDetector.getSearchSegments());
	}

	
	/**
	 * Dump an array to System.out as a comma separated list with its length.
	 */
	static void dump(final double[] p_V) {
		// A null array prints nothing. Otherwise {1.0, 2.0} prints as "Len=2 {1.0, 2.0}" after a
		// blank line.
		if(p_V == null) return;

		final StringBuffer buf = new StringBuffer( "\nLen=" + p_V.length + " {");
		for(int i = 0; i < p_V.length; ++i) {
			buf.append(p_V[i]);
			if(i < p_V.length-1) buf.append(", ");
		}
		System.out.println(buf.append("}").toString());
	}
	
	// -------------------------------------------------------------------------------------------
	// Displacement accessors
	
	/**
	 * Computes a measure of mean euclidian distance between control points,
	 * taking into account all ModelSpace degrees of freedom.
	 */
	public double getDist(final IPoint2D[] p_Points) {
		return m_ModelSpace.getDist(p_Points);
	}
	
	// -------------------------------------------------------------------------------------------
	// Preparation interface
	
	/**
	 * Prepare the Fitting object for a search. It sets the principal RLS method parameters.
	 * The last remaining piece is the search segment definition. It is inlined in the {@link
	 * #doMeasure(Contour, double[], double[])} method and can be done at the very last moment
	 * if the input data must define later. Set fitting methods should be called except when
	 * new default has to be change.
	 *   
	 * @param p_RlsRegulariser The disparity (i.e. error) regulariser.
	 * @param p_SpaceInvariance The space in allowed variation.
	 * @param p_Detector The detector to use for the search phase.
	 */
	void prepareFit(
		final double p_RlsRegulariser,
		final ShapeSpaceType p_SpaceInvariance,
		final ContourDetector p_Detector) {
		
		// setRlsInvariance may throw. If it does, the regulariser factor has already changed and
		// the detector has not.
		setRlsRegulariser(p_RlsRegulariser);
		setRlsInvariance(p_SpaceInvariance);
		setContourDetector(p_Detector);
	}
}
