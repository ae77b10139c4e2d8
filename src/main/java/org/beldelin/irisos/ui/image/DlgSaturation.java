/*
 * A slider from 0 to 100 holds the value, and a read-only field beside it shows the slider's
 * number through a change listener. The constructor sets the slider to the given percentage and
 * fills the field itself. OK closes with RET_OK and Annuler or the close box with RET_CANCEL, each
 * through doClose. getVal reads the slider whatever the status, so it returns a value even after a
 * cancel.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Modal dialog choosing the saturation, the percentage from 0 to 100 that ImageFile.sature takes.
 * After it closes, read getReturnStatus() first, then getVal().
 */
public class DlgSaturation extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * A close by any route but OK keeps this value.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * The slider clamps sat to 0..100, so 150 shows and returns as 100 and -5 as 0.
     */
    public DlgSaturation(Frame parent, int sat) {
        super(parent, true);
        initComponents();
        val.setValue(sat);
        // Needed because a JSlider(0, 100) starts at 50: for sat = 50 setValue fires no change
        // event and the field would stay empty.
        txtVal.setText(String.valueOf(val.getValue()));
        pack();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns the slider's position, which is also set after a cancel; only the status says
     * whether to use it.
     */
    public int getVal() {
        return val.getValue();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        // Range 0..100 with the default start at the midpoint, 50.
        val = new javax.swing.JSlider(0, 100);
        txtVal = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setTitle("Saturation");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jLabel1.setText("Saturation (%)");
        jPanel1.add(jLabel1);

        // Every change, during a drag too, updates the field beside it.
        val.setPreferredSize(new java.awt.Dimension(110, 16));
        val.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                valStateChanged(evt);
            }
        });
        jPanel1.add(val);

        txtVal.setPreferredSize(new java.awt.Dimension(30, 20));
        // Not editable, so the slider is the only input and the field cannot disagree with getVal.
        txtVal.setEditable(false);
        jPanel1.add(txtVal);

        getContentPane().add(jPanel1);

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

    /**
     * Mirrors the slider into the field; this listener is the only code that writes it after
     * construction.
     */
    private void valStateChanged(javax.swing.event.ChangeEvent evt) {
        txtVal.setText(String.valueOf(val.getValue()));
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * The status is stored before hiding so the caller resuming after the modal show reads it.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSlider val;
    private javax.swing.JTextField txtVal;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
}
