/*
 * Gives typed, address-based access to a mach_msg_header_t structure in the inspected memory.
 * Static casts wrap an address, arithmetic produces new instances from this one's address, and six
 * fields each have a value accessor and an address accessor, with offsets taken from the
 * mach_msg_header_t structure class. Every field is read as a 32-bit int, and only msgh_id is
 * treated as signed. Instances hold only an address and are never modified in place.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.mach_msg_header_t;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=mach_msg_header_t.class)
public class mach_msg_header_tPointer extends StructurePointer {
	
	/**
	 * Zero-address singleton; cast maps address zero here, so this identity also covers a zero
	 * result from arithmetic.
	 */
	public static final mach_msg_header_tPointer NULL = new mach_msg_header_tPointer(0);
	
	protected mach_msg_header_tPointer(long address) {
		super(address);
	}
	public static mach_msg_header_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static mach_msg_header_tPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	/**
	 * Zero maps to the shared NULL, and any other address gets a new instance.
	 */
	public static mach_msg_header_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new mach_msg_header_tPointer(address);
		}
	}
	/**
	 * Scales by the header size: add(2) from address A gives A + 2 * mach_msg_header_t.SIZEOF.
	 */
	public mach_msg_header_tPointer add(long value) {
		return cast(address + mach_msg_header_t.SIZEOF * value);
	}
	public mach_msg_header_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	public mach_msg_header_tPointer addOffset(long value) {
		return cast(address + value);
	}
	public mach_msg_header_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public mach_msg_header_tPointer sub(long value) {
		return cast(address - mach_msg_header_t.SIZEOF * value);
	}
	public mach_msg_header_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public mach_msg_header_tPointer subOffset(long value) {
		return cast(address - value);
	}
	public mach_msg_header_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Keeps only the address bits outside mask; mask 0xF turns 0x10F into 0x100.
	 */
	public mach_msg_header_tPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * Default mask is UDATA.SIZEOF - 1, so this clears the low bits below UDATA alignment.
	 */
	public mach_msg_header_tPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return mach_msg_header_t.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_bitsOffset_", declaredType = "mach_msg_bits_t" )
	public UDATA msgh_bits() throws CorruptDataException {
		// Declared as mach_msg_bits_t, read as 32 bits and returned unsigned through U32.
		return new U32(getIntAtOffset(mach_msg_header_t._msgh_bitsOffset_));
	}
	public UDATAPointer msgh_bitsEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_bitsOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_idOffset_", declaredType = "mach_msg_id_t" )
	public IDATA msgh_id() throws CorruptDataException {
		// The only signed field here: declared mach_msg_id_t and wrapped in I32, so a set top bit
		// reads as negative.
		return new I32(getIntAtOffset(mach_msg_header_t._msgh_idOffset_));
	}
	public IDATAPointer msgh_idEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_idOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_local_portOffset_", declaredType = "mach_port_t" )
	public UDATA msgh_local_port() throws CorruptDataException {
		// Declared mach_port_t and read as an unsigned 32-bit value.
		return new U32(getIntAtOffset(mach_msg_header_t._msgh_local_portOffset_));
	}
	public UDATAPointer msgh_local_portEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_local_portOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_remote_portOffset_", declaredType = "mach_port_t" )
	public UDATA msgh_remote_port() throws CorruptDataException {
		// Same 32-bit unsigned read as msgh_local_port, at the remote-port offset.
		return new U32(getIntAtOffset(mach_msg_header_t._msgh_remote_portOffset_));
	}
	public UDATAPointer msgh_remote_portEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_remote_portOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_sizeOffset_", declaredType = "mach_msg_size_t" )
	public UDATA msgh_size() throws CorruptDataException {
		// Declared mach_msg_size_t and read as an unsigned 32-bit value.
		return new U32(getIntAtOffset(mach_msg_header_t._msgh_sizeOffset_));
	}
	public UDATAPointer msgh_sizeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_sizeOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_msgh_voucher_portOffset_", declaredType = "mach_port_name_t" )
	public UDATA msgh_voucher_port() throws CorruptDataException {
		// Declared mach_port_name_t but read the same way as the mach_port_t fields, as an
		// unsigned 32-bit value.
		return new U32(getIntAtOffset(mach_msg_header_t._msgh_voucher_portOffset_));
	}
	public UDATAPointer msgh_voucher_portEA() throws CorruptDataException {
		// Returns the address of msgh_voucher_port, typed as a UDATAPointer.
		return UDATAPointer.cast(nonNullFieldEA(mach_msg_header_t._msgh_voucher_portOffset_));
	}
}
