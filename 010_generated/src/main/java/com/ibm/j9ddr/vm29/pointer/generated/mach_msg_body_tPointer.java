/*
 * Gives typed, address-based access to a mach_msg_body_t structure in the inspected memory, whose
 * only field is msgh_descriptor_count. Casts turn raw addresses into instances, arithmetic derives
 * new instances from this one's address, and the accessor pair reads the count or returns its
 * address. The offset and structure size come from the mach_msg_body_t structure class.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.mach_msg_body_t;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=mach_msg_body_t.class)
public class mach_msg_body_tPointer extends StructurePointer {
	
	public static final mach_msg_body_tPointer NULL = new mach_msg_body_tPointer(0);
	
	protected mach_msg_body_tPointer(long address) {
		super(address);
	}
	public static mach_msg_body_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static mach_msg_body_tPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	public static mach_msg_body_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new mach_msg_body_tPointer(address);
		}
	}
	/**
	 * Element-sized step: add(1) lands immediately after this structure, at address +
	 * mach_msg_body_t.SIZEOF.
	 */
	public mach_msg_body_tPointer add(long value) {
		return cast(address + mach_msg_body_t.SIZEOF * value);
	}
	public mach_msg_body_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	public mach_msg_body_tPointer addOffset(long value) {
		return cast(address + value);
	}
	public mach_msg_body_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public mach_msg_body_tPointer sub(long value) {
		return cast(address - mach_msg_body_t.SIZEOF * value);
	}
	public mach_msg_body_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public mach_msg_body_tPointer subOffset(long value) {
		return cast(address - value);
	}
	public mach_msg_body_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Masks out the given bits; mask 3 turns 0x2003 into 0x2000.
	 */
	public mach_msg_body_tPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public mach_msg_body_tPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	/**
	 * Reports mach_msg_body_t.SIZEOF as the size of one element of this pointer's type.
	 */
	protected long sizeOfBaseType() {
		return mach_msg_body_t.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_descriptor_countOffset_", declaredType = "mach_msg_size_t" )
	public UDATA msgh_descriptor_count() throws CorruptDataException {
		// Declared as mach_msg_size_t but read as a 32-bit int and wrapped in U32, returned as
		// UDATA.
		return new U32(getIntAtOffset(mach_msg_body_t._msgh_descriptor_countOffset_));
	}
	public UDATAPointer msgh_descriptor_countEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_body_t._msgh_descriptor_countOffset_));
	}
}
