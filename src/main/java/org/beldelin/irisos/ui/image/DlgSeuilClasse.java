/*
 * Modal dialog that collects a minimum typed as an integer and a gray level from 0 to 255 chosen
 * on a slider, and returns them together as a Val. Passing an existing Val fills in both fields
 * and locks the minimum, so only the gray level can be edited; passing null starts from 0 and 0.
 * Moving the slider repaints a swatch in that gray and echoes the number in a read-only field. OK,
 * Annuler and the window's close box all end in doClose, and the caller then reads getReturnStatus
 * and getVal.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JDialog;

public class DlgSeuilClasse extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, so the dialog reports cancel unless OK is pressed.
     */
    private int returnStatus = RET_CANCEL;
    /** Creates new form DlgSeuilClasse */
    public DlgSeuilClasse(Frame parent, Val v) {
        // Modal, so the caller's setVisible(true) blocks until doClose hides the dialog.
        super(parent, true);
        initComponents();
        if(v!=null) {
            min.setText(String.valueOf(v.min));
            // An existing entry keeps its minimum fixed; only its gray level can change.
            min.setEnabled(false);
            // Setting the slider fires colStateChanged, which fills in the swatch and the number;
            // for example v.col = 200 shows gray (200,200,200) and the text 200.
            col.setValue(v.col);
        } else {
            min.setText("0");
            // The slider is already 0 from initComponents, so this fires no change event and the
            // swatch keeps the black background set there.
            col.setValue(0);
        }
        pack();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public Val getVal() {
        // Reads the text field on each call; Integer.parseInt throws NumberFormatException when
        // the field holds text such as 12.5 or abc instead of a plain integer.
        return new Val(Integer.parseInt(min.getText()), col.getValue());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        min = new javax.swing.JTextField();
        panCol = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        col = new javax.swing.JSlider();
        txtVal = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setTitle("Seuil");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jLabel2.setText("Valeur min :");
        jPanel1.add(jLabel2);

        min.setPreferredSize(new java.awt.Dimension(50, 20));
        min.setMinimumSize(new java.awt.Dimension(50, 20));
        jPanel1.add(min);

        panCol.setPreferredSize(new java.awt.Dimension(30, 20));
        panCol.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
        panCol.setBackground(java.awt.Color.black);
        jPanel1.add(panCol);

        getContentPane().add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jLabel1.setText("Couleur");
        jPanel2.add(jLabel1);

        col.setPreferredSize(new java.awt.Dimension(110, 16));
        // The range becomes 0 to 255, one step per gray level; the slider's minimum stays at its
        // default 0.
        col.setMaximum(255);
        col.setValue(0);
        col.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                colStateChanged(evt);
            }
        });

        jPanel2.add(col);

        txtVal.setPreferredSize(new java.awt.Dimension(30, 20));
        txtVal.setEditable(false);
        txtVal.setMinimumSize(new java.awt.Dimension(30, 20));
        jPanel2.add(txtVal);

        getContentPane().add(jPanel2);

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

    }

    private void colStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_colStateChanged
        int c = col.getValue();
        // Equal red, green and blue give a neutral gray: 0 is black, 255 is white and 128 is
        // mid-gray.
        panCol.setBackground(new Color(c,c,c));
        txtVal.setText(String.valueOf(c));
}//GEN-LAST:event_colStateChanged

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

    private void doClose(int retStatus) {
        // The status is stored before hiding, because hiding is what releases the caller's blocked
        // setVisible(true) call, which then reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField min;
    private javax.swing.JPanel panCol;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSlider col;
    private javax.swing.JTextField txtVal;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration//GEN-END:variables

}
