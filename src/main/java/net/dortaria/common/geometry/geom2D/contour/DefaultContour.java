/*
 * Represents a contour made of 2D spline curves whose B-splines are registered with a SplineSet,
 * which supplies the control count, the metric matrix and per-span sampling. The control vertices
 * of all curves are joined in curve order into the template matrices and point arrays, and
 * setTemplatePoints splits a flat array back the same way. The centroid, sampled points and
 * sampled normals are cached lazily and set to null when stale. The SplineSet calls
 * splineSetChanged or samplesChanged to clear them, and resetInternal also notifies contour
 * observers. Sampling reads X and then Y by switching every curve's active weights before each
 * SplineSet query.
 */
package net.dortaria.common.geometry.geom2D.contour;

import java.util.List;
import java.util.Vector;

import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.Matrix;
import net.dortaria.common.geometry.geom1D.bspline.SplineSampler;
import net.dortaria.common.geometry.geom1D.bspline.SplineSet;
import net.dortaria.common.geometry.geom2D.curve.SplineCurve2D;

public class DefaultContour implements Contour, SplineSet.Observer {

	/**
	 * Used by the constructors and by the one-argument setSplineCurves; it is a mutable static, so
	 * changing it affects every later call that relies on the default.
	 */
	public static int DEFAULT_SAMPLES_PER_SPAN = 10;

	private SplineCurve2D[] m_SplineCurves;
	private SplineSet m_SplineSet;
	/**
	 * Contour observers, notified by fireContourChanged.
	 */
	private List m_Observers;
	/**
	 * These caches are marked transient, so default serialization skips them; null means the value
	 * must be rebuilt on the next getter call.
	 */
	private transient IPoint2D m_Centroid = null;
	private transient IPoint2D[] m_SampledPoints = null;
	private transient IPoint2D[] m_SampledNormals = null;

	public DefaultContour() {
		super();
		m_Observers = new Vector();
		// The SplineSet gets this contour as its observer, which is how its change callbacks reach
		// splineSetChanged and samplesChanged.
		m_SplineSet = new SplineSet(this);
	}

	public DefaultContour(SplineCurve2D[] p_SplineCurves) {
		this(DEFAULT_SAMPLES_PER_SPAN, false, p_SplineCurves);
	}

	public DefaultContour(int p_SamplesPerSpan, boolean p_RandomSampling, SplineCurve2D[] p_SplineCurves) {
		// This must run first so that m_Observers and m_SplineSet exist before setSplineCurves
		// uses them.
		this();
		setSplineCurves(p_SamplesPerSpan, p_RandomSampling, p_SplineCurves);
	}

	@Override
	public void addContourObserver(Contour.Observer p_Observer) {
		m_Observers.add(p_Observer);
	}

	@Override
	public void removeContourObserver(Contour.Observer p_Observer) {
		m_Observers.remove(p_Observer);
	}

	// When the template shape (samplePoints) is changed.
	@Override
	public void splineSetChanged() {
		resetInternal();
	}

	// Only the samples must be recomputed.
	@Override
	public void samplesChanged() {
		resetSamples();
	}

	@Override
	public SplineCurve2D[] getSplineCurves() {
		return m_SplineCurves;
	}

	@Override
	public void setSplineCurves(SplineCurve2D[] p_SplineCurves) {
		setSplineCurves(DEFAULT_SAMPLES_PER_SPAN, false, p_SplineCurves);
	}

	/**
	 * The steps run in this order: store the array, drop the old B-splines, clear the caches and
	 * notify observers, then add the new B-splines. Observers are therefore notified before the
	 * new splines reach the SplineSet.
	 */
	public void setSplineCurves(int p_SamplesPerSpan, boolean p_RandomSampling, SplineCurve2D[] p_SplineCurves) {
		m_SplineCurves = p_SplineCurves;

		// Discart las curvas B-spline previas. (y tendremos las sampler
		// asociadas)
		m_SplineSet.resetSplines();

		// Tendremos que volver a determinar el centroide y para eso
		// necesitaremos el m_SplineSet. (es efectivamente una relación
		// con estado)
		resetInternal();

		// A null array leaves the SplineSet without splines, and getSampledPoints and
		// getSampledNormals then return empty arrays.
		if (p_SplineCurves == null)
			return;

		// Ofrecemos al m_SplineSet las nuevas B-spline. En este caso,
		// no dejamos que el Contour determine el número de muestras
		// por span.
		for (int i = 0; i < p_SplineCurves.length; i++)
			m_SplineSet.addBSpline(p_SplineCurves[i].getBSpline(), p_SamplesPerSpan, p_RandomSampling);
	}

	void resetInternal() {
		m_Centroid = null;
		resetSamples();

		fireContourChanged();
	}

	protected void fireContourChanged() {
		// Observers are copied to an array first, so one that adds or removes observers during
		// contourChanged does not disturb this loop.
		Contour.Observer[] observers = (Contour.Observer[]) m_Observers
				.toArray(new Contour.Observer[m_Observers.size()]);
		for (int i = 0; i < observers.length; i++)
			observers[i].contourChanged(this);
	}

	@Override
	public int getNbControls() {
		return m_SplineSet.getNbControls();
	}

	@Override
	public double getFocalLength() {
		return 1;
	}

	@Override
	public Matrix getMetricMatrix() {
		return m_SplineSet.getMetricMatrix();
	}

	/**
	 * This is a weighted mean of the control vertices under the metric matrix H0: for each
	 * coordinate column X it computes (1·H0·X) / (1·H0·1ᵀ). For example, if H0 were the identity
	 * over 4 controls, the denominator is 4 and the result is the plain average of the four
	 * points. On MatrixException the stack trace is printed, the cache stays null, null is
	 * returned, and the next call tries again.
	 */
	@Override
	public IPoint2D getTemplateCentroid() {
		if (m_Centroid == null) {
			int nbControls = getNbControls();
			Matrix one = new Matrix(1, nbControls, 1.0);
			Matrix h0 = getMetricMatrix();

			try {
				// Doble producto normalizado
				one = (Matrix) one.mul(1. / one.mul(h0).mul(one.transposee()).out(0, 0));

				Matrix template = getTemplate();
				// Centroide X e Y
				m_Centroid = Geometry.newPoint2D(one.mul(h0).mul(template.submat(0, 0, nbControls, 1)).out(0, 0),
						one.mul(h0).mul(template.submat(0, 1, nbControls, 1)).out(0, 0));
			} catch (MatrixException e) {
				e.printStackTrace();
			}
		}

		return m_Centroid;
	}

	/**
	 * Each row is one control vertex, in curve order, with X in column 0 and Y in column 1. The
	 * row count comes from the SplineSet while the rows are filled from each curve's vertices, so
	 * the two counts are expected to agree.
	 */
	@Override
	public Matrix getTemplate() {
		int nbControls = getNbControls();
		Matrix template = new Matrix(nbControls, 2);

		if (m_SplineCurves != null) {
			int count = 0;
			for (int i = 0; i < m_SplineCurves.length; i++) {
				IPoint2D[] controls = m_SplineCurves[i].getCtrlVertices();
				for (int j = 0; j < controls.length; j++) {
					template.in(count + j, 0, controls[j].getX());
					template.in(count + j, 1, controls[j].getY());
				}
				count += controls.length;
			}
		}

		return template;
	}

	/**
	 * All X values are stacked first and then all Y values, in a single column of length 2n. For
	 * example, with 3 controls, rows 0–2 hold X and rows 3–5 hold Y; vertex j of the second curve,
	 * when the first curve has 2 vertices, goes to row 2+j and to row 5+j.
	 */
	@Override
	public Matrix getQTemplate() {
		int nbControls = getNbControls();
		Matrix template = new Matrix(2 * nbControls, 1);

		if (m_SplineCurves != null) {
			int count = 0;
			for (int i = 0; i < m_SplineCurves.length; i++) {
				IPoint2D[] controls = m_SplineCurves[i].getCtrlVertices();
				for (int j = 0; j < controls.length; j++) {
					template.in(count + j, 0, controls[j].getX());
					template.in(count + nbControls + j, 0, controls[j].getY());
				}
				count += controls.length;
			}
		}

		return template;
	}

	@Override
	public IPoint2D[] getTemplatePoints() {
		int nbControls = getNbControls();
		IPoint2D[] result = new IPoint2D[nbControls];

		if (m_SplineCurves != null) {
			int count = 0;
			for (int i = 0; i < m_SplineCurves.length; i++) {
				IPoint2D[] controls = m_SplineCurves[i].getCtrlVertices();
				// System.arraycopy copies references, so the returned array holds the curves' own
				// point objects.
				System.arraycopy(controls, 0, result, count, controls.length);
				count += controls.length;
			}
		}

		return result;
	}

	@Override
	public void setTemplatePoints(IPoint2D[] p_Points) {
		if (m_SplineCurves != null) {
			int count = 0;
			for (int i = 0; i < m_SplineCurves.length; i++) {
				int nbControls = m_SplineCurves[i].getCtrlVertexCount();

				IPoint2D[] controls = new IPoint2D[nbControls];
				System.arraycopy(p_Points, count, controls, 0, nbControls);
				m_SplineCurves[i].setCtrlVertices(controls);

				count += nbControls;
			}

			// The centroid and samples are cleared here and observers are notified.
			resetInternal();
		}
	}

	@Override
	public Matrix getZTemplate() {
		return null;
	}

	// Resetear todo lo que será reinicializado automáticamente getSampled...
	// (es todo lo que depende de la posición de los puntos de control)
	void resetSamples() {
		m_SampledPoints = null;
		m_SampledNormals = null;
	}

	public void setSamplesPerSpan(int p_SamplesPerSpan) {
		m_SplineSet.setSamplesPerSpan(p_SamplesPerSpan);
	}

	public void setSamplesPerSpan(int p_SplineIndex, int p_SamplesPerSpan) {
		m_SplineSet.setSamplesPerSpan(p_SplineIndex, p_SamplesPerSpan);
	}

	public void setSamplesPerSpan(int p_SplineIndex, int p_SpanIndex, int p_SamplesPerSpan) {
		m_SplineSet.setSamplesPerSpan(p_SplineIndex, p_SpanIndex, p_SamplesPerSpan);
	}

	@Override
	public IPoint2D[] getSampledNormals() {
		// Calcular las tangentes.
		if (m_SplineCurves == null) {
			return new IPoint2D[0];
		}

		if (m_SampledNormals == null) {
			// Puesto que la derivada es lineal, tomaremos como peso para
			// X, Y la unidad y luego podremos repartir las pendientes durante
			// las muestras
			for (int i = 0; i < m_SplineCurves.length; i++)
				m_SplineCurves[i].setActiveWeights(IPoint2D.X_COORDINATE);
			double[] x = m_SplineSet.getTangents();
			for (int i = 0; i < m_SplineCurves.length; i++)
				m_SplineCurves[i].setActiveWeights(IPoint2D.Y_COORDINATE);
			double[] y = m_SplineSet.getTangents();

			m_SampledNormals = new IPoint2D[m_SplineSet.getNbSamples()];
			for (int i = 0; i < m_SampledNormals.length; i++) {
				// Tomar la tangente de la curva, normalizar y luego
				// producto vectorial con un vector alineado sobre el eje Z.
				m_SampledNormals[i] = Geometry.newPoint2D(x[i], y[i]).normer();
				m_SampledNormals[i] = Geometry.newPoint2D(
				/*
				 * Z * Y = -X
				 */
				-m_SampledNormals[i].getY(), /*
												 * Z * X = Y
												 */
				m_SampledNormals[i].getX());
			}
		}

		return m_SampledNormals;
	}

	@Override
	public IPoint2D[] getSampledPoints() {
		if (m_SplineCurves == null) {
			return new IPoint2D[0];
		}

		// Points are built the same way as the normals, X pass then Y pass, and the curves are
		// left with Y weights active.
		if (m_SampledPoints == null) {
			for (int i = 0; i < m_SplineCurves.length; i++)
				m_SplineCurves[i].setActiveWeights(IPoint2D.X_COORDINATE);
			double[] x = m_SplineSet.getSamples();
			for (int i = 0; i < m_SplineCurves.length; i++)
				m_SplineCurves[i].setActiveWeights(IPoint2D.Y_COORDINATE);
			double[] y = m_SplineSet.getSamples();

			m_SampledPoints = new IPoint2D[m_SplineSet.getNbSamples()];
			for (int i = 0; i < m_SampledPoints.length; i++)
				m_SampledPoints[i] = Geometry.newPoint2D(x[i], y[i]);
		}

		return m_SampledPoints;
	}

	@Override
	public int getNbSampledPoints() {
		return m_SplineSet.getNbSamples();
	}

	@Override
	public SplineSampler getSampler(int p_Index) {
		return m_SplineSet.getSampler(p_Index);
	}

	@Override
	public int getSamplerCount() {
		return m_SplineSet.getSamplerCount();
	}

	public double[] calculateQ(double[] p_Weights) {
		return m_SplineSet.calculateQ(p_Weights);
	}
}
