/*
 * Gives a typed view of a _Min_max_d structure in target memory, with pointer arithmetic in
 * whole-structure or single-byte steps and readers for its two double fields. All cast and
 * arithmetic methods end in cast(long), which maps address zero to the shared NULL instance. The
 * field reads use offset constants from _Min_max_d.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._Min_max_d;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_Min_max_d.class)
public class _Min_max_dPointer extends StructurePointer {
	
	public static final _Min_max_dPointer NULL = new _Min_max_dPointer(0);
	
	protected _Min_max_dPointer(long address) {
		super(address);
	}
	public static _Min_max_dPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _Min_max_dPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Zero always gives back the shared NULL constant, so a pointer that add or sub bring to zero
	 * compares identical to NULL.
	 */
	public static _Min_max_dPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _Min_max_dPointer(address);
	}
	public _Min_max_dPointer add(long offset) {
		return cast(address + _Min_max_d.SIZEOF * offset);
	}
	public _Min_max_dPointer add(Scalar value) {
		return add(value.longValue());
	}
	public _Min_max_dPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _Min_max_dPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	/**
	 * Moves back by whole structures: sub(1) subtracts _Min_max_d.SIZEOF bytes, whereas
	 * subOffset(1) subtracts a single byte.
	 */
	public _Min_max_dPointer sub(long offset) {
		return cast(address - _Min_max_d.SIZEOF * offset);
	}
	public _Min_max_dPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public _Min_max_dPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _Min_max_dPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Clears every bit that is set in mask: mask 0x3 turns 0x1003 into 0x1000.
	 */
	public _Min_max_dPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	public _Min_max_dPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return _Min_max_d.SIZEOF;
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MaxOffset_", declaredType="double")
	public double _Max() throws CorruptDataException {
		
		// Decodes the double stored at __MaxOffset_ and returns it directly, without a wrapper
		// type.
		return getDoubleAtOffset(_Min_max_d.__MaxOffset_);
	}
	/**
	 * Yields the field's address as a DoublePointer, for callers that need to dereference it or
	 * step from it.
	 */
	public DoublePointer _MaxEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(_Min_max_d.__MaxOffset_));
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MinOffset_", declaredType="double")
	public double _Min() throws CorruptDataException {
		
		return getDoubleAtOffset(_Min_max_d.__MinOffset_);
	}
	public DoublePointer _MinEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(_Min_max_d.__MinOffset_));
	}
	
}
