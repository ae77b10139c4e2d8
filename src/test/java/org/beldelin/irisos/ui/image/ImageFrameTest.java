/*
 * Tests an image window's menu actions on small synthetic .bil images: properties, masking and
 * inlay, histograms, profile cuts, printing, cropping, saving, channel choice, thresholds,
 * classes, equipopulation and zoom. Most tests use a 16 by 16 grey image whose pixel (x, y) holds
 * x + 16 * y, so each value from 0 to 255 appears once and every expected byte follows from its
 * index. The three-channel variant adds 50 per band. Package-private fields of the frame are read
 * directly, and two static helpers, reused by ImageResFrameTest, read private fields by reflection
 * and render a Printable onto an image.
 */
package org.beldelin.irisos.ui.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.image.ImgBil;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void fermer() throws Exception {
        Ui.disposeAll();
    }

    private ImageFrame open(String path) throws Exception {
        // The second argument receives the frame when it closes; the empty lambda ignores it here.
        ImageFrame f = Ui.get(() -> new ImageFrame(path, img -> { }));
        Ui.edt(() -> f.setVisible(true));
        return f;
    }

    private String grey16(String name) throws Exception {
        return Ui.bil(tmp.getRoot(), name, 16, 16, 1, (x, y, b) -> x + 16 * y);
    }

    @Test
    public void proprietesRenommeEtLeTitreSuit() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.propMenuItem);
        Ui.fill(DlgProp.class, "OK", "nouveau");
        Ui.await(done);
        assertEquals("nouveau", f.getTitle());

        done = Ui.click(f.propMenuItem);
        Ui.fill(DlgProp.class, "Annuler", "autre");
        Ui.await(done);
        assertEquals("nouveau", f.getTitle());
    }

    @Test
    public void masquageIncrustationEtDefaut() throws Exception {
        ImageFrame f = open(grey16("img"));
        // Mask value (7x + 3y) mod 20, always between 0 and 19.
        String masque = Ui.bil(tmp.getRoot(), "masque", 16, 16, 1, (x, y, b) -> (7 * x + 3 * y) % 20);
        // Cloned so the comparisons below use the source values from before any operation.
        byte[] src = f.imgSrc.getMemImage().clone();

        AtomicBoolean done = Ui.click(f.mnuMasquage);
        Ui.fill(DlgMasquage.class, "OK", masque, "5");
        Ui.await(done);
        byte[] res = f.imgSortie.getMemImage();
        for (int i = 0; i < 256; i++)
            assertEquals((7 * (i % 16) + 3 * (i / 16)) % 20 <= 5 ? (byte) 255 : src[i], res[i]);

        Ui.await(Ui.click(f.mnuDefaut));
        // Defaut must show the unchanged source again.
        assertArrayEquals(src, f.img.getImageFile().getMemImage());

        done = Ui.click(f.mnuIncrust);
        Ui.fill(DlgIncrust.class, "OK", masque, "5");
        Ui.await(done);
        res = f.imgSortie.getMemImage();
        for (int i = 0; i < 256; i++)
            assertEquals((7 * (i % 16) + 3 * (i / 16)) % 20 == 5 ? (byte) 255 : src[i], res[i]);
    }

    @Test
    public void masquageSansImageEstRefuse() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.mnuMasquage);
        Ui.fill(DlgMasquage.class, "OK", "", "5");
        Ui.msgBox("Image");
        DlgMasquage d = Ui.window(DlgMasquage.class);
        // A missing mask image is refused with a message, and the dialog stays showing so the user
        // can correct it.
        assertTrue(d.isShowing());
        Ui.click(d, "Annuler");
        Ui.await(done);
        // After cancelling, the output is still the very same object as the source, so no output
        // image was made.
        assertSame(f.imgSrc, f.imgSortie);
    }

    @Test
    public void mainOuvreLaFenetreSeuleQuiSeFerme() throws Exception {
        String path = grey16("img");
        // A checked exception from main is rethrown as AssertionError so that it fails the test.
        Ui.edt(() -> { try { ImageFrame.main(new String[] {path}); } catch (Exception e) { throw new AssertionError(e); } });
        ImageFrame f = Ui.window(ImageFrame.class);
        assertEquals("img", f.getTitle());
        Ui.await(Ui.click(f.exitMenuItem));
        assertFalse(f.isDisplayable());
    }

    /** A private field, read as the window shows it. */
    static Object champ(Object o, String nom) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // the field must be declared there.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(nom);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The counts that a histogram window draws. */
    static double[] donnees(HistoFrame h) throws Exception {
        // Reads the data field of the window's first Histogramme component.
        return (double[]) champ(Ui.all(h, Histogramme.class).get(0), "data");
    }

    private String couleur16() throws Exception {
        // Band b of pixel (x, y) holds (x + 16y + 50b) & 255, e.g. band 2 of (5, 0) holds 105.
        return Ui.bil(tmp.getRoot(), "coul", 16, 16, 3, (x, y, b) -> (x + 16 * y + 50 * b) & 255);
    }

    @Test
    public void histogrammesUnParCanal() throws Exception {
        ImageFrame f = open(couleur16());
        Ui.await(Ui.click(f.mnuHisto));
        assertEquals(3, f.lstHisto.size());
        for (int i = 0; i < 3; i++) {
            HistoFrame h = (HistoFrame) f.lstHisto.get(i);
            assertEquals("Histogramme du canal : " + (i + 1), h.getTitle());
            // One histogram per channel, numbered from 1 in the titles, and each one's counts add
            // up to the 256 pixels.
            assertEquals(256, java.util.Arrays.stream(donnees(h)).sum(), 0);
        }
    }

    @Test
    public void coupeSuitLaSourisPuisImprimeEtFerme() throws Exception {
        ImageFrame f = open(grey16("img"));
        Ui.await(Ui.click(f.mnuCoupe));
        Ui.edt(() -> f.img.dispatchEvent(new MouseEvent(f.img, MouseEvent.MOUSE_MOVED, 0, 0, 8, 12, 0, false)));
        assertEquals(7, f.dlgCoupe.getPos());
        Ui.await(Ui.click(f.dlgCoupe, "OK"));

        CoupeFrame c = (CoupeFrame) f.lstCoupe.get(0);
        int[][] profil = (int[][]) champ(champ(c, "viewer"), "data");
        for (int x = 0; x < 16; x++)
            assertEquals(x + 16 * 7, profil[0][x]);
        imprime(c);
        Ui.await(Ui.click(Ui.menu(c, "Fichier", "Fermer")));
        assertFalse(c.isDisplayable());
    }

    /** Prints page 0 onto an image, which must get drawn on, and checks there is no page 1. */
    static BufferedImage imprime(Printable p) throws Exception {
        // The page starts all white so the check below can tell whether anything was drawn on it.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 612, 792);
        g.setColor(Color.BLACK);
        assertEquals(Printable.PAGE_EXISTS, Ui.get(() -> p.print(g, new PageFormat(), 0)).intValue());
        // Page 1 is printed onto a fresh graphics and must report that no such page exists.
        assertEquals(Printable.NO_SUCH_PAGE, Ui.get(() -> p.print(page.createGraphics(), new PageFormat(), 1)).intValue());
        // getRGB on a TYPE_INT_RGB image returns opaque alpha, so only the low 24 bits are
        // compared with white.
        assertTrue(java.util.Arrays.stream(page.getRGB(0, 0, 612, 792, null, 0, 612)).anyMatch(v -> (v & 0xFFFFFF) != 0xFFFFFF));
        return page;
    }

    @Test
    public void imprimerDessineLImage() throws Exception {
        ImageFrame f = open(grey16("img"));
        BufferedImage page = imprime(f);
        // l'image commence en (72+5, 72+40+50+5) ; pixel (8, 8) = 136, egalise en 136
        assertEquals(0x888888, page.getRGB(72 + 5 + 8, 72 + 95 + 8) & 0xFFFFFF);
    }

    @Test
    public void extraitRecadreLImage() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.mnuExtrait);
        // The fields are x 2, y 3, width 5, height 4, so the crop's first byte is the source pixel
        // (2, 3), i.e. 2 + 48 = 50.
        Ui.fill(DlgExtrait.class, "OK", "2", "3", "5", "4");
        Ui.await(done);
        ImageFile img = f.img.getImageFile();
        assertEquals(5, img.getWidth());
        assertEquals(4, img.getHeight());
        assertEquals(2 + 16 * 3, img.getMemImage()[0]);
        assertEquals("Extrait de : img", f.getTitle());
    }

    @Test
    public void enregistrerSauveCeQuiEstMontre() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.saveMenuItem);
        Ui.choose(new File(tmp.getRoot(), "sauve.bil"));
        Ui.await(done);
        // ImgBil is given the path without the .bil extension.
        byte[] sauve = new ImgBil(new File(tmp.getRoot(), "sauve").getPath()).getMemImage();
        // What is shown gets saved, not the raw values: under equipopulation value v becomes (v +
        // 1) / 256 * 255 truncated, so 0 stays 0, 255 stays 255, and 127 gives 127.5, truncated to
        // 127.
        for (int v = 0; v < 256; v++)
            assertEquals((byte) (int) ((v + 1) / 256.0 * 255), sauve[v]);   // equipopulation
    }

    @Test
    public void fermerPrevientLeParent() throws Exception {
        String path = grey16("img");
        java.util.List<ImageFrame> fermees = new java.util.ArrayList<>();
        // The frame is never shown; the list must end up holding exactly this frame, once, after
        // the exit item.
        ImageFrame f = Ui.get(() -> new ImageFrame(path, fermees::add));
        Ui.await(Ui.click(f.exitMenuItem));
        assertEquals(java.util.List.of(f), fermees);
        assertFalse(f.isDisplayable());
    }

    @Test
    public void canauxGrisSurLeCanal3() throws Exception {
        ImageFrame f = open(couleur16());
        AtomicBoolean done = Ui.click(f.mnuCanal);
        DlgCanal d = Ui.window(DlgCanal.class);
        Ui.edt(() -> {
            Ui.button(d, "Noir et Blanc").doClick();
            Ui.all(d, JComboBox.class).get(0).setSelectedIndex(2);
        });
        Ui.click(d, "OK");
        Ui.await(done);
        assertFalse(f.img.isColor());
        int[][] ligne = f.img.getLine(0);
        assertEquals(1, ligne.length);
        assertEquals(100 + 5, ligne[0][5]);

        done = Ui.click(f.mnuCanal);                // Annuler ne change aucun canal
        DlgCanal a = Ui.window(DlgCanal.class);
        Ui.edt(() -> Ui.all(a, JComboBox.class).get(0).setSelectedIndex(0));
        Ui.click(a, "Annuler");
        Ui.await(done);
        // The channel array left by the earlier OK must stay unchanged, although index 0 was
        // selected before Annuler.
        assertArrayEquals(new int[] {2, 1, 2}, f.img.getCanal());
    }

    @Test
    public void seuilsPuisAffichageNormal() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.mnuEchantMan);
        DlgSeuilCouleur d = Ui.window(DlgSeuilCouleur.class);
        Ui.edt(() -> {
            // Sliders at 50 and 200: below 50 maps to 0, above 200 to 255, and values between fall
            // strictly inside, as checked at 125.
            Ui.all(d, JSlider.class).get(0).setValue(50);
            Ui.all(d, JSlider.class).get(1).setValue(200);
        });
        Ui.click(d, "OK");
        Ui.await(done);
        assertTrue(f.bar instanceof SeuilBar);
        assertTrue(f.bar.getParent() != null);
        int[] conv = f.img.getImageFile().getConv()[0];
        assertEquals(0, conv[49]);
        assertEquals(255, conv[201]);
        assertTrue(conv[125] > 0 && conv[125] < 255);

        JComponent bar = f.bar;
        // Normal must clear the field, detach the bar from its parent and leave the thresholds, so
        // 49 no longer maps to 0.
        Ui.await(Ui.click(Ui.menu(f, "Affichage", "Normal")));
        assertEquals(null, f.bar);
        assertEquals(null, bar.getParent());
        assertTrue(f.img.getImageFile().getConv()[0][49] > 0);
    }

    @Test
    public void classesAjouteeEtMinimumEnDoubleRefuse() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.mnuClasseMan);
        DlgClasse d = Ui.window(DlgClasse.class);
        // The same class, minimum 100 and value 200, is added twice; the second attempt is refused
        // with a message containing "existe".
        for (int essai = 0; essai < 2; essai++) {
            AtomicBoolean ajout = Ui.click(d, "Ajouter");
            DlgSeuilClasse s = Ui.window(DlgSeuilClasse.class);
            Ui.edt(() -> {
                Ui.all(s, JTextField.class).get(0).setText("100");
                Ui.all(s, JSlider.class).get(0).setValue(200);
            });
            Ui.click(s, "OK");
            if (essai == 1) Ui.msgBox("existe");
            Ui.await(ajout);
        }
        Ui.click(d, "Fermer");
        Ui.await(done);
        assertTrue(f.bar instanceof ClasseBar);
        int[] conv = f.img.getImageFile().getConv()[0];
        // Values below the minimum 100 map to 0, and from 100 up to 255 they map to the slider's
        // 200.
        assertEquals(0, conv[99]);
        assertEquals(200, conv[100]);
        assertEquals(200, conv[255]);
    }

    @Test
    public void equipopulationArretPuisMarche() throws Exception {
        ImageFrame f = open(grey16("img"));
        Ui.await(Ui.click(f.mnuEchantAuto));
        // The first click turns equipopulation off, leaving the identity mapping; the second turns
        // it back on, giving (v + 1) / 256 * 255 truncated.
        for (int v = 0; v < 256; v++)
            assertEquals(v, f.img.getImageFile().getConv()[0][v]);
        Ui.await(Ui.click(f.mnuEchantAuto));
        for (int v = 0; v < 256; v++)
            assertEquals((int) ((v + 1) / 256.0 * 255), f.img.getImageFile().getConv()[0][v]);
    }

    @Test
    public void zoomEntreUnQuartEtQuatre() throws Exception {
        ImageFrame f = open(grey16("img"));
        // Three zoom-ins from 1 give 2, 4, 4, so 4 is the maximum; five zoom-outs give 2, 1, 0.5,
        // 0.25, 0.25, so a quarter is the minimum.
        double[] attendus = {2, 4, 4, 2, 1, 0.5, 0.25, 0.25};
        for (int i = 0; i < attendus.length; i++) {
            Ui.await(Ui.click(i < 3 ? f.mnuZoomIn : f.mnuZoomOut));
            assertEquals(attendus[i], f.img.getCoefZoom(), 0);
        }
        Ui.await(Ui.click(f.mnuZoomIn));
        // From 0.25 one zoom-in gives 0.5, so the preferred width is 16 * 0.5 plus the 5-pixel
        // margin, 13.
        assertEquals(16 / 2 + 5, f.img.getPreferredSize().width);

        // zoom 4 is painted whole: pixel (8, 8) = 136 stands at (5 + 8 * 4, 5 + 8 * 4)
        for (int i = 0; i < 3; i++) Ui.await(Ui.click(f.mnuZoomIn));
        java.awt.Point p = Ui.get(() -> f.img.getLocationOnScreen());
        java.awt.Robot r = new java.awt.Robot();
        // Offset 38 lies inside the 4 by 4 block of pixel (8, 8), which spans 37 to 40; 0xFF888888
        // is opaque grey 136. The check repeats until the screen shows that colour.
        Ui.until(() -> r.getPixelColor(p.x + 38, p.y + 38).getRGB() == 0xFF888888);
    }
}
