/*
 * Modal dialog that lets the user pick four analysis thresholds, either one of three fixed series
 * or four values typed by hand. The constructor takes the thresholds already known and pre-selects
 * the matching choice. On OK the final values are written into that same array, so a caller that
 * passed an array sees it change. The caller shows the dialog; once show returns it reads
 * getReturnStatus and, on RET_OK, getSeuil. The typed fields can be edited only while the custom
 * choice is selected, and the OK handler closes the dialog only once all four values are known.
 */
package org.beldelin.irisos.ui;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;

public class DlgLanceAnalyse extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Holds the four thresholds. It is the caller's array when one was passed, otherwise a fresh
     * int[4], and OK overwrites its entries rather than replacing the array.
     */
    private int[] seuil;
        
    /** Creates new form DlgLanceAnalyse */
    public DlgLanceAnalyse(Frame parent, int[] initialSeuil) {
        super(parent, true);
        seuil = initialSeuil;
        initComponents();
        // The group is built after initComponents, once the four buttons exist, and it makes
        // choosing one button deselect the others.
        rbGroup = new ButtonGroup();
        rbGroup.add(rd125);
        rbGroup.add(rd96);
        rbGroup.add(rd64);
        rbGroup.add(rdAutre);
	// A non-null array must hold at least four entries, since indices 0 to 3 are read. For example
	// {1, 5, 25, 125} fills the fields with 1, 5, 25 and 125 and selects the custom choice, even
	// though it matches the first series.
	if(seuil != null) { // les seuils sont deja connus
	    txtSeuil1.setText(String.valueOf(seuil[0]));
	    txtSeuil2.setText(String.valueOf(seuil[1]));
	    txtSeuil3.setText(String.valueOf(seuil[2]));
	    txtSeuil4.setText(String.valueOf(seuil[3]));
	    rdAutre.setSelected(true);
	    seuilPanel.setEnabled(true);
	}
	else {
	    rd125.setSelected(true);
	    seuilPanel.setEnabled(false);
	    seuil = new int[4];
	}
	// Selecting rd125 does not change rdAutre, so its change listener never fires and the fields
	// would stay editable; this call disables them. When rdAutre was selected instead, the
	// listener has already run and this call just repeats it.
	rdAutreStateChanged(null);
        pack();
        setLocationRelativeTo(null);
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns the array itself, not a copy. After a cancel it still holds what the constructor
     * received, or four zeros when none was given.
     */
    public int[] getSeuil() { return seuil; }
    
    private void initComponents () {//GEN-BEGIN:initComponents
        choixPanel = new javax.swing.JPanel();
        rd125 = new javax.swing.JRadioButton();
        rd96 = new javax.swing.JRadioButton();
        rd64 = new javax.swing.JRadioButton();
        rdAutre = new javax.swing.JRadioButton();
        seuilPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtSeuil1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtSeuil2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtSeuil3 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtSeuil4 = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Stacks the choice buttons, the threshold panel and the button row from top to bottom.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setModal(true);
        setTitle("Lancement analyse");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        choixPanel.setLayout(new javax.swing.BoxLayout(choixPanel, javax.swing.BoxLayout.Y_AXIS));

        // Each preset label lists the four values that okButtonActionPerformed writes when that
        // button is selected.
        rd125.setText("1 - 5 - 25 - 125");
        rd125.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rd125ActionPerformed(evt);
            }
        });

        choixPanel.add(rd125);

        rd96.setText("1 - 4 - 20 - 96");
        rd96.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rd96ActionPerformed(evt);
            }
        });

        choixPanel.add(rd96);

        rd64.setText("1 - 4 - 16 - 64");
        rd64.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rd64ActionPerformed(evt);
            }
        });

        choixPanel.add(rd64);

        rdAutre.setText("Autres ...");
        rdAutre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdAutreActionPerformed(evt);
            }
        });
        rdAutre.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rdAutreStateChanged(evt);
            }
        });

        choixPanel.add(rdAutre);

        getContentPane().add(choixPanel);

        seuilPanel.setBorder(new javax.swing.border.TitledBorder("Seuils"));
        jLabel1.setText("Seuil 1 :");
        seuilPanel.add(jLabel1);

        txtSeuil1.setPreferredSize(new java.awt.Dimension(30, 20));
        txtSeuil1.setMinimumSize(new java.awt.Dimension(30, 20));
        seuilPanel.add(txtSeuil1);

        jLabel2.setText("Seuil 2 :");
        seuilPanel.add(jLabel2);

        txtSeuil2.setPreferredSize(new java.awt.Dimension(30, 20));
        seuilPanel.add(txtSeuil2);

        jLabel3.setText("Seuil 3 :");
        seuilPanel.add(jLabel3);

        txtSeuil3.setPreferredSize(new java.awt.Dimension(30, 20));
        seuilPanel.add(txtSeuil3);

        jLabel4.setText("Seuil 4 :");
        seuilPanel.add(jLabel4);

        txtSeuil4.setPreferredSize(new java.awt.Dimension(30, 20));
        seuilPanel.add(txtSeuil4);

        getContentPane().add(seuilPanel);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));

        okButton.setText("Lancer");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel);

        pack();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The constructor packs again, which replaces this fixed 180 by 200, and then centres the
        // dialog on its packed size.
        this.setSize(new java.awt.Dimension(180, 200));
        this.setLocation((screenSize.width-180)/2,(screenSize.height-200)/2);
    }//GEN-END:initComponents

    private void rd64ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rd64ActionPerformed
	rd64.setSelected(true);
    }//GEN-LAST:event_rd64ActionPerformed

    private void rd96ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rd96ActionPerformed
	rd96.setSelected(true);
    }//GEN-LAST:event_rd96ActionPerformed

    private void rd125ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rd125ActionPerformed
	rd125.setSelected(true);
    }//GEN-LAST:event_rd125ActionPerformed

    /**
     * The change listener fires on both select and deselect, so the panel and its fields are
     * enabled only while "Autres" is the current choice.
     */
    private void rdAutreStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rdAutreStateChanged
	if(rdAutre.isSelected())
	    seuilPanel.setEnabled(true);
	else
	    seuilPanel.setEnabled(false);
	// The loop carries the panel's enabled state down to each label and text field, which a JPanel
	// does not do by itself.
	for(java.awt.Component c : seuilPanel.getComponents())
	    c.setEnabled(seuilPanel.isEnabled());
    }//GEN-LAST:event_rdAutreStateChanged

    private void rdAutreActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdAutreActionPerformed
	rdAutre.setSelected(true);
    }//GEN-LAST:event_rdAutreActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
	// Preset choices write a fixed series into seuil in place; rd96, for example, gives {1, 4, 20,
	// 96}. The typed fields are then ignored, whatever they hold.
	if(rd125.isSelected()) {
	    seuil[0] = 1; seuil[1] = 5;
	    seuil[2] = 25; seuil[3] = 125;
	}
	else {
	    if(rd96.isSelected()) {
		seuil[0] = 1; seuil[1] = 4;
		seuil[2] = 20; seuil[3] = 96;
	    }
	    else {
		if(rd64.isSelected()) {
		    seuil[0] = 1; seuil[1] = 4;
		    seuil[2] = 16; seuil[3] = 64;
		}
		else { // dans ce cas on prends ceux rentrés par l'utilisateur 
		    // A field that is not an integer is refused with a warning before doClose. The
		    // dialog then stays open, and seuil is written only once all four are read.
		    int[] t = new int[4];
		    // Integer.parseInt does not trim, so an entry such as " 5" with a leading space is
		    // refused just like "abc".
		    try {
			t[0] = Integer.parseInt(txtSeuil1.getText());
			t[1] = Integer.parseInt(txtSeuil2.getText());
			t[2] = Integer.parseInt(txtSeuil3.getText());
			t[3] = Integer.parseInt(txtSeuil4.getText());
		    } catch (NumberFormatException e) {
			new MsgBox((Frame) getOwner(), "Avertissement", "Les seuils doivent \u00eatre des nombres entiers.").show();
			// Returning here skips doClose, so returnStatus stays RET_CANCEL and the user can
			// correct the fields.
			return;
		    }
		    System.arraycopy(t, 0, seuil, 0, 4);
		}
	    }
	}
	// Every path that reaches this point has filled all four entries of seuil.
	doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /** Closes the dialog */
    private void closeDialog (java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog
    
    /**
     * The status is stored before the dialog is hidden. Hiding the modal dialog is what lets the
     * caller's show return and read it.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Starts as RET_CANCEL, so any close that is not an accepted OK, including the window's close
     * box, reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    private ButtonGroup rbGroup;
    private javax.swing.JPanel choixPanel;
    private javax.swing.JRadioButton rd125;
    private javax.swing.JRadioButton rd96;
    private javax.swing.JRadioButton rd64;
    private javax.swing.JRadioButton rdAutre;
    private javax.swing.JPanel seuilPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField txtSeuil1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField txtSeuil2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField txtSeuil3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField txtSeuil4;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration//GEN-END:variables
    
}
