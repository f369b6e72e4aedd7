package net.dortaria.common.ihm.activethumbnail;

import java.awt.Color;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.media.jai.InterpolationBilinear;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

import net.dortaria.common.ihm.icon.IconServer;
import net.dortaria.common.util.io.IOStreamUtil;
import net.dortaria.common.util.io.PathUtil;

/**
 Simple system to store and retrieve <b>thumbnail images</b> associated
 to (big) images. Uses the java JAI library.
 <pre>
 Main methods :
 
 - ThumbMaker.createThumb(String imagePath) : <b>create</b> a thumbnail from the original image.
 - ThumbMaker.readThumb(String imagePath)   : if thumbnail is already created, <b>read</b> it, but do not create it.
 - ThumbMaker.writeThumb(Thumb thumb)       : store the thumbnail image next to the original image.
 
 Thumbnail information is stored in a xml properties file, one file by image.
 The file corresponding to a given image has the same name but with an extension like .tin instead of .jpg.
 
 With ThumbMaker, you can :
 
 - Change the thumbnail directory.
 - Change thumb width and height : thumbnails are rescaled to this size when read or created.
 - Change thumb image file type (JPEG by default).
 - Change extension file type of thumbnail informations file (set to .tin by default).
 
 By default thumbnail images are placed within a sub directory "thumbnail" next to the original image.
 
 Accepted input image : jpeg, png, bmp, tiff, wbmp, pnm, gif.
 
 </pre>
 */
public class ThumbMaker 
{

	public static int THUMB_READED   = 1;
	public static int THUMB_COMPUTED = 2;
	
	public static final String JPEG_TYPE = "JPEG";
	public static final String PNG_TYPE  = "PNG";
	public static final String BMP_TYPE  = "BMP";
	
	private ArrayList<String> imageTypes = null;
	// Default thumnail file extension and dir//
	private String thumbFileExtension    = "tin";
	private String thumbImageFileType    = "JPEG";
	private String thumbDirectory        = "thumbnail";
	// Default thumnail size //
	private int thumbWidth                      = 190;
	private int thumbHeight                     = 120;
	// Thumbnail computing info //
	private double ratio                 = 1f;
	private boolean rationnalThumb       = false;
	private int thumbConstructionMethod  = 0;
	
	private RenderingHints tileCache  = null;
	
	/***************************************************************************/
	/** CONSTRUCTORS                                                           */
	/***************************************************************************/
	/**
	 * Default makes........
	 * <pre>
	 * thumbnail files extension  : tin
	 * thumbnail image file type  : jpg
	 * thumbnail image directory  : thumbnail
	 * </pre>
	 */
	public ThumbMaker() 
	{
		// "JPG" replaces the "JPEG" field initialiser. It still maps to the "jpg" extension and is
		// a format name ImageIO accepts, but it is not in imageTypes.
		this("tin","JPG","thumbnail");
	}
	
	/**
	 * Main constructor.
	 * 
	 * @param thumbFileExtension The thumbnail informations file (ex: .tin).
	 * @param thumbImageFileExtension  The thumbnail image file type. (ex: jpg)
	 * @param thumbDirectory  The path of thumbnail images. (ex: thumbnail)
	 */
	public ThumbMaker(String thumbFileExtension, String thumbImageFileExtension, String thumbDirectory) 
	{
		// These three assignments overwrite the field initialisers, so the values passed here
		// always win over the defaults above.
		this.thumbFileExtension = thumbFileExtension;
		this.thumbImageFileType = thumbImageFileExtension;
		this.thumbDirectory     = thumbDirectory; 
		
		// These are ImageIO format names. setThumbImageType() accepts only an exact,
		// case-sensitive match from this list.
		imageTypes = new ArrayList<String>();
		imageTypes.add(JPEG_TYPE);
		imageTypes.add(PNG_TYPE);
		imageTypes.add(BMP_TYPE);
		imageTypes.add("TIFF");
		imageTypes.add("WBMP");
		imageTypes.add("PNM");
		imageTypes.add("GIF");
	}
	
	
	/***************************************************************************/
	/** ACCESSORS                                                              */
	/***************************************************************************/
	public int getThumbWidth()
	{
		return thumbWidth;
	}
	
	public void setThumbWidth(int width)
	{
		thumbWidth = width;
	}
	
	public int getThumbHeight()
	{
		return thumbHeight;
	}
	
	public void setThumbHeight(int height)
	{
		thumbHeight = height;
	}
	
	public String getThumbImageFileType()
	{
		return thumbImageFileType;
	}
	
	/**
	 * <b>Warning</b>: change only newly created thumbnail.
	 * Do not change already created image type.
	 * 
	 * @param type Thumb image type (ex: JPEG, PNG). By default: JPG.
	 */
	public void setThumbImageFileType(String type)
	{
		// Null is ignored. Any other value is kept uppercased without checking it against
		// imageTypes, so an unknown type is only found out when ImageIO writes the thumbnail.
		if(type != null)
			this.thumbImageFileType = type.toUpperCase();
	}
	
	public String getThumbDirectory()
	{
		return thumbDirectory;
	}
	
	/**
	 * Strips every leading and trailing slash or backslash, so "/thumbs//" becomes "thumbs". A
	 * null argument throws NullPointerException at the first endsWith() call.
	 */
	public void setThumbDirectory(String thumbDirectory)
	{
		this.thumbDirectory = thumbDirectory;
		while(this.thumbDirectory.endsWith("/") || this.thumbDirectory.endsWith("\\"))
		{
			this.thumbDirectory = this.thumbDirectory.substring(0,this.thumbDirectory.length()-1);
		}
		while(this.thumbDirectory.startsWith("/") || this.thumbDirectory.startsWith("\\"))
		{
			this.thumbDirectory = this.thumbDirectory.substring(1,this.thumbDirectory.length());
		}
	}
	
	/**
	 * Rationnal mean in this case that thumbnail and original
	 * picture have the same ration (same width-height ratio) with
	 * width and height natural number.
	 */
	public void setRationnalThumb(boolean isRationnalThumb)
	{
		this.rationnalThumb = isRationnalThumb;
	}
	
	public boolean isRationnalThumb()
	{
		return rationnalThumb;
	}
	
	/**
	 * Zero and negative ratios are ignored and the previous value is kept.
	 */
	public void setRatio(double ratio)
	{
		if(ratio > 0d)
			this.ratio = ratio;
	}
	
	public double getRatio()
	{
		return ratio;
	}
	
	/**
	 * The live list is returned. Adding or removing entries changes what setThumbImageType()
	 * accepts.
	 */
	public ArrayList<String> getImageTypes()
	{
		return imageTypes;
	}
	
	public void setThumbImageType(String thumbImageType)
	{
		if(imageTypes.contains(thumbImageType))
		{
			System.out.println("ThumbType: "+thumbImageType);
			this.thumbImageFileType = thumbImageType;
		}
	}
	
	public String getThumbImageType()
	{
		return thumbImageFileType;
	}
	
	public String getThumbImageExtension()
	{
		return getThumbImageExtension(this.thumbImageFileType);
	}
	
	/**
	 * "JPEG" maps to "jpg" and "PNG" maps to "png". Any other type is just lowercased, so "BMP"
	 * gives "bmp" and "JPG" gives "jpg". A null type throws NullPointerException.
	 */
	public String getThumbImageExtension(String type)
	{
		String extension = null;
		if(type.equals("JPEG"))
		{
			extension = "jpg";
		}
		else if(type.equals("PNG"))
		{
			extension = "png";
		}
		else
		{
			extension = type.toLowerCase();
		}
		return extension;
	}
	
	/**
	 * Any failure while reading gives null and is never thrown, and so does protocol code 1000.
	 * Callers must test for null. Codes 1 and 2 are read as files; any other code is first turned
	 * into a URI and read as a URL.
	 */
	protected BufferedImage loadImage(String thumbImageAbsolutePath)
	{
		BufferedImage thumbImage = null;
		
		switch (PathUtil.getProtocol(thumbImageAbsolutePath))
		{
			case PathUtil.LOCAL :
				try
				{
					thumbImage = ImageIO.read(new File(thumbImageAbsolutePath));
				}
				catch (Exception e)
				{
					thumbImage = null;
				}
				break;
			case PathUtil.FILE :
				try
				{
					thumbImage = ImageIO.read(new File(thumbImageAbsolutePath));
				}
				catch (Exception e)
				{
					thumbImage = null;
				}
				break;
			case PathUtil.UNKNOWN :
				thumbImage = null;
				break;
			default:
				thumbImageAbsolutePath = PathUtil.pathToURI(thumbImageAbsolutePath).toString();
				try
				{
					URL url = new URL(thumbImageAbsolutePath);
					thumbImage = ImageIO.read(url);
					if(thumbImage != null) thumbImage.getWidth();
				}
				catch (MalformedURLException e)
				{
					thumbImage = null;
				}
				catch (Exception e)
				{
					thumbImage = null;
				}
		}
		
		return thumbImage;
	}
	
	/***************************************************************************/
	/** THUMBNAIL CREATORS                                                     */
	/***************************************************************************/
	public Thumb getThumb(String imagePath)
	{
		// Uses the stored thumbnail when its .tin file and image can be loaded. Otherwise it loads
		// the original image, and then the error icon. Whatever is found is always rescaled to
		// thumbWidth x thumbHeight, so this never returns null.
		Thumb thumb = null;
		// Image URI (same as imagePath if imagePath is an URI)
		String imageURI = null;
		// ThumbURI (Absolute path)
		String tinURI = null;
		// Temporary int
		int tmp = -1;
		// Temporar String 
		String thumbAbsoluteDirectory = null;
		String thumbImagePath         = null;
		// ThumbProperties 
		Properties thumbProperties = null;
		// Buffered image
		BufferedImage bi = null;
		// Original image width and height
		int imageWidth  = -1;
		int imageHeight = -1;
		// Original image name
		String originalImageName = null;
		
		RenderedImage thumbImage  = null;
		
		// Get the absolute image path
		imageURI = PathUtil.pathToURI(imagePath).toString();
		// create absolute thumb dir 
		tmp = imageURI.lastIndexOf("/");
		if(tmp >= 0)
		{
			thumbAbsoluteDirectory = imageURI.substring(0,tmp +1);
		}
		else
		{
			thumbAbsoluteDirectory = "./";
		}
		if(thumbDirectory != null && !thumbDirectory.equals(""))
		{
			if(thumbDirectory.endsWith("/") || thumbDirectory.endsWith("\\"))
			{
				thumbAbsoluteDirectory += thumbDirectory;
			}
			else
			{
				thumbAbsoluteDirectory += thumbDirectory+"/";
			}
			if(tmp >= 0)
			{
				tinURI = thumbAbsoluteDirectory+imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			}
			else
			{
				tinURI = thumbAbsoluteDirectory+imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			}
		}
		else
		{
			if(tmp >= 0)
			{
				tinURI = imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			}
			else
			{
				tinURI = imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			}
		}
		// Try to load thumbProperties to get image width and height and the name of thumb Image //
		
		try 
		{
			InputStream tinIS = IOStreamUtil.getInputStream(tinURI);
			try
			{
				thumbProperties = new Properties();
				thumbProperties.loadFromXML(tinIS);
			}
			finally
			{
				tinIS.close();
			}
		}
		catch (MalformedURLException ex1) 
		{
			thumbProperties = null;
		} 
		catch (IOException ex) 
		{
			thumbProperties = null;
		}
		// Get real width and height
		if(thumbProperties != null)
		{
			imageWidth      = Integer.parseInt(thumbProperties.getProperty("sourceWidth"));
			imageHeight     = Integer.parseInt(thumbProperties.getProperty("sourceHeight"));
			// The source path stored in the .tin file replaces the URI built from imagePath. The
			// fallback below then loads whatever the properties point to.
			imageURI        = PathUtil.pathToURI(thumbProperties.getProperty("source")).toString();
			originalImageName = thumbProperties.getProperty("source");
			
			thumbImagePath = thumbProperties.getProperty("path");
			
			switch (PathUtil.getProtocol(thumbImagePath))
			{
				case PathUtil.LOCAL :
					// test if the image path is absolute or relative //
					if(PathUtil.isAbsolutePath(thumbImagePath))
					{
						// image path is absolute //
						thumbImagePath = PathUtil.pathToURI(thumbImagePath).toString();
					}
					else
					{
						// image path is relative //
						thumbImagePath = thumbAbsoluteDirectory+(thumbImagePath.replace("\\","/"));
					}
					try
					{
						thumbImage = JAI.create("fileload", PathUtil.URIToPath(thumbImagePath));
					}
					catch(Exception e)
					{
						System.err.println("[ThumbMaker] [getThumb()] Exception: "+e.getMessage());
						e.printStackTrace(System.err);
						thumbImage = null;
					}
					break;
				case PathUtil.UNKNOWN :
					thumbImage = null;
					break;
				default:
					thumbImagePath = PathUtil.pathToURI(thumbImagePath).toString();
					try
					{
						thumbImage = JAI.create("URL", new URL(thumbImagePath));
					}
					catch (MalformedURLException e)
					{
						e.printStackTrace();
						thumbImage = null;
					}
					catch (Exception e)
					{
						e.printStackTrace(System.err);
						thumbImage = null;
					}
			}
		}
		else
		{
			thumbImage = null;
		}
		
		// If fail to create/get a thumbnail image, use original image //
		if(thumbImage == null)
		{
			try 
			{
				switch (PathUtil.getProtocol(imageURI))
				{
					case PathUtil.LOCAL :
						// test if the image path is absolute or relative //
						if(PathUtil.isAbsolutePath(imageURI))
						{
							// image path is absolute //
							imageURI = PathUtil.pathToURI(imageURI).toString();
						}
						else
						{
							// image path is relative //
							imageURI = imageURI.replace("\\","/");
						}
						try
						{
							thumbImage = JAI.create("fileload", PathUtil.URIToPath(imageURI));
						}
						catch(Exception e)
						{
							e.printStackTrace(System.err);
							thumbImage = null;
						}
						break;
					case PathUtil.UNKNOWN :
						thumbImage = null;
						break;
					default:
						imageURI = PathUtil.pathToURI(imageURI).toString();
						thumbImage = JAI.create("URL", new URL(imageURI));
				}
				
				if(thumbImage != null)
				{
					imageWidth  = thumbImage.getWidth();
					imageHeight = thumbImage.getHeight();
				}
				
			}
			catch (MalformedURLException ex1) 
			{
				thumbImage = null;
			}
			catch (IOException ex) 
			{
				thumbImage = null;
			}
		}
		if(thumbImage == null)
		{
			Image img    = IconServer.getImage("plastik/error32.png");
			// The icon is copied into an RGB buffer with Color.BLACK as the background.
			// Transparent pixels of the icon therefore come out black.
			thumbImage   = new BufferedImage(img.getWidth(null),img.getHeight(null), BufferedImage.TYPE_INT_RGB);
			((BufferedImage)thumbImage).getGraphics().drawImage(img, 0, 0, img.getWidth(null),img.getHeight(null), Color.BLACK, null);
			imageWidth  = thumbImage.getWidth();
			imageHeight = thumbImage.getHeight();
		}
		// rescale to a given size //   		
		float scalex = (float)thumbWidth/thumbImage.getWidth();
		float scaley = (float)thumbHeight/thumbImage.getHeight();

		// create a ParameterBlock 
		ParameterBlockJAI pb = new ParameterBlockJAI("scale");
		pb.addSource(thumbImage);
		pb.setParameter("xScale", scalex);
		pb.setParameter("yScale", scaley);
		pb.setParameter("xTrans", 0.0F);
		pb.setParameter("yTrans", 0.0F);
		pb.setParameter("interpolation", new InterpolationBilinear());
		
		PlanarImage oScaledImage = JAI.create("scale", pb, null); 
		BufferedImage oResultImage = oScaledImage.getAsBufferedImage();
		thumb = new Thumb(oResultImage,imagePath,imageWidth,imageHeight);
		
		return thumb;
	}
	
	
	/**
	 * Reads an already stored thumbnail through its .tin properties file and never creates one. It
	 * returns null when the .tin file cannot be read or the image it names cannot be loaded, so
	 * the caller can fall back to createThumb().
	 */
	public Thumb readThumb(String imagePath)
	{
		Thumb thumb = null;
		// Image URI (same as imagePath if imagePath is an URI)
		String imageURI = null;
		// ThumbURI (Absolute path)
		String thumbFileURI = null;
		// Temporary int
		int tmp = -1;
		// Temporar String 
		String thumbAbsoluteDirectory = null;
		String thumbImagePath         = null;
		// ThumbProperties 
		Properties thumbProperties = null;
		// Buffered image
		BufferedImage bi = null;
		// Original image width and height
		int imageWidth  = -1;
		int imageHeight = -1;
		// Original image name
		String originalImageName = null;
		
		BufferedImage thumbImage  = null;
		
		// Get the absolute image path
		imageURI = PathUtil.pathToURI(imagePath).toString();
		// create absolute thumb dir 
		tmp = imageURI.lastIndexOf("/");
		if(tmp >= 0)
		{
			thumbAbsoluteDirectory = imageURI.substring(0,tmp +1);
		}
		else
		{
			thumbAbsoluteDirectory = "./";
		}
		// This rewrites the thumbDirectory field itself, not a local copy. One leading "/" is
		// dropped and a trailing "/" is added, so after the first call getThumbDirectory() returns
		// e.g. "thumbnail/" and not "thumbnail". An empty or null directory is stored as "".
		if(thumbDirectory != null && !thumbDirectory.equals(""))
		{
			if(thumbDirectory.startsWith("/"))
			{
				thumbDirectory = thumbDirectory.substring(1);
			}
			if(!thumbDirectory.endsWith("/"))
			{
				thumbDirectory += "/";
			}
		}
		else
		{
			thumbDirectory = new String("");
		}
		thumbAbsoluteDirectory += thumbDirectory;
		
		// create the absolute thumb path with .tin extension
		if(tmp >= 0)
		{
			// The base name keeps its dot and only the extension is swapped. For
			// ".../photos/img01.jpg" this gives ".../photos/thumbnail/img01.tin". The name must
			// contain a dot, since lastIndexOf(".") returns -1 otherwise and the substring bounds
			// no longer hold.
			thumbFileURI = thumbAbsoluteDirectory+imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
		}
		else
		{
			thumbFileURI = thumbAbsoluteDirectory+imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
		}
		
		// Try to load Properties to get image width and height and the name of thumb Image //
		try 
		{
			InputStream tinIS = IOStreamUtil.getInputStream(thumbFileURI);
			try
			{
				thumbProperties   = new Properties();
				thumbProperties.loadFromXML(tinIS);
			}
			finally
			{
				tinIS.close();
			}
		}
		catch (MalformedURLException ex1) 
		{
			System.err.println("[ThumbMaker] [readThumb()]: Impossible to create URL: "+thumbFileURI);
			thumbProperties = null;
		} 
		catch (IOException ex) 
		{
			thumbProperties = null;
		}
		// Get real width and height
		if(thumbProperties != null)
		{
			// The .tin file must hold sourceWidth and sourceHeight as integers. A missing or
			// non-numeric value makes parseInt throw NumberFormatException out of this method,
			// because only IO exceptions are caught above.
			imageWidth        = Integer.parseInt(thumbProperties.getProperty("sourceWidth"));
			imageHeight       = Integer.parseInt(thumbProperties.getProperty("sourceHeight"));
			imageURI          = PathUtil.pathToURI(thumbProperties.getProperty("source")).toString();
			originalImageName = thumbProperties.getProperty("source");
			
			// test if the thumbnail image is a local file or not //
			thumbImagePath = thumbProperties.getProperty("path");
			// Only the code 1 branch turns a URI back into a file path in both cases. The code 2
			// branch keeps the absolute path as a URI and leaves loadImage() to read it.
			switch (PathUtil.getProtocol(thumbImagePath))
			{
				case PathUtil.LOCAL :
					// The thumbnail stored path is absolute or relative? //
					if(PathUtil.isAbsolutePath(thumbImagePath))
					{
						// Thumbnail path is absolute //
						thumbImagePath = PathUtil.URIToPath(PathUtil.pathToURI(thumbImagePath).toString());
					}
					else
					{
						// Thumbnail path is relative //
						thumbImagePath = PathUtil.URIToPath(thumbAbsoluteDirectory+(thumbImagePath.replace("\\", "/")));
					}
					// Load the image //
					thumbImage = loadImage(thumbImagePath);
					break;
				case PathUtil.FILE :
					// The thumbnail stored path is absolute or relative? //
					if(PathUtil.isAbsolutePath(thumbImagePath))
					{
						// Thumbnail path is absolute //
						thumbImagePath = PathUtil.pathToURI(thumbImagePath).toString();
					}
					else
					{
						// Thumbnail path is relative //
						thumbImagePath = PathUtil.URIToPath(thumbAbsoluteDirectory+(thumbImagePath.replace("\\", "/")));
					}
					// Load the image //
					thumbImage = loadImage(thumbImagePath);
					break;
				case PathUtil.UNKNOWN :
					System.err.println("[ThumbMaker] [readThumb()] Prorocol unknown: "+thumbImagePath);
					break;
				default:
					thumbImagePath = PathUtil.pathToURI(thumbImagePath).toString();
					thumbImage = loadImage(thumbImagePath);
			}
		}
		
		if(thumbImage != null)
		{
			// rescale to a given size //   		
			BufferedImage oResultImage = scale(thumbImage);
			// The Thumb keeps the original size read from the .tin file, while its image is the
			// rescaled one.
			thumb = new Thumb(oResultImage,imagePath,imageWidth,imageHeight);
			if(oResultImage != null)
				oResultImage.flush();
			oResultImage = null;
		}
		else
		{
			thumb = null;
		}
		
		// Free memory //
		if(thumbImage != null)
			thumbImage.flush();
		thumbImage               = null;
		imageURI                 = null;
		thumbAbsoluteDirectory   = null;
		thumbImagePath           = null;
		thumbProperties          = null;
		bi                       = null;
		originalImageName        = null;
		
		return thumb;
	}
	
	/**
	 * This skips the .tin file. The thumbnail image path comes straight from the image name plus
	 * thumbImageFileType, e.g. "img01.jpg" with type "JPG" gives "thumbnail/img01.JPG". The
	 * original size is taken from the caller, not read from disk.
	 */
	public Thumb readThumb(String imagePath, int originalWidth, int originalHeight)
	{
		Thumb thumb = null;
		// Image URI (same as imagePath if imagePath is an URI)
		String imageURI = null;
		// Thumb Image file path
		String thumbImageAbsolutePath = null;
		// Temporary int
		int tmp = -1;
		// Temporar String
		String thumbAbsoluteDirectory = null;
		String thumbImageFileName     = null;
		
		BufferedImage thumbImage  = null;
		
		// Get the absolute image path //
		imageURI = PathUtil.pathToURI(imagePath).toString();

		// Create absolute thumb dir //
		tmp = imageURI.lastIndexOf("/");
		if(tmp >= 0)
		{
			thumbAbsoluteDirectory = imageURI.substring(0,tmp +1);
		}
		else
		{
			thumbAbsoluteDirectory = "./";
		}
		
		if(thumbDirectory != null && !thumbDirectory.equals(""))
		{
			if(thumbDirectory.startsWith("/"))
			{
				thumbDirectory = thumbDirectory.substring(1);
			}
			if(!thumbDirectory.endsWith("/"))
			{
				thumbDirectory += "/";
			}
		}
		else
		{
			thumbDirectory = new String("");
		}
		thumbAbsoluteDirectory += thumbDirectory;
		
		// Create the absolute thumb image path with the thumb image type as extension
		if(tmp >= 0)
		{
			// The type name is used as the extension exactly as stored, with no case change, so
			// the name looked up here follows the case of thumbImageFileType.
			thumbImageAbsolutePath = thumbAbsoluteDirectory+imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbImageFileType;
		}
		else
		{
			thumbImageAbsolutePath = thumbAbsoluteDirectory+imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbImageFileType;
		}
		
		// Create the thumb image name from the image name
		thumbImageFileName = imagePath.substring(imagePath.lastIndexOf("/")+1);
		thumbImageFileName = thumbImageFileName.substring(0,thumbImageFileName.lastIndexOf("."));
		thumbImageFileName = thumbImageFileName+"."+thumbImageFileType;
		
		// Load thumb image 
		switch (PathUtil.getProtocol(thumbImageAbsolutePath))
		{
			case PathUtil.LOCAL :
				// The thumbnail stored path is absolute or relative? 
				if(PathUtil.isAbsolutePath(thumbImageAbsolutePath))
				{
					// Thumbnail path is absolute 
					thumbImageAbsolutePath = PathUtil.URIToPath(PathUtil.pathToURI(thumbImageAbsolutePath).toString());
				}
				else
				{
					// Thumbnail path is relative
					thumbImageAbsolutePath = PathUtil.URIToPath(thumbAbsoluteDirectory+(thumbImageAbsolutePath.replace("\\", "/")));
				}
				// Load image
				thumbImage = loadImage(thumbImageAbsolutePath);
				break;
			case PathUtil.FILE :
				// The thumbnail stored path is absolute or relative? //
				if(PathUtil.isAbsolutePath(thumbImageAbsolutePath))
				{
					// Thumbnail path is absolute //
					thumbImageAbsolutePath = PathUtil.URIToPath(PathUtil.pathToURI(thumbImageAbsolutePath).toString());
				}
				else
				{
					// Thumbnail path is relative //
					thumbImageAbsolutePath = PathUtil.URIToPath(thumbAbsoluteDirectory+(thumbImageAbsolutePath.replace("\\", "/")));
				}
				// Load the image //
				thumbImage = loadImage(thumbImageAbsolutePath);
				break;
			case PathUtil.UNKNOWN :
				System.err.println("[ThumbMaker] [readThumb()] Prorocol unknown: "+thumbImageAbsolutePath);
				thumbImage = null;
				break;
			default:
				thumbImageAbsolutePath = PathUtil.pathToURI(thumbImageAbsolutePath).toString();
				thumbImage = loadImage(thumbImageAbsolutePath);
		}
		
		if(thumbImage != null)
		{
			// rescale to a given size //   		
			BufferedImage oResultImage = scale(thumbImage);
			thumb = new Thumb(oResultImage,imagePath,originalWidth,originalHeight);
			if(oResultImage != null)
				oResultImage.flush();
			oResultImage = null;
			thumbImage.flush();
		}
		else
		{
			thumb = null;
		}
		
		// Free memory //
		thumbImage               = null;
		imageURI                 = null;
		thumbImageAbsolutePath   = null;
		thumbAbsoluteDirectory   = null;
		thumbImageFileName       = null;
		
		return thumb;
	}
	
	/**
	 * Create a thumbnail by loading and rescaling the given image file.
	 * If the image cannot be loaded, an error placeholder thumbnail is returned.
	 * 
	 * @param imagePath The image path
	 * @return The created thumbnail.
	 */
	public Thumb createThumb(String imagePath)
	{
		// The thumbnail is always computed from the original image, and nothing is written. Store
		// it with writeThumb() if it should be found later by readThumb().
		Thumb thumb = null;
		// Image URI (same as imagePath if imagePath is an URI)
		String imageURI = null;
		// Temporar String 
		String thumbAbsoluteDirectory = null;
		// Original image width and height
		int imageWidth  = -1;
		int imageHeight = -1;
		
		BufferedImage thumbImage  = null;
		
		// Get the absolute image path //
		imageURI = PathUtil.pathToURI(imagePath).toString();

		// Load thumb image from the original image path //
		switch (PathUtil.getProtocol(imageURI))
		{
			case PathUtil.LOCAL :
				// The image path is absolute or relative?
				if(PathUtil.isAbsolutePath(imageURI))
				{
					imageURI = PathUtil.pathToURI(imageURI).toString();
				}
				else
				{
					imageURI = thumbAbsoluteDirectory+(imageURI.replace("\\","/"));
				}
				thumbImage = loadImage(imageURI);
				break;
			case PathUtil.FILE :
				if(PathUtil.isAbsolutePath(imageURI))
				{
					imageURI = PathUtil.URIToPath(imageURI).toString();
				}
				else
				{
					imageURI = thumbAbsoluteDirectory+(imageURI.replace("\\","/"));
				}
				thumbImage = loadImage(imageURI);
				break;
			case PathUtil.UNKNOWN :
				System.err.println("[ThumbMaker] [createThumb()] Prorocol unknown: "+imagePath);
				thumbImage = null;
				break;
			default:
				imageURI = PathUtil.pathToURI(imageURI).toString();
				thumbImage = loadImage(imageURI);
		}
		
		if(thumbImage != null)
		{
			// The size is read before scaling, so the Thumb records the original dimensions and
			// not the thumbnail's.
			imageWidth  = thumbImage.getWidth();
			imageHeight = thumbImage.getHeight();
			
			// rescale to a given size //   		
			BufferedImage oResultImage = scale(thumbImage);
			thumb = new Thumb(oResultImage,imagePath,imageWidth,imageHeight);
			if(oResultImage != null)
				oResultImage.flush();
			oResultImage = null;
			thumbImage.flush();
		}
		else
		{
			// use the size of the error icon for the placeholder
			Image img    = IconServer.getImage("plastik/error32.png");
			// create a buffer of the icon size and draw the icon into it
			thumbImage   = new BufferedImage(img.getWidth(null),img.getHeight(null), BufferedImage.TYPE_INT_RGB);
			thumbImage.getGraphics().drawImage(img, 0, 0, img.getWidth(null),img.getHeight(null), Color.BLACK, null);
			imageWidth   = thumbImage.getWidth();
			imageHeight  = thumbImage.getHeight();
			// create the thumbnail as the error image
			thumb = new Thumb(thumbImage,imagePath,imageWidth,imageHeight);
			img = null;
		}
		
		// Free memory //
		imageURI                 = null;
		thumbAbsoluteDirectory   = null;
		thumbImage               = null;
		
		return thumb;
	}
	
	/**
	 * Only images whose protocol code is 1 or 2 get a stored thumbnail; all others return at once.
	 * The directory is normalised the same way as in readThumb, and it mutates the same field.
	 */
	public void writeThumb(Thumb thumb)
	{
		String imageURI                 = null;
		String thumbFileURI             = null;
		int    tmp                      = -1;
		String thumbAbsoluteDirectory   = null;
		String thumbRelativeImagePath   = null;
		String thumbAbsoluteImagePath   = null;
		Properties thumbProperties      = new Properties();
		String originalImageName        = null;
		String imageType                = null;
		
		imageURI = PathUtil.pathToURI(thumb.getOriginalImagePath()).toString();
		// Only local images get a stored thumbnail //
		if(PathUtil.getProtocol(imageURI) != PathUtil.FILE && PathUtil.getProtocol(imageURI) != PathUtil.LOCAL)
		{
			return;
		}
		
		// Create absolute thumb dir //
		tmp = imageURI.lastIndexOf("/");
		if(tmp >= 0)
		{
			thumbAbsoluteDirectory = imageURI.substring(0,tmp +1);
		}
		else
		{
			thumbAbsoluteDirectory = "./";
		}
		if(thumbDirectory != null && !thumbDirectory.equals(""))
		{
			if(thumbDirectory.startsWith("/"))
			{
				thumbDirectory = thumbDirectory.substring(1);
			}
			if(!thumbDirectory.endsWith("/"))
			{
				thumbDirectory += "/";
			}
		}
		else
		{
			thumbDirectory = new String("");
		}
		thumbAbsoluteDirectory += thumbDirectory;
		
		// mkdirs() also creates missing parent directories. Its boolean result is not checked, so
		// a directory that cannot be created only shows up when the write fails.
		File tmpFile = new File(PathUtil.URIToPath(thumbAbsoluteDirectory));
		if(!tmpFile.exists())
		{
			tmpFile.mkdirs();
		}
		
		// Create the absolute .tin path and the thumb image paths //
		if(tmp >= 0)
		{
			thumbFileURI           = thumbAbsoluteDirectory+imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			thumbRelativeImagePath = imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbImageFileType;
			// The image file and the "path" property both take the type in its stored case as
			// extension, e.g. "img01.JPG", the name readThumb looks for.
			thumbAbsoluteImagePath = thumbAbsoluteDirectory+imageURI.substring(tmp +1,imageURI.lastIndexOf(".")+1)+thumbImageFileType;
		}
		else
		{
			thumbFileURI           = thumbAbsoluteDirectory+imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			thumbRelativeImagePath = imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbFileExtension;
			thumbAbsoluteImagePath = thumbAbsoluteDirectory+imageURI.substring(0,imageURI.lastIndexOf(".")+1)+thumbImageFileType;
		}
		
		// Set the properties //
		thumbProperties.setProperty("sourceWidth",""+(thumb.getOriginalImageWidth()));
		thumbProperties.setProperty("sourceHeight",""+(thumb.getOriginalImageHeight()));
		thumbProperties.setProperty("source",""+(thumb.getOriginalImagePath()));
		thumbProperties.setProperty("path",""+(thumbRelativeImagePath));
		
		// Write the thumb image //
		RenderedOp op = null;
		
		switch (PathUtil.getProtocol(thumbAbsoluteImagePath))
		{
		case PathUtil.LOCAL :
			imageType = this.getThumbImageExtension();
			try
			{
				// ImageIO.write returns false without throwing when no writer matches the type
				// name. An unknown type therefore writes no file and prints nothing.
				ImageIO.write(thumb.getImage(), this.thumbImageFileType, new File(thumbAbsoluteImagePath));
			}
			catch (IOException ex)
			{
				System.out.println(ex.getMessage());
				ex.printStackTrace();
			}
			break;
		case PathUtil.FILE :
			imageType = this.getThumbImageExtension();
			try
			{
				ImageIO.write(thumb.getImage(), this.thumbImageFileType, new File(PathUtil.URIToPath(thumbAbsoluteImagePath)));
			}
			catch (IOException ex)
			{
				System.out.println(ex.getMessage());
				ex.printStackTrace();
			}
			break;
		default:
			System.err.println("[ThumbMaker] [writeThumb(Thumb)] A not local path should not be here !! "+thumbAbsoluteImagePath);
		}
		// Write the .tin properties that readThumb(String) reads back //
		try (java.io.OutputStream tinOS = new java.io.FileOutputStream(PathUtil.URIToPath(thumbFileURI)))
		{
			thumbProperties.storeToXML(tinOS, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		imageURI                 = null;
		thumbFileURI             = null; 
		thumbAbsoluteDirectory   = null;
		thumbRelativeImagePath   = null;
		thumbAbsoluteImagePath   = null;
		thumbProperties          = null;
		originalImageName        = null;
		imageType                = null;
	}
	
	/**
	 * Scale an image according to width and height property of ThumbMaker instance.
	 * @param image The image to scale.
	 * @return A bufferedImage.
	 */
	private BufferedImage scale(RenderedImage image)
	{
		// Width and height are scaled on their own, so the result is always exactly thumbWidth x
		// thumbHeight and the aspect ratio is not kept. A 4000x3000 source at the default 190x120
		// gives xScale 0.0475 and yScale 0.04.
		BufferedImage oResultImage = null ;
		try 
		{
			// compute the scale factor
			float scalex = (float)thumbWidth/image.getWidth();
			float scaley = (float)thumbHeight/image.getHeight();
			
			ParameterBlockJAI pb = new ParameterBlockJAI("scale");
			pb.addSource(image);
			pb.setParameter("xScale", scalex);
			pb.setParameter("yScale", scaley);
			pb.setParameter("xTrans", 0.0F);
			pb.setParameter("yTrans", 0.0F);
			pb.setParameter("interpolation", new InterpolationBilinear());
			
			PlanarImage oScaledImage = JAI.create("scale", pb, null);
			oResultImage = oScaledImage.getAsBufferedImage();
			
			pb = null;
			oScaledImage = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return oResultImage;
	}
}
