/*
 * Tests the result window opened on an analysis: fusion, saturation, histograms of the composite
 * and HLS images, masking and inlay on the source, and a profile cut of the composite. open builds
 * an analysis in the temporary folder and stores its file, folder and result path in fields the
 * helpers share, so each test must call it first. Changes are detected by rereading the result
 * file's bytes from disk.
 */
package org.beldelin.irisos.ui.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.AnalyseFrame;
import org.beldelin.irisos.utils.UByte;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageResFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File res;
    private String dos;
    private AnalyseFile af;

    @After
    public void fermer() throws Exception {
        Ui.disposeAll();
    }

    private ImageResFrame open() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        af = a.getAnalyseFile();
        dos = tmp.getRoot().getPath() + File.separator;
        // Stored image values are file names inside the working folder, so every path is the
        // folder plus that name.
        res = new File(dos + af.getVal("IMAGE_RESULTAT"));
        ImageResFrame f = Ui.get(() -> new ImageResFrame(res.getPath(), dos + af.getVal("IMAGE_COMP"),
                dos + af.getVal("IMAGE_HLS"), a));
        Ui.edt(() -> f.setVisible(true));
        return f;
    }

    @Test
    public void fusionRecalculeLeResultat() throws Exception {
        ImageResFrame f = open();
        byte[] avant = Files.readAllBytes(res.toPath());
        // Same 256 by 256 size as the analysis images, with value x ^ y.
        String autre = Ui.bil(tmp.getRoot(), "autre", 256, 256, 1, (x, y, b) -> x ^ y);
        AtomicBoolean done = Ui.click(f.mnuFusion);
        Ui.fill(DlgFusion.class, "OK", autre);
        Ui.await(done);
        assertFalse(Arrays.equals(avant, Files.readAllBytes(res.toPath())));
    }

    @Test
    public void saturationRecalculeLeResultat() throws Exception {
        ImageResFrame f = open();
        byte[] avant = Files.readAllBytes(res.toPath());
        AtomicBoolean done = Ui.click(f.mnuSatur);
        DlgSaturation d = Ui.window(DlgSaturation.class);
        Ui.edt(() -> Ui.all(d, JSlider.class).get(0).setValue(95));
        Ui.click(d, "OK");
        Ui.await(done);
        assertFalse(Arrays.equals(avant, Files.readAllBytes(res.toPath())));
    }

    private ImageFile fichier(String cle) throws Exception {
        return ImageFile.openImage(dos + af.getVal(cle));
    }

    @Test
    public void histogrammesDeLaCompositionEtHls() throws Exception {
        ImageResFrame f = open();
        Ui.await(Ui.click(f.mnuHisto));
        Ui.await(Ui.click(f.mnuHistoHls));
        // Three composite channels first, then three HLS channels, in the order the two menus were
        // clicked.
        assertEquals(6, f.lstHisto.size());
        ImageFile comp = fichier("IMAGE_COMP"), hls = fichier("IMAGE_HLS");
        for (int i = 0; i < 6; i++) {
            // i % 3 turns histograms 3 to 5 into HLS channels 0 to 2.
            int[] freq = (i < 3 ? comp : hls).freq(i % 3);
            double[] d = ImageFrameTest.donnees((HistoFrame) f.lstHisto.get(i));
            for (int v = 0; v < 256; v++)
                assertEquals(freq[v], d[v], 0);
        }
    }

    /** Masquage or Incrustation on the source image (the dialog's default) at that threshold. */
    private void sortie(ImageResFrame f, JMenuItem item, Class<? extends DlgMasquage> type, String seuil) throws Exception {
        AtomicBoolean done = Ui.click(item);
        DlgMasquage d = Ui.window(type);
        // The dialog must open pre-filled with the analysis source image, which is passed back
        // unchanged.
        assertEquals(af.getVal("IMAGE_SOURCE"), d.getText());
        Ui.fill(type, "OK", d.getText(), seuil);
        Ui.await(done);
    }

    @Test
    public void masquageIncrustationPuisDefaut() throws Exception {
        ImageResFrame f = open();
        byte[] defaut = Files.readAllBytes(res.toPath());
        sortie(f, f.mnuMasquage, DlgMasquage.class, "128");
        byte[] masque = Files.readAllBytes(res.toPath());
        assertFalse(Arrays.equals(defaut, masque));
        sortie(f, f.mnuIncrust, DlgIncrust.class, "150");
        assertFalse(Arrays.equals(masque, Files.readAllBytes(res.toPath())));
        Ui.await(Ui.click(f.mnuDefaut));
        // Defaut must restore the result file's exact bytes from before both operations.
        assertArrayEquals(defaut, Files.readAllBytes(res.toPath()));
    }

    @Test
    public void coupeDeLaComposition() throws Exception {
        ImageResFrame f = open();
        Ui.await(Ui.click(f.mnuCoupe));
        Ui.edt(() -> Ui.all(f.dlgCoupe, JTextField.class).get(0).setText("100"));
        Ui.await(Ui.click(f.dlgCoupe, "OK"));
        int[][] profil = (int[][]) ImageFrameTest.champ(ImageFrameTest.champ(f.lstCoupe.get(0), "viewer"), "data");
        byte[] comp = fichier("IMAGE_COMP").getMemImage();
        assertEquals(3, profil.length);
        for (int b = 0; b < 3; b++)
            for (int x = 0; x < 256; x++)
                assertEquals(UByte.conv(comp[100 * 256 * 3 + b * 256 + x]), profil[b][x]);
    }
}
