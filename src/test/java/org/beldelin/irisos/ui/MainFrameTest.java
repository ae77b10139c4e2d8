/*
 * Exercises the main window's Image and Analyse menus end to end: opening raw and .bil images, and
 * creating, opening, deleting and quitting analyses. Each test builds its input files in a
 * temporary folder, answers the menu, file chooser and dialogs in the order the application shows
 * them, and then checks the window that appeared or the files left on disk. Refusals are tested by
 * expecting a message containing a given fragment, then confirming that no file was created or
 * removed.
 */
package org.beldelin.irisos.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;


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

    @Test
    public void imageBruteOuverteApresSaTaille() throws Exception {
        MainFrame m = main();
        // 8192 bytes for 128 by 64 pixels, each holding i * 7 cut to a byte; since 7 and 256 share
        // no factor the values run through all 256 before repeating, e.g. byte 37 holds 259 & 255
        // = 3.
        byte[] octets = new byte[128 * 64];
        for (int i = 0; i < octets.length; i++)
            octets[i] = (byte) (i * 7);
        File f = tmp.newFile("brute.raw");
        Files.write(f.toPath(), octets);

        AtomicBoolean done = ouvrirImage(m, f);
        // Empty width and height are refused with a message containing "largeur et hauteur", then
        // the dialog is filled again with the real size, since a raw file carries no size of its
        // own.
        Ui.fill(DlgBrut.class, "OK", "", "");
        Ui.msgBox("largeur et hauteur");
        Ui.fill(DlgBrut.class, "OK", "128", "64");
        Ui.await(done);

        ImageFile img = Ui.all(Ui.window(ImageFrame.class), ImageViewer.class).get(0).getImageFile();
        assertEquals(128, img.getWidth());
        assertEquals(64, img.getHeight());
        // The whole buffer must match byte for byte, so the raw 8-bit data is shown as read, with
        // no conversion or padding.
        assertArrayEquals(octets, img.getMemImage());
    }

    @Test
    public void quitterEnregistreToutesLesAnalyses() throws Exception {
        MainFrame m = main();
        String[] noms = {"a", "b"};
        for (String n : noms) {
            // Writes n.anl in the temporary folder, which the Ouvrir chooser then picks.
            new AnalyseFile(n, tmp.getRoot().getPath(), Ui.source(tmp.getRoot(), n + "src"), "essai");
            AtomicBoolean done = Ui.click(Ui.menu(m, "Analyse", "Ouvrir..."));
            Ui.choose(new File(tmp.getRoot(), n + ".anl"));
            Ui.await(done);
            // Changed in memory only; reading each file from disk after Quitter shows that every
            // open analysis was saved.
            Ui.window(AnalyseFrame.class).getAnalyseFile().setVal("DESCRIPTION", "quitte");
        }

        SecurityManager avant = System.getSecurityManager();
        AtomicBoolean sortie = new AtomicBoolean();
        // The temporary security manager records the System.exit call and throws instead of
        // exiting, so the JVM and the test keep running; the empty checkPermission lets every
        // other operation through.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { sortie.set(true); throw new SecurityException("exit"); }
        });
        try {
            Ui.await(Ui.click(Ui.menu(m, "Analyse", "Quitter")));
        } finally {
            // Restored in finally, so a failed click cannot leave the exit-blocking manager
            // installed for later tests.
            System.setSecurityManager(avant);
        }
        assertEquals(true, sortie.get());
        for (String n : noms)
            assertEquals("quitte", new AnalyseFile(new File(tmp.getRoot(), n + ".anl").getPath()).getVal("DESCRIPTION"));
    }

    /** Analyse > Nouveau... with those fields: name, source image, working folder. */
    private AtomicBoolean nouvelle(MainFrame m, String nom, String source) throws Exception {
        AtomicBoolean done = Ui.click(Ui.menu(m, "Analyse", "Nouveau..."));
        // The three fields are filled in dialog order: name, source image path, working folder.
        Ui.fill(DlgNewAnalyse.class, "OK", nom, source, tmp.getRoot().getPath());
        return done;
    }

    @Test
    public void nouvelleAnalyseEtSesRefus() throws Exception {
        MainFrame m = main();
        String source = Ui.source(tmp.getRoot(), "src");

        // An empty name is refused with a message about the analysis name; the dialog stays up and
        // has to be cancelled.
        AtomicBoolean done = nouvelle(m, "", source);
        Ui.msgBox("Nom de l'analyse");
        Ui.click(Ui.window(DlgNewAnalyse.class), "Annuler");
        Ui.await(done);

        Ui.await(nouvelle(m, "n", source));
        AnalyseFile a = new AnalyseFile(new File(tmp.getRoot(), "n.anl").getPath());
        assertEquals(tmp.getRoot().getPath(), a.getVal(AnalyseFile.DOSTRAV));
        assertEquals(source, a.getVal(AnalyseFile.IMGSOURCE));
        // A new analysis starts with an empty description, and the frame's title is the analysis
        // name.
        assertEquals("", a.getVal(AnalyseFile.DESC));
        assertEquals("n", Ui.window(AnalyseFrame.class).getTitle());

        // A 256 by 128 source is refused for not being square, a 200 by 200 one for not being a
        // power of 2, and the name n because that analysis already exists; no Annuler click
        // follows any of these refusals.
        String[][] refus = {      // nom, source, message
            {"autre", Ui.bil(tmp.getRoot(), "rect", 256, 128, 1, (x, y, b) -> x), "carr"},
            {"autre", Ui.bil(tmp.getRoot(), "deux", 200, 200, 1, (x, y, b) -> x), "puissance de 2"},
            {"n", source, "existe d"}};
        for (String[] r : refus) {
            done = nouvelle(m, r[0], r[1]);
            Ui.msgBox(r[2]);
            Ui.await(done);
        }
        assertFalse(new File(tmp.getRoot(), "autre.anl").exists());
    }

    @Test
    public void ouvrirAnalyseMontreSonArbre() throws Exception {
        Ui.analyse(tmp.getRoot(), "t");
        MainFrame m = main();
        AtomicBoolean done = Ui.click(Ui.menu(m, "Analyse", "Ouvrir..."));
        Ui.choose(new File(tmp.getRoot(), "t.anl"));
        Ui.await(done);
        // Only IMAGE_ labels, in tree order: module and phase, then each inverse followed by the
        // difference with the previous threshold, then source and result.
        assertEquals(List.of("IMAGE_MODULE", "IMAGE_PHASE", "IMAGE_INV_1", "IMAGE_INV_5", "IMAGE_DIFF_1",
                "IMAGE_INV_25", "IMAGE_DIFF_2", "IMAGE_INV_125", "IMAGE_DIFF_3", "IMAGE_SOURCE", "IMAGE_RESULTAT"),
                AnalyseFrameTest.images(Ui.window(AnalyseFrame.class)));
    }

    @Test
    public void supprimerAnalyseRefuseeOuvertepuisEffacee() throws Exception {
        Ui.analyse(tmp.getRoot(), "t");
        File anl = new File(tmp.getRoot(), "t.anl");
        MainFrame m = main();
        Ui.click(Ui.menu(m, "Analyse", "Ouvrir..."));
        Ui.choose(anl);
        AnalyseFrame a = Ui.window(AnalyseFrame.class);

        AtomicBoolean done = Ui.click(Ui.menu(m, "Analyse", "Supprimer..."));
        Ui.choose(anl);
        // Deleting an analysis that is still open is refused, and its file must survive.
        Ui.msgBox("d\u00e9j\u00e0 ouverte");
        Ui.await(done);
        assertTrue(anl.exists());

        // Once the frame's done has run, the same deletion goes through and ends with a message
        // containing "Suppression".
        Ui.edt(a::done);
        done = Ui.click(Ui.menu(m, "Analyse", "Supprimer..."));
        Ui.choose(anl);
        Ui.msgBox("Suppression");
        Ui.await(done);
        Set<String> restent = Set.of(tmp.getRoot().list());
        // Only the source pair may remain, so the deletion must remove the .anl file and every
        // image the analysis produced.
        assertEquals(Set.of("tsrc.bil", "tsrc.hdr"), restent);
    }

    @Test
    public void ouvrirImageBilOuNonImage() throws Exception {
        MainFrame m = main();
        String bil = Ui.bil(tmp.getRoot(), "img", 32, 16, 1, (x, y, b) -> x);
        Ui.await(ouvrirImage(m, new File(bil)));
        ImageFrame f = Ui.window(ImageFrame.class);
        // The title is the file's base name, without folder or extension.
        assertEquals("img", f.getTitle());
        ImageFile img = Ui.all(f, ImageViewer.class).get(0).getImageFile();
        assertEquals(32, img.getWidth());
        assertEquals(16, img.getHeight());

        // An empty file with a .bil name must be refused as not an image file.
        AtomicBoolean done = ouvrirImage(m, tmp.newFile("rien.bil"));
        Ui.msgBox("n'est pas un fichier image");
        Ui.await(done);
    }
}
