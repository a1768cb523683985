package com.ibm.itcins.ica1.utils;

/**
 * Adds nothing to Utl; all behaviour is inherited.
 */
public class UNIXUtl extends Utl {


	
	/**
	 * Create a new UNIXUtl instance.
	 */
	public UNIXUtl() {
		super();
	}
}
