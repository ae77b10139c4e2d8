package org.beldelin.irisos.image;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//---------------------------------------------------------
// Classe : FilterImg
// Description : Filtre des selecteurs de fichiers : les
//               dossiers et les images .bil et .im que
//               lit ImageFile.openImage
//---------------------------------------------------------
public class FilterImg extends FileFilter
{
	public boolean accept(File f)
	{	return f.isDirectory() || f.getName().endsWith(".bil") || f.getName().endsWith(".im");
	}

	public String getDescription()
	{	return "Images (*.bil, *.im)";
	}
}
