package net.dortaria.common.xml;

import java.util.ArrayList;

import net.dortaria.common.calcul.matrice.Matrice;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The MatrixContentHandler is a <tt>SAXParser</tt>
 * <a href="http://www.saxproject.org/apidoc/org/xml/sax/ContentHandler.html">ContentHandler</a>
 * providing information about the XML schema being parsed from the XmlContentHandler after it has
 * switched to the appropriate one.
 *
 */
public class MatrixContentHandler
    extends CompoundContentHandler {

    Matrice localMatrice = null;
    /** X, Y, Z of each point3D read so far, in document order. */
    private ArrayList points = new ArrayList();

	public Matrice getAnalysedPointFile() {
		return localMatrice;
	}

	public void startAttributes(String namespaceURI, String localName, Attributes atts)
		throws SAXException {
			if (debug)
			System.out.println("MatrixContentHandler  / startElement " + localName);

		// The list container starts a new list, and only "point3D" elements have their
		// attributes read.
		if (localName.equals(GenericXmlConstant.LISTEPOINT3D)) {
			points.clear();
		} else {
			if (localName.equals(GenericXmlConstant.POINT3D)) {
				addPt(atts);
			}
		}
	}

	protected void endAttributes(String namespaceURI, String localName)
		throws SAXException {
		// The end of the list gives a matrix of one row per point and columns X, Y, Z.
		if (localName.equals(GenericXmlConstant.LISTEPOINT3D)) {
			try {
				localMatrice = new Matrice(points.size(), 3);
			} catch (Exception e) {
				throw new SAXException(e);
			}
			for (int i = 0; i < points.size(); i++)
				System.arraycopy((double[]) points.get(i), 0, localMatrice.getMatrix()[i], 0, 3);
		}
	}// end method endAttributes

	/**
	 * Parcourt les attributs d'un element <point3D>.
	 *
	 */

	private void addPt(Attributes atts) throws SAXException {

		double[] xyz = new double[3];
		// Walks every attribute of one point3D element in document order.
		for (int i = 0; i < atts.getLength(); i++) {
			if (debug)
				System.out.println(" Attribute: " + atts.getLocalName(i) + "=" + atts.getValue(i));

			String value = decoupeAttribut(atts.getValue(i));
			if (atts.getLocalName(i).equals("pt")) {
			}
			// the point name is not a coordinate; X, Y and Z fill the three columns
			else if (atts.getLocalName(i).equals(GenericXmlConstant.X)) xyz[0] = Double.parseDouble(value);
			else if (atts.getLocalName(i).equals(GenericXmlConstant.Y)) xyz[1] = Double.parseDouble(value);
			else if (atts.getLocalName(i).equals(GenericXmlConstant.Z)) xyz[2] = Double.parseDouble(value);
		}
		points.add(xyz);
	}// end addPt

	}
