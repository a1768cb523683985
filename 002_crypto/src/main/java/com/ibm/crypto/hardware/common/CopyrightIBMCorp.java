/*
 * Holds fixed notice strings as public constants of an interface, so any class can read them by
 * name or by implementing it.
 */
package com.ibm.crypto.hardware.common;

/**
 * IBM copyright information.
 */
public interface CopyrightIBMCorp
{
   	public static final  String COPYRIGHT = "(c) Copyright IBM Corp. 1997, 2003 - All Rights Reserved.";
   	public static final  String LICENCE   = "Licenced material - Property of IBM";
   	/**
   	 * The three joined literals form one compile-time constant string.
   	 */
   	public static final  String GOVERNM   = "US Government Users Restricted Rights" +
   	                    " - Use, duplication or disclosure restricted by GSA ADP" +
   	                    " Schedule Contract with IBM Corp. ";
   	public static final  String PRODUCT   = "IBM Common Java Interface to CCA";
}
