/*
 * Checks Color's conversions on a one-row image laid out band after band, and runs a separate test
 * program whose two output images are reopened and probed.
 */
package org.beldelin.irisos.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.beldelin.irisos.utils.UByte;
import org.junit.Test;

public class ColorTest {

    @Test
    public void rgbHlsAllerRetourEtTeintes() {
        // Five pixels: pure red, green and blue, a mid grey, and one mixed colour for the round
        // trip.
        int[][] rgb = {{255, 0, 0}, {0, 255, 0}, {0, 0, 255}, {128, 128, 128}, {200, 120, 40}};
        int w = rgb.length;
        byte[] img = new byte[w * 3];
        for (int x = 0; x < w; x++)
            for (int b = 0; b < 3; b++)
                img[b * w + x] = (byte) rgb[x][b];

        byte[] hls = Color.Rgb2Hls(img, w, 1);
        assertEquals(0, UByte.conv(hls[0]));
        // 120° maps to 120 × 255 / 360 = 85 and 240° to 170; one level of rounding is allowed.
        assertEquals(85, UByte.conv(hls[1]), 1);
        assertEquals(170, UByte.conv(hls[2]), 1);
        assertEquals(0, UByte.conv(hls[3]));            // gris : H = 0
        assertEquals(128, UByte.conv(hls[w + 3]));      // L du gris
        assertEquals(0, UByte.conv(hls[2 * w + 3]));    // S du gris
        // Pure red has d = 1 and L = 0.5, so S = d / (max + min) = 1, stored as 255.
        assertEquals(255, UByte.conv(hls[2 * w]));      // rouge pur sature

        byte[] back = Color.Hls2Rgb(hls, w, 1);
        for (int i = 0; i < img.length; i++)
            assertEquals("octet " + i, UByte.conv(img[i]), UByte.conv(back[i]), 2);
    }

    @Test
    public void testEcritLesDeuxRampesHls() throws Exception {
        // The test program is expected to write c:\pure and c:\coup as .hdr/.bil pairs; finally
        // removes them even if a check fails.
        try {
            org.beldelin.irisos.image.Test.main(new String[0]);
            for (String nom : new String[] {"c:\\pure", "c:\\coup"}) {
                ImageFile im = new ImgBil(nom);
                assertEquals(256, im.getWidth());
                assertEquals(20, im.getHeight());
                assertEquals(3, im.getNbCanal());
            }
            // colonne 32 : teinte 0, rouge dans la nouvelle conversion
            byte[] coup = new ImgBil("c:\\coup").getMemImage();
            // Row 0, column 32: the red band is near 255 and the green band, at offset 256 + 32,
            // near 0.
            assertTrue(UByte.conv(coup[32]) > 250);
            assertTrue(UByte.conv(coup[256 + 32]) < 5);
        } finally {
            for (String f : new String[] {"pure", "coup"}) {
                new File("c:\\" + f + ".bil").delete();
                new File("c:\\" + f + ".hdr").delete();
            }
        }
    }
}
