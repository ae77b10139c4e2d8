/*
 * Modal dialog that collects what a new analysis needs: a name, the path of a source image, a
 * working folder and a free description. The two small buttons open file choosers that write the
 * chosen absolute path into the matching text field, which can also be typed in directly. OK is
 * refused with a warning while the name, image or folder field is empty. Otherwise the four texts
 * are copied into fields and the dialog closes with RET_OK. The caller reads getReturnStatus after
 * show returns, and only then the four getters.
 */
package org.beldelin.irisos.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.beldelin.irisos.image.FilterImg;

public class DlgNewAnalyse extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Kept as the owner of the warning box shown when OK is refused.
     */
    private Frame parent;
    /**
     * Filled only when OK is accepted, so each stays null after a cancel or a close from the
     * window.
     */
    private String imgSource, dosTrav, desc, nom;
    
    /** Creates new form DlgNewAnalyse */
    public DlgNewAnalyse(Frame parent) {
        // Modal, so the caller's show blocks until doClose hides the dialog.
        super(parent, true);
	this.parent = parent;
        initComponents();
        // This size replaces the 300 by 200 set in initComponents, but the position centred for
        // 300 by 200 is kept. The dialog therefore sits (340-300)/2 = 20 pixels right of and
        // (270-200)/2 = 35 pixels below a truly centred position.
        setSize(340, 270);
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents () {//GEN-BEGIN:initComponents
        jPanel4 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtNom = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtImgSource = new javax.swing.JTextField();
        cmdOpenImgSource = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        txtDosTrav = new javax.swing.JTextField();
        cmdOpenDosTrav = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtDesc = new javax.swing.JTextArea();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Each row panel prefers a width of 300, so in the 340 wide dialog no two fit side by side
        // and the right-aligned flow puts one per line.
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));

        setTitle("Nouvelle Analyse");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jPanel4.setPreferredSize(new java.awt.Dimension(300, 25));
        jLabel6.setText("Nom de l'analyse");
        jPanel4.add(jLabel6);

        txtNom.setPreferredSize(new java.awt.Dimension(152, 20));
        jPanel4.add(txtNom);

        getContentPane().add(jPanel4);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 25));
        jPanel1.setMinimumSize(new java.awt.Dimension(200, 20));
        jLabel3.setText("Image source");
        jPanel1.add(jLabel3);

        txtImgSource.setPreferredSize(new java.awt.Dimension(170, 20));
        jPanel1.add(txtImgSource);

        cmdOpenImgSource.setPreferredSize(new java.awt.Dimension(20, 20));
        cmdOpenImgSource.setText("jButton2");
        cmdOpenImgSource.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openImgActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOpenImgSource);

        getContentPane().add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jPanel2.setPreferredSize(new java.awt.Dimension(300, 30));
        jLabel4.setText("Dossier de travail");
        jPanel2.add(jLabel4);

        txtDosTrav.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel2.add(txtDosTrav);

        cmdOpenDosTrav.setPreferredSize(new java.awt.Dimension(20, 20));
        cmdOpenDosTrav.setText("jButton3");
        cmdOpenDosTrav.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openDosTravActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOpenDosTrav);

        getContentPane().add(jPanel2);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jPanel3.setPreferredSize(new java.awt.Dimension(300, 80));
        jPanel3.setMinimumSize(new java.awt.Dimension(300, 50));
        jLabel5.setText("Description de l'analyse");
        jPanel3.add(jLabel5);

        txtDesc.setPreferredSize(new java.awt.Dimension(280, 50));
        // A TitledBorder with an empty title only draws the frame around the text area.
        txtDesc.setBorder(new javax.swing.border.TitledBorder(""));
        jPanel3.add(txtDesc);

        getContentPane().add(jPanel3);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));

        okButton.setText("OK");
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
        this.setSize(new java.awt.Dimension(300, 200));
        this.setLocation((screenSize.width-300)/2,(screenSize.height-200)/2);
    }//GEN-END:initComponents

    private void openDosTravActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openDosTravActionPerformed
        JFileChooser fc = new JFileChooser();
        
        // Restricts the chooser to folders, so a path chosen with this button is a directory.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Cancelling the chooser leaves the field's current text untouched.
        if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            if(fc.getSelectedFile() != null) {
                txtDosTrav.setText(fc.getSelectedFile().getAbsolutePath());
            }
    }//GEN-LAST:event_openDosTravActionPerformed

    private void openImgActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openImgActionPerformed
        JFileChooser fc = new JFileChooser();
        
        // FilterImg limits which files the chooser lists; the user may still type any path into
        // the field.
        fc.setFileFilter(new FilterImg());
        
        if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            if(fc.getSelectedFile() != null) {
                txtImgSource.setText(fc.getSelectedFile().getAbsolutePath());
            }
    }//GEN-LAST:event_openImgActionPerformed

    private void okButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
	// The test is for the exact empty string, so a field holding only spaces passes, and the
	// description may be empty. On refusal the dialog stays open with returnStatus unchanged.
	if( txtImgSource.getText().equals("") || txtDosTrav.getText().equals("") || txtNom.getText().equals("") ) {
	    MsgBox msg = new MsgBox(parent, "Avertissement", "Vous devez renseigner les champs 'Nom de l'analyse', 'Image Source' et 'Dossier de travail'.");
	    msg.show();
	} else {
	    // The texts are copied as they stand, untrimmed, just before the dialog closes.
	    imgSource = txtImgSource.getText();
	    dosTrav = txtDosTrav.getText();
	    desc = txtDesc.getText();
	    nom = txtNom.getText();
	    doClose(RET_OK);
	}
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /** Closes the dialog */
    private void closeDialog (java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog
    
    /**
     * Stores the status before hiding, since hiding the modal dialog is what lets the caller go on
     * and read it; dispose then frees the window.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    public String getImgSource() { return imgSource; }
    public String getDosTrav() { return dosTrav; }
    public String getDescription() { return desc; }
    public String getNom() { return nom; }
    
    /**
     * Defaults to RET_CANCEL, so closing by the window's box or with Annuler reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JTextField txtNom;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField txtImgSource;
    private javax.swing.JButton cmdOpenImgSource;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField txtDosTrav;
    private javax.swing.JButton cmdOpenDosTrav;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextArea txtDesc;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration//GEN-END:variables
    
}
