package com.ibm.cpstools.utils;

/**
 * Attributes that a {@link TableColumnHeader} hands to its UI delegate when it installs it.
 */
public class TableColumnHeaderAttributes {
}
