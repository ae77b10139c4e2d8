/*
 * Shows a modal dialog with the properties of an analysis: name, source image, working folder and
 * four threshold values as read-only labels, plus an editable description field. The constructor
 * builds the components and then fills them from the AnalyseFile. Because the dialog is modal, the
 * caller's setVisible(true) returns only after OK, Cancel or closing the window. The caller then
 * reads getReturnStatus() and, if it is RET_OK, getDesc().
 */
package org.beldelin.irisos.ui;

import org.beldelin.irisos.analyse.AnalyseFile;

public class DlgPropAnalyse extends javax.swing.JDialog {
	
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Label texts are set after initComponents() has created the components and before the final
	 * pack(), so the packed size fits the actual name, path and description lengths.
	 */
	public DlgPropAnalyse(java.awt.Frame parent, AnalyseFile a, int[] seuil) {
		super(parent, true);
		initComponents();
		lblNom.setText(a.getNameFile());
		lblImg.setText(a.getVal(AnalyseFile.IMGSOURCE).toString());
		lblDossier.setText(a.getVal(AnalyseFile.DOSTRAV).toString());
		// With a null array the threshold label stays empty. A non-null array must hold at least
		// four entries, and they are joined with spaces, so {10, 20, 30, 40} shows as "10 20 30
		// 40".
		if (seuil != null)
			lblSeuil.setText(seuil[0] + " " + seuil[1] + " " + seuil[2] + " " + seuil[3]);
		txtDesc.setText(a.getVal(AnalyseFile.DESC).toString());
		pack();
	}
	
	/**
	 * Stays RET_CANCEL unless OK was pressed, so closing through the title bar or Annuler reads as
	 * a cancel.
	 */
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * Returns the field's current text, including any edits, and still works after doClose() has
	 * disposed the dialog, so the caller can read it once setVisible(true) returns.
	 */
	public String getDesc() {
		return txtDesc.getText();
	}
	
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		lblNom = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		lblImg = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		lblDossier = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		jLabel7 = new javax.swing.JLabel();
		lblSeuil = new javax.swing.JLabel();
		jPanel5 = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		txtDesc = new javax.swing.JTextField();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(),
				javax.swing.BoxLayout.Y_AXIS));
		
		setResizable(false);
		setTitle("Propri\ufffdt\ufffd de l'analyse");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));
		
		jLabel1.setText("Nom : ");
		jPanel1.add(jLabel1);
		
		jPanel1.add(lblNom);
		
		getContentPane().add(jPanel1);
		
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));
		
		jLabel3.setText("Image Source : ");
		jPanel2.add(jLabel3);
		
		jPanel2.add(lblImg);
		
		getContentPane().add(jPanel2);
		
		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));
		
		jLabel5.setText("Dossier : ");
		jPanel3.add(jLabel5);
		
		jPanel3.add(lblDossier);
		
		getContentPane().add(jPanel3);
		
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));
		
		jLabel7.setText("Seuil : ");
		jPanel4.add(jLabel7);
		
		jPanel4.add(lblSeuil);
		
		getContentPane().add(jPanel4);
		
		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));
		
		jLabel9.setText("Description : ");
		jPanel5.add(jLabel9);
		
		txtDesc.setPreferredSize(new java.awt.Dimension(150, 20));
		txtDesc.setMinimumSize(new java.awt.Dimension(150, 20));
		jPanel5.add(txtDesc);
		
		getContentPane().add(jPanel5);
		
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,
				5, 5));
		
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
		
		// The location centres a 300x200 box, so on a 1920x1080 screen it is (810, 440). The
		// constructor's later pack() then resizes the dialog to its preferred size and leaves that
		// top-left corner where it is.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		setSize(new java.awt.Dimension(300, 200));
		setLocation((screenSize.width - 300) / 2,
				(screenSize.height - 200) / 2);
		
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
	 * Every exit goes through here, so the status is stored before setVisible(false) lets the
	 * blocked setVisible(true) in the caller return.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Default value for the case where the dialog is dismissed without any button being pressed.
	 */
	private int returnStatus = RET_CANCEL;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel lblNom;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel lblImg;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel lblDossier;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel lblSeuil;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JTextField txtDesc;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	
	
}
