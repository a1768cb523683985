/*
 * Stand-in structure class of the dump-analysis framework (not in this project, served by no
 * registry): the size and field offsets (in bytes; bit fields as _s_ start bit and _b_ bit count)
 * that the host reads from a dump's type data and sets at run time. Non-final, so that no caller
 * inlines them.
 */
package com.ibm.j9ddr.vm29.structure;

public final class _TEB
{
	public static long SIZEOF;
	public static long _ProcessEnvironmentBlockOffset_;
	public static long _Reserved1Offset_;
	public static long _Reserved2Offset_;
	public static long _Reserved3Offset_;
	public static long _Reserved4Offset_;
	public static long _Reserved5Offset_;
	public static long _Reserved6Offset_;
	public static long _ReservedForOleOffset_;
	public static long _TlsExpansionSlotsOffset_;
	public static long _TlsSlotsOffset_;
}
