/*
 * Reads a _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY structure in target memory through a typed
 * pointer. The structure offers one full 32-bit Flags word and four bitfield accessors. As in the
 * other views, every cast and arithmetic method ends in cast(long), so zero yields the shared NULL
 * instance. The bitfield readers pass a pair of _s_ and _b_ constants to getU32Bitfield instead of
 * reading an offset directly. The declared widths, 1, 1, 29 and 1 bits, add up to 32.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY.class)
public class _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer extends StructurePointer {
	
	public static final _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer NULL = new _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer(0);
	
	protected _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer(long address) {
		super(address);
	}
	public static _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Zero returns NULL, and every other address gets a new pointer object.
	 */
	public static _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer(address);
	}
	/**
	 * Scales by the policy structure size, so add(1) moves to the next structure in an array of
	 * them.
	 */
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer add(long offset) {
		return cast(address + _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY.SIZEOF * offset);
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer add(Scalar value) {
		return add(value.longValue());
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer sub(long offset) {
		return cast(address - _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY.SIZEOF * offset);
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Clears each bit set in mask. For example, mask 0xF turns 0x30F into 0x300.
	 */
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	/**
	 * Uses UDATA.SIZEOF-1 as the mask, which aligns the address down to a UDATA boundary.
	 */
	public _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICYPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return _PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY.SIZEOF;
	}
	
				
	/**
	 * The annotation names an offset field, but the value is taken through getU32Bitfield using
	 * the _s_ and _b_ constants, and the result is returned as a UDATA.
	 */
	@GeneratedFieldAccessor(offsetFieldName="_EnableControlFlowGuardOffset_", declaredType="U32:1")
	public UDATA EnableControlFlowGuard() throws CorruptDataException {
		
		// The declared type is U32:1, so this reader covers a one-bit field.
		return getU32Bitfield(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._EnableControlFlowGuard_s_,_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._EnableControlFlowGuard_b_);
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="_EnableExportSuppressionOffset_", declaredType="U32:1")
	public UDATA EnableExportSuppression() throws CorruptDataException {
		
		// The declared type is U32:1, and this field is read the same way as
		// EnableControlFlowGuard but with its own pair of constants.
		return getU32Bitfield(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._EnableExportSuppression_s_,_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._EnableExportSuppression_b_);
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="_FlagsOffset_", declaredType="U32")
	public UDATA Flags() throws CorruptDataException {
		
		// Reads the 32-bit int at _FlagsOffset_ and wraps it in U32. This is the only accessor
		// here that reads a whole word by offset.
		return new U32(getIntAtOffset(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._FlagsOffset_));
	}
	/**
	 * This is the only field in this class with an EA accessor. The bitfields have none, because
	 * they do not start at their own byte address.
	 */
	public UDATAPointer FlagsEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._FlagsOffset_));
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="_ReservedFlagsOffset_", declaredType="U32:29")
	public UDATA ReservedFlags() throws CorruptDataException {
		
		// This is the widest bitfield, at 29 bits, and it is fetched with its own _s_ and _b_
		// pair.
		return getU32Bitfield(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._ReservedFlags_s_,_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._ReservedFlags_b_);
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="_StrictModeOffset_", declaredType="U32:1")
	public UDATA StrictMode() throws CorruptDataException {
		
		// The declared type is U32:1, and the value is read through getU32Bitfield like the other
		// one-bit flags.
		return getU32Bitfield(_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._StrictMode_s_,_PROCESS_MITIGATION_CONTROL_FLOW_GUARD_POLICY._StrictMode_b_);
	}
	
}
