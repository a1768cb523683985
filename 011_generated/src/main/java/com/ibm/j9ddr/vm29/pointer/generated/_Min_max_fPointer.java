/*
 * Wraps a target-memory address as a _Min_max_f structure view that offers element-sized and
 * byte-sized pointer arithmetic, plus readers for its two float fields. Each cast and arithmetic
 * method ends in cast(long), so a computed address of zero returns the shared NULL instance. The
 * floats are read at offsets given by _Min_max_f constants.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.FloatPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._Min_max_f;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_Min_max_f.class)
public class _Min_max_fPointer extends StructurePointer {
	
	public static final _Min_max_fPointer NULL = new _Min_max_fPointer(0);
	
	protected _Min_max_fPointer(long address) {
		super(address);
	}
	public static _Min_max_fPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _Min_max_fPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Zero returns NULL, and any other address gets a new pointer object.
	 */
	public static _Min_max_fPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _Min_max_fPointer(address);
	}
	public _Min_max_fPointer add(long offset) {
		return cast(address + _Min_max_f.SIZEOF * offset);
	}
	public _Min_max_fPointer add(Scalar value) {
		return add(value.longValue());
	}
	public _Min_max_fPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _Min_max_fPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	/**
	 * Subtracts offset times the structure size: if SIZEOF were 8, sub(3) from 0x2018 gives
	 * 0x2000.
	 */
	public _Min_max_fPointer sub(long offset) {
		return cast(address - _Min_max_f.SIZEOF * offset);
	}
	public _Min_max_fPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	/**
	 * Byte-granular counterpart of sub, with no scaling by SIZEOF.
	 */
	public _Min_max_fPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _Min_max_fPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _Min_max_fPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	/**
	 * Aligns down to the UDATA size: with a 4-byte UDATA the mask is 3, so 0x2003 becomes 0x2000.
	 */
	public _Min_max_fPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return _Min_max_f.SIZEOF;
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MaxOffset_", declaredType="float")
	public float _Max() throws CorruptDataException {
		
		// Decodes the float stored at __MaxOffset_ and returns it as a Java primitive.
		return getFloatAtOffset(_Min_max_f.__MaxOffset_);
	}
	/**
	 * Gives the field's location as a FloatPointer rather than its value.
	 */
	public FloatPointer _MaxEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(_Min_max_f.__MaxOffset_));
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MinOffset_", declaredType="float")
	public float _Min() throws CorruptDataException {
		
		return getFloatAtOffset(_Min_max_f.__MinOffset_);
	}
	public FloatPointer _MinEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(_Min_max_f.__MinOffset_));
	}
	
}
