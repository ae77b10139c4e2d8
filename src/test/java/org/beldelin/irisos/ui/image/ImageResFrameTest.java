package org.beldelin.irisos.ui.image;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.ui.AnalyseFrame;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageResFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File res;

    @After
    public void fermer() throws Exception {
        Ui.disposeAll();
    }

    private ImageResFrame open() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        AnalyseFile af = a.getAnalyseFile();
        String dos = tmp.getRoot().getPath() + File.separator;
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
        String autre = Ui.bil(tmp.getRoot(), "autre", 256, 256, 1, (x, y, b) -> x ^ y);
        AtomicBoolean done = Ui.click(f.mnuFusion);
        DlgFusion d = Ui.window(DlgFusion.class);
        Ui.edt(() -> Ui.all(d, JTextField.class).get(0).setText(autre));
        Ui.click(d, "OK");
        Ui.await(done);
        assertFalse(java.util.Arrays.equals(avant, Files.readAllBytes(res.toPath())));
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
        assertFalse(java.util.Arrays.equals(avant, Files.readAllBytes(res.toPath())));
    }
}
