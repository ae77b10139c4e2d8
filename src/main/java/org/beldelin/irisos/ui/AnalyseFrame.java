package org.beldelin.irisos.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.ui.image.ImageFrame;
import org.beldelin.irisos.ui.image.ImageResFrame;

/**
 * Window for one analysis file. It shows the analysis as a tree, opens an image frame when a node
 * is double-clicked, and keeps those frames in lstImgFrame so that closing this window also closes
 * them.
 */
public class AnalyseFrame extends JFrame implements ParentImageFrame {
    
    private AnalyseFile analyse;
    private DefaultMutableTreeNode top, attr, img, inter;
    private int seuil[];
    private Vector<ImageFrame> lstImgFrame;
    private MainFrame parent;

    /** Creates new form AnalyseFrame */
    public AnalyseFrame(AnalyseFile analyseFile, MainFrame parentFrame) {
        analyse = analyseFile;
        parent = parentFrame;
        initTree();
        initComponents();
        treeAnal.putClientProperty("JTree.lineStyle", "Angled");
        setTitle(analyseFile.getName());
        lstImgFrame = new Vector<>();
        pack();
        // Applied after pack() so that this fixed size replaces the packed one.
        this.setSize(new Dimension(230, 370));
    }
    
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        treeAnal = new JTree(top);
        jPanel1 = new JPanel();
        cmdLancer = new JButton();
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        
        treeAnal.setPreferredSize(new Dimension(100, 200));
        treeAnal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                treeMouseClick(evt);
            }
        });
        
        jScrollPane1.setViewportView(treeAnal);
        
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        
        cmdLancer.setText("Lancer");
        cmdLancer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lancerActionPerformed(evt);
            }
        });
        
        jPanel1.add(cmdLancer);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
    }

    private void lancerActionPerformed(ActionEvent evt) {
	// on recupere les valeurs des differents seuils pour la creation des images
	DlgLanceAnalyse dlg = new DlgLanceAnalyse(this, seuil);
        // The dialog is modal, so show() returns only after it is closed and the status can be
        // read.
        dlg.show();
        if(dlg.getReturnStatus() == DlgLanceAnalyse.RET_OK) {
            seuil = dlg.getSeuil();
            
            // on affiche un dialog pendant la transformation et on lance la transformation
            DlgTransform dlgTrans = new DlgTransform(this, analyse, seuil);
            dlgTrans.show();
            
            // on restructure l'arbre
            top = null;
            // initTree builds a new root and reads the thresholds back from the analysis file,
            // replacing the values just taken from the dialog. setModel is needed because the
            // JTree still holds the old root.
            initTree();
            treeAnal.setModel(new DefaultTreeModel(top));
	}
    }

    private void treeMouseClick(MouseEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeAnal.getLastSelectedPathComponent();
        
        if(node == null)
            return;
        
        if(evt.getClickCount() == 2) {
            try {
                ImageFrame frame;
                
		// Every image except IMAGE_SOURCE is stored relative to the working folder. IMAGE_SOURCE
		// is used as its stored value. A missing DOSSIER_TRAVAIL reads as "null", so the source
		// image still opens; the images kept in that folder, and the properties that show it, do
		// not.
		String dosTrav = analyse.getVal(AnalyseFile.DOSTRAV)+File.separator;
                // cas où on a choisi les proprietes cela affiche la boite de dialogue des proprietes
                if(node.getUserObject().toString().equals("Propri\ufffdt\ufffds")) {
                    DlgPropAnalyse dlg = new DlgPropAnalyse(this, analyse, seuil);
                    dlg.show();
                    if(dlg.getReturnStatus() == DlgPropAnalyse.RET_OK) {
                        analyse.setVal(AnalyseFile.DESC, dlg.getDesc());
			try {
			    analyse.save();
			} catch (Exception e) 
			    { System.out.println("Erreur pendant l'enregistrement de analyse"); }
		    }
                } else {
                    // cas pour l'affichage d'une image non resultat
		    if(node.getUserObject().toString().equals(AnalyseFile.IMGSOURCE))
			frame = new ImageFrame(analyse.getVal(node.getUserObject().toString()).toString(), this);
		    else {
			if (node.getUserObject().toString().equals(AnalyseFile.IMGRES))
			    // cas pour l'image de resultat
			    frame = new ImageResFrame( dosTrav+analyse.getVal(node.getUserObject().toString()).toString(),
					dosTrav+analyse.getVal(AnalyseFile.IMGCOMP).toString(),
					dosTrav+analyse.getVal(AnalyseFile.IMGHLS).toString(), this);
			else
			    frame = new ImageFrame( dosTrav+analyse.getVal(node.getUserObject().toString()).toString(), this);
		    }
		    frame.show();
		    // Kept so that done() can close it. doneImage removes it when the image frame closes
		    // first.
		    lstImgFrame.addElement(frame);
		    frame.setLocation(getWidth(), getY());
                }
            } catch (IOException e) {
		new MsgBox(this, "Avertissement Mauvais Fichier", "Attention, le fichier n'est pas un fichier image reconnu.").show();
	    } catch (NullPointerException e) {
		System.out.println("Null pointer\n");
	    } catch (OutOfMemoryError e) {
		new MsgBox(this, "Erreur", "Attention, il n'y a plus assez de m\ufffdmoire. "+
			       "Fermez plusieurs images pour en lib\ufffdrer.").show();
	    }
        }
    }
    
    private void exitForm(WindowEvent evt) {
        done();
    }
    
    private void initTree() {
        top = new DefaultMutableTreeNode("Analyse");
        top.add(attr = new DefaultMutableTreeNode("Propri\ufffdt\ufffds"));
        
        top.add(img = new DefaultMutableTreeNode("Images"));
        img.add(inter = new DefaultMutableTreeNode("Interm\ufffddiaires"));

	//cas 1 : on a juste l'image source
	img.add(new DefaultMutableTreeNode(AnalyseFile.IMGSOURCE));
	
	// si on a les image module et phase
	if( analyse.getVal(AnalyseFile.IMGMOD) != null ) inter.add(new DefaultMutableTreeNode(AnalyseFile.IMGMOD));
	if( analyse.getVal(AnalyseFile.IMGPHA) != null ) inter.add(new DefaultMutableTreeNode(AnalyseFile.IMGPHA));

        // cas 2 : si on a les images intermediaires
	Object value;
	// Without NOMBRE_SEUIL, seuil keeps its previous value. That is null on the first build, which
	// makes DlgLanceAnalyse fall back to its presets.
	if( (value = analyse.getVal(AnalyseFile.NBSEUIL)) != null) {
	    int nb = Integer.parseInt(value.toString());
	    // Always four entries, because DlgLanceAnalyse reads and writes indexes 0 to 3. When nb is
	    // below 4, the remaining entries stay 0.
	    seuil = new int[4];
	    for(int i = 0; i < nb; i++) {
		seuil[i] = Integer.parseInt(analyse.getVal(AnalyseFile.SEUILN+i).toString());
		// The label carries the threshold value, not the index. For example, seuil[2] = 25 gives
		// IMAGE_INV_25.
		inter.add(new DefaultMutableTreeNode(AnalyseFile.IMGINVN+seuil[i]));
		// les images DIFF commencent a l'indice 1
		if( i > 0 && (analyse.getVal(AnalyseFile.IMGDIFFN+i) != null) )
		    inter.add(new DefaultMutableTreeNode(AnalyseFile.IMGDIFFN+i));
	    }
	}
	
	// quelque soit le cas : si l'image resultat existe
	if( analyse.getVal(AnalyseFile.IMGRES) != null)
	    img.add(new DefaultMutableTreeNode(AnalyseFile.IMGRES));
    }
    
    /**
     * Closes the image frames, saves the analysis, and tells the main frame. A save failure is
     * only printed, and closing goes on.
     */
    public void done() {
        // Each frame removes itself from the list as it closes, so the list is walked from its end.
        for(int i = lstImgFrame.size() - 1; i >= 0; i--)
            lstImgFrame.elementAt(i).done();
        
        try {
            analyse.save();
        } catch(FileNotFoundException e) {
            System.out.println("Erreur dans save AnalyseFile : "+e);
        } catch(IOException e) {
            System.out.println("Erreur dans save AnalyseFile : "+e);
        }
        this.setVisible(false);
        parent.doneAnalyse(this);
        dispose();
    }
    /**
     * Called by an image frame when it closes, so that done() does not close it a second time.
     */
    public void doneImage(ImageFrame img) {
        lstImgFrame.remove(img);
    }
    
    public AnalyseFile getAnalyseFile() {
        return analyse;
    }
    
    public String getNameFile() {
        return analyse.getNameFile();
    }
    
    private JScrollPane jScrollPane1;
    private JTree treeAnal;
    private JPanel jPanel1;
    private JButton cmdLancer;
    
}
