package org.beldelin.irisos.fourier;

import org.beldelin.irisos.utils.UByte;

/**
 *  cette classe donne acces aux fonctions composition, difference et filtrage
 */
public class Transform {

    /**
     * DISQUE
     *
     * cree une nouvelle image de module centree par rapport aux coordonees de l'image de depart, et contenant :
     *   - des 0 aux points en dehors d'un disque de centre (m/2, m/2) et de rayon (r)
     *   - les valeurs des points de mod sinon
     *
     * @param mod tableau contenant les donnees pixel du module
     * @param m taille du module
     * @param r rayon de la zone
     * @return donnees contraintes
     */
    static public byte[] disque(byte[] mod, int m, int r) {
        // Only the square of side 2r+1 around the centre is written; all other cells keep their
        // allocated 0. c-r >= 0 and c+r < m are required to stay inside the rows. For m=8 and r=2,
        // rows and columns 2..6 are visited.
        byte[] res = new byte[mod.length];
        int c = m / 2;
        // r**2
        int r2 = r * r;

        for (int j = c - r; j <= c + r; j++) {
            // (j - c)**2
            int j2 = (j - c)*(j - c);
            for (int i = c - r; i <= c + r; i++) {
                if ((i - c)*(i - c) + j2 <= r2) {
                    // dans le cercle
                    res[j * m + i] = mod[j * m + i];
                } else {
                    // zone contrainte
                    res[j * m + i] = 0;
                }
            }
        }
        return res;
    }

    /**
     * DIFF
     *
     *  Difference de deux images
     *
     *                     (img2 - img1) + 128 represente par un dynamique de deux quantites symetriques
     *                     image2(x,y) - image1(x,y) + 128  ou  (|ecart| * [-1 : 1]) + 128
     *   si image1 = image2 alors demi gris
     *
     * @param img1 1ere image
     * @param img2 2nde image
     * @return Difference des deux images
     */
    static public byte[] diff(byte[] img1, byte[] img2) {
        byte[] res = new byte[img1.length];
        int i1, i2;

        for (int i = 0; i < res.length; i++) {
            i1 = UByte.conv(img1[i]);
            i2 = UByte.conv(img2[i]);
            // An offset of 128 makes equal pixels mid-grey. Results are clamped to 0..255:
            // 10-200+128 gives -62, which becomes 0. img2 must be at least as long as img1.
            i1 = i2 - i1 + 128;
            if (i1 > 255) {
                i1 = 255;
            }
            if (i1 < 0) {
                i1 = 0;
            }
            res[i] = (byte) i1;

        }
        return res;
    }

    /**
     * COMPOSE
     *
     *  Reconstitution de la matrice des images par composition successive des lignes dans
     *  une meme colonne
     *  NB RAPPEL img est une matrice dimension 1 mais taille nb images
     *
     * @param dest vecteur reconstitue
     * @param img image de depart
     * @param nbCanaux nombre de canaux de dest
     * @param can canal voulu
     * @param taille taille de l'image
     */
    static public void compose(byte[] dest, byte[] img, int nbCanaux, int can, int taille) {
        for (int j = 0; j < taille; j++) {
            for (int i = 0; i < taille; i++) {
                // Each dest row holds nbCanaux consecutive image rows, with channel can (1-based)
                // at offset (can-1)*taille. For taille=4, nbCanaux=3, can=2, j=1 and i=0 the index
                // is 12+4=16. dest needs taille*taille*nbCanaux bytes.
                dest[j * taille * nbCanaux + (can - 1) * taille + i] = img[j * taille + i];
            }
        }
    }
} // class Transform
