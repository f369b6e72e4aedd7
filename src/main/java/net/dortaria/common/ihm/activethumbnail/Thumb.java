package net.dortaria.common.ihm.activethumbnail;

import java.awt.image.RenderedImage;
import java.util.Properties;

/**
* The Thumb object embeds a thumbnail, data about its original image and optional properties.
* It do nothing more.
* <br>It is a java bean.</br>
*/
public class Thumb{

	/** The path of the original image file used for construct the Thumb. */
	private String originalImagePath=null;
	/** The raw width of the image. */
	private int originalImageWidth=-1;
	/** The raw height of the image. */
	private int originalImageHeight=-1;

	/** The thumbnail. */
	private RenderedImage image=null;
	/**
	 * Both scales stay 0.0 after the empty constructor, since nothing else sets them.
	 */
	private double scaleX=0.0;
	private double scaleY=0.0;

	private Properties properties=null;

	/** The empty constructor mandatory for be a bean. */
	public Thumb()
	{
	}

	/**
	* The recommended constructor for this object.
	* @param aimg The thumbnail embedded.
	* @param opath The path of the original image file used for construct the Thumb.
	* @param ox The raw width of the image.
	* @param oy The raw height of the image.
	* @see Thumb#Thumb(RenderedImage,String,int,int,java.util.Properties)
	*/
	public Thumb(RenderedImage aimg,String opath,int ox,int oy)
	{
		// With no Properties, getProperty always returns null for this Thumb.
		this(aimg,opath,ox,oy,null);
	}

	/**
	* The recommended constructor for this object.
	* @param aimg The thumbnail embedded.
	* @param opath The path of the original image file used for construct the Thumb.
	* @param ox The raw width of the image.
	* @param oy The raw height of the image.
	* @param ths The Properties corresponding to the thumb.
	* @see Thumb#Thumb(RenderedImage,String,int,int)
	*/
	public Thumb(RenderedImage aimg,String opath,int ox,int oy,java.util.Properties ths)
	{
		image=aimg;
		originalImagePath=opath;
		originalImageWidth=ox;
		originalImageHeight=oy;
		// Scale is thumbnail size over raw size. For example, a 200 px wide thumb of a 4000 px
		// image gives 0.05. Needs a non-null image. A zero ox or oy gives Infinity or NaN instead
		// of an error.
		scaleX=image.getWidth()/(double)ox;
		scaleY=image.getHeight()/(double)oy;
		properties=ths;
	}

	/**
	* Return the path of the original image file used for construct the Thumb.
	*/
	public String getOriginalImagePath(){return originalImagePath;}
	/**
	* Return the raw width of the image.
	*/
	public int getOriginalImageWidth(){return originalImageWidth;}
	/**
	* Return the raw height of the image.
	*/
	public int getOriginalImageHeight(){return originalImageHeight;}

	/**
	* Return the embedded thumbnail.
	*/
	public RenderedImage getImage(){return image;}
	/**
	* Return the horizontal scale from the raw image to the embedded thumbnail.
	*/
	public double getScaleX(){return scaleX;}
	/**
	* Return the vertical scale from the raw image to the embedded thumbnail.
	*/
	public double getScaleY(){return scaleY;}

	/**
	* Return the given property contain in the Thumb. If not found return null.
	* @param key The requested property.
	*/
	public Object getProperty(String key)
	{
		if(properties==null)return null;
		// Properties.getProperty only returns String values, so a key mapped to a non-String
		// object also yields null.
		return properties.getProperty(key);
	}
}
