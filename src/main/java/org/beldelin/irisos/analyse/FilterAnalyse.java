package org.beldelin.irisos.analyse;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre des selecteurs de fichiers : les dossiers et les fichiers d'analyse (.anl)
 */
public class FilterAnalyse extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith(".anl");
    }

    public String getDescription() {
        return "Analyses (*.anl)";
    }
}
