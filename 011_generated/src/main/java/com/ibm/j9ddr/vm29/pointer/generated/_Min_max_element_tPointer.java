/*
 * Presents an address in target memory as a _Min_max_element_t structure whose two fields each
 * hold a pointer. Cast and arithmetic methods all route through cast(long), so address zero maps
 * to the shared NULL instance. Reading _Max or _Min loads the stored address and wraps it in
 * VoidPointer. The EA variants return the field's own location as a PointerPointer, one level of
 * indirection higher.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure._Min_max_element_t;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_Min_max_element_t.class)
public class _Min_max_element_tPointer extends StructurePointer {
	
	public static final _Min_max_element_tPointer NULL = new _Min_max_element_tPointer(0);
	
	protected _Min_max_element_tPointer(long address) {
		super(address);
	}
	public static _Min_max_element_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _Min_max_element_tPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Zero maps to NULL. Any other value, aligned or not, becomes a new pointer object without any
	 * check.
	 */
	public static _Min_max_element_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _Min_max_element_tPointer(address);
	}
	/**
	 * Multiplies by SIZEOF, so add(-1) moves back by one whole structure, just as sub(1) does.
	 */
	public _Min_max_element_tPointer add(long offset) {
		return cast(address + _Min_max_element_t.SIZEOF * offset);
	}
	public _Min_max_element_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	public _Min_max_element_tPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _Min_max_element_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _Min_max_element_tPointer sub(long offset) {
		return cast(address - _Min_max_element_t.SIZEOF * offset);
	}
	public _Min_max_element_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public _Min_max_element_tPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _Min_max_element_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	/**
	 * Clears the masked low bits, which is used to strip tag bits that are kept in an address.
	 */
	public _Min_max_element_tPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	public _Min_max_element_tPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	/**
	 * Keeps the base class's notion of element size equal to _Min_max_element_t.SIZEOF.
	 */
	@Override
	protected long sizeOfBaseType() {
		return _Min_max_element_t.SIZEOF;
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MaxOffset_", declaredType="const void*")
	public VoidPointer _Max() throws CorruptDataException {
		
		// Loads a target-sized pointer value from __MaxOffset_ and then retypes it as VoidPointer.
		// The pointed-to memory is not read here.
		return VoidPointer.cast(getPointerAtOffset(_Min_max_element_t.__MaxOffset_));
	}
	/**
	 * Returns the address of the pointer slot itself, so it is typed as a pointer to a pointer.
	 */
	public PointerPointer _MaxEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_Min_max_element_t.__MaxOffset_));
	}
	
				
	@GeneratedFieldAccessor(offsetFieldName="__MinOffset_", declaredType="const void*")
	public VoidPointer _Min() throws CorruptDataException {
		
		// Same as _Max but reads the slot at __MinOffset_.
		return VoidPointer.cast(getPointerAtOffset(_Min_max_element_t.__MinOffset_));
	}
	public PointerPointer _MinEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_Min_max_element_t.__MinOffset_));
	}
	
}
