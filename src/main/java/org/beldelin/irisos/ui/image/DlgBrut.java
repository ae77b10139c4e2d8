/*
 * Shows a modal dialog that collects a width and a height as text and reports whether the user
 * confirmed them. OK, Annuler and the window's close control all end in doClose, which stores
 * RET_OK or RET_CANCEL, hides the dialog and disposes it. A caller shows the dialog, checks
 * getReturnStatus, and only then reads getLargeur and getHauteur. Those two methods parse the text
 * fields at the moment they are called. OK is refused, with a warning, while either field is
 * blank.
 */
package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.beldelin.irisos.ui.MsgBox;

/**
 * Fenetre de dialogue demandant la largeur et la hauteur de 
 * l'image à afficher.
 *
 */
public class DlgBrut extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Kept so the warning MsgBox is owned by the same frame as this dialog.
     */
    private Frame parent;

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jLabel3;
    private JTextField txtWidth;
    private JPanel jPanel4;
    private JLabel jLabel4;
    private JTextField txtHeight;
    
    /** Creates new form DlgBrut */
    public DlgBrut(Frame p) {
        // Modal, so a caller's show blocks until doClose hides the dialog.
        super(p, true);
        
        parent = p;
        
        initComponents();

        pack();
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    /** Retourne la largeur saisie pour l'image. */
    public int getLargeur() {
        // Throws NumberFormatException unless the field holds an integer.
        return Integer.parseInt(txtWidth.getText());
    }

    /** Retourne la hauteur saisie pour l'image. */
    public int getHauteur() {
        // Integer.parseInt does not trim, so " 12" passes the OK check (which trims) but throws
        // NumberFormatException here.
        return Integer.parseInt(txtHeight.getText());
    }
    
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        txtWidth = new JTextField();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        txtHeight = new JTextField();

        setTitle("Image brute...");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        jLabel1.setText("L\'image doit etre sans en-tete, en niveau de gris avec 1 octet / pixel");
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(jLabel1, BorderLayout.NORTH);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jLabel3.setText("Largeur : ");
        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel2.add(jLabel3);

        txtWidth.setPreferredSize(new Dimension(50, 20));
        txtWidth.setMinimumSize(new Dimension(50, 20));
        jPanel2.add(txtWidth);

        jPanel1.add(jPanel2);

        jLabel4.setText("Hauteur : ");
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel4.add(jLabel4);

        txtHeight.setPreferredSize(new Dimension(50, 20));
        txtHeight.setMinimumSize(new Dimension(50, 20));
        jPanel4.add(txtHeight);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // The packed size is replaced by a fixed 300x200, and the centring uses those same
        // numbers; a 1920x1080 screen places the dialog at (810, 440).
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(300, 200));
        setLocation((screenSize.width - 300)/2, (screenSize.height - 200)/2);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // OK is refused while either field is blank or only spaces, and the dialog stays open.
        // Non-numeric text passes here and fails only in getLargeur or getHauteur.
        if(txtWidth.getText() == null || txtHeight.getText() == null
                || txtWidth.getText().trim().isEmpty() || txtHeight.getText().trim().isEmpty()) {
            // The warning is modal, so execution waits here until it is dismissed, and the return
            // then leaves this dialog open for correction.
            new MsgBox(parent, "Avertissement", "Vous devez renseigner les champs largeur et hauteur.").show();
            return;
        }
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * Storing the status before hiding matters, since hiding is what releases a caller blocked in
     * show.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Defaults to RET_CANCEL, so a dialog that was never closed through doClose reads as
     * cancelled.
     */
    private int returnStatus = RET_CANCEL;

}
