/*
 * Stand-in structure class of the dump-analysis framework (not in this project, served by no
 * registry): the size and field offsets (in bytes; bit fields as _s_ start bit and _b_ bit count)
 * that the host reads from a dump's type data and sets at run time. Non-final, so that no caller
 * inlines them.
 */
package com.ibm.j9ddr.vm29.structure;

public final class _s_ThrowInfo
{
	public static long SIZEOF;
	public static long _attributesOffset_;
	public static long _pCatchableTypeArrayOffset_;
	public static long _pForwardCompatOffset_;
	public static long _pmfnUnwindOffset_;
}
