package com.ibm.itcins.ica1.utils;

/**
 * One partition of ICAPartitionsSpace: its name, its free space and the space reserved on it by
 * the install modules of each level (in MB).
 */
public class ICAPartitionsSpaceHelper {

	String name;
	int free;
	int[] reserved = new int[0];

	ICAPartitionsSpaceHelper(String name, int free) {
		this.name = name;
		this.free = free;
	}

	/** The space reserved by the modules of level lev. */
	int reserved(int lev) {
		return lev >= 0 && lev < reserved.length ? reserved[lev] : 0;
	}
}
