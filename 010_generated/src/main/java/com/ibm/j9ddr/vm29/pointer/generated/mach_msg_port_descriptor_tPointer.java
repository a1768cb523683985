/*
 * Gives typed, address-based access to a mach_msg_port_descriptor_t structure in the inspected
 * memory. Casts and arithmetic produce new instances from addresses. Field accessors read either
 * whole 32-bit fields at offsets from the structure class or bitfields through getU32Bitfield.
 * Only the whole-word fields name and pad1 also expose an address accessor; the bitfields
 * disposition, pad2 and type expose no address accessor.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.mach_msg_port_descriptor_t;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=mach_msg_port_descriptor_t.class)
public class mach_msg_port_descriptor_tPointer extends StructurePointer {
	
	/**
	 * Shared zero-address instance, returned whenever cast sees address zero.
	 */
	public static final mach_msg_port_descriptor_tPointer NULL = new mach_msg_port_descriptor_tPointer(0);
	
	protected mach_msg_port_descriptor_tPointer(long address) {
		super(address);
	}
	public static mach_msg_port_descriptor_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static mach_msg_port_descriptor_tPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	public static mach_msg_port_descriptor_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new mach_msg_port_descriptor_tPointer(address);
		}
	}
	/**
	 * Moves by whole descriptors: add(3) shifts by 3 * mach_msg_port_descriptor_t.SIZEOF bytes.
	 */
	public mach_msg_port_descriptor_tPointer add(long value) {
		return cast(address + mach_msg_port_descriptor_t.SIZEOF * value);
	}
	public mach_msg_port_descriptor_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	public mach_msg_port_descriptor_tPointer addOffset(long value) {
		return cast(address + value);
	}
	public mach_msg_port_descriptor_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public mach_msg_port_descriptor_tPointer sub(long value) {
		return cast(address - mach_msg_port_descriptor_t.SIZEOF * value);
	}
	public mach_msg_port_descriptor_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public mach_msg_port_descriptor_tPointer subOffset(long value) {
		return cast(address - value);
	}
	public mach_msg_port_descriptor_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Clears the bits in mask; mask 7 turns 0x1007 into 0x1000.
	 */
	public mach_msg_port_descriptor_tPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public mach_msg_port_descriptor_tPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	/**
	 * Reports the descriptor's SIZEOF as the size of one element of this pointer's type.
	 */
	protected long sizeOfBaseType() {
		return mach_msg_port_descriptor_t.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_dispositionOffset_", declaredType = "mach_msg_type_name_t:8" )
	public UDATA disposition() throws CorruptDataException {
		// A bitfield of declared width 8, so it is extracted by getU32Bitfield from the two
		// disposition constants rather than read at the offset named in the annotation.
		return getU32Bitfield(mach_msg_port_descriptor_t._disposition_s_, mach_msg_port_descriptor_t._disposition_b_);
	}
	@GeneratedFieldAccessor(offsetFieldName = "_nameOffset_", declaredType = "mach_port_t" )
	public UDATA name() throws CorruptDataException {
		// A whole 32-bit mach_port_t field, read at its offset and wrapped in U32.
		return new U32(getIntAtOffset(mach_msg_port_descriptor_t._nameOffset_));
	}
	public UDATAPointer nameEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_port_descriptor_t._nameOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pad1Offset_", declaredType = "mach_msg_size_t" )
	public UDATA pad1() throws CorruptDataException {
		// Read like any other 32-bit field despite its name, with an address accessor below.
		return new U32(getIntAtOffset(mach_msg_port_descriptor_t._pad1Offset_));
	}
	public UDATAPointer pad1EA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_port_descriptor_t._pad1Offset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pad2Offset_", declaredType = "U32:16" )
	public UDATA pad2() throws CorruptDataException {
		// A 16-bit bitfield, extracted by getU32Bitfield with the pad2 constants.
		return getU32Bitfield(mach_msg_port_descriptor_t._pad2_s_, mach_msg_port_descriptor_t._pad2_b_);
	}
	@GeneratedFieldAccessor(offsetFieldName = "_typeOffset_", declaredType = "mach_msg_descriptor_type_t:8" )
	public UDATA type() throws CorruptDataException {
		// An 8-bit bitfield, extracted by getU32Bitfield with the type constants; like the other
		// bitfields it has no address accessor.
		return getU32Bitfield(mach_msg_port_descriptor_t._type_s_, mach_msg_port_descriptor_t._type_b_);
	}
}
