/*
 * Covers the image classes: .bil files written and read back, a .im file built by hand, grey
 * reading of JPEG and GIF, the conversion tables, and the band operations. Every file lives in a
 * TemporaryFolder, and bytes are compared through UByte.conv as 0..255.
 */
package org.beldelin.irisos.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.beldelin.irisos.utils.UByte;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bytes 0, 1, …, n−1; the callers use n ≤ 24, so every value stays below 128.
     */
    private static byte[] rampe(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) i;
        return b;
    }

    @Test
    public void bilSauveeRelueEtDonneesTropCourtes() throws Exception {
        String nom = new File(tmp.getRoot(), "img").getPath();
        new ImgBil(rampe(4 * 3 * 2), 4, 3, 2).saveImage(nom, "mon image");
        // openImage picks the reader from the .bil extension; the name stored with saveImage must
        // come back too.
        ImageFile img = ImageFile.openImage(nom + ".bil");
        assertEquals(4, img.getWidth());
        assertEquals(3, img.getHeight());
        assertEquals(2, img.getNbCanal());
        assertEquals("mon image", img.name);
        assertArrayEquals(rampe(24), img.getMemImage());

        // 23 bytes is one short of 4 × 3 × 2, and reading must then fail with an IOException.
        Files.write(new File(nom + ".bil").toPath(), new byte[23]);
        try {
            new ImgBil(nom);
            throw new AssertionError("fichier trop court accepte");
        } catch (IOException e) {
            // refuse
        }
    }

    @Test
    public void imLueAvecSaTailleEtSesOctets() throws Exception {
        File f = tmp.newFile("petite.im");
        // Header layout: an int, height, width and band count, an 80-byte zero-padded name, then
        // an int; each row of bytes sits between two ints.
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(f))) {
            d.writeInt(0);
            d.writeInt(2);          // hauteur
            d.writeInt(3);          // largeur
            d.writeInt(1);          // canaux
            byte[] nom = new byte[80];
            System.arraycopy("essai".getBytes(), 0, nom, 0, 5);
            d.write(nom);
            d.writeInt(0);
            for (int l = 0; l < 2; l++) {
                d.writeInt(0);
                d.write(new byte[] {(byte) (10 * l), (byte) (10 * l + 1), (byte) (10 * l + 2)});
                d.writeInt(0);
            }
        }
        ImageFile img = ImageFile.openImage(f.getPath());
        assertEquals(3, img.getWidth());
        assertEquals(2, img.getHeight());
        // The padding zeros after "essai" must not be part of the name.
        assertEquals("essai", img.name);
        assertArrayEquals(new byte[] {0, 1, 2, 10, 11, 12}, img.getMemImage());
    }

    @Test
    public void jpegEtGifLusEnGris() throws Exception {
        BufferedImage bi = new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 16; x++)
                bi.getRaster().setSample(x, y, 0, x < 8 ? 50 : 200);
        // Probes at columns 2 and 13 lie away from the edge at column 8, and the tolerance of 3
        // absorbs JPEG loss.
        for (String format : new String[] {"jpg", "gif"}) {
            File f = new File(tmp.getRoot(), "img." + format);
            ImageIO.write(bi, format, f);
            ImageFile img = new ImgJpgGif(f.getPath());
            assertEquals(16, img.getWidth());
            assertEquals(8, img.getHeight());
            assertEquals(1, img.getNbCanal());
            assertEquals(format, 50, UByte.conv(img.getMemImage()[3 * 16 + 2]), 3);
            assertEquals(format, 200, UByte.conv(img.getMemImage()[3 * 16 + 13]), 3);
        }

        BufferedImage rouge = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++)
                rouge.setRGB(x, y, 0xFF0000);
        File f = new File(tmp.getRoot(), "rouge.gif");
        ImageIO.write(rouge, "gif", f);
        // Pure red gives 0.299 × 255 ≈ 76 as luminance; index 5 is row 1, column 1.
        assertEquals(76, UByte.conv(new ImgJpgGif(f.getPath()).getMemImage()[5]));   // luminance du rouge
    }

    @Test
    public void tablesManuelleSeuilAutoEtClasses() {
        byte[] b = rampe(16);
        ImageFile img = new ImgBil(b, 4, 4, 1);
        img.echantMan(0, 100, 50);                  // min > max : intervalle 50..100
        // c is fetched once and read after the later calls, so the test expects those calls to
        // rewrite the same table.
        int[] c = img.getConv()[0];
        assertEquals(0, c[49]);
        // The expected values fit (v − 50 + 1) × 254 / 51: 4 at 50 and 254 at 100, with 0 below
        // and 255 above.
        assertEquals(254 / 51, c[50]);
        assertEquals(254, c[100]);
        assertEquals(255, c[101]);

        img.echantSeuilAuto(0, 4, 7);               // 4 pixels dans 4..7
        assertEquals(0, c[3]);
        // The ramp holds one pixel per value, so 4, 5, 6, 7 give cumulative counts 1 to 4 and 254
        // × 1 / 4 = 63 at 4.
        assertEquals(63, c[4]);
        assertEquals(254, c[7]);
        assertEquals(255, c[8]);

        // Each pair is a bound and a class: values from a bound up to the next take its class, and
        // values below 10 get 0.
        img.echantClasse(0, new int[][] {{10, 1}, {20, 2}, {30, 3}});
        assertEquals(0, c[9]);
        assertEquals(1, c[19]);
        assertEquals(2, c[20]);
        assertEquals(3, c[255]);
    }

    @Test
    public void saturationCanauxEtExtrait() {
        // Bands 0 and 1 are constant, 7 and 9; band 2 runs from 0 to 99 as 10y + x.
        byte[] b = new byte[10 * 10 * 3];
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++) {
                b[y * 30 + x] = 7;
                b[y * 30 + 10 + x] = 9;
                b[y * 30 + 20 + x] = (byte) (10 * y + x);
            }
        ImageFile img = new ImgBil(b, 10, 10, 3);

        byte[] s = img.sature(50).getMemImage();    // 50 % des pixels sous 50 : 50 -> 255
        // Band 2 at row 2, column 5 is 25, and 25 × 255 / 50 gives 127.
        assertEquals(127, UByte.conv(s[2 * 30 + 20 + 5]));
        assertEquals(255, UByte.conv(s[5 * 30 + 20 + 1]));
        assertEquals(7, s[0]);

        byte[] c = img.setCanal(1, 127).getMemImage();
        assertEquals(127, c[3 * 30 + 10 + 4]);
        // The source array still holds 9, so setCanal is expected to build a new image rather than
        // change this one.
        assertEquals(9, b[3 * 30 + 10 + 4]);

        byte[] gris = new byte[100];
        gris[42] = 99;
        byte[] r = img.rempCanal(1, new ImgBil(gris, 10, 10, 1), 0).getMemImage();
        // gris[42] is row 4, column 2, and it replaces band 1 there; band 2 keeps 10 × 4 + 2 = 42.
        assertEquals(99, r[4 * 30 + 10 + 2]);
        assertEquals(0, r[0 * 30 + 10]);
        assertEquals(42, r[4 * 30 + 20 + 2]);
        // A 3 x 3 image does not match 10 x 10, and rempCanal must return null.
        assertNull(img.rempCanal(1, new ImgBil(new byte[9], 3, 3, 1), 0));

        ImageFile e = img.extrait(2, 3, 4, 2);
        // The offsets match a result 4 pixels wide whose first pixel is source (2, 3): band 1 at 4
        // holds 9, band 2 at 8 holds 10 × 3 + 2 = 32.
        assertEquals(32, e.getMemImage()[2 * 4]);   // canal 2, (2, 3)
        assertEquals(9, e.getMemImage()[4]);
    }
}
