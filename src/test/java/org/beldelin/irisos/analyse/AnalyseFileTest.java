/*
 * Saves an analysis in a temporary folder and opens the written .anl file with the one-argument
 * constructor, checking that its name and four stored values come back.
 */
package org.beldelin.irisos.analyse;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalyseFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nomTireDuCheminEtRelectureApresSauvegarde() throws Exception {
        // The folder name holds a dot, so getName must return "job" and not a piece cut at that
        // dot.
        File dos = tmp.newFolder("travail.1");
        AnalyseFile a = new AnalyseFile("job", dos.getPath(), "/images/src.bil", "une description");
        a.setVal(AnalyseFile.ZMAX, "3.5");
        a.save();

        // Reading is done by a new object, so every value checked comes from the file.
        AnalyseFile b = new AnalyseFile(new File(dos, "job.anl").getPath());
        assertEquals("job", b.getName());
        assertEquals(dos.getPath(), b.getVal(AnalyseFile.DOSTRAV));
        assertEquals("/images/src.bil", b.getVal(AnalyseFile.IMGSOURCE));
        assertEquals("une description", b.getVal(AnalyseFile.DESC));
        assertEquals("3.5", b.getVal(AnalyseFile.ZMAX));
    }
}
