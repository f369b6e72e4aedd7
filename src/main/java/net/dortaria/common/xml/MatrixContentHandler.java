package net.dortaria.common.xml;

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
    extends GenericContentHandler {

    Matrice localMatrice = null;

	public Matrice getAnalysedPointFile() {
		return localMatrice;
	}

	public void startAttributes(String namespaceURI, String localName, Attributes atts)
		throws SAXException {
			if (debug)
			System.out.println("MatrixContentHandler  / startElement " + localName);

		// The "listePoint3D" container is passed over, and only "point3D" elements have their
		// attributes read.
		if (!localName.equals("listePoint3D")) {
			if (localName.equals("point3D")) {
				addPt(atts);
			}
		}
	}

	protected void endAttributes(String namespaceURI, String localName)
		throws SAXException {
	}// end method endAttributes

	/**
	 * Parcourt les attributs d'un element <point3D>.
	 *
	 */

	private void addPt(Attributes atts) throws SAXException {

		// Walks every attribute of one point3D element in document order.
		for (int i = 0; i < atts.getLength(); i++) {
			if (debug)
				System.out.println(" Attribute: " + atts.getLocalName(i) + "=" + atts.getValue(i));

			decoupeAttribut(atts.getValue(i));
			if (atts.getLocalName(i).equals("pt")) {
			}
		}
	}// end addPt

	}
