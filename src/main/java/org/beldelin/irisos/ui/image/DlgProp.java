/*
 * Reads the file name, width and height, band count and name from the viewer once, in the
 * constructor; the labels are not refreshed afterwards. The name field is the only input, and the
 * OK handler is the only place that writes to the viewer. Every exit goes through doClose, which
 * stores the status before hiding so that the waiting caller sees it.
 */
package org.beldelin.irisos.ui.image;

/**
 * Modal dialog showing an image's file, size and band count. Only the name can be edited: OK
 * writes it back into the viewer, Annuler and closing change nothing.
 */
public class DlgProp extends javax.swing.JDialog {
	
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * The viewer itself, not a copy: it gives the values shown and receives the new name on OK.
	 */
	private ImageViewer img;
	
	/**
	 * initComponents must come first, since the labels and the field it creates are filled just
	 * after.
	 */
	public DlgProp(java.awt.Frame parent, ImageViewer im) {
		super(parent, true);
		img = im;
		initComponents();
		lblFichier.setText(img.getNameFile());
		// A 256 by 128 image shows as "256 x 128".
		lblTaille.setText(img.getLargeur() + " x " + img.getHauteur());
		lblCanaux.setText(String.valueOf(img.getNbCanal()));
		txtNom.setText(img.getName());
		// pack() comes after the texts are set so the labels are sized to what they show.
		pack();
	}
	
	public int getReturnStatus() {
		return returnStatus;
	}
	
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		lblFichier = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		lblTaille = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		lblCanaux = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		txtNom = new javax.swing.JTextField();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		
		// Rows are stacked top to bottom in the order added: file, size, bands, name, buttons.
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(),
				javax.swing.BoxLayout.Y_AXIS));
		
		setResizable(false);
		setTitle("Propri\u00e9t\u00e9s de l'image");
		// The close box counts as a cancel and leaves the name untouched.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel1.setText("Fichier : ");
		jPanel1.add(jLabel1);
		jPanel1.add(lblFichier);
		getContentPane().add(jPanel1);
		
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel2.setText("Taille : ");
		jPanel2.add(jLabel2);
		jPanel2.add(lblTaille);
		getContentPane().add(jPanel2);
		
		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel3.setText("Canaux : ");
		jPanel3.add(jLabel3);
		jPanel3.add(lblCanaux);
		getContentPane().add(jPanel3);
		
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		jLabel4.setText("Nom : ");
		jPanel4.add(jLabel4);
		// The name field is the only one with a fixed width; the value rows are plain labels and
		// size to their text.
		txtNom.setPreferredSize(new java.awt.Dimension(150, 20));
		jPanel4.add(txtNom);
		getContentPane().add(jPanel4);
		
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
	 * The text is passed untrimmed and may be empty; nothing here checks it before it reaches the
	 * viewer.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		img.setName(txtNom.getText());
		doClose(RET_OK);
	}
	
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_CANCEL);
	}
	
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}
	
	/**
	 * The status is stored before the dialog hides, so a caller resuming after the modal show
	 * reads the right value.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	private int returnStatus = RET_CANCEL;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel lblFichier;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel lblTaille;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel lblCanaux;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JTextField txtNom;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	
}
