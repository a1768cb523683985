/*
 * Gives typed, read-only access to a _DEVICE_DATA_SET_RANGE record at a given address: an unsigned
 * byte length and a signed starting offset. Pointer arithmetic produces new instances through
 * cast(long), which returns the shared NULL for address zero. The two getters read 64-bit values
 * at offsets defined by the structure class. Their EA counterparts return typed pointers to those
 * same field locations.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._DEVICE_DATA_SET_RANGE;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct _DEVICE_DATA_SET_RANGE
 */
@GeneratedPointerClass(structureClass = _DEVICE_DATA_SET_RANGE.class)

public class _DEVICE_DATA_SET_RANGEPointer extends StructurePointer {

	/**
	 * Reused for every zero address, so callers can test results against NULL by identity.
	 */
	public static final _DEVICE_DATA_SET_RANGEPointer NULL = new _DEVICE_DATA_SET_RANGEPointer(0);

	protected _DEVICE_DATA_SET_RANGEPointer(long address) {
		super(address);
	}
	public static _DEVICE_DATA_SET_RANGEPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _DEVICE_DATA_SET_RANGEPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Every cast overload and every arithmetic method ends up here.
	 */
	public static _DEVICE_DATA_SET_RANGEPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _DEVICE_DATA_SET_RANGEPointer(address);
	}
	/**
	 * Scales the count by SIZEOF, stepping across whole range records as in a C array index.
	 */
	public _DEVICE_DATA_SET_RANGEPointer add(long offset) {
		return cast(address + (_DEVICE_DATA_SET_RANGE.SIZEOF * offset));
	}
	public _DEVICE_DATA_SET_RANGEPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public _DEVICE_DATA_SET_RANGEPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _DEVICE_DATA_SET_RANGEPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	/**
	 * Subtracts whole records; if SIZEOF is 16, sub(1) from 0x1010 yields 0x1000.
	 */
	public _DEVICE_DATA_SET_RANGEPointer sub(long offset) {
		return cast(address - (_DEVICE_DATA_SET_RANGE.SIZEOF * offset));
	}
	public _DEVICE_DATA_SET_RANGEPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public _DEVICE_DATA_SET_RANGEPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _DEVICE_DATA_SET_RANGEPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	/**
	 * Clears every bit set in mask: with mask 0xF, 0x123F becomes 0x1230.
	 */
	public _DEVICE_DATA_SET_RANGEPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public _DEVICE_DATA_SET_RANGEPointer untag() {
		return untag((long)(UDATA.SIZEOF-1));
	}
	protected long sizeOfBaseType() {
		return _DEVICE_DATA_SET_RANGE.SIZEOF;
	}
	

	/**
	 * Get the value of the LengthInBytes field
	 * @return value of type U64
	 */
	@GeneratedFieldAccessor(offsetFieldName = "_LengthInBytesOffset_", declaredType = "U64")
	public UDATA LengthInBytes() throws CorruptDataException {
		// Read as a 64-bit unsigned U64, so large lengths are not treated as negative, then
		// returned as UDATA.
		return new U64(getLongAtOffset(_DEVICE_DATA_SET_RANGE._LengthInBytesOffset_));
	}

	/**
	 * Get the address of the LengthInBytes field
	 * @return UDATAPointer to the field
	 */
	public UDATAPointer LengthInBytesEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_DEVICE_DATA_SET_RANGE._LengthInBytesOffset_));
	}
	

	/**
	 * Get the value of the StartingOffset field
	 * @return value of type I64
	 */
	@GeneratedFieldAccessor(offsetFieldName = "_StartingOffsetOffset_", declaredType = "I64")
	public IDATA StartingOffset() throws CorruptDataException {
		// Wrapped as signed I64 and returned as IDATA, so a stored negative offset keeps its sign.
		return new I64(getLongAtOffset(_DEVICE_DATA_SET_RANGE._StartingOffsetOffset_));
	}

	/**
	 * Get the address of the StartingOffset field
	 * @return IDATAPointer to the field
	 */
	public IDATAPointer StartingOffsetEA() throws CorruptDataException {
		// Points at the signed field itself, hence an IDATAPointer rather than a UDATAPointer.
		return IDATAPointer.cast(nonNullFieldEA(_DEVICE_DATA_SET_RANGE._StartingOffsetOffset_));
	}
	
	
}
