/*
 * Edits a list of classes in a modal dialog, each class pairing a min value with a col value, as
 * getClasse shows by writing both. The constructor copies the caller's rows into a Vector of Val,
 * or starts with one Val(0, 0) when given null. Add and Modify open DlgSeuilClasse to enter a
 * class. Add inserts the new class in order of min and refuses a duplicate min, Modify replaces
 * the selected entry, and Delete removes it. Closing never rolls back edits, and getClasse
 * converts the current Vector back into rows of {min, col}.
 */
package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.beldelin.irisos.ui.MsgBox;

public class DlgClasse extends javax.swing.JDialog {
    
    /**
     * Owner frame, passed on as parent of the class editor and of the message boxes.
     */
    private Frame parent;
    /**
     * Working copy shown by the list; the JList doesn't watch it for changes, so each edit is
     * followed by setListData.
     */
    private Vector<Val> classe;
    
    public DlgClasse(Frame p, int[][] clas) {
        super(p, true);
        initComponents();
        parent = p;
        
        classe = new Vector<>();
        // With no classes given, the list starts with a single Val(0, 0).
        if(clas == null)
        	classe.addElement(new Val(0, 0));
        else {
	        // Each row is read as {min, col} and kept in the given order; the ordered insert in
	        // Add expects these rows already sorted by min.
	        for(int i=0;i<clas.length;i++) {
	        	classe.addElement(new Val(clas[i][0], clas[i][1]));
	        }
        }
        list.setListData(classe);

        // The size comes from the preferred sizes, including the list's fixed 70 by 200.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        cmdAjout = new JButton();
        cmdModif = new JButton();
        cmdSupp = new JButton();
        cmdFermer = new JButton();
        list = new JList<>();

        getContentPane().setLayout(new BorderLayout(5, 0));

        setName("Classes");
        setTitle("Classes");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        cmdAjout.setPreferredSize(new java.awt.Dimension(100, 27));
        cmdAjout.setMaximumSize(new java.awt.Dimension(100, 27));
        cmdAjout.setText("Ajouter");
        cmdAjout.setMinimumSize(new java.awt.Dimension(100, 27));
        cmdAjout.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAjoutActionPerformed(evt);
            }
        });

        buttonPanel.add(cmdAjout);

        cmdModif.setPreferredSize(new java.awt.Dimension(100, 27));
        cmdModif.setMaximumSize(new java.awt.Dimension(100, 27));
        cmdModif.setText("Modifier");
        cmdModif.setMinimumSize(new java.awt.Dimension(100, 27));
        cmdModif.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdModifActionPerformed(evt);
            }
        });

        buttonPanel.add(cmdModif);

        cmdSupp.setPreferredSize(new java.awt.Dimension(100, 27));
        cmdSupp.setMaximumSize(new java.awt.Dimension(100, 27));
        cmdSupp.setText("Supprimer");
        cmdSupp.setMinimumSize(new java.awt.Dimension(100, 27));
        cmdSupp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSuppActionPerformed(evt);
            }
        });

        buttonPanel.add(cmdSupp);

        cmdFermer.setPreferredSize(new java.awt.Dimension(100, 27));
        cmdFermer.setMaximumSize(new java.awt.Dimension(100, 27));
        cmdFermer.setText("Fermer");
        cmdFermer.setMinimumSize(new java.awt.Dimension(100, 27));
        cmdFermer.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFermerActionPerformed(evt);
            }
        });

        buttonPanel.add(cmdFermer);

        getContentPane().add(buttonPanel, BorderLayout.EAST);

        list.setPreferredSize(new java.awt.Dimension(70, 200));
        list.setBorder(new TitledBorder("Classes"));
        list.setMaximumSize(new java.awt.Dimension(1000, 1000));
        list.setVisibleRowCount(15);
        list.setBackground(new java.awt.Color(204, 204, 204));
        list.setMinimumSize(new java.awt.Dimension(70, 200));
        // Single selection, so getSelectedIndex names exactly the one entry that Delete or Modify
        // acts on.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setAutoscrolls(false);
        getContentPane().add(list, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void cmdFermerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdFermerActionPerformed
        doClose();
    }//GEN-LAST:event_cmdFermerActionPerformed

    private void cmdSuppActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSuppActionPerformed
        // With nothing selected there is nothing to remove; removing every entry is allowed and
        // makes getClasse return an empty array.
        if(list.isSelectionEmpty()) return;
        
        classe.remove(list.getSelectedIndex());
        list.setListData(classe);
    }//GEN-LAST:event_cmdSuppActionPerformed

    /**
     * Opens the editor with no starting value and reads its status as soon as show returns.
     */
    private void cmdAjoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAjoutActionPerformed
    	int i = 0;
    	DlgSeuilClasse dlg = new DlgSeuilClasse(parent, null);
        // Places the editor at an x equal to this dialog's width and a y of 0, in screen
        // coordinates.
        dlg.setLocation(new Point(getWidth(), 0));
        dlg.show();
        if( dlg.getReturnStatus() == DlgSeuilClasse.RET_OK) {
        	Val v = dlg.getVal();
        	// classes are kept sorted by their minimum value
        	while(i < classe.size() && classe.elementAt(i).min < v.min) i++;
        	// The scan stops at the first min not below the new one: with mins 0, 10, 20, a new 15
        	// gives i = 2 and is inserted there, 25 gives i = 3 and is appended, and 10 stops at i
        	// = 1, matches, and only shows a warning.
        	if(i == classe.size())
        		classe.addElement(v);
        	else if(classe.elementAt(i).min == v.min)
        		new MsgBox(parent, "Attention", "La valeur minimale existe d\ufffdj\ufffd, la classe ne sera pas ajout\ufffde.").show();
        	else
        		classe.insertElementAt(v, i);
        	list.setListData(classe);
        }
    }//GEN-LAST:event_cmdAjoutActionPerformed

    private void cmdModifActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdModifActionPerformed
        if(list.isSelectionEmpty()) return;
        
    	// The editor starts from the selected Val.
    	DlgSeuilClasse dlg = new DlgSeuilClasse(parent, list.getSelectedValue());
        dlg.setLocation(getWidth(), 0);
        dlg.show();
        if( dlg.getReturnStatus() == DlgSeuilClasse.RET_OK) {
	        // The edited entry keeps its position; unlike Add, this step neither reorders the list
	        // nor checks for a duplicate min.
	        classe.setElementAt(dlg.getVal(), list.getSelectedIndex());
        	list.setListData(classe);
       	}
    }//GEN-LAST:event_cmdModifActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Close and the window's close box both just dispose; the edits stay in classe and can still
     * be read through getClasse.
     */
    private void doClose() {
        setVisible(false);
        dispose();
    }
    
    /**
     * Builds a new n by 2 array in list order, with column 0 holding each entry's min and column 1
     * its col.
     */
    public int[][] getClasse() {
    	int[][] res = new int[classe.size()][2];
    	for(int i=0;i<res.length;i++) {
    		res[i][0] = classe.elementAt(i).min;
    		res[i][1] = classe.elementAt(i).col;
    	}
    	return res;
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton cmdAjout;
    private JButton cmdFermer;
    private JButton cmdModif;
    private JButton cmdSupp;
    private JList<Val> list;
    // End of variables declaration//GEN-END:variables
    
}
