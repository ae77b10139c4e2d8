/*
 * Drives an analysis window through its tree and launch dialog and checks what the analysis
 * records and writes. Helpers list the tree's node labels in preorder, select and double-click a
 * node by its label, and run a launch with either a preset button or four typed thresholds. The
 * tests then read values back from the analysis file, reopening it from its path wherever saving
 * to disk is what is being tested.
 */
package org.beldelin.irisos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.image.ImageFrame;
import org.beldelin.irisos.ui.image.ImageResFrame;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalyseFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void fermer() throws Exception {
        Ui.disposeAll();
    }

    /**
     * Walks the model of the window's first JTree in preorder, root included, so labels come back
     * in the order the tree shows them; each element is cast to DefaultMutableTreeNode, so the
     * model must be built from those nodes.
     */
    private static List<DefaultMutableTreeNode> noeuds(AnalyseFrame a) throws Exception {
        JTree tree = Ui.all(a, JTree.class).get(0);
        return Ui.get(() -> {
            List<DefaultMutableTreeNode> res = new ArrayList<>();
            Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
            while (e.hasMoreElements()) res.add((DefaultMutableTreeNode) e.nextElement());
            return res;
        });
    }

    /** The labels of the tree's image nodes, in order. */
    static List<String> images(AnalyseFrame a) throws Exception {
        List<String> res = new ArrayList<>();
        for (DefaultMutableTreeNode n : noeuds(a))
            if (n.getUserObject().toString().startsWith("IMAGE_")) res.add(n.getUserObject().toString());
        return res;
    }

    /** Double-clicks the tree node that bears this label. */
    static AtomicBoolean doubleClic(AnalyseFrame a, String label) throws Exception {
        JTree tree = Ui.all(a, JTree.class).get(0);
        for (DefaultMutableTreeNode n : noeuds(a))
            if (n.getUserObject().equals(label)) Ui.edt(() -> tree.setSelectionPath(new TreePath(n.getPath())));
        // The event is a click with count 2 at point (5, 5) and no modifiers, sent to the tree
        // itself, which acts on the node selected just above.
        return Ui.later(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
    }

    private static String val(AnalyseFrame a, String cle) {
        // String.valueOf turns a null value into the text "null", so an absent key fails the
        // assertions by comparison instead of throwing.
        return String.valueOf(a.getAnalyseFile().getVal(cle));
    }

    /** Lancer, then the thresholds: a preset's label, or four typed values under "Autres ...". */
    private static void lancer(AnalyseFrame a, String preset, String... seuils) throws Exception {
        AtomicBoolean done = Ui.click(a, "Lancer");
        DlgLanceAnalyse d = Ui.window(DlgLanceAnalyse.class);
        Ui.edt(() -> {
            // The preset button is clicked before any typing; typed thresholds go into the
            // dialog's text fields in component order, one value per field.
            Ui.button(d, preset).doClick();
            for (int i = 0; i < seuils.length; i++) Ui.all(d, JTextField.class).get(i).setText(seuils[i]);
        });
        Ui.click(d, "Lancer");
        Ui.msgBox("Traitement");
        Ui.await(done);
    }

    private static void verifieImages(AnalyseFrame a, int... seuils) throws Exception {
        String dos = val(a, "DOSSIER_TRAVAIL") + File.separator;
        assertEquals("4", val(a, "NOMBRE_SEUIL"));
        // Parsed only, so a value that is not a number fails the test; the value itself is not
        // checked.
        Float.parseFloat(val(a, "ZMAX"));
        // For thresholds 1, 5, 25, 125 the loop appends IMAGE_INV_1, IMAGE_INV_5, IMAGE_DIFF_1,
        // IMAGE_INV_25, IMAGE_DIFF_2, IMAGE_INV_125, IMAGE_DIFF_3: one inverse per threshold and
        // one difference per gap between consecutive thresholds, hence none when i is 0.
        List<String> cles = new ArrayList<>(List.of("IMAGE_MODULE", "IMAGE_PHASE", "IMAGE_COMP", "IMAGE_HLS", "IMAGE_RESULTAT"));
        for (int i = 0; i < 4; i++) {
            assertEquals(String.valueOf(seuils[i]), val(a, "SEUIL_" + i));
            cles.add("IMAGE_INV_" + seuils[i]);
            if (i > 0) cles.add("IMAGE_DIFF_" + i);
        }
        for (String cle : cles) {
            ImageFile img = ImageFile.openImage(dos + val(a, cle));
            assertEquals(cle, 256, img.getWidth());
            assertEquals(cle, 256, img.getHeight());
            // The composite, HLS and result images must have 3 channels and every other image 1.
            assertEquals(cle, cle.matches("IMAGE_(COMP|HLS|RESULTAT)") ? 3 : 1, img.getNbCanal());
        }
    }

    @Test
    public void lancerAvecPresetPuisSeuilsSaisis() throws Exception {
        File dir = tmp.getRoot();
        AnalyseFrame a = Ui.get(() -> new AnalyseFrame(new AnalyseFile("t", dir.getPath(),
                Ui.source(dir, "src"), "essai"), new MainFrame()));
        Ui.edt(() -> a.setVisible(true));

        lancer(a, "1 - 5 - 25 - 125");
        verifieImages(a, 1, 5, 25, 125);
        assertTrue(images(a).contains("IMAGE_INV_125"));

        // A second run on the same analysis replaces the first: the new thresholds are stored, and
        // the first run's file for threshold 125 must be gone from the folder.
        lancer(a, "Autres ...", "2", "8", "32", "100");
        verifieImages(a, 2, 8, 32, 100);
        assertTrue(images(a).contains("IMAGE_INV_100"));
        assertFalse(new File(dir, "tinv125.bil").exists());
    }

    @Test
    public void proprietesEnregistreLaDescription() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        Ui.edt(() -> a.setVisible(true));
        AtomicBoolean done = doubleClic(a, "Propri\ufffdt\ufffds");
        Ui.fill(DlgPropAnalyse.class, "OK", "nouvelle");
        Ui.await(done);
        // Reopening the file from its path shows the OK wrote the description to disk and did not
        // only keep it in memory.
        assertEquals("nouvelle", new AnalyseFile(a.getNameFile()).getVal("DESCRIPTION"));
    }

    @Test
    public void doubleClicOuvreImageEtResultat() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        Ui.edt(() -> a.setVisible(true));
        Ui.await(doubleClic(a, "IMAGE_MODULE"));
        ImageFrame f = Ui.window(ImageFrame.class);
        // Exact class comparison, so a subclass such as ImageResFrame would fail here, while the
        // result node below must open that subclass.
        assertEquals(ImageFrame.class, f.getClass());
        assertTrue(f.getTitle().endsWith("module"));
        Ui.await(doubleClic(a, "IMAGE_RESULTAT"));
        assertTrue(Ui.window(ImageFrame.class) instanceof ImageResFrame);
    }

    @Test
    public void fermerLAnalyseFermeToutesSesImages() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        Ui.edt(() -> a.setVisible(true));
        Ui.await(doubleClic(a, "IMAGE_MODULE"));
        Ui.await(doubleClic(a, "IMAGE_PHASE"));
        // Frame.getFrames also returns frames that are no longer displayable, so only showing
        // ImageFrame instances are counted.
        ImageFrame[] ouvertes = java.util.Arrays.stream(java.awt.Frame.getFrames())
                .filter(f -> f instanceof ImageFrame && f.isShowing()).toArray(ImageFrame[]::new);
        assertEquals(2, ouvertes.length);

        // Set in memory only, so reading it back after the close proves that closing saved the
        // analysis.
        a.getAnalyseFile().setVal("DESCRIPTION", "fermee");
        // WINDOW_CLOSING is dispatched as if the user had closed the window, and both image frames
        // must stop being displayable with it.
        Ui.edt(() -> a.dispatchEvent(new WindowEvent(a, WindowEvent.WINDOW_CLOSING)));
        for (ImageFrame f : ouvertes)
            assertFalse(f.isDisplayable());
        assertFalse(a.isDisplayable());
        assertEquals("fermee", new AnalyseFile(a.getNameFile()).getVal("DESCRIPTION"));
    }
}
