package org.beldelin.irisos.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.image.DlgBrut;
import org.beldelin.irisos.ui.image.ImageFrame;
import org.beldelin.irisos.ui.image.ImageViewer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void fermer() throws Exception {
        Ui.disposeAll();
    }

    private MainFrame main() throws Exception {
        MainFrame m = Ui.get(MainFrame::new);
        Ui.edt(() -> m.setVisible(true));
        return m;
    }

    /** Image > Ouvrir... on that file; returns the flag of the menu's action. */
    private AtomicBoolean ouvrirImage(MainFrame m, File f) throws Exception {
        AtomicBoolean done = Ui.click(Ui.menu(m, "Image", "Ouvrir..."));
        Ui.choose(f);
        return done;
    }

    private void brut(String largeur, String hauteur) throws Exception {
        DlgBrut d = Ui.window(DlgBrut.class);
        Ui.edt(() -> {
            Ui.all(d, JTextField.class).get(0).setText(largeur);
            Ui.all(d, JTextField.class).get(1).setText(hauteur);
        });
        Ui.click(d, "OK");
    }

    @Test
    public void imageBruteOuverteApresSaTaille() throws Exception {
        MainFrame m = main();
        byte[] octets = new byte[128 * 64];
        for (int i = 0; i < octets.length; i++)
            octets[i] = (byte) (i * 7);
        File f = tmp.newFile("brute.raw");
        Files.write(f.toPath(), octets);

        AtomicBoolean done = ouvrirImage(m, f);
        brut("", "");
        Ui.msgBox("largeur et hauteur");
        brut("128", "64");
        Ui.await(done);

        ImageFile img = Ui.all(Ui.window(ImageFrame.class), ImageViewer.class).get(0).getImageFile();
        assertEquals(128, img.getWidth());
        assertEquals(64, img.getHeight());
        assertArrayEquals(octets, img.getMemImage());
    }

    @Test
    public void quitterEnregistreToutesLesAnalyses() throws Exception {
        MainFrame m = main();
        String[] noms = {"a", "b"};
        for (String n : noms) {
            new AnalyseFile(n, tmp.getRoot().getPath(), Ui.source(tmp.getRoot(), n + "src"), "essai");
            AtomicBoolean done = Ui.click(Ui.menu(m, "Analyse", "Ouvrir..."));
            Ui.choose(new File(tmp.getRoot(), n + ".anl"));
            Ui.await(done);
            Ui.window(AnalyseFrame.class).getAnalyseFile().setVal("DESCRIPTION", "quitte");
        }

        SecurityManager avant = System.getSecurityManager();
        AtomicBoolean sortie = new AtomicBoolean();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { sortie.set(true); throw new SecurityException("exit"); }
        });
        try {
            Ui.await(Ui.click(Ui.menu(m, "Analyse", "Quitter")));
        } finally {
            System.setSecurityManager(avant);
        }
        assertEquals(true, sortie.get());
        for (String n : noms)
            assertEquals("quitte", new AnalyseFile(new File(tmp.getRoot(), n + ".anl").getPath()).getVal("DESCRIPTION"));
    }
}
