/*
 * Treats an address in target memory as a typed view of a _Min_max_8u structure, so callers can
 * step between array elements and read its two 64-bit fields. Every cast and arithmetic method
 * ends in cast(long), so a zero result always yields the shared NULL instance. The field readers
 * load from fixed offsets held as constants in _Min_max_8u.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._Min_max_8u;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_Min_max_8u.class)
public class _Min_max_8uPointer extends StructurePointer {
	
	/**
	 * The single instance for address zero, which cast(long) hands back whenever it is given zero.
	 */
	public static final _Min_max_8uPointer NULL = new _Min_max_8uPointer(0);
	
	protected _Min_max_8uPointer(long address) {
		super(address);
	}
	public static _Min_max_8uPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _Min_max_8uPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * A zero address returns NULL rather than a new object, and this also happens when add or sub
	 * land exactly on zero.
	 */
	public static _Min_max_8uPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _Min_max_8uPointer(address);
	}
	/**
	 * Steps in whole structures: if SIZEOF were 16 and the address 0x1000, add(2) gives 0x1020,
	 * while addOffset(2) gives 0x1002.
	 */
	public _Min_max_8uPointer add(long offset) {
		return cast(address + _Min_max_8u.SIZEOF * offset);
	}
	public _Min_max_8uPointer add(Scalar value) {
		return add(value.longValue());
	}
	public _Min_max_8uPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _Min_max_8uPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _Min_max_8uPointer sub(long offset) {
		return cast(address - _Min_max_8u.SIZEOF * offset);
	}
	public _Min_max_8uPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public _Min_max_8uPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _Min_max_8uPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _Min_max_8uPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	/**
	 * Clears the bits below the UDATA size: with an 8-byte UDATA the mask is 7, so 0x1007 becomes
	 * 0x1000.
	 */
	public _Min_max_8uPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return _Min_max_8u.SIZEOF;
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MaxOffset_", declaredType="U64")
	public UDATA _Max() throws CorruptDataException {
		
		// Reads the raw 64-bit long at __MaxOffset_, wraps it in U64 and returns it through the
		// UDATA return type.
		return new U64(getLongAtOffset(_Min_max_8u.__MaxOffset_));
	}
	/**
	 * Returns the field's own address rather than its value, typed as a UDATAPointer.
	 */
	public UDATAPointer _MaxEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_Min_max_8u.__MaxOffset_));
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MinOffset_", declaredType="U64")
	public UDATA _Min() throws CorruptDataException {
		
		return new U64(getLongAtOffset(_Min_max_8u.__MinOffset_));
	}
	public UDATAPointer _MinEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_Min_max_8u.__MinOffset_));
	}
	
}
