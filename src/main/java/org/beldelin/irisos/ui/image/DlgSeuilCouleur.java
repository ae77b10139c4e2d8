/*
 * Modal dialog for editing a min-max interval for each of three channels, with one panel of two 0
 * to 255 sliders per channel. In colour mode each panel is titled red, green or blue with its
 * channel number counted from 1, or removed when its channel index is -1; in gray mode only the
 * first panel stays. The caller's int[3][2] array is loaded into the sliders, each slider keeps
 * its value label in step through its change handler, and OK writes all six slider values back
 * into that same array before closing. Cancel or closing the window leaves the array untouched,
 * and getReturnStatus tells the caller which one happened.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

/**
 *
 * Dialogue de saisie de l'intervalle RVB dans les images couleur
 */
public class DlgSeuilCouleur extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL unless okButtonActionPerformed runs, so closing the window counts as
     * cancel.
     */
    private int returnStatus = RET_CANCEL;
    /** Creates new form DlgSeuilCouleur 
     * @param parent
     * @param can int[] contenant le numero des canaux R, V et B si canal vaut -1 le canal n'est pas pris en compte
     * @param se tableau des valeurs d'intervalle pour les canaux R, V et B (seuil[0] = intervalle du canal R qui est un tableau contenant la valeur min et max)
     * @param col true pour une image couleur, false pour une image en niveaux de gris
     */
    public DlgSeuilCouleur(Frame parent, int[] can, int[][] se, boolean col){
        // Modal: the caller's setVisible(true) blocks until doClose hides the dialog.
        super(parent, true);
        initComponents();
        if(col) {
            // Colour mode needs at least three entries in can. The number shown is the index plus
            // one, so can = {2, -1, 0} gives Rouge : canal 3, drops the green panel and gives Bleu
            // : canal 1.
            if(can[0]!=-1)
                panelCan1.setBorder(new TitledBorder("Rouge : canal " + (can[0] + 1)));
            else
                getContentPane().remove(panelCan1);
            if(can[1]!=-1)
                panelCan2.setBorder(new TitledBorder("Vert : canal " + (can[1] + 1)));
            else
                getContentPane().remove(panelCan2);
            if(can[2]!=-1)
                panelCan3.setBorder(new TitledBorder("Bleu : canal " + (can[2] + 1)));
            else
                getContentPane().remove(panelCan3);
            // The size is fixed instead of computed by pack(), and the same 280x300 is used
            // however many panels were removed.
            setSize(280, 300);
        } else {
            // Gray mode reads only can[0]; the titles set here replace the Canal n borders from
            // initComponents.
            panelCan1.setBorder(new TitledBorder("Gris : canal " + (can[0] + 1)));
            getContentPane().remove(panelCan2);
            getContentPane().remove(panelCan3);
            setSize(280, 150);
        }
        // Keeps the caller's array itself, not a copy, so OK changes it in place.
        seuil = se;
        // All six sliders are loaded even when their panel was removed, so se must be at least 3
        // by 2 in both modes. Each setValue fires that slider's change handler, which refreshes
        // its label. The slider model clamps values outside 0 to 255, so 300 shows as 255.
        min1.setValue(seuil[0][0]);
        max1.setValue(seuil[0][1]);
        min2.setValue(seuil[1][0]);
        max2.setValue(seuil[1][1]);
        min3.setValue(seuil[2][0]);
        max3.setValue(seuil[2][1]);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        panelCan1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        min1 = new javax.swing.JSlider();
        lblMin1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        max1 = new javax.swing.JSlider();
        lblMax1 = new javax.swing.JLabel();
        panelCan2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        min2 = new javax.swing.JSlider();
        lblMin2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        max2 = new javax.swing.JSlider();
        lblMax2 = new javax.swing.JLabel();
        panelCan3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        min3 = new javax.swing.JSlider();
        lblMin3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        max3 = new javax.swing.JSlider();
        lblMax3 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        setTitle("Seuils Min-Max ");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelCan1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        panelCan1.setBorder(new javax.swing.border.TitledBorder("Canal 1"));
        jLabel1.setText("Min ");
        panelCan1.add(jLabel1);

        min1.setMinimumSize(new java.awt.Dimension(200, 16));
        min1.setMaximum(255);
        min1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                min1Changed(evt);
            }
        });

        panelCan1.add(min1);

        // A new JSlider starts at 50, so the label reads 50 until the constructor sets the value;
        // if that value is also 50, no change event fires and the label is already right.
        lblMin1.setText(String.valueOf(min1.getValue()));
        panelCan1.add(lblMin1);

        jLabel2.setText("Max");
        panelCan1.add(jLabel2);

        max1.setMinimumSize(new java.awt.Dimension(200, 16));
        max1.setMaximum(255);
        max1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                max1Changed(evt);
            }
        });

        panelCan1.add(max1);

        lblMax1.setText(String.valueOf(max1.getValue()));
        panelCan1.add(lblMax1);

        getContentPane().add(panelCan1);

        panelCan2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        panelCan2.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Canal 2"));
        jLabel3.setText("Min ");
        panelCan2.add(jLabel3);

        min2.setMaximum(255);
        min2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                min2Changed(evt);
            }
        });

        panelCan2.add(min2);

        lblMin2.setText(String.valueOf(min2.getValue()));
        panelCan2.add(lblMin2);

        jLabel4.setText("Max");
        panelCan2.add(jLabel4);

        max2.setMaximum(255);
        max2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                max2Changed(evt);
            }
        });

        panelCan2.add(max2);

        lblMax2.setText(String.valueOf(max2.getValue()));
        panelCan2.add(lblMax2);

        getContentPane().add(panelCan2);

        panelCan3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        panelCan3.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Canal 3"));
        jLabel5.setText("Min ");
        panelCan3.add(jLabel5);

        min3.setMaximum(255);
        min3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                min3Changed(evt);
            }
        });

        panelCan3.add(min3);

        lblMin3.setText(String.valueOf(min3.getValue()));
        panelCan3.add(lblMin3);

        jLabel6.setText("Max");
        panelCan3.add(jLabel6);

        max3.setMaximum(255);
        max3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                max3Changed(evt);
            }
        });

        panelCan3.add(max3);

        lblMax3.setText(String.valueOf(max3.getValue()));
        panelCan3.add(lblMax3);

        getContentPane().add(panelCan3);

        buttonPanel.setPreferredSize(new java.awt.Dimension(143, 20));
        buttonPanel.setMinimumSize(new java.awt.Dimension(143, 20));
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
     * Each of the six slider handlers only copies its slider's current value into the label beside
     * it; none of them touches seuil.
     */
    private void max3Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_max3Changed
        lblMax3.setText(String.valueOf(max3.getValue()));
}//GEN-LAST:event_max3Changed

    private void min3Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_min3Changed
        lblMin3.setText(String.valueOf(min3.getValue()));
}//GEN-LAST:event_min3Changed

    private void max2Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_max2Changed
        lblMax2.setText(String.valueOf(max2.getValue()));
}//GEN-LAST:event_max2Changed

    private void min2Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_min2Changed
        lblMin2.setText(String.valueOf(min2.getValue()));
    }//GEN-LAST:event_min2Changed

    private void max1Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_max1Changed
        lblMax1.setText(String.valueOf(max1.getValue()));
    }//GEN-LAST:event_max1Changed

    private void min1Changed(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_min1Changed
        lblMin1.setText(String.valueOf(min1.getValue()));
    }//GEN-LAST:event_min1Changed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Written straight into the caller's array, so the caller sees the new interval through
        // its own reference as well as through getSeuil. Sliders of removed panels still hold the
        // loaded values and are written back too, clamped to 0 to 255 if they were out of range.
        seuil[0][0] = min1.getValue();
        seuil[0][1] = max1.getValue();
        seuil[1][0] = min2.getValue();
        seuil[1][1] = max2.getValue();
        seuil[2][0] = min3.getValue();
        seuil[2][1] = max3.getValue();
        doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Cancel skips the write-back, so seuil keeps the values it was given.
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    private void doClose(int retStatus) {
        // Stored before setVisible(false), because that call lets the caller's modal show return
        // and read getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int[][] getSeuil() {
        // Same array as the constructor's se argument; it holds the slider values only after OK,
        // and otherwise the values passed in.
        return seuil;
    }
    /**
     * Rows 0, 1 and 2 are the channels; column 0 is the minimum and column 1 the maximum.
     */
    private int[][] seuil;
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel panelCan1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSlider min1;
    private javax.swing.JLabel lblMin1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JSlider max1;
    private javax.swing.JLabel lblMax1;
    private javax.swing.JPanel panelCan2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JSlider min2;
    private javax.swing.JLabel lblMin2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JSlider max2;
    private javax.swing.JLabel lblMax2;
    private javax.swing.JPanel panelCan3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSlider min3;
    private javax.swing.JLabel lblMin3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSlider max3;
    private javax.swing.JLabel lblMax3;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
