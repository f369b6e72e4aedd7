/*
 * Reads image metadata with the metadata-extractor library (com.drew) and prints it for
 * inspection. Each path-based method opens a buffered stream through IOStreamUtil and PathUtil,
 * then passes it to an InputStream overload that does the parsing. getMetadata lets the library
 * detect the format. The EXIF and IPTC variants pull a single JPEG APP segment and run the
 * matching reader on its bytes. Failures are printed to standard error and returned as null rather
 * than thrown; printMetadata lists a result tag by tag, and main runs both this class and
 * MetadataReader over a fixed list of JPEG files.
 */
package net.dortaria.common.metadata;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifReader;
import com.drew.metadata.iptc.IptcReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import net.dortaria.common.util.io.IOStreamUtil;
import net.dortaria.common.util.io.PathUtil;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Holds only static helpers and constants, so there is no per-instance state to set up or share
 * between calls.
 */
public class MetadataTool {
    
    /**
     * EXIF tag identifiers as 16-bit type codes, comparable with Tag.getTagType(); printMetadata
     * shows these in decimal beside the hex form, so 0x0110 appears there as 272.
     */
    public static final int TAG_EXIF_CAMERA_MODEL = 0x0110;
    public static final int TAG_EXIF_X_RES = 0x011A;
    public static final int TAG_EXIF_Y_RES = 0x011B;
    public static final int TAG_EXIF_RESOLUTION_UNIT = 0x0128;
    public static final int TAG_EXIF_DATE = 0x0132;
    public static final int TAG_EXIF_MAX_APERTURE_VALUE = 0x9205;
    public static final int TAG_EXIF_FOCAL_LENGTH = 0x920A;
    public static final int TAG_EXIF_USER_COMMENT = 0x9286;
    
    /**
     * 16 * 1024 = 16384 bytes, used only by the path-based getMetadata; the EXIF and IPTC path
     * methods open their streams with IOStreamUtil's own default size.
     */
    private static int bufferSize = 16 * 1024;
    
    /**
     * Returns null when opening, priming or parsing fails, so callers such as main treat null as a
     * failed image. The stream is closed up to three times: here, inside the stream overload, and
     * in the finally block. Closing an already closed BufferedInputStream has no further effect,
     * and any exception from the final close is caught broadly and printed.
     */
    public static Metadata getMetadata(final String imagePath) {
        BufferedInputStream bis = null;
        Metadata metadata = null;
        try {
            
            bis = IOStreamUtil.getBufferedInputStream(PathUtil.pathToURI(imagePath).toString(), bufferSize);
            // Read one byte and rewind so the buffer is filled before parsing
            bis.mark(0);
            bis.read();
            // The reset succeeds because the single byte came from the freshly filled buffer, so
            // the mark is still valid and the parser starts again at the first byte.
            bis.reset();
            // available() is only what can be read without blocking, bounded by the buffered bytes
            // plus the underlying stream's estimate, so it need not equal the file size.
            System.out.println("" + imagePath + " " + bis.available());
            if (bis != null) {
                metadata = MetadataTool.getMetadata(bis);
                bis.close();
            } else {
                metadata = null;
            }
        } catch (final IOException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } finally {
            try {
                bis.close();
                bis = null;
            } catch (final Exception ex) {
                bis = null;
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
        }
        return metadata;
    }
    
    /**
     * Parses whatever format ImageMetadataReader recognises and always closes the stream it was
     * given, so the caller cannot read from it afterwards. If parsing succeeds but the close on
     * the next line throws an IOException, the parsed result is still returned. A parse failure
     * leaves or sets the result to null.
     */
    public static Metadata getMetadata(BufferedInputStream bis) {
        Metadata metadata = null;
        
        try {
            metadata = ImageMetadataReader.readMetadata(bis);
            bis.close();
        } catch (final ImageProcessingException ex) {
            metadata = null;
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } catch (final IOException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } finally {
            try {
                bis.close();
                bis = null;
            } catch (final IOException ex) {
                bis = null;
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
        }
        return metadata;
    }
    
    /**
     * Same open, delegate and close pattern as the IPTC path method; a null stream is skipped on
     * close, and an IOException while opening yields null.
     */
    public static Metadata getExifMetadata(final String imagePath) {
        Metadata metadata = new Metadata();
        InputStream is = null;
        
        try {
            is = IOStreamUtil.getBufferedInputStream(PathUtil.pathToURI(imagePath).toString());
            // The stream overload does not close its argument, so this method owns the stream and
            // closes it in the finally block.
            metadata = getExifMetadata(is);
        } catch (final IOException ex) {
            metadata = null;
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                is = null;
            } catch (final IOException ex) {
                is = null;
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
        }
        
        return metadata;
    }
    
    /**
     * JpegSegmentReader scans the JPEG segment structure, the APP1 segment's bytes go to
     * ExifReader, and the extracted directories fill a fresh Metadata. Only
     * JpegProcessingException is caught and turned into null. The stream stays open for the caller
     * to close.
     */
    public static Metadata getExifMetadata(final InputStream is) {
        Metadata metadata = new Metadata();
        ExifReader reader = null;
        byte[] segment = null;
        
        try {
            final JpegSegmentReader segmentReader = new JpegSegmentReader(is);
            segment = segmentReader.readSegment(JpegSegmentReader.SEGMENT_APP1);
            reader = new ExifReader(segment);
            reader.extract(metadata);
        } catch (final JpegProcessingException ex) {
            metadata = null;
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
        
        // Nothing reads these locals after this point, so clearing them does not affect the
        // returned value.
        reader = null;
        segment = null;
        return metadata;
    }
    
    public static Metadata getIptcMetadata(final String imagePath) {
        Metadata metadata = new Metadata();
        InputStream is = null;
        
        try {
            is = IOStreamUtil.getBufferedInputStream(PathUtil.pathToURI(imagePath).toString());
            metadata = getIptcMetadata(is);
        } catch (final IOException ex) {
            metadata = null;
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                is = null;
            } catch (final IOException ex) {
                is = null;
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
        }
        return metadata;
    }
    
    /**
     * Mirrors the EXIF overload, but reads the APPD segment and decodes it with IptcReader. A
     * JpegProcessingException gives null, and the stream is left open for the caller.
     */
    public static Metadata getIptcMetadata(final InputStream is) {
        Metadata metadata = new Metadata();
        IptcReader reader = null;
        byte[] segment = null;
        
        try {
            final JpegSegmentReader segmentReader = new JpegSegmentReader(is);
            segment = segmentReader.readSegment(JpegSegmentReader.SEGMENT_APPD);
            reader = new IptcReader(segment);
            reader.extract(metadata);
        } catch (final JpegProcessingException ex) {
            metadata = null;
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
        
        reader = null;
        segment = null;
        return metadata;
    }
    
    /**
     * Prints one line per tag in the form "[directory] - type - hexType - name - description",
     * walking every directory and then every tag within it; a null argument prints a single notice
     * and returns.
     */
    public static void printMetadata(final Metadata metadata) {
        int tagType = -1;
        String tagDirectoryName = null;
        String tagTypeHex = null;
        String tagName = null;
        String tagDescription = null;
        
        if (metadata == null) {
            System.out.println("No metadata available");
            return;
        }
        
        final Iterator directories = metadata.getDirectoryIterator();
        while (directories.hasNext()) {
            final Directory directory = (Directory) directories.next();
            
            final Iterator tags = directory.getTagIterator();
            
            while (tags.hasNext()) {
                final Tag tag = (Tag) tags.next();
                
                tagDirectoryName = tag.getDirectoryName();
                tagType = tag.getTagType();
                tagTypeHex = tag.getTagTypeHex();
                tagName = tag.getTagName();
                
                // A tag whose description cannot be rendered gets a placeholder, so one bad tag
                // does not stop the rest of the listing.
                try {
                    tagDescription = tag.getDescription();
                } catch (final MetadataException ex) {
                    tagDescription = "(NO DESCRIPTION)";
                }
                
                System.out.println("[" + tagDirectoryName + "]" + " - " + tagType + " - " + tagTypeHex + " - " + tagName + " - " + tagDescription);
                
                // Every field is reassigned before the next print, so this reset does not change
                // the output.
                tagType = -1;
                tagDirectoryName = null;
                tagTypeHex = null;
                tagName = null;
                tagDescription = null;
            }
        }
    }
    
    /**
     * Runs two passes over the same files: the generic read with a directory and tag dump, then
     * the MetadataReader accessors.
     */
    public static void main(final String[] args) {
        
        // Configuration and logging are initialised before any image is read.
        SystemConfig.init();
        Logging.init();
        
        String[] paths = null;
        
        // Thirty JPEG paths: 5 + 5 calibration-prefixed and 10 + 10 image-prefixed names.
        paths = new String[] { 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_BASE_01.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_BASE_02.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_BASE_03.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_BASE_04.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_BASE_05.JPG",
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_EXT_01.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_EXT_02.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_EXT_03.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_EXT_04.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\CAL_EXT_05.JPG",
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_01.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_02.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_03.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_04.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_05.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_06.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_07.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_08.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_09.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_BASE_10.JPG",
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_01.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_02.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_03.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_04.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_05.JPG",
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_06.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_07.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_08.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_09.JPG", 
                "C:\\devuser\\dev\\arpenteur\\exif-isme\\IMG_EXT_10.JPG"
        };
        
        Metadata metadata = null;
        Iterator iter = null;
        Directory dir = null;
        ArrayList<String> fail = new ArrayList<String>();
        
        for (int i = 0; i < paths.length; i++) {
            System.out.println("Image: " + paths[i]);
            
            metadata = MetadataTool.getMetadata(paths[i]);
            
            // A null result marks the image as failed, yet printMetadata below still runs and
            // prints its "No metadata available" line for it.
            if (metadata != null) {
                iter = metadata.getDirectoryIterator();
                while (iter.hasNext()) {
                    dir = (Directory) iter.next();
                    // Prints each directory's name with its runtime class, showing which library
                    // directory types were produced for the image.
                    System.out.println(" " + dir.getName() + " [" + dir.getClass() + "]");
                }
            } else {
                fail.add(paths[i]);
            }
            
            MetadataTool.printMetadata(metadata);
            System.out.print("--------------\r\n\r\n");
        }
        
        // With an empty fail list, every one of the paths.length images returned metadata, so the
        // success count is the full path count, 30 here.
        if (fail.size() > 0) {
            System.out.println("Metadata extrac fails for image: ");
            for (int i = 0; i < fail.size(); i++) {
                System.out.println("  " + fail.get(i));
            }
        } else {
            System.out.println("Metadata extrac succeed for " + paths.length + " images");
        }
        
        // The second pass does not depend on the first: it builds a MetadataReader for every path,
        // including those recorded as failed above.
        MetadataReader mreader = null;
        for (int i = 0; i < paths.length; i++) {
            System.out.println("Image: " + paths[i]);
            mreader = new MetadataReader(paths[i]);
            System.out.println("*  X Resolution       : " + mreader.getXResolution());
            System.out.println("*  Y Resolution       : " + mreader.getYResolution());
            System.out.println("*  Resolution Unit    : " + mreader.getResolutionUnit());
            System.out.println("*  Focal length       : " + mreader.getFocalLength());
            System.out.println("*  Camera Model       : " + mreader.getCameraModel());
            System.out.println("*  Date               : " + mreader.getDate());
            System.out.println("*  Orientation x      : " + mreader.getOrientationX());
            System.out.println("*  Orientation y      : " + mreader.getOrientationY());
            System.out.println("*  Orientation z      : " + mreader.getOrientationZ());
            System.out.println("*  Orientation o      : " + mreader.getOrientationOmega());
            System.out.println("*  Orientation p      : " + mreader.getOrientationPhi());
            System.out.println("*  Orientation k      : " + mreader.getOrientationKappa());
            System.out.println("*  Orientation pitch  : " + mreader.getOrientationPitch());
            System.out.println("*  Orientation roll   : " + mreader.getOrientationRoll());
            System.out.println("*  Orientation heading: " + mreader.getOrientationHeading());
            System.out.println("*  Camera to Ground   : " + mreader.getCameraToGroundDist());
            System.out.println("*  Time stamp         : " + mreader.getCameraTimestamp());
            System.out.println("");
            mreader = null;
        }
    }
}
