/*
 * Callback through which an implementer is handed an ImageFrame by doneImage.
 */
package org.beldelin.irisos.ui;

import org.beldelin.irisos.ui.image.ImageFrame;

public interface ParentImageFrame {

    public void doneImage(ImageFrame image);

}
