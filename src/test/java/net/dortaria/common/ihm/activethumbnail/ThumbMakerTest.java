/*
 * Creates thumbnails for a temporary folder holding a JPEG, a PNG and a text file, counts the
 * events the creator dispatches, and reads one thumbnail back through ThumbMaker. Icon loading
 * through IconServer is checked at the end. A second test checks that a missing image gets a
 * thumbnail that is not all black.
 */
package net.dortaria.common.ihm.activethumbnail;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.dortaria.common.ihm.icon.IconServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbMakerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The creator accepts image files only, writes each thumbnail with its .tin file,
     * skips its own thumbnail folder, and ThumbMaker reads them back; the icons load.
     */
    @Test
    public void writesAndReadsBackThumbnails() throws Exception {
        File dir = tmp.getRoot();
        // A 400x300 JPEG and a 40x30 PNG are the images; notes.txt must be skipped.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "b.png"));
        tmp.newFile("notes.txt");
        // The listener records the id of every event the creator dispatches.
        final List<Integer> events = new ArrayList<Integer>();
        ThumbnailCreator creator = new ThumbnailCreator();
        creator.addThumbnailCreatorListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                events.add(e.getID());
            }
        });
        creator.createAndWriteThumbs(dir.getPath(), true);
        // The second run finds the thumbnail folder that the first run made. Over both runs eight
        // events arrive, one of them THUMB_WRITED, and no nested thumbnail folder appears.
        creator.createAndWriteThumbs(dir.getPath(), true);
        assertEquals(8, events.size());
        assertTrue(events.contains(ThumbnailCreatorEvent.THUMB_WRITED));
        // The thumbnail keeps the base name with an upper-case JPG extension, in the thumbnail
        // subfolder.
        assertTrue(new File(dir, "thumbnail/a.JPG").exists());
        assertFalse(new File(dir, "thumbnail/thumbnail").exists());

        // Reading by the source path finds the stored thumbnail: it records the original width
        // 400, while its own image is 190 wide.
        Thumb thumb = new ThumbMaker().readThumb(new File(dir, "a.jpg").getPath());
        assertNotNull(thumb);
        assertEquals(400, thumb.getOriginalImageWidth());
        assertEquals(190, thumb.getImage().getWidth());
        assertNotNull(new IconServer().aboutIcon);
        assertNotNull(IconServer.getImage("plastik/error32.png"));
    }

    /** A missing image gets the error icon as thumbnail, not a black square. */
    @Test
    public void missingImageGetsErrorIcon() {
        // createThumb still returns a thumb for a path that does not exist.
        BufferedImage img = (BufferedImage) new ThumbMaker().createThumb(new File(tmp.getRoot(), "none.jpg").getPath()).getImage();
        boolean drawn = false;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                drawn |= (img.getRGB(x, y) & 0xFFFFFF) != 0;
        assertTrue(drawn);
    }
}
