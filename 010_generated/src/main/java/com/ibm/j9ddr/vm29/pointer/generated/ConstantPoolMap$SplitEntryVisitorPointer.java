/*
 * Treats an address as a ConstantPoolMap$SplitEntryVisitor structure, letting callers walk arrays
 * of it, shift by byte offsets, clear low tag bits and reach its one described field. The Scalar
 * and UDATA overloads convert to long and delegate, so the long versions hold all the logic.
 * Because every result passes through cast(long), a result of zero is always the shared NULL
 * rather than a new object.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ConstantPoolMap$SplitEntryVisitor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ConstantPoolMap$SplitEntryVisitor.class)
public class ConstantPoolMap$SplitEntryVisitorPointer extends StructurePointer {

	/**
	 * Identity-comparable null pointer returned by cast for zero.
	 */
	public static final ConstantPoolMap$SplitEntryVisitorPointer NULL = new ConstantPoolMap$SplitEntryVisitorPointer(0);
	
	protected ConstantPoolMap$SplitEntryVisitorPointer(long address) {
		super(address);
	}

	public static ConstantPoolMap$SplitEntryVisitorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ConstantPoolMap$SplitEntryVisitorPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ConstantPoolMap$SplitEntryVisitorPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ConstantPoolMap$SplitEntryVisitorPointer(address);
		}
	}

	public ConstantPoolMap$SplitEntryVisitorPointer add(long count) {
		// Scales by the structure size: with a SIZEOF of 8, add(5) moves 40 bytes.
		return cast(address + ConstantPoolMap$SplitEntryVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$SplitEntryVisitorPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ConstantPoolMap$SplitEntryVisitorPointer addOffset(long offset) {
		// Adds the value as bytes, unlike add, which multiplies by SIZEOF first.
		return cast(address + offset);
	}
	
	public ConstantPoolMap$SplitEntryVisitorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ConstantPoolMap$SplitEntryVisitorPointer sub(long count) {
		// Scaled subtraction; with a SIZEOF of 8, sub(5) goes back 40 bytes.
		return cast(address - ConstantPoolMap$SplitEntryVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$SplitEntryVisitorPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ConstantPoolMap$SplitEntryVisitorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	public ConstantPoolMap$SplitEntryVisitorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ConstantPoolMap$SplitEntryVisitorPointer untag(long mask) {
		// ANDs with the inverted mask; a mask of 7 clears the three lowest bits, so an address
		// ending in 0x0F becomes 0x08.
		return cast(address & (~mask));
	}
	
	public ConstantPoolMap$SplitEntryVisitorPointer untag() {
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		// Element size, kept equal to the factor used by add and sub.
		return ConstantPoolMap$SplitEntryVisitor.SIZEOF ;
	}

	@GeneratedFieldAccessor(offsetFieldName="__vptr$SplitEntryVisitorOffset_", declaredType="void**")
	public PointerPointer _vptr$SplitEntryVisitor() throws CorruptDataException {
		// Loads the pointer stored in the field and wraps it; errors reading the target show up as
		// CorruptDataException.
		return PointerPointer.cast(getPointerAtOffset(ConstantPoolMap$SplitEntryVisitor.__vptr$SplitEntryVisitorOffset_));
	}
	public PointerPointer _vptr$SplitEntryVisitorEA() throws CorruptDataException {
		// Returns where the field lives, computed from base and offset.
		return PointerPointer.cast(nonNullFieldEA(ConstantPoolMap$SplitEntryVisitor.__vptr$SplitEntryVisitorOffset_));
	}

}
