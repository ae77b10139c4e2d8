package org.beldelin.irisos.utils;

public class UByte {
  	// returns the byte read as an unsigned value (0..255)
  	public static int conv(byte valeur) {
  		int resultat;

		// Adds 256 to negative bytes: -1 becomes 255, -128 becomes 128.
		if (valeur < 0) {
			resultat = 256 + valeur;
  		} else {
			resultat = valeur;
		}
		return resultat;
	}
}
