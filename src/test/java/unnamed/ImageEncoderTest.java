/*
 * Checks that ImageEncoder writes an indexed image as GIF data that the standard ImageIO reader
 * decodes back to the same size and pixel colours. The 37 by 23 picture has a red band ten pixels
 * wide on the left, a one-pixel blue line on row 11 from x 12 to 36, and white everywhere else.
 * Sample points from each region are compared against the source image and against the exact
 * colours.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class ImageEncoderTest {

    @Test
    void indexedImageSurvivesGifRoundTrip() throws Exception {
        // TYPE_BYTE_INDEXED uses the default palette, in which pure white, red and blue have exact
        // entries, so the drawn colours are stored unchanged.
        BufferedImage image = new BufferedImage(37, 23, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 37, 23);
        g.setColor(Color.RED);
        g.fillRect(0, 0, 10, 23);
        g.setColor(Color.BLUE);
        g.drawLine(12, 11, 36, 11);
        g.dispose();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ImageEncoder(out).encode(image);
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));

        assertNotNull(decoded);
        assertEquals(37, decoded.getWidth());
        assertEquals(23, decoded.getHeight());
        // The points cover the red band, both ends of the blue line, and white at the top edge and
        // the far corner.
        for (int[] p : new int[][] {{0, 0}, {5, 22}, {20, 11}, {36, 11}, {20, 0}, {36, 22}}) {
            assertEquals(image.getRGB(p[0], p[1]), decoded.getRGB(p[0], p[1]), "pixel " + p[0] + "," + p[1]);
        }
        // Comparing only against the source image would pass even if drawing had shifted a colour,
        // so three points are also pinned to the exact colour.
        assertEquals(Color.RED.getRGB(), decoded.getRGB(5, 22));
        assertEquals(Color.BLUE.getRGB(), decoded.getRGB(20, 11));
        assertEquals(Color.WHITE.getRGB(), decoded.getRGB(20, 0));
    }
}
