package net.dortaria.common.jdom.jet.ihm;

/**
 * Public, mutable pixel sizes read from anywhere; a change is seen by every later reader. The
 * combined height of 600 matches two 300-pixel panels stacked.
 */
public class JetConfig
{
	/**
	 * JDOMViewWidth
	 */
	public static int JDOMViewWidth = 800;

	/**
	 * JDOMViewHeight
	 */
	public static int JDOMViewHeight = 600;

	/**
	 * Modification Panel Width
	 */
	public static int modificationPanelWidth = 200;

	/**
	 * Modification Panel Height
	 */
	public static int modificationPanelHeight = 300;

	/**
	 * Information Panel Width
	 */
	public static int informationPanelWidth = 200;

	/**
	 * Information Panel Height
	 */
	public static int informationPanelHeight = 300;

	/**
	 * Modification/Information Panel Width
	 */
	public static int modifInfoPanelWidth = 200;

	/**
	 * Modification/Information Panel Height
	 */
	public static int modifInfoPanelHeight = 600;

}
