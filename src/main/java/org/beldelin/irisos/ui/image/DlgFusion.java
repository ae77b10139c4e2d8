package org.beldelin.irisos.ui.image;

import java.awt.Frame;

/**
 * The mask dialog without a threshold: only the image to fuse is asked.
 */
public class DlgFusion extends DlgMasquage {

	public DlgFusion(Frame p, String path) {
		super(p, path, false);
		setTitle("Fusion");
	}
}
