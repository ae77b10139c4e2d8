/*
 * Main window of the application, with menus to create, open and delete analyses and to open
 * images. Each analysis or image opened goes into its own frame, which is recorded in
 * lstAnalyseFrame or lstImgFrame. The frames report back through doneAnalyse and doneImage when
 * they close. New analyses are checked before creation: the source image must be square with a
 * power-of-two side, and no analysis file of that name may exist yet. Quitting closes every
 * tracked frame before exiting the JVM.
 */
package org.beldelin.irisos.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.analyse.FilterAnalyse;
import org.beldelin.irisos.image.FilterImg;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.image.ImageFrame;

public class MainFrame extends JFrame implements ParentImageFrame {

	/**
	 * Frames that are still open. Analyses in this list cannot be deleted, and done() closes
	 * everything in both lists before exit.
	 */
	private List<ImageFrame> lstImgFrame;
	private List<AnalyseFrame> lstAnalyseFrame;
	/**
	 * Holds the path of the last file chosen when opening an analysis or image. The next open
	 * chooser starts from it; an empty string gives the chooser's default location.
	 */
	public String currentDir = "";

	public MainFrame() {
		initComponents();
		setSize(300, 80);
		lstImgFrame = new ArrayList<>();
		lstAnalyseFrame = new ArrayList<>();
	}

	private void initComponents() {
		menuBar = new javax.swing.JMenuBar();
		analyseMenu = new javax.swing.JMenu();
		mnuNewAnalyse = new javax.swing.JMenuItem();
		mnuOpenAnalyse = new javax.swing.JMenuItem();
		mnuSuppr = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		mnuQuitter = new javax.swing.JMenuItem();
		imageMenu = new javax.swing.JMenu();
		mnuOpenImg = new javax.swing.JMenuItem();

		analyseMenu.setText("Analyse");
		mnuNewAnalyse.setText("Nouveau...");
		mnuNewAnalyse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuNewAnalysActionPerformed(evt);
			}
		});

		analyseMenu.add(mnuNewAnalyse);

		mnuOpenAnalyse.setText("Ouvrir...");
		mnuOpenAnalyse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openAnalysActionPerformed(evt);
			}
		});

		analyseMenu.add(mnuOpenAnalyse);

		mnuSuppr.setText("Supprimer...");
		mnuSuppr.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSupprActionPerformed(evt);
			}
		});

		analyseMenu.add(mnuSuppr);

		analyseMenu.add(jSeparator1);

		mnuQuitter.setText("Quitter");
		mnuQuitter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuQuitterActionPerformed(evt);
			}
		});

		analyseMenu.add(mnuQuitter);

		menuBar.add(analyseMenu);

		imageMenu.setText("Image");
		mnuOpenImg.setText("Ouvrir...");
		mnuOpenImg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openImgActionPerformed(evt);
			}
		});

		imageMenu.add(mnuOpenImg);

		menuBar.add(imageMenu);

		setTitle("Irisos");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		setJMenuBar(menuBar);

	}

	/**
	 * Deletion is refused while an open analysis frame has the same absolute file name as the
	 * chosen file. Otherwise AnalyseFile.delete() runs, and any exception there is reported as a
	 * deletion error.
	 */
	private void mnuSupprActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FilterAnalyse());
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				String name;

				if (fc.getSelectedFile() != null) {
					name = fc.getSelectedFile().getAbsolutePath();

					for (int i = 0; i < lstAnalyseFrame.size(); i++)
						if (lstAnalyseFrame.get(i).getNameFile().equals(name)) {
							new MsgBox(this, "Erreur",
									"L'analyse ne peut etre supprim\u00e9e car elle est d\u00e9j\u00e0 ouverte.")
											.setVisible(true);
							return;
						}
					AnalyseFile a = new AnalyseFile(name);
					a.delete();
					new MsgBox(this, "Information",
							"Suppression de l'analyse termin\u00e9e.")
									.setVisible(true);
				}
			} catch (Exception e) {
				new MsgBox(this, "Erreur",
						"Erreur pendant la suppression.").setVisible(true);

			}
		}
	}

	/**
	 * A FileNotFoundException from reading the chosen file is reported as an unrecognised
	 * analysis, and any other IOException as a file error.
	 */
	private void openAnalysActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FilterAnalyse());
		fc.setCurrentDirectory(new File(currentDir));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				if (fc.getSelectedFile() != null) {
					AnalyseFrame f = new AnalyseFrame(
							new AnalyseFile(fc.getSelectedFile()
									.getAbsolutePath()),
							this);
					f.setVisible(true);
					// Frames cascade down from under the main window, 25 px apart. With a main
					// height of 80 and two frames already open, the next one goes to y = 80 + 2 *
					// 25 = 130.
					f.setBounds(0, getHeight() + lstAnalyseFrame.size() * 25, 230, 370);
					lstAnalyseFrame.add(f);
					currentDir = fc.getSelectedFile().getPath();
				}
			} catch (FileNotFoundException e) {
				new MsgBox(this, "Avertissement Mauvais Fichier",
						"Attention, le fichier n'est pas un fichier analyse reconnu.")
								.setVisible(true);
			} catch (IOException e) {
				new MsgBox(this, "Avertissement", "Erreur sur le fichier")
						.setVisible(true);

			}
		}
	}

	/**
	 * Runs only when DlgNewAnalyse returns RET_OK. The source image is opened first so its size
	 * can be checked before any analysis is created.
	 */
	private void mnuNewAnalysActionPerformed(java.awt.event.ActionEvent evt) {
		DlgNewAnalyse dlg = new DlgNewAnalyse(this);
		dlg.setVisible(true);

		if (dlg.getReturnStatus() == DlgNewAnalyse.RET_OK) {
			try {
				ImageFile img = ImageFile.openImage(dlg.getImgSource());
				if (img.getWidth() != img.getHeight()) {
					new MsgBox(this, "Avertissement",
							"L'image source doit \u00eatre carr\u00e9e.")
									.setVisible(true);
				} else {
					// The base-2 logarithm is an integer only for powers of two. A side of 256
					// gives 8.0 and passes, while 300 gives about 8.23 and is rejected.
					double w = Math.log(img.getWidth()) / Math.log(2.0);
					if (w != (int) w) {
						new MsgBox(
								this,
								"Avertissement",
								"La taille de l'image source doit \u00eatre une puissance de 2.")
										.setVisible(true);
					} else {
						// The existence test is done by opening the target .anl file. If it opens,
						// the file exists and creation is refused. If it throws
						// FileNotFoundException, the new analysis is created here in the inner
						// catch, so that exception never reaches the outer handler.
						try {
							new FileReader(dlg.getDosTrav()
									+ File.separatorChar + dlg.getNom() + '.'
									+ "anl").close();
							new MsgBox(
									this,
									"Avertissement",
									"L'analyse existe d\u00e9j\u00e0, impossible de cr\u00e9er la nouvelle.")
											.setVisible(true);
						} catch (FileNotFoundException e) {
							AnalyseFrame f = new AnalyseFrame(new AnalyseFile(
									dlg.getNom(), dlg.getDosTrav(),
									dlg.getImgSource(), dlg.getDescription()),
									this);
							f.setVisible(true);
							// New analyses use a 30 px step and a larger 250x400 size, unlike the
							// 25 px step and 230x370 size used for opened ones.
							f.setBounds(0, getHeight() + lstAnalyseFrame.size() * 30, 250, 400);
							lstAnalyseFrame.add(f);
						}
					}
				}
			} catch (FileNotFoundException e) {
				new MsgBox(this, "Avertissement", "Fichier non trouv\u00e9")
						.setVisible(true);
			} catch (IOException e) {
				new MsgBox(this, "Avertissement", "Erreur sur le fichier")
						.setVisible(true);
			}
		}
	}

	private void mnuQuitterActionPerformed(java.awt.event.ActionEvent evt) {
		done();
	}

	/**
	 * Image frames are placed at the right edge of the main window. Running out of memory while
	 * loading an image is caught and reported instead of ending the application.
	 */
	private void openImgActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FilterImg());
		fc.setCurrentDirectory(new File(currentDir));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

			try {
				if (fc.getSelectedFile() != null) {
					ImageFrame f = new ImageFrame(fc.getSelectedFile()
							.getAbsolutePath(), this);
					f.setVisible(true);
					lstImgFrame.add(f);
					f.setLocation(getWidth(), 0);

					currentDir = fc.getSelectedFile().getPath();
				}

			} catch (IOException e) {
				new MsgBox(this, "Avertissement Mauvais Fichier",
						"Attention, le fichier n'est pas un fichier image reconnu.")
								.setVisible(true);
			} catch (OutOfMemoryError e) {
				new MsgBox(
						this,
						"Erreur",
						"Attention, il n'y a plus assez de m\u00e9moire. Fermez plusieurs images pour en lib\u00e9rer.")
								.setVisible(true);
			}
		}
	}

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		done();
	}

	private void exitForm(java.awt.event.WindowEvent evt) {
		done();
	}

	private void done() {
		// Each frame removes itself from its list as it closes, so the lists are walked from their end.
		for (int i = lstImgFrame.size() - 1; i >= 0; i--) {
			lstImgFrame.get(i).done();
		}
		for (int i = lstAnalyseFrame.size() - 1; i >= 0; i--) {
			lstAnalyseFrame.get(i).done();
		}

		System.exit(0);
	}

	/**
	 * Called when an analysis frame closes, so done() does not close it a second time and the
	 * delete check no longer treats it as open.
	 */
	public void doneAnalyse(AnalyseFrame a) {
		lstAnalyseFrame.remove(a);
	}

	public void doneImage(ImageFrame img) {
		lstImgFrame.remove(img);
	}

	/**
	 * A look-and-feel that cannot be set is only printed to stderr, and the main frame starts with
	 * the default look.
	 */
	public static void main(String args[]) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | IllegalAccessException
				| InstantiationException | UnsupportedLookAndFeelException e) {
			System.err.println(e);
		}
		new MainFrame().setVisible(true);
	}

	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenu analyseMenu;
	private javax.swing.JMenuItem mnuNewAnalyse;
	private javax.swing.JMenuItem mnuOpenAnalyse;
	private javax.swing.JMenuItem mnuSuppr;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JMenuItem mnuQuitter;
	private javax.swing.JMenu imageMenu;
	private javax.swing.JMenuItem mnuOpenImg;

}
