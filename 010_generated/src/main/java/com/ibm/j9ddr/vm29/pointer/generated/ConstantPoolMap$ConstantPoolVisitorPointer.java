/*
 * Presents memory at an address as a ConstantPoolMap$ConstantPoolVisitor structure, offering
 * scaled and byte-level arithmetic, tag stripping, and a reader for its single described field.
 * Outside code enters only through the cast overloads, which all end at the long form and map zero
 * to the shared NULL. Arithmetic never mutates the current object; each call yields a new pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ConstantPoolMap$ConstantPoolVisitor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ConstantPoolMap$ConstantPoolVisitor.class)
public class ConstantPoolMap$ConstantPoolVisitorPointer extends StructurePointer {

	/**
	 * Singleton for the zero address; both the constructor path and cast return it for zero.
	 */
	public static final ConstantPoolMap$ConstantPoolVisitorPointer NULL = new ConstantPoolMap$ConstantPoolVisitorPointer(0);
	
	protected ConstantPoolMap$ConstantPoolVisitorPointer(long address) {
		super(address);
	}

	public static ConstantPoolMap$ConstantPoolVisitorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ConstantPoolMap$ConstantPoolVisitorPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ConstantPoolMap$ConstantPoolVisitorPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ConstantPoolMap$ConstantPoolVisitorPointer(address);
		}
	}

	public ConstantPoolMap$ConstantPoolVisitorPointer add(long count) {
		// Moves in units of the structure: a SIZEOF of 16 makes add(4) step 64 bytes. Landing on
		// zero gives NULL.
		return cast(address + ConstantPoolMap$ConstantPoolVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$ConstantPoolVisitorPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ConstantPoolMap$ConstantPoolVisitorPointer addOffset(long offset) {
		// Unscaled: the offset is taken as a byte count.
		return cast(address + offset);
	}
	
	public ConstantPoolMap$ConstantPoolVisitorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ConstantPoolMap$ConstantPoolVisitorPointer sub(long count) {
		// Steps back whole structures, so with SIZEOF of 16, sub(2) subtracts 32 bytes.
		return cast(address - ConstantPoolMap$ConstantPoolVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$ConstantPoolVisitorPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ConstantPoolMap$ConstantPoolVisitorPointer subOffset(long offset) {
		// Subtracts raw bytes; subOffset(8) moves back exactly 8 bytes.
		return cast(address - offset);
	}
	
	public ConstantPoolMap$ConstantPoolVisitorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ConstantPoolMap$ConstantPoolVisitorPointer untag(long mask) {
		return cast(address & (~mask));
	}
	
	public ConstantPoolMap$ConstantPoolVisitorPointer untag() {
		// With UDATA.SIZEOF of 4 the mask is 3, so an address ending in 0x0E becomes 0x0C.
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		return ConstantPoolMap$ConstantPoolVisitor.SIZEOF ;
	}

	@GeneratedFieldAccessor(offsetFieldName="__vptr$ConstantPoolVisitorOffset_", declaredType="void**")
	public PointerPointer _vptr$ConstantPoolVisitor() throws CorruptDataException {
		// Dereferences the field slot and returns the stored address as a PointerPointer;
		// unreadable memory raises CorruptDataException.
		return PointerPointer.cast(getPointerAtOffset(ConstantPoolMap$ConstantPoolVisitor.__vptr$ConstantPoolVisitorOffset_));
	}
	public PointerPointer _vptr$ConstantPoolVisitorEA() throws CorruptDataException {
		// Gives the address of the field slot itself, not the value inside it.
		return PointerPointer.cast(nonNullFieldEA(ConstantPoolMap$ConstantPoolVisitor.__vptr$ConstantPoolVisitorOffset_));
	}

}
