/*
 * Asks for a cut direction, horizontal or vertical, and a position in a dialog that is not modal
 * and whose owner is not the given frame. Because the dialog doesn't block, its result goes back
 * through a call to finCoupe on the parent, which must be an ImageFrame. That call happens every
 * time the dialog closes, whether by OK, Cancel or the window's close box. The status is stored
 * before the call, so getReturnStatus, getChoix or isHorizontal, and getPos already hold their
 * final values during it.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DlgCoupe extends javax.swing.JDialog {

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	public static final int HOR = 0;

	public static final int VER = 1;

	private ButtonGroup rbGroup;

	private int retChoix;

	/**
	 * Receiver of the finCoupe callback; the cast in doClose requires an ImageFrame.
	 */
	private JFrame parent;

	/** Creates new form DlgCoupe */
	public DlgCoupe(JFrame p) {
		// The superclass call is the implicit no-argument one, so the frame is kept only for the
		// callback: it is not the owner, and the dialog is modeless.
		parent = p;
		initComponents();
		// Makes the two direction buttons exclusive; horizontal starts selected.
		rbGroup = new ButtonGroup();
		rbGroup.add(vertical);
		rbGroup.add(horizontal);
		pack();
		// Centred on the screen using the size from this second pack.
		setLocationRelativeTo(null);
	}

	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Returns HOR when horizontal is selected and VER in every other case.
	 */
	public int getChoix() {
		if (horizontal.isSelected())
			return HOR;
		else
			return VER;
	}

	public boolean isHorizontal() {
		return horizontal.isSelected();
	}

	/**
	 * Parses the field as typed; empty or non-numeric text throws NumberFormatException, and no
	 * range is checked here.
	 */
	public int getPos() {
		return Integer.parseInt(txtPos.getText());
	}

	public void setPos(int p) {
		txtPos.setText(String.valueOf(p));
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		jPanel1 = new JPanel();
		horizontal = new JRadioButton();
		vertical = new JRadioButton();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		txtPos = new JTextField();

		setTitle("Coupe...");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}

			// Each time the dialog loses activation it brings itself back to the front, which
			// keeps it above the other windows while it is open.
			public void windowDeactivated(java.awt.event.WindowEvent evt) {
				formWindowDeactivated(evt);
			}
		});

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		horizontal.setSelected(true);
		horizontal.setText("Horizontal");
		jPanel1.add(horizontal);

		vertical.setText("Vertical");
		jPanel1.add(vertical);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		jLabel1.setText("Position");
		jPanel2.add(jLabel1);

		txtPos.setPreferredSize(new java.awt.Dimension(50, 20));
		txtPos.setText("0");
		txtPos.setMinimumSize(new java.awt.Dimension(50, 20));
		jPanel2.add(txtPos);

		jPanel1.add(jPanel2);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// The constructor packs again, which replaces this fixed 300 by 200, and then centres the
		// dialog on its packed size.
		setSize(new Dimension(300, 200));
		setLocation((screenSize.width - 300) / 2,
				(screenSize.height - 200) / 2);
	}// GEN-END:initComponents

	private void formWindowDeactivated(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowDeactivated
		toFront();
	}// GEN-LAST:event_formWindowDeactivated

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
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
	 * The status is set before the callback so that finCoupe sees it; dispose frees the window,
	 * but the fields keep their values for the getters.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;

		setVisible(false);
		dispose();

		((ImageFrame) parent).finCoupe();
	}

	private int returnStatus = RET_CANCEL;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel buttonPanel;

	private JButton cancelButton;

	private JLabel jLabel1;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JRadioButton horizontal;

	private JButton okButton;

	private JRadioButton vertical;

	private JTextField txtPos;

	// End of variables declaration//GEN-END:variables

}
