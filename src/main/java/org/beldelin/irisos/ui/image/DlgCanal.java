/*
 * Lets the user choose, in a modal dialog, which image channel feeds the red, green and blue
 * outputs, or a single channel for grey display. The constructor fills three combo boxes with the
 * channel numbers 1 to nbCan plus a final "Aucun" entry, preselects them from the caller's array
 * and, in grey mode, hides the green and blue rows. The two radio buttons switch the color flag
 * and the visible rows while the dialog is open. On OK, doClose turns each combo index into a
 * zero-based channel, or -1 for "Aucun", and writes it into the caller's array. getReturnStatus
 * and isColor report the outcome once the modal call returns.
 */
package org.beldelin.irisos.ui.image;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DlgCanal extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
	
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    /**
     * Makes the two mode buttons exclusive, so selecting one clears the other; initComponents
     * builds the buttons but doesn't group them.
     */
    private ButtonGroup rbGroup;
    /**
     * Set from the constructor argument, then changed by the radio handlers, so it holds the last
     * mode clicked even when the dialog ends with Cancel.
     */
    private boolean color;
    /**
     * This is the caller's array, kept by reference and overwritten in doClose on OK. It needs at
     * least three entries even in grey mode, because all three are written.
     */
    private int[] canal;
    /**
     * Number of real channels, which is also the combo index of the "Aucun" entry that doClose
     * maps to -1.
     */
    private int nbCanal;

    public DlgCanal(java.awt.Frame parent, boolean col, int[] can, int nbCan) {
        // Modal, so showing this dialog blocks the caller until doClose hides it.
        super(parent, true);
        initComponents();
        
        rbGroup = new ButtonGroup();
        rbGroup.add(rbCouleur);
        rbGroup.add(rbNoirBlanc);
        
        // A fixed size is used and no pack is done, so the content's preferred sizes don't set the
        // window size.
        setSize(230, 260);
            
        // Items are 1-based channel numbers, so combo index i means channel i: with nbCan = 3,
        // indices 0 to 2 show 1 to 3 and index 3 is "Aucun".
        for(int i=0;i<nbCan;i++) {
        	cmbRouge.addItem(new Integer(i+1));
		    cmbVert.addItem(new Integer(i+1));
		    cmbBleu.addItem(new Integer(i+1));
        }
		    
        // Added after the numbers, so its index is always nbCan.
        cmbRouge.addItem("Aucun");
        cmbVert.addItem("Aucun");
        cmbBleu.addItem("Aucun");
		    
        color = col;
        canal = can;
        nbCanal = nbCan;
        
        // can[0..2] are used directly as combo indices, so each must lie between -1 and nbCan, or
        // setSelectedIndex throws IllegalArgumentException; a -1 leaves that combo unselected,
        // getSelectedIndex then gives -1, and doClose writes -1 back.
        if(col) {
        	rbCouleur.setSelected(true);
        	cmbRouge.setSelectedIndex(can[0]);
        	cmbVert.setSelectedIndex(can[1]);
        	cmbBleu.setSelectedIndex(can[2]);
        }
        else {
        	rbNoirBlanc.setSelected(true);
        	cmbRouge.setSelectedIndex(can[0]);
        	// The hidden green and blue combos keep their channels too, as doClose writes all three.
        	cmbVert.setSelectedIndex(can[1]);
        	cmbBleu.setSelectedIndex(can[2]);
        	// Reuses the grey-mode handler to hide the green and blue rows and relabel the first
        	// one; the handler ignores its event, so null is accepted.
        	rbNoirBlancActionPerformed(null);
        }
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /**
     * Reports the mode chosen with the radio buttons, which can differ from the constructor
     * argument.
     */
    public boolean isColor() {
    	return color;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        radioPanel = new JPanel();
        rbCouleur = new JRadioButton();
        rbNoirBlanc = new JRadioButton();
        cmbPanel = new JPanel();
        jLabel4 = new JLabel();
        cmbRouge = new JComboBox<>();
        jLabel5 = new JLabel();
        cmbVert = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbBleu = new JComboBox<>();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Panels flow left to right and wrap; each wants a width of 200, so inside the 230-wide
        // dialog they stack one under another.
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));

        setResizable(false);
        setTitle("S\ufffdlection des canaux");
        setModal(true);
        // Closing the window counts as Cancel, so the caller's array is not written.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        radioPanel.setPreferredSize(new java.awt.Dimension(200, 40));
        radioPanel.setBorder(new TitledBorder(""));
        rbCouleur.setText("Couleur");
        rbCouleur.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCouleurActionPerformed(evt);
            }
        });

        radioPanel.add(rbCouleur);

        rbNoirBlanc.setText("Noir et Blanc");
        rbNoirBlanc.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNoirBlancActionPerformed(evt);
            }
        });

        radioPanel.add(rbNoirBlanc);

        getContentPane().add(radioPanel);

        cmbPanel.setLayout(new GridLayout(3, 2));

        cmbPanel.setPreferredSize(new java.awt.Dimension(200, 120));
        cmbPanel.setBorder(new TitledBorder("Canaux"));
        jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel4.setText("Rouge");
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        cmbPanel.add(jLabel4);

        cmbRouge.setPreferredSize(new java.awt.Dimension(130, 10));
        // The drop-down shows three rows at a time and scrolls when there are more channels.
        cmbRouge.setMaximumRowCount(3);
        cmbPanel.add(cmbRouge);

        jLabel5.setText("Vert");
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        cmbPanel.add(jLabel5);

        cmbVert.setMaximumRowCount(3);
        cmbPanel.add(cmbVert);

        jLabel6.setText("Bleu");
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        cmbPanel.add(jLabel6);

        cmbBleu.setMaximumRowCount(3);
        cmbPanel.add(cmbBleu);

        getContentPane().add(cmbPanel);

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.setPreferredSize(new java.awt.Dimension(200, 30));
        buttonPanel.setMinimumSize(new java.awt.Dimension(128, 50));
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel);

    }//GEN-END:initComponents

    /**
     * Grey mode keeps only the first combo visible, labelled "Gris"; the hidden combos keep their
     * selections.
     */
    private void rbNoirBlancActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbNoirBlancActionPerformed
        cmbVert.setVisible(false);
        cmbBleu.setVisible(false);
        jLabel5.setVisible(false);
        jLabel6.setVisible(false);
        jLabel4.setText("Gris");
        color = false;
    }//GEN-LAST:event_rbNoirBlancActionPerformed

    /**
     * Colour mode shows all three rows again and restores the "Rouge" label.
     */
    private void rbCouleurActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbCouleurActionPerformed
        cmbVert.setVisible(true);
        cmbBleu.setVisible(true);
        jLabel5.setVisible(true);
        jLabel6.setVisible(true);
        jLabel4.setText("Rouge");
        color = true;
    }//GEN-LAST:event_rbCouleurActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog
    
    /**
     * Sets the status first, writes the array only on OK, then hides and disposes, which lets the
     * modal caller's setVisible(true) return.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;    

        // Only OK writes canal, which is the caller's own array, so Cancel changes nothing. With
        // nbCanal = 4, index 2 stores 2 and index 4 ("Aucun") stores -1.
        if(retStatus == RET_OK) {
        	if(cmbRouge.getSelectedIndex() == nbCanal)
        		canal[0] = -1;
        	else
        		canal[0] = cmbRouge.getSelectedIndex();
        	if(cmbVert.getSelectedIndex() == nbCanal)
        		canal[1] = -1;
        	else
        		canal[1] = cmbVert.getSelectedIndex();
        	if(cmbBleu.getSelectedIndex() == nbCanal)
        		canal[2] = -1;
        	else
        		canal[2] = cmbBleu.getSelectedIndex();
        }
        
        setVisible(false);
        dispose();
    }
    
    /**
     * Starts as Cancel, and only the OK button sets RET_OK, so every other way of closing reports
     * RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JComboBox cmbBleu;
    private JPanel cmbPanel;
    private JComboBox cmbRouge;
    private JComboBox cmbVert;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JButton okButton;
    private JRadioButton rbCouleur;
    private JRadioButton rbNoirBlanc;
    private JPanel radioPanel;
    // End of variables declaration//GEN-END:variables

}
