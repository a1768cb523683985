/*
 * Gives typed access to a ConstantPoolMap$ConstantPoolEntryTypeVisitor structure at a given
 * address: it moves by whole structures or by raw bytes, strips low tag bits, and exposes the
 * structure's one described field. Inputs of any form reach the long cast, where zero maps to the
 * shared NULL instance. Each operation returns a fresh pointer from that cast, so the receiver
 * never changes.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ConstantPoolMap$ConstantPoolEntryTypeVisitor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ConstantPoolMap$ConstantPoolEntryTypeVisitor.class)
public class ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer extends StructurePointer {

	/**
	 * Reused for every zero address, which lets callers compare against NULL by identity.
	 */
	public static final ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer NULL = new ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer(0);
	
	protected ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer(long address) {
		super(address);
	}

	public static ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer(address);
		}
	}

	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer add(long count) {
		// Multiplies count by SIZEOF before adding; if SIZEOF is 24, add(3) advances 72 bytes. A
		// negative count moves backward.
		return cast(address + ConstantPoolMap$ConstantPoolEntryTypeVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer addOffset(long offset) {
		// Adds the offset as plain bytes with no scaling, so addOffset(4) moves exactly 4 bytes
		// whatever the structure size.
		return cast(address + offset);
	}
	
	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer sub(long count) {
		// Mirror of add: with a SIZEOF of 24, sub(1) moves the address back 24 bytes.
		return cast(address - ConstantPoolMap$ConstantPoolEntryTypeVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer untag(long mask) {
		// Clears every bit that is set in mask; a mask of 3 turns an address ending in 0x0B into
		// 0x08.
		return cast(address & (~mask));
	}
	
	public ConstantPoolMap$ConstantPoolEntryTypeVisitorPointer untag() {
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		// Reports the element size, the same factor that add and sub multiply by.
		return ConstantPoolMap$ConstantPoolEntryTypeVisitor.SIZEOF ;
	}

	@GeneratedFieldAccessor(offsetFieldName="__vptr$ConstantPoolEntryTypeVisitorOffset_", declaredType="void**")
	public PointerPointer _vptr$ConstantPoolEntryTypeVisitor() throws CorruptDataException {
		// Fetches the pointer held in the field and returns it typed as a pointer to pointers,
		// matching the void** declared in the annotation.
		return PointerPointer.cast(getPointerAtOffset(ConstantPoolMap$ConstantPoolEntryTypeVisitor.__vptr$ConstantPoolEntryTypeVisitorOffset_));
	}
	public PointerPointer _vptr$ConstantPoolEntryTypeVisitorEA() throws CorruptDataException {
		// Computes where the field sits rather than its contents.
		return PointerPointer.cast(nonNullFieldEA(ConstantPoolMap$ConstantPoolEntryTypeVisitor.__vptr$ConstantPoolEntryTypeVisitorOffset_));
	}

}
