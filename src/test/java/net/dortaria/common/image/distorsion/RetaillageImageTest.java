/*
 * Checks that RetaillageImage.retailleImage turns a single-band grey image into RGB with the level
 * repeated in each channel.
 */
package net.dortaria.common.image.distorsion;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class RetaillageImageTest {

    /** A grey source comes out grey, in all three channels. */
    @Test
    public void greySourceStaysGrey() {
        BufferedImage grey = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        grey.getRaster().setSample(1, 1, 0, 100);
        BufferedImage out = (BufferedImage) RetaillageImage.retailleImage(grey, 4, 2);
        // Level 100 is 0x64, so the expected value is 0x646464 once the mask removes alpha.
        assertEquals(0x646464, out.getRGB(1, 1) & 0xFFFFFF);
    }
}
