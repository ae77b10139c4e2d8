package org.beldelin.irisos.ui.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;

import org.beldelin.irisos.Ui;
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
        ImageFrame f = Ui.get(() -> new ImageFrame(path, img -> { }));
        Ui.edt(() -> f.setVisible(true));
        return f;
    }

    private String grey16(String name) throws Exception {
        return Ui.bil(tmp.getRoot(), name, 16, 16, 1, (x, y, b) -> x + 16 * y);
    }

    /** Fills the showing dialog's text fields in order, then presses the button. */
    private void fill(Class<? extends java.awt.Window> type, String button, String... texts) throws Exception {
        java.awt.Window d = Ui.window(type);
        java.util.List<JTextField> t = Ui.all(d, JTextField.class);
        Ui.edt(() -> { for (int i = 0; i < texts.length; i++) t.get(i).setText(texts[i]); });
        Ui.click(d, button);
    }

    @Test
    public void proprietesRenommeEtLeTitreSuit() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.propMenuItem);
        fill(DlgProp.class, "OK", "nouveau");
        Ui.await(done);
        assertEquals("nouveau", f.getTitle());

        done = Ui.click(f.propMenuItem);
        fill(DlgProp.class, "Annuler", "autre");
        Ui.await(done);
        assertEquals("nouveau", f.getTitle());
    }

    @Test
    public void masquageIncrustationEtDefaut() throws Exception {
        ImageFrame f = open(grey16("img"));
        String masque = Ui.bil(tmp.getRoot(), "masque", 16, 16, 1, (x, y, b) -> (7 * x + 3 * y) % 20);
        byte[] src = f.imgSrc.getMemImage().clone();

        AtomicBoolean done = Ui.click(f.mnuMasquage);
        fill(DlgMasquage.class, "OK", masque, "5");
        Ui.await(done);
        byte[] res = f.imgSortie.getMemImage();
        for (int i = 0; i < 256; i++)
            assertEquals((7 * (i % 16) + 3 * (i / 16)) % 20 <= 5 ? (byte) 255 : src[i], res[i]);

        Ui.await(Ui.click(f.mnuDefaut));
        assertArrayEquals(src, f.img.getImageFile().getMemImage());

        done = Ui.click(f.mnuIncrust);
        fill(DlgIncrust.class, "OK", masque, "5");
        Ui.await(done);
        res = f.imgSortie.getMemImage();
        for (int i = 0; i < 256; i++)
            assertEquals((7 * (i % 16) + 3 * (i / 16)) % 20 == 5 ? (byte) 255 : src[i], res[i]);
    }

    @Test
    public void masquageSansImageEstRefuse() throws Exception {
        ImageFrame f = open(grey16("img"));
        AtomicBoolean done = Ui.click(f.mnuMasquage);
        fill(DlgMasquage.class, "OK", "", "5");
        Ui.msgBox("Image");
        DlgMasquage d = Ui.window(DlgMasquage.class);
        assertTrue(d.isShowing());
        Ui.click(d, "Annuler");
        Ui.await(done);
        assertTrue(f.imgSortie == f.imgSrc);
    }

    @Test
    public void fenetreSeuleSeFermeParFermer() throws Exception {
        String path = grey16("img");
        ImageFrame f = Ui.get(() -> new ImageFrame(path, null));
        Ui.edt(() -> f.setVisible(true));
        Ui.await(Ui.click(f.exitMenuItem));
        assertFalse(f.isDisplayable());
    }
}
