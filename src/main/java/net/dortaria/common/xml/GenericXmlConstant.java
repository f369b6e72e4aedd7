package net.dortaria.common.xml;

import java.util.Date;

/**
 * The GenericXmlCOnstant gathers the usual keywords and string raps for the XML based used in usm
 * file.
 * 
 * Usm Constant
 */
public class GenericXmlConstant {

	/**
	 * Constant for "yes".
	 */
	public final static String YES = "yes";

	/**
	 * Constant for "no".
	 */
	public final static String NO = "no";

	/**
	 * Constant for documentation.
	 */
	public final static String DOCUMENTATION = "documentation";
	
	/**
	 * Like every constant here, the value is used verbatim as an XML name. Changing a value
	 * changes the file format, and files written earlier stop matching.
	 */
	public final static String DOCUMENTATION_DATA = "documentationData";	
	
	/**
	 * Constant for user.
	 */
	public final static String USER = "user";

	/**
	 * Constant for author.
	 */
	public final static String AUTHOR = "author";

	/**
	 * Constant for url.
	 */
	public final static String URL = "url";

	/**
	 * Constant for comment.
	 */
	public final static String COMMENT = "comment";

	/**
	 * Constant for date.
	 */
	public final static String DATE = "date";
	
	/**
	 * Constant for name.
	 */
	public final static String NAME = "name";

	/**
	 * Constant for idn.
	 */
	public final static String IDN = "idn";

	/**
	 * Constant for num.
	 */
	public final static String NUM = "num";

	/**
	 * Constant for site.
	 */
	public final static String SITE = "site";

	/**
	 * Constant for model.
	 */
	public final static String MODEL = "model";
	
	/**
	 * Constant for surveyorName.
	 */
	public final static String SURVEYOR_NAME = "surveyorName";

	/**
	 * Constant for remark.
	 */
	public final static String REMARK = "remark";

	/**
	 * Constant for datation.
	 */
	public final static String DATATION = "datation";

	/**
	 * Constant for discoveryLocation.
	 */
	public final static String DISCOVERYLOCATION = "discoveryLocation";

	/**
	 * Constant for description.
	 */
	public final static String DESCRIPTION = "description";

	/**
	 * Constant for utility.
	 */
	public final static String UTILITY = "utility";

	/**
	 * Constant for currentLocation.
	 */
	public final static String CURRENTLOCATION = "currentLocation";

	/**
	 * Constant for option.
	 */
	public final static String OPTION = "option";

		
	/**
	 * Constant for largezza.
	 */
	public final static String LARGHEZZA = "largezza";

	/**
	 * Constant for lunghezza.
	 */
	public final static String LUNGHEZZA = "lunghezza";

	/**
	 * Constant for profondita.
	 */
	public final static String PROFONDITA = "profondita";
	
	/**
	 * These tag values are used in exactly this spelling by readers and writers.
	 */
	public final static String ORIENTAMENTO = "orientamento";
	
	public final static String FORMADEIDENTI= "formaDeiDenti";
	
	public final static String NUMERODEIDENTI = "numeroDeiDenti";
	
	public final static String ANGOLAZIONE= "angolazione";
	
	public final static String POSIZIONE= "posizione";
	
	public final static String GROUND_UNIT = "groundUnit";
	
	public final static String DIMENSION_UNIT = "dimensionUnit";
	
	public final static String ANGLE_UNIT = "angleUnit";
	
	public final static String MASS_UNIT = "massUnit";
	
	public final static String VOLUME_UNIT = "volumeUnit";
	
	public final static String LOCATION = "location";
	
	public final static String BOUNDINGBOX = "boundingBox";
	
	public final static String CONE = "cone";
	
	public final static String BOX = "box";
	
	public final static String HEIGHT = "height";
	
	public final static String LENGTH = "length";
	
	public final static String WIDTH = "width";
	
	public final static String RADIUS1 = "radius1";
	
	public final static String RADIUS2 = "radius2";

	
	
	/**
	 * Constant for surveyedData.
	 */
	public final static String SURVEYED_DATA = "surveyedData";
	
	/**
	 * Constant fore photoList.
	 */
	public final static String PHOTO_LIST = "photographList";
	
	/**
	 * Constant fore docImageList.
	 */
	public final static String DOC_IMAGE_LIST = "docImageList";
			
	/**
	 * Constant for System Coordinate Name
	 */
	public final static String SYSTEM_COORDINATE_NAME = "referenceSystemIdentification";
	
	
	/**
	 * Constant for doc image
	 */
	public final static String DOC_IMAGE = "docImage";
	
	/**
	 * Constant for photograph
	 */
	public final static String PHOTO = "photograph";
	
	/**
	 * Constant for camera
	 */
	public final static String CAMERA = "camera";	
	
	/**
	 * Constant for Focal length
	 */
	public final static String PHOTO_FOCAL = "focalLength";	

	/**
	 * Constant for  photo PPX
	 */
	public final static String PHOTO_PPX = "ppx";	
	
	/**
	 * Constant for  photo PPY
	 */
	public final static String PHOTO_PPY= "ppy";	
	
	/**
	 * Constant for  photo Dimensions of frame in pixel
	 */
	public final static String PHOTO_DIMFRAME_PIXEL_X= "frameLengthInPixel";	

	/**
	 * Constant for  photo Dimensions of frame in pixel
	 */
	public final static String PHOTO_DIMFRAME_PIXEL_Y= "frameHeightInPixel";	

	
	/**
	 * Constant for  photo Dimensions of frame in mm
	 */
	public final static String PHOTO_DIMFRAME_MM_X = "frameLengthInmm";

	/**
	 * Constant for  photo Dimensions of frame in mm
	 */
	public final static String PHOTO_DIMFRAME_MM_Y ="frameHeightInmm";	

	/**
	 * Constant for file name 
	 */
	public final static String FILE ="file";
	
	
	/**
	 * Constant for photo X
	 */
	public final static String X ="X";
	
	/**
	 * Constant for photo Y
	 */
	public final static String Y ="Y";

	/**
	 * Constant for photo Z
	 */
	public final static String Z ="Z";	
	
	/**
	 * Constant for photo D
	 */
	public final static String D ="D";	
	
	/**
	 * Constant for Omega
	 */
	public final static String OMEGA ="Omega";
	
	/**
	 * Constant for Phi
	 */
	public final static String PHI ="Phi";
	
	/**
	 * Constant for Kappa
	 */
	public final static String KAPPA ="Kappa";
	
	/**
	 * Constant for K1
	 */
	public final static String K1 ="K1";
	
	/**
	 * Constant for K2
	 */
	public final static String K2 ="K2";
	
	/**
	 * Constant for K3
	 */
	public final static String K3 ="K3";
	
	/**
	 * Constant for P1
	 */
	public final static String P1 ="P1";
	
	/**
	 * Constant for P2
	 */
	public final static String P2 ="P2";	
		

	/**
	 * Constant for Measured ponit2D	 
	 */
	public final static String POINT2D= "point2D";
	
	/**
	 * Constant for Measured ponit3D	 
	 */
	public final static String POINT3D= "point3D";
		
	/**
	 * Constant for pt attribute	 
	 */
	public final static String PT= "pt";	
	
	/**
	 * Constant for trace list	 
	 */
	public final static String TRACELIST= "traceList";
	/**
	 * Constant for list of point 2D for one photo	 
	 */	
	public final static String LISTEPOINT2D= "point2DList";
	
	/**
	 * Constant for list of 3D points / group	 
	 */	
	public final static String LISTEPOINT3D= "point3DList";
	
	
	
	/**
	 * Constant for trace 3D	 
	 */	
	public final static String TRACE3D= "trace3D";
	
	
	/**
	 * Constant for x3d	 
	 */	
	public final static String X3D= "x3d";
	

	/**
	 * Constant for plan projection	 
	 */	
	public final static String PLANPROJECTION = "planProjection";
	
	/**
	 * Constant for  used point for point linked to the photography	 
	 */	
	public final static String USM_ID = "usmId";	
	
	
	/**
	 * Constant for list of 2D points grouped by photography	 
	 */	
	public final static String LISTEPOINTPHOTO = "pointListByPhoto";
	
	/**
	 * Constant for list identification within a photography	 
	 */	
	public final static String IDENTIFICATIONPHOTO = "photoIdentification";

	/**
	 * Constant for the list of every fact evaluated for a routine	 
	 */	
	public final static String EVALUATIONFACTLIST = "evaluationFactList";
	
	/**
	 * Constant for the fact node	 
	 */	
	public final static String EVALUATIONFACT = "evaluationFact";
	
	
	/**
	 * Constant for the fact state	 
	 */	
	public final static String FACTSTATE = "state";
	
	/**
	 * Return the beginning of the xml document that contain the xml version,
	 * encoding and stylesheet e.g.
	 * <br>
	 * <?xml version="1.0" encoding="ISO-8859-1" standalone="no"?>
	 * <br>
	 * <!--?xml-stylesheet alternate="yes" title="compact" href="../css/dortaria.css" type="text/css"?-->
	 * <br>
	 * 
	 *
	 * @param dtd the dtd
	 * @return  first comments of usm file.
	 */
	public static String getFirstLine(String dtd) {
		// The dtd argument is not used and the encoding is always ISO-8859-1, so the output must
		// really be written in that charset. The stylesheet line sits inside an XML comment, so it
		// is not applied.
		return "<?xml version=\"1.0\" encoding=\""
			+ "ISO-8859-1"
			+ "\" standalone=\"no\"?>" + getEOL()
			+ "<!--?xml-stylesheet alternate=\"yes\" title=\"compact\" href=\"../css/dortaria.css\" type=\"text/css\"?-->" + getEOL();
	}

	/**
	 * Return the beginning of the xml document that contain the xml version,
	 * encoding and stylesheet same as 'getFirstLine(dtd) but it allow you to
	 * specified the character set to encode 
	 * 
	 *
	 * @param dtd the dtd
	 * @param charset the charset
	 * @return  first comments of usm file.
	 */
	public static String getFirstLine(String dtd, String charset) {
		// charset is inserted as given, without checks. It must name the encoding of the bytes
		// actually written, for example "UTF-8".
		return "<?xml version=\"1.0\" encoding=\""
			+ charset
			+ "\" standalone=\"no\"?>" + getEOL()
			+ "<!--?xml-stylesheet alternate=\"yes\" title=\"compact\" href=\"../css/dortaria.css\" type=\"text/css\"?-->" + getEOL();
	}
	
	/**
	 * Returns the comments lines of xml file. e.g.
	 * <!--
	 *   XML File Generator
	 *   Generated on <current date>
	 * -->
	 * @return comments lines
	 */
	public static String getStartComments() {
		// new Date() prints in its default toString form and local time zone, so two calls can
		// give different text.
		return "<!--" + getEOL() + "  XML File Generator " + getEOL() + "  Generated on " + new Date() + getEOL() + "-->" + getEOL();
	}

	/**
	 * Returns configured comments. e.g.
	 * <!-- <comment> -->
	 * @param comment name of the comment.
	 * @return configured comments
	 */

	public static String getComments(String comment) {
		// The text goes in unescaped. XML forbids "--" inside a comment, so such text makes the
		// output ill-formed.
		return "<!-- " + comment + " -->" + getEOL();
	}

	/**
	* Returns X Y Z comment.
	*
	* <!--
	// [id alpha] N  X  Y  Z
//-->
	* @return X Y Z comment. 
	*/
	public static String get3DPointCommentXYZ() {
		// Produces three CRLF-terminated lines: "<!--", the column header, and "-->".
		return "<!--"
		+ getEOL()
		+ "[id alpha] N  X  Y  Z"
		+ getEOL()
		+ "-->"
		+ getEOL();
	}
	

	/**
	* Returns start Fact List comment.
	*
	* <!--
	Fact List
//-->
	* @return Start Fact List comment. 
	*/
	public static String getFactListComment() {
		return "<!--"
		+ getEOL()
		+ "Fact List"
		+ getEOL()
		+ "-->"
		+ getEOL();
	}
	

	/**
	* Returns start Doc comment.
	*
	* <!--
	Documentation
//-->
	* @return Start Doc comment. 
	*/
	public static String getDocComment() {
		return "<!--"
		+ getEOL()
		+ "Documentation"
		+ getEOL()
		+ "-->"
		+ getEOL();
	}

	/**
	* Returns PhotoList comments.
	*<!--
	* Photographies list
	// -->
	* @return PhotoList comments. 
	*/
	public static String getListPhotoComments() {
		return "<!--" + getEOL() + "Photographies list" + getEOL() + "-->" + getEOL();
	}
	
	
	/**
	* Returns Surveyed Data comments.
	* <!--
	  * Surveyed Data
	 // -->
	* @return Surveyed Data comments. 
	*/
	public static String getSurveyedDataComments() {
		return "<!--" + getEOL() + "Surveyed Data" + getEOL() + "-->" + getEOL();
	}
	
	/**
	* Returns Location comments.
	* <!--
	  * Description of location, orientation and dimension of this ItemMesurable
	 // -->
	* @return Location comments. 
	*/
	public static String getLocationComments() {
		return "<!--" + getEOL() + "Description of location, orientation and dimension of this ItemMesurable" + getEOL() + "-->" + getEOL();
	}	

	/**
	* Returns  comments simbolising the mm unit
	* <!-- Unit : mm -->
	 // 
	* @return Unit mm comments. 
	*/
	public static String getUnitmmComments() {
		return "<!-- " + "Unit : mm " + "-->" + getEOL();
	}		

	/**
	* Returns  comments simbolising the pixel unit
	* <!-- Unit : pixel -->
	 // 
	* @return Unit pixel comments. 
	*/
	public static String getUnitPixelComments() {
		return "<!-- " + "Unit : pixel " + "-->" + getEOL();
	}	
	
	
	/**
	* Returns  comment for 2D points
	* <!-- 
	  List of 2D points grouped by photography (measures are given in pixels) 
	//-->
	*
	* @return 2D points comments. 
	*/
	public static String getPoints2DComments() {
		// Unlike its neighbours, there is no line break before "-->", so the closing marker ends
		// the text line.
		return "<!--" + getEOL() + "List of 2D points grouped by photography (measures are given in pixels)" + "-->" + getEOL();
	}	
	
	/**
	* Returns  comment for 3D points
	* <!-- 
	  List of the measured 3D points 
	//-->
	*
	* @return 3D points comments. 
	*/
	public static String getPoints3DComments() {
		return "<!--" + getEOL() + "List of the measured 3D points" + getEOL() + "-->" + getEOL();
	}		
	
	/**
	* Returns  comment for Trace 3D points
	* <!-- Trace 3D projected in XY plane-->
	*
	* @return Trace 3D comments. 
	*/
	public static String getTrace3DComments() {
		return "<!--" + getEOL() + "Trace 3D: List point 3D in projection in the plane (use only X,Y)" + getEOL() + "-->" + getEOL();
	}	
	
	/**	 
	 * Block for X3D representation
	 * @return X3D polyhedron comments
	 */
	public static String getPolyhedronComments() {
		return "<!--" + getEOL() + "X3D Blaock representation as polyhedron " + getEOL() + "-->" + getEOL();
	}	
	
	/**
	 * Returns start balise.
	 * e..g. <balise>
	 *
	 * @param mark balise name
	 * @return string - start balise
	 */
	public static String getStartElement(String mark) {
		// mark goes in unescaped and must be a valid XML name. getStartElement("photograph") gives
		// "<photograph>".
		return "<" + mark + ">";
	}
	/**
	 * Returns end balise.
	 * e.g. </balise>
	 * @param mark balise name
	 * @return string - end balise
	 */
	public static String getEndElement(String mark) {
		return "</" + mark + ">";
	}

	/**
	 * Opens a tag without closing it so attributes can be appended, each with a leading space
	 * supplied by the caller. getStartElementWithAtt("pt") + " X=\"1\"" + getEndElementWithAtt()
	 * gives <pt X="1"/>.
	 */
	public static String getStartElementWithAtt(String mark) {
		return "<" + mark;
	}
	
	public static String getEndElementWithAtt() {
			// Closes the tag as an empty element, so no getEndElement call must follow.
			return "/>";
		}	
	
	public static String getEOL() {
		// All text-built output uses CRLF on every platform, in line with the CR LF rule of
		// XMLOutput.
		return "\r\n";
		
	}
	
	
	/* ****************************************************** */
	/* METHODS FOR STANDALONE XML USM FILE */
	/* ****************************************************** */
	
	/**
	 * Comments to JDOM to generate a comment node for the document XML
	 * @return start comment with information about the XML file generation
	 */
	public static org.jdom.Comment getJDOMStartComment(){
		// JDOM adds the comment markers on output, so only the inner text is given here. The CRLF
		// inside the text is kept as written.
		return new org.jdom.Comment("  XML File Generator " + getEOL() + "  Generated on " + new Date() );
		
	}
	
	/**
	 * Adds a comment starter to the USM File
	 * @param comment  the comment to be added
	 * @return the comment to write
	 */
	public static org.jdom.Comment getJDOMComment(String comment) {
		// JDOM checks the text when the Comment is built and throws IllegalDataException if it
		// contains "--" or ends with "-".
		return new org.jdom.Comment(comment);
	}
	
	
	
	/**
	* Returns X Y Z comment.
	*
	* <!--
	// [id alpha] N  X  Y  Z
//-->
	* @return X Y Z comment. 
	*/
	public static org.jdom.Comment getJDOM3DPointCommentXYZ() {
		// Same text as get3DPointCommentXYZ, without the surrounding line breaks.
		return new org.jdom.Comment("[id alpha] N  X  Y  Z");
	}	

	/**
	* Returns start Fact List comment.
	*
	* <!--
	Fact List
//-->
	* @return Start Fact List comment. 
	*/
	public static org.jdom.Comment getJDOMFactListComment() {
		return new org.jdom.Comment("Fact List");
	}
	

	/**
	* Returns start Doc comment.
	*
	* <!--
	Documentation
//-->
	* @return Start Doc comment. 
	*/
	public static org.jdom.Comment getJDOMDocComment() {
		return new org.jdom.Comment("Documentation");
	}

	/**
	* Returns PhotoList comments.
	*<!--
	* Photographs list
	// -->
	* @return PhotoList comments. 
	*/
	public static org.jdom.Comment getJDOMListPhotoComments() {
		return new org.jdom.Comment("Photographs list");
	}

	/**
	* Returns Surveyed Data comments.
	* <!--
	  * Surveyed Data
	 // -->
	* @return Surveyed Data comments. 
	*/
	public static org.jdom.Comment getJDOMSurveyedDataComments() {
		return new org.jdom.Comment("Surveyed Data");
	}

	/**
	* Returns Location comments.
	* <!--
	  * Description of location, orientation and dimension of this ItemMesurable
	 // -->
	* @return Location comments. 
	*/
	public static org.jdom.Comment getJDOMLocationComments() {
		return new org.jdom.Comment("Description of location, orientation and dimension of this ItemMesurable");
	}	

	/**
	* Returns  comments simbolising the mm unit
	* <!-- Unit : mm-->
	 // 
	* @return Unit mm comments. 
	*/
	public static org.jdom.Comment getJDOMUnitmmComments() {
		// The trailing space in the text is kept in the output.
		return  new org.jdom.Comment("Unit : mm ");
	}		

	/**
	* Returns  comments simbolising the pixel unit
	* <!-- Unit : pixel-->
	 // 
	* @return Unit pixel comments. 
	*/
	public static org.jdom.Comment getJDOMUnitPixelComments() {
		return new org.jdom.Comment("Unit : pixel");
	}	

	/**
	* Returns  comment for 2D points
	* <!-- 
	  List of 2D points grouped by photography (measures are given in pixels 
	//-->
	*
	* @return 2D points comments. 
	*/
	public static org.jdom.Comment getJDOMPoints2DComments() {
		return new org.jdom.Comment("List of 2D points grouped by photography (measures are given in pixels");
	}	

	/**
	* Returns  comment for 3D points
	* <!-- 
	  List of the measured 3D points 
	//-->
	*
	* @return 3D points comments. 
	*/
	public static org.jdom.Comment getJDOMPoints3DComments() {
		return new org.jdom.Comment("List of the measured 3D points");
	}		

	/**
	* Returns  comment for Trace 3D points
	* <!-- Trace 3D projected in XY plane-->
	*
	* @return Trace 3D comments. 
	*/
	public static org.jdom.Comment getJDOMTrace3DComments() {
		return new org.jdom.Comment("Trace 3D: List point 3D in projection in the plane (use only X,Y)");
	}	
}
