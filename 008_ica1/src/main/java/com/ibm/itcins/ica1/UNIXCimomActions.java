package com.ibm.itcins.ica1;

/**
 * UNIX-specific CIMOM actions
 */

public class UNIXCimomActions extends CimomActions {


}
