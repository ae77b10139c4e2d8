/*
 * Collects, in a modal dialog, the origin X and Y and the width and height of a part of the image
 * to extract. OK closes only when all four fields are non-empty; otherwise a message box appears
 * and the dialog stays open. Cancel and the window's close box close with RET_CANCEL. Once the
 * modal call returns, the caller checks getReturnStatus and reads the four values, each parsed
 * from its text field only when asked for.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.beldelin.irisos.ui.MsgBox;

public class DlgExtrait extends javax.swing.JDialog {

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	/**
	 * Owner frame, also used as parent of the warning message box.
	 */
	private Frame parent;

	public DlgExtrait(java.awt.Frame p) {
		// Modal, so the caller is blocked until doClose hides the dialog.
		super(p, true);
		parent = p;
		initComponents();
		pack();
	}

	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Parses the text at each call; text that isn't a number, including spaces alone, throws
	 * NumberFormatException, and no range is checked.
	 */
	public int getNewX() {
		return Integer.parseInt(txtX.getText());
	}

	public int getNewY() {
		return Integer.parseInt(txtY.getText());
	}

	public int getNewWidth() {
		return Integer.parseInt(txtWidth.getText());
	}

	public int getNewHeight() {
		return Integer.parseInt(txtHeight.getText());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		txtX = new JTextField();
		jLabel2 = new JLabel();
		txtY = new JTextField();
		jPanel2 = new JPanel();
		jLabel3 = new JLabel();
		txtWidth = new JTextField();
		jLabel4 = new JLabel();
		txtHeight = new JTextField();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

		setModal(true);
		setTitle("Extrait une partie de l'image");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setBorder(new javax.swing.border.TitledBorder("Origine"));
		jLabel1.setText("X : ");
		jPanel1.add(jLabel1);

		txtX.setPreferredSize(new java.awt.Dimension(50, 20));
		// The origin fields start at 0 and the size fields start empty, so width and height must
		// be typed in before OK is accepted.
		txtX.setText("0");
		txtX.setMinimumSize(new java.awt.Dimension(50, 20));
		jPanel1.add(txtX);

		jLabel2.setText("Y : ");
		jPanel1.add(jLabel2);

		txtY.setPreferredSize(new java.awt.Dimension(50, 20));
		txtY.setText("0");
		txtY.setMinimumSize(new java.awt.Dimension(50, 20));
		jPanel1.add(txtY);

		getContentPane().add(jPanel1);

		jPanel2.setBorder(new javax.swing.border.TitledBorder("Taille"));
		jLabel3.setText("Largeur : ");
		jPanel2.add(jLabel3);

		txtWidth.setPreferredSize(new java.awt.Dimension(50, 20));
		txtWidth.setMinimumSize(new java.awt.Dimension(50, 20));
		jPanel2.add(txtWidth);

		jLabel4.setText("Hauteur : ");
		jPanel2.add(jLabel4);

		txtHeight.setPreferredSize(new java.awt.Dimension(50, 20));
		txtHeight.setMinimumSize(new java.awt.Dimension(50, 20));
		jPanel2.add(txtHeight);

		getContentPane().add(jPanel2);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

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

		// The constructor's later pack replaces the 300 by 200 size set below but keeps this
		// location, which is computed for 300 by 200: on a 1920 by 1080 screen the top-left corner
		// is (810, 440).
		pack();
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(300, 200));
		setLocation((screenSize.width - 300) / 2, (screenSize.height - 200) / 2);
	}// GEN-END:initComponents

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
		// Only empty text is refused here; a value that isn't a number passes this check and fails
		// later, when a getter parses it.
		if (txtX.getText().equals("")
				|| txtY.getText().equals("")
				|| txtWidth.getText().equals("")
				|| txtHeight.getText().equals(""))
			new MsgBox(parent, "Avertissement", "Tous les champs doivent etre renseign\ufffds.").show();
		else
			doClose(RET_OK);
	}// GEN-LAST:event_okButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
		doClose(RET_CANCEL);
	}// GEN-LAST:event_cancelButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
		doClose(RET_CANCEL);
	}// GEN-LAST:event_closeDialog

	/**
	 * The status is set before hiding, so it is final when the modal setVisible(true) returns to
	 * the caller.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Starts as Cancel, and only a successful OK sets RET_OK.
	 */
	private int returnStatus = RET_CANCEL;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel buttonPanel;

	private JButton cancelButton;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JButton okButton;

	private JTextField txtHeight;

	private JTextField txtWidth;

	private JTextField txtX;

	private JTextField txtY;

	// End of variables declaration//GEN-END:variables

}
