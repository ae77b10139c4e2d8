/*
 * Builds its widgets, puts the given path in the image field, hides the threshold row when the
 * constructor gets false, then packs. Control then waits on the buttons: OK validates the fields
 * and closes with RET_OK, while Annuler and the window's close box close with RET_CANCEL. Each
 * exit goes through doClose, which records the status before hiding, so the caller finds it set
 * once the modal dialog returns. When a check fails, OK shows a warning owned by the parent frame
 * and the fields keep their text.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Frame;

import javax.swing.JFileChooser;

import org.beldelin.irisos.image.FilterImg;
import org.beldelin.irisos.ui.MsgBox;

/**
 * Modal dialog asking for the mask image and its threshold. DlgIncrust and DlgFusion reuse it;
 * the fusion has no threshold. Read getReturnStatus() first, then getText() and getSeuil().
 */
public class DlgMasquage extends javax.swing.JDialog {

	/**
	 * returnStatus starts at this value, so any exit other than a valid OK reports a cancel.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Owner of the warning boxes shown by the OK handler.
	 */
	private Frame parent;
	/**
	 * False hides the threshold row and skips the threshold check on OK.
	 */
	private boolean avecSeuil;

	/**
	 * The public form always asks for a threshold; only subclasses can turn it off.
	 */
	public DlgMasquage(Frame p, String path) {
		this(p, path, true);
	}

	/**
	 * initComponents must run first: before it, txtImg and seuilPanel are still null.
	 */
	protected DlgMasquage(Frame p, String path, boolean seuil) {
		super(p, true);
		parent = p;
		avecSeuil = seuil;
		initComponents();
		txtImg.setText(path);
		// Hiding happens before pack(), so a dialog without a threshold is sized without that row.
		seuilPanel.setVisible(avecSeuil);
		pack();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	public String getText() {
		return txtImg.getText();
	}

	/**
	 * Parses the trimmed field and throws NumberFormatException when it is not a whole number, so
	 * it is only certain to succeed after RET_OK from a dialog that asks for a threshold; with the
	 * row hidden the field stays empty and parsing fails.
	 */
	public int getSeuil() {
		return Integer.parseInt(txtSeuil.getText().trim());
	}

	private void initComponents() {
		imgPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		txtImg = new javax.swing.JTextField();
		cmdOpenImg = new javax.swing.JButton();
		seuilPanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		txtSeuil = new javax.swing.JTextField();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		// Panels are stacked top to bottom in the order they are added: image, threshold, buttons.
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

		setTitle("Masquage");
		setResizable(false);
		// The close box counts as a cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		imgPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel1.setText("Image : ");
		imgPanel.add(jLabel1);
		txtImg.setPreferredSize(new java.awt.Dimension(200, 20));
		imgPanel.add(txtImg);
		cmdOpenImg.setText("...");
		cmdOpenImg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openImgActionPerformed(evt);
			}
		});
		imgPanel.add(cmdOpenImg);
		getContentPane().add(imgPanel);

		seuilPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel2.setText("Seuil (0 - 255) : ");
		seuilPanel.add(jLabel2);
		txtSeuil.setPreferredSize(new java.awt.Dimension(50, 20));
		seuilPanel.add(txtSeuil);
		getContentPane().add(seuilPanel);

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
	 * The chooser lists folders and .bil/.im files; an approved choice replaces the field with its
	 * absolute path, and a cancel leaves the field as it was.
	 */
	private void openImgActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FilterImg());
		if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			if(fc.getSelectedFile() != null)
				txtImg.setText(fc.getSelectedFile().getAbsolutePath());
	}

	/**
	 * An empty path, or a threshold that is not a whole number, is refused with a warning and the
	 * dialog stays open.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The text is trimmed first, so a field of spaces counts as empty.
		if(txtImg.getText().trim().equals("")) {
			new MsgBox(parent, "Avertissement", "Vous devez renseigner le champ 'Image'.").show();
			return;
		}
		if(avecSeuil) {
			try {
				// Called only to test the parse; the value is thrown away and read again by the
				// caller through getSeuil.
				getSeuil();
			} catch(NumberFormatException e) {
				new MsgBox(parent, "Avertissement", "Le seuil doit \u00eatre un nombre entier.").show();
				return;
			}
		}
		doClose(RET_OK);
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	/**
	 * The status is stored before setVisible(false) so it is already set when the caller blocked
	 * on the modal dialog resumes.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private int returnStatus = RET_CANCEL;
	private javax.swing.JPanel imgPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JTextField txtImg;
	private javax.swing.JButton cmdOpenImg;
	private javax.swing.JPanel seuilPanel;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JTextField txtSeuil;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
}
