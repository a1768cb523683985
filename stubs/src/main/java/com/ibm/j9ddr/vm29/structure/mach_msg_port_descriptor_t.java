/*
 * Stand-in structure class of the dump-analysis framework (not in this project, served by no
 * registry): the size and field offsets (in bytes; bit fields as _s_ start bit and _b_ bit count)
 * that the host reads from a dump's type data and sets at run time. Non-final, so that no caller
 * inlines them.
 */
package com.ibm.j9ddr.vm29.structure;

public final class mach_msg_port_descriptor_t
{
	public static long SIZEOF;
	public static long _disposition_b_;
	public static long _disposition_s_;
	public static long _nameOffset_;
	public static long _pad1Offset_;
	public static long _pad2_b_;
	public static long _pad2_s_;
	public static long _type_b_;
	public static long _type_s_;
}
