/*
 * Typed pointer onto a _TypeDescriptor structure, sharing the cast and arithmetic of the other
 * generated structure pointers. pVFTable and spare read stored pointer values with
 * getPointerAtOffset, while nameEA, pVFTableEA and spareEA compute field addresses through
 * nonNullFieldEA. Only the address of the name field is exposed, as a U8Pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure._TypeDescriptor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_TypeDescriptor.class)
public class _TypeDescriptorPointer extends StructurePointer {

	/**
	 * Shared instance for address 0; cast(long) returns it rather than a new object.
	 */
	public static final _TypeDescriptorPointer NULL = new _TypeDescriptorPointer(0);
	
	protected _TypeDescriptorPointer(long address) {
		super(address);
	}
	public static _TypeDescriptorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _TypeDescriptorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	public static _TypeDescriptorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _TypeDescriptorPointer(address);
	}
	public _TypeDescriptorPointer add(long count) {
		// Moves by whole structures: add(1) advances by _TypeDescriptor.SIZEOF bytes, and sub
		// mirrors this backwards.
		return cast(address + (_TypeDescriptor.SIZEOF * count));
	}
	public _TypeDescriptorPointer add(Scalar count) {
		return add(count.longValue());
	}
	public _TypeDescriptorPointer addOffset(long count) {
		return cast(address + count);
	}
	public _TypeDescriptorPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}
	public _TypeDescriptorPointer sub(long count) {
		return cast(address - (_TypeDescriptor.SIZEOF * count));
	}
	public _TypeDescriptorPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public _TypeDescriptorPointer subOffset(long count) {
		return cast(address - count);
	}
	public _TypeDescriptorPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}
	public _TypeDescriptorPointer untag(long mask) {
		// Clears the bits set in mask: mask 0x7 turns 0x3005 into 0x3000.
		return cast(address & ~mask);
	}
	public _TypeDescriptorPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return _TypeDescriptor.SIZEOF;
	}
	public U8Pointer nameEA() throws CorruptDataException {
		// Gives the address of the name bytes inside the structure, not a pointer read from it, so
		// reading the name starts at this address.
		return U8Pointer.cast(nonNullFieldEA(_TypeDescriptor._nameOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_pVFTableOffset_", declaredType="const void*")
	public VoidPointer pVFTable() throws CorruptDataException {
			// Reads the const void* stored at the offset and wraps that value.
			return VoidPointer.cast(getPointerAtOffset(_TypeDescriptor._pVFTableOffset_));
	}
	public PointerPointer pVFTableEA() throws CorruptDataException {
		// Location where the pVFTable pointer is stored, as opposed to the value pVFTable() reads.
		return PointerPointer.cast(nonNullFieldEA(_TypeDescriptor._pVFTableOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_spareOffset_", declaredType="void*")
	public VoidPointer spare() throws CorruptDataException {
			// Reads the pointer stored in the spare field.
			return VoidPointer.cast(getPointerAtOffset(_TypeDescriptor._spareOffset_));
	}
	public PointerPointer spareEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TypeDescriptor._spareOffset_));
	}

}
