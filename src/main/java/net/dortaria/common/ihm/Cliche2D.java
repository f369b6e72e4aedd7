/*
 * Wraps a tiled RenderedImage so it can be painted as a Reflet at an integer location under any
 * affine transform. The constructor caches the image's bounds, tile grid and colour model, and may
 * enlarge the shared JAI tile cache. paintReflet maps the clip back into image space, works out
 * which tiles it touches, and draws each tile as a BufferedImage placed by a
 * translate-then-transform chain. The isPainting flag stops re-entrant painting, and release drops
 * the image while keeping the cached geometry.
 */
package net.dortaria.common.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

import net.dortaria.common.util.logging.Logging;

public class Cliche2D implements Reflet {

	protected int minX;
	protected int minY;
	protected int width;
	protected int height;

	protected int tileWidth;

	protected int tileHeight;

	protected Rectangle imageBounds;

	protected int minTileX;
	protected int maxTileX;
	protected int minTileY;
	protected int maxTileY;
	protected int tileGridXOffset;
	protected int tileGridYOffset;

	/**
	 * Location offset added to every tile position when painting and to the bounds, set by
	 * setLocation.
	 */
	protected int originX;
	protected int originY;

	protected RenderedImage im;

	protected SampleModel sampleModel;

	protected ColorModel colorModel;

	private Color backgroundColor = null;

	/**
	 * Set for the duration of paintReflet so that a nested paint call returns at once instead of
	 * drawing again.
	 */
	private boolean isPainting = false;

	private boolean enabled = true;

	private int refletType = TYPE_INTERNAL;

	public Cliche2D(RenderedImage im) {
		this.im = im;

		sampleModel = im.getSampleModel();

		colorModel = im.getColorModel();

		// An image without its own colour model gets one derived from its sample model, and the
		// reflet cannot be built if neither exists.
		if (colorModel == null)
			colorModel = PlanarImage.createColorModel(im.getSampleModel());
		if (colorModel == null)
			throw new IllegalArgumentException(
					"Cliche2D is unable to display supplied RenderedImage.");

		// A background colour is only read for non-opaque images, so each tile's area is filled
		// before its partly transparent pixels are drawn over it.
		if (colorModel.getTransparency() != Transparency.OPAQUE) {
			Object col = im.getProperty("background_color");
			if (col != null && col instanceof Color)
				backgroundColor = (Color) col;
		}

		minX = im.getMinX();
		minY = im.getMinY();
		width = im.getWidth();
		height = im.getHeight();

		imageBounds = new Rectangle(minX, minY, width, height);

		minTileX = im.getMinTileX();
		// The tile index range is inclusive, so 4 tiles starting at index 0 give maxTileX 3.
		maxTileX = im.getMinTileX() + im.getNumXTiles() - 1;
		minTileY = im.getMinTileY();
		maxTileY = im.getMinTileY() + im.getNumYTiles() - 1;
		tileWidth = im.getTileWidth();
		tileHeight = im.getTileHeight();
		tileGridXOffset = im.getTileGridXOffset();
		tileGridYOffset = im.getTileGridYOffset();

		originX = 0;
		originY = 0;

		long capacity = JAI.getDefaultInstance().getTileCache()
				.getMemoryCapacity();
		int nbBands = 1;
		// The cache is sized at one unit per pixel, so a 4000 by 3000 image asks for 12,000,000.
		// Any Throwable from the resize is caught, so a failure is only logged and construction
		// goes on.
		if (capacity < (long) width * height * nbBands) {
			try {
				Logging.log.println("cliche2D : cache capacity = "
						+ capacity + "  < taille = "
						+ ((long) width * height));
				Logging.log.print("try to adjust cache..");
				JAI.getDefaultInstance().getTileCache()
						.setMemoryCapacity((long) width * height);
				Logging.log.println("..ok !");
			} catch (Throwable t) {
				Logging.log.println("..failed when adjusting cache !");
				Logging.log.println(t);
			}
		}
	}

	/**
	 * The box starts at the location, not at minX/minY, and is mapped to device space only when a
	 * transform is given.
	 */
	public Rectangle2D getRefletBounds(AffineTransform transform) {
		Rectangle bbox;
		bbox = new Rectangle(originX, originY, width, height);

		if (transform != null) {
			bbox = transfoRect(bbox, transform);
		}

		return bbox;
	}

	public int getType() {
		return refletType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The reflet cannot be selected and keeps no colour, so the colour and selection setters do
	 * nothing.
	 */
	public boolean isSelectable() {
		return false;
	}

	public boolean isSelected() {
		return false;
	}

	public Color getColor() {
		return null;
	}

	public void setColor(Color aColor) {
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void setSelected(boolean value) {
	}

	/**
	 * The transformed rectangle is widened to whole pixels: x and y are floored and width and
	 * height are ceiled, so x 10.4 and width 20.2 become 10 and 21. It returns null if either
	 * argument is null.
	 */
	private Rectangle transfoRect(Rectangle imageRect, AffineTransform transform) {
		if (imageRect != null && transform != null) {
			Rectangle2D r2D = RectangleDouble.transformRect(imageRect,
					transform, true, true);
			imageRect = new Rectangle((int) Math.floor(r2D.getX()),
					(int) Math.floor(r2D.getY()), (int) Math.ceil(r2D
							.getWidth()), (int) Math.ceil(r2D.getHeight()));
			return imageRect;
		} else
			return null;
	}

	/**
	 * Gives null when the transform is missing or cannot be inverted, which makes paintReflet fall
	 * back to the component's whole area.
	 */
	private Rectangle invTransfoRect(Rectangle imageRect,
			AffineTransform transform) {
		if (imageRect != null && transform != null) {
			try {
				AffineTransform inv = transform.createInverse();
				return transfoRect(imageRect, inv);
			} catch (NoninvertibleTransformException e) {
				return null;
			}
		} else
			return null;
	}


	public void paintReflet(Component component, Graphics g0,
			AffineTransform transform) {

		if (isPainting || !enabled)
			return;

		try {
			isPainting = true;
			Graphics2D g2D = null;

			if (!(g0 instanceof Graphics2D)) {
				Logging.log.println("Reflet : le Graphics n'est pas un Graphics2D.");
				return;
			}
			g2D = (Graphics2D) g0;

			Rectangle clipBounds = g0.getClipBounds();

			// The device clip is taken back into image space so the tiles can be chosen in image
			// coordinates.
			clipBounds = invTransfoRect(clipBounds, transform);

			int transX = originX;
			int transY = originY;

			if (clipBounds == null) {
				clipBounds = new Rectangle(0, 0,
						component.getWidth(), component
								.getHeight());
			}

			// The tile index is floor((x - offset) / tileWidth), and one extra tile is added on
			// the low side before clamping. With tileWidth 256, offset 0 and clip x 600, this
			// gives tile 2, then 1.
			int txmin = PlanarImage
					.XToTileX(clipBounds.x - transX, tileGridXOffset,
							tileWidth);
			txmin--;

			txmin = Math.max(txmin, minTileX);
			txmin = Math.min(txmin, maxTileX);

			int txmax = PlanarImage.XToTileX(clipBounds.x
					+ clipBounds.width - 1 - transX, tileGridXOffset,
					tileWidth);

			txmax = Math.max(txmax, minTileX);
			txmax = Math.min(txmax, maxTileX);

			int tymin = PlanarImage.YToTileY(clipBounds.y - transY,
					tileGridYOffset, tileHeight);
			tymin--;

			tymin = Math.max(tymin, minTileY);
			tymin = Math.min(tymin, maxTileY);

			int tymax = PlanarImage.YToTileY(clipBounds.y
					+ clipBounds.height - 1 - transY, tileGridYOffset,
					tileHeight);

			tymax = Math.max(tymax, minTileY);
			tymax = Math.min(tymax, maxTileY);

			// Clipping to the transformed image rectangle keeps the background fill and the tile
			// edges from spilling past the image.
			Rectangle imageRect = new Rectangle(minX + transX, minY
					+ transY, width, height);

			imageRect = transfoRect(imageRect, transform);
			g2D.clip(imageRect);

			if (backgroundColor != null)
				g2D.setColor(backgroundColor);

			for (int tj = tymin; tj <= tymax; tj++) {
				for (int ti = txmin; ti <= txmax; ti++) {
					int tx = PlanarImage.tileXToX(ti, tileGridXOffset,
							tileWidth);
					int ty = PlanarImage.tileYToY(tj, tileGridYOffset,
							tileHeight);

					Raster tile = im.getTile(ti, tj);

					if (tile == null)
						break;

					DataBuffer dataBuffer = tile.getDataBuffer();
					// BufferedImage needs a raster that starts at 0,0, so the tile's data buffer
					// is wrapped at that origin and placed by the transform below.
					Point origin = new Point(0, 0);
					WritableRaster wr = Raster.createWritableRaster(
							sampleModel, dataBuffer, origin);
					BufferedImage bi = new BufferedImage(colorModel, wr,
							colorModel.isAlphaPremultiplied(), null);

					AffineTransform tr = AffineTransform.getTranslateInstance(
							tx + transX, ty + transY);

					if (backgroundColor != null) {
						g2D.fill(transform.createTransformedShape(new Rectangle(
								tx + transX, ty + transY, tileWidth, tileHeight)));
					}
					// preConcatenate applies the view transform after the tile translation, so
					// tile pixels go first to their image position and then to the device.
					tr.preConcatenate(transform);

					try {

						g2D.drawImage(bi, tr, null);

					} catch (java.lang.IllegalArgumentException e) {
						Logging.log.println("Cliche2D Erreur : ");
						Logging.log.println("origin = " + origin);
						Logging.log.println(e);
					}
				}
			}

		} finally {
			isPainting = false;
		}

	}

	public Point2D getLocation() {
		return new Point(originX, originY);
	}

	/**
	 * Values are rounded to the nearest integer, with halves rounded up, so 2.5 gives 3 and -2.5
	 * gives -2.
	 */
	public void setLocation(double x, double y) {
		originX = (int) Math.round(x);
		originY = (int) Math.round(y);
	}

	public void setType(int type) {
		refletType = type;
	}

	/**
	 * The corners run clockwise from the top-left of the image bounds, each shifted by the
	 * location.
	 */
	public Point2D[] getVertices() {
		int x = imageBounds.x + originX;
		int y = imageBounds.y + originY;
		return new Point2D[] {
				new Point2D.Double(x, y),
				new Point2D.Double(x + imageBounds.width,
						y),
				new Point2D.Double(x + imageBounds.width,
						y + imageBounds.height),
				new Point2D.Double(x,
						y + imageBounds.height) };
	}

	/**
	 * Only the image and its models are dropped, so the bounds, vertices and contains still work
	 * on the cached sizes.
	 */
	public void release() {
		im = null;
		sampleModel = null;
		colorModel = null;
	}

	/**
	 * The test uses the untransformed bounds, so p must be in image coordinates.
	 */
	public boolean contains(Point2D p) {
		return getRefletBounds(null).contains(p);
	}
}
