package com.ibm.itcins.ica1;

/***
 * Provides constant values used for installing and updating ICA
 */

public class UNIXICAInstConst extends ICAInstConst {
}
