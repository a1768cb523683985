/*
 * Gives typed, address-based access to a linger structure in the inspected memory. Static cast
 * methods turn a raw address or another pointer into an instance, arithmetic methods derive new
 * instances, and the field accessors read l_linger and l_onoff at offsets taken from the linger
 * structure class. An instance holds only its address, and each operation returns a new pointer
 * rather than changing this one.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.linger;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=linger.class)
public class lingerPointer extends StructurePointer {
	
	/**
	 * Shared zero-address instance: cast(0) returns this object, so arithmetic that lands on zero
	 * also yields NULL.
	 */
	public static final lingerPointer NULL = new lingerPointer(0);
	
	protected lingerPointer(long address) {
		super(address);
	}
	public static lingerPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static lingerPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	public static lingerPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new lingerPointer(address);
		}
	}
	/**
	 * Moves by whole structures: add(3) shifts the address by 3 * linger.SIZEOF bytes, while
	 * addOffset shifts by raw bytes.
	 */
	public lingerPointer add(long value) {
		return cast(address + linger.SIZEOF * value);
	}
	public lingerPointer add(Scalar value) {
		return add(value.longValue());
	}
	public lingerPointer addOffset(long value) {
		return cast(address + value);
	}
	public lingerPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public lingerPointer sub(long value) {
		return cast(address - linger.SIZEOF * value);
	}
	public lingerPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public lingerPointer subOffset(long value) {
		return cast(address - value);
	}
	public lingerPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Clears the bits set in mask; with mask 7, address 0x1007 becomes 0x1000.
	 */
	public lingerPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * The mask is UDATA.SIZEOF - 1, so where UDATA.SIZEOF is 8 the low three bits are cleared.
	 */
	public lingerPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return linger.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_l_lingerOffset_", declaredType = "I32" )
	public IDATA l_linger() throws CorruptDataException {
		// The field is declared I32, so the 32-bit read is wrapped in I32 and handed back under
		// the wider IDATA type.
		return new I32(getIntAtOffset(linger._l_lingerOffset_));
	}
	public IDATAPointer l_lingerEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(linger._l_lingerOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_l_onoffOffset_", declaredType = "I32" )
	public IDATA l_onoff() throws CorruptDataException {
		return new I32(getIntAtOffset(linger._l_onoffOffset_));
	}
	public IDATAPointer l_onoffEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(linger._l_onoffOffset_));
	}
}
