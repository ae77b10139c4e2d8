/*
 * One key/value pair of strings, stored in the TabString table.
 */
package org.beldelin.irisos.utils;

class Entree {
   	String cle;
   	String val;

   	Entree(String cle, String val) {
   		this.cle = cle;
   		this.val = val;
   	}
}
