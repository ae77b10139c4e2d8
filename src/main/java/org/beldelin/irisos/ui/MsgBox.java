/*
 * Shows a modal dialog with one line of text and an OK button, and records how it was closed. The
 * constructor builds the components, sets the text and title, then packs so the dialog's size fits
 * the text. The OK button and the window's close control both go through doClose, which stores
 * RET_OK or RET_CANCEL, hides the dialog and disposes it. Because the dialog is modal, a caller's
 * show blocks until then, and getReturnStatus can be read afterwards.
 */
package org.beldelin.irisos.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MsgBox extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private JPanel buttonPanel;
    private JButton okButton;
    private JLabel texte;
    
    /** Creates new form MsgBox */
    public MsgBox(Frame parent, String titre, String txt) {
        super(parent, true);
        
        initComponents();

        texte.setText(txt);
        setTitle(titre);
        
        pack();
        
        /* Positionne la fenêtre au milieu de l'écran */
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The centring uses a fixed 200x50 estimate instead of the packed size, so the dialog's
        // top-left sits at the same spot whatever its text; a 1920x1080 screen gives (860, 515).
        setLocation( ( screenSize.width - 200 )/2, ( screenSize.height - 50 )/2);
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        texte = new JLabel();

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

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(texte, BorderLayout.CENTER);

    }

    private void okButtonActionPerformed(ActionEvent evt) {
        doClose(RET_OK);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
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
     * Starts as RET_CANCEL, so a dialog that was never closed through doClose reports cancel.
     */
    private int returnStatus = RET_CANCEL;

}
