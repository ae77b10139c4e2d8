package org.beldelin.irisos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.beldelin.irisos.Ui;
import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.ui.image.ImageFrame;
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

    /** Double-clicks the tree node that bears this label. */
    static void doubleClic(AnalyseFrame a, String label) throws Exception {
        JTree tree = Ui.all(a, JTree.class).get(0);
        Ui.edt(() -> {
            Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject().equals(label)) tree.setSelectionPath(new TreePath(n.getPath()));
            }
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
    }

    @Test
    public void fermerLAnalyseFermeToutesSesImages() throws Exception {
        AnalyseFrame a = Ui.analyse(tmp.getRoot(), "t");
        Ui.edt(() -> a.setVisible(true));
        doubleClic(a, "IMAGE_MODULE");
        doubleClic(a, "IMAGE_PHASE");
        ImageFrame[] ouvertes = java.util.Arrays.stream(java.awt.Frame.getFrames())
                .filter(f -> f instanceof ImageFrame && f.isShowing()).toArray(ImageFrame[]::new);
        assertEquals(2, ouvertes.length);

        a.getAnalyseFile().setVal("DESCRIPTION", "fermee");
        Ui.edt(() -> a.dispatchEvent(new WindowEvent(a, WindowEvent.WINDOW_CLOSING)));
        for (ImageFrame f : ouvertes)
            assertFalse(f.isDisplayable());
        assertFalse(a.isDisplayable());
        assertEquals("fermee", new AnalyseFile(a.getNameFile()).getVal("DESCRIPTION"));
    }
}
