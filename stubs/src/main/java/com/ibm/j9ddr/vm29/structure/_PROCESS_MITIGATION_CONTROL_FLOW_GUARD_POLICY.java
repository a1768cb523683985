/*
 * Stand-in structure class of the dump-analysis framework (not in this project, served by no
 * registry): the size and field offsets (in bytes; bit fields as _s_ start bit and _b_ bit count)
 * that the host reads from a dump's type data and sets at run time. Non-final, so that no caller
 * inlines them.
 */
package com.ibm.j9ddr.vm29.structure;

public final class _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY
{
	public static long SIZEOF;
	public static long _EnableControlFlowGuard_b_;
	public static long _EnableControlFlowGuard_s_;
	public static long _EnableExportSuppression_b_;
	public static long _EnableExportSuppression_s_;
	public static long _FlagsOffset_;
	public static long _ReservedFlags_b_;
	public static long _ReservedFlags_s_;
	public static long _StrictMode_b_;
	public static long _StrictMode_s_;
}
