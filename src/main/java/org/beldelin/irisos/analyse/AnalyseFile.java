package org.beldelin.irisos.analyse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.beldelin.irisos.utils.TabString;

/**
 *
 * cette classe permet de gerer les fichers de description de l'analyse (fichier .anl)
 * la fichier est en deux parties :
 *       - constantes decrivant le travail d'analyse en cours et les
 *         differentes images
 *       - valeurs des constantes
 * /!\ Le fichier .anl se trouve dans le dossier de travail
 */
public class AnalyseFile {
    // constantes de description du fichier .anl
    public final static String DOSTRAV = "DOSSIER_TRAVAIL";
    public final static String DESC = "DESCRIPTION";
    public final static String IMGSOURCE = "IMAGE_SOURCE";
    public final static String IMGMOD = "IMAGE_MODULE";
    public final static String IMGPHA = "IMAGE_PHASE";
    public final static String NBSEUIL = "NOMBRE_SEUIL";
    public final static String SEUILN = "SEUIL_";
    public final static String IMGINVN = "IMAGE_INV_";
    public final static String IMGDIFFN = "IMAGE_DIFF_";
    public final static String IMGCOMP = "IMAGE_COMP";
    public final static String IMGHLS = "IMAGE_HLS";
    public final static String IMGRES = "IMAGE_RESULTAT";
    public final static String ZMAX = "ZMAX";

    private String nameFile; // nom complet du fichier .anl
    private String name; // nom du travail d'analyse
    private TabString ts; // conteneur des constantes et des valeurs

    /**
     * constructeur de la classe AnalyseFile
     * @param nomFich nom complet du fichier de l'analyse (*.anl)
     * @throws FileNotFoundException fichier introuvable
     * @throws IOException erreur en lecture/ecriture
     */
    public AnalyseFile(String nomFich) throws FileNotFoundException, IOException {
        // The reader is opened before the name is parsed, so a missing file throws before any
        // field is set.
        FileReader f = new FileReader(nomFich);
        char[] t;
        try {
            nameFile = nomFich;
            // recherche du nom du fichier (-1 si aucun separateur : le nom commence au debut)
            int i = nomFich.lastIndexOf(File.separatorChar);
            // The job name is the text between the last separator and the last dot. For example
            // "/w/job.anl" gives "job". A name without a dot makes substring throw.
            name = nomFich.substring(i + 1, nomFich.lastIndexOf('.'));
            // lecture du fichier, dans un tampon de la taille du fichier en octets
            t = new char[(int) new File(nomFich).length()];
            i = 0;
            // Characters are read one at a time until the reader reports no more ready input.
            while (f.ready()) {
                t[i++] = (char) f.read();
            }
        } finally {
            f.close();
        }
        String s = new String(t);
        // conversion du fichier en conteneur
        ts = new TabString(s);
    }

    /**
     * constructeur qui cree un travail d'analyse
     * @param nom nom du travail
     * @param dosTrav dossier ou l'on veut creer le fichier pour la sauvegarde
     * @param imgSrc nom complet du fichier image source
     * @param desc description du travail
     * @throws FileNotFoundException fichier introuvable
     * @throws IOException erreur en lecture/ecriture
     */
    public AnalyseFile(String nom, String dosTrav, String imgSrc, String desc) throws FileNotFoundException, IOException {
        name = nom;
        // construction du nom du fichier .anl
        nameFile = dosTrav + File.separatorChar + nom + '.' + "anl";
        // creation du conteneur
        ts = new TabString();
        // ajout des constantes IRISOS_2.0
        ts.addEntree(DOSTRAV, dosTrav);
        ts.addEntree(DESC, desc);
        ts.addEntree(IMGSOURCE, imgSrc);
        // conversion en tableau de caracteres
        String s = ts.getString();
        char[] t = s.toCharArray();
        // ecriture dans le fichier
        FileWriter f = new FileWriter(nameFile);
        try {
            f.write(t);
        } finally {
            f.close();
        }
    }

    /**
     * sauvegarde du travail d'analyse
     * @throws FileNotFoundException fichier introuvable
     * @throws IOException erreur en lecture/ecriture
     */
    public void save() throws FileNotFoundException, IOException {
        // conversion conteneur en tableau de caracteres
        char[] t = ts.getString().toCharArray();
        // ecriture des infos dans le fichier
        FileWriter f = new FileWriter(nameFile);
        try {
            f.write(t);
        } finally {
            f.close();
        }
    }

    /**
     * Supprime le travail d'analyse
     */
    public void delete() {
        // Images go first, while the container still names them. The return values of File.delete
        // are ignored, so a file that cannot be deleted stays silently.
        deleteImg();
        File f = new File(nameFile);
        f.delete();
    }

    /**
     * Supprime toutes les images relatives a ce travail d'analyse
     */
    public void deleteImg() {
        File f;
        String s;

        // DOSTRAV must be present, because every image name is resolved relative to this folder.
        String path = ts.valueOf(DOSTRAV).toString() + File.separator;
        // module et phase
        if (ts.valueOf(IMGMOD) != null) {
            s = ts.valueOf(IMGMOD);
            f = new File(path + s);
            f.delete();
            // Each image has a header beside it: the last 4 characters of its name are replaced by
            // ".hdr". For example "mod_1.bin" gives "mod_1.hdr". Names shorter than 4 characters
            // make substring throw.
            f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
            f.delete();
        }
        if (ts.valueOf(IMGPHA) != null) {
            s = ts.valueOf(IMGPHA);
            f = new File(path + s);
            f.delete();
            f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
            f.delete();
        }
        // inverses et differences
        if (ts.valueOf(NBSEUIL) != null) {
            // NBSEUIL is the threshold count. For index i, SEUIL_i holds a threshold value, and
            // that value, not i, keys the inverse image. For example SEUIL_0=10 gives
            // IMAGE_INV_10. Every SEUIL_i and its image key must exist, or toString throws on
            // null.
            for (int i = 0; i < Integer.parseInt(ts.valueOf(NBSEUIL)); i++) {
                s = ts.valueOf(IMGINVN + ts.valueOf(SEUILN + i).toString()).toString();
                f = new File(path + s);
                f.delete();
                f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
                f.delete();
                // Difference images exist only from index 1 and are keyed by the index itself. For
                // NBSEUIL=3 these are IMAGE_DIFF_1 and IMAGE_DIFF_2.
                if (i > 0) {
                    s = ts.valueOf(IMGDIFFN + i).toString();
                    f = new File(path + s);
                    f.delete();
                    f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
                    f.delete();
                }
            }
        }
        // ansiotropie et HLS
        if (ts.valueOf(IMGCOMP) != null) {
            s = ts.valueOf(IMGCOMP);
            f = new File(path + s);
            f.delete();
            f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
            f.delete();
        }
        if (ts.valueOf(IMGHLS) != null) {
            s = ts.valueOf(IMGHLS);
            f = new File(path + s);
            f.delete();
            f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
            f.delete();
        }
        // resultat
        if (ts.valueOf(IMGRES) != null) {
            s = ts.valueOf(IMGRES);
            f = new File(path + s);
            f.delete();
            f = new File(path + s.substring(0, s.length() - 4) + ".hdr");
            f.delete();
        }
    }

    /**
     * valeur associe a une constante dans le conteneur
     * @param key constante
     * @return la valeur associe a une constante ou <code>null</code> si la constante est inconnue
     */
    public Object getVal(String key) {
        // Returns null for an unknown key.
        return ts.valueOf(key);
    }

    /**
     * ajout d'un couple constante-valeur dans le conteneur
     * @param key constante
     * @param val valeur de la constante
     */
    public void setVal(String key, String val) {
        // Only the in-memory container changes. Call save() to write the file.
        ts.addEntree(key, val);
    }

    /**
     * nom complet du fichier qui contient le travail d'analyse
     * @return nom complet du fichier
     */
    public String getNameFile() {
        return nameFile;
    }

    /**
     * nom du travail d'analyse
     * @return nom du travail
     */
    public String getName() {
        return name;
    }


}
