package org.beldelin.irisos.ui.image;

import java.awt.Frame;

/**
 * The mask dialog, titled for inlay: the image and the level whose pixels are inlaid.
 */
public class DlgIncrust extends DlgMasquage {

	public DlgIncrust(Frame p, String path) {
		super(p, path);
		setTitle("Incrustation");
	}
}
