/*
 * Wraps a raw address as a typed pointer to a ConstantPoolMap$CallSiteVisitor structure, so
 * callers can step through memory in whole-structure units and read the structure's one described
 * field. The three static cast overloads funnel AbstractPointer and UDATA inputs down to the long
 * form, which turns zero into the shared NULL instance. Every arithmetic and untag method builds
 * its result through that same cast and leaves the receiver untouched.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ConstantPoolMap$CallSiteVisitor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ConstantPoolMap$CallSiteVisitor.class)
public class ConstantPoolMap$CallSiteVisitorPointer extends StructurePointer {

	/**
	 * Shared instance for address zero; cast hands this back instead of allocating, so any zero
	 * result is identical to NULL.
	 */
	public static final ConstantPoolMap$CallSiteVisitorPointer NULL = new ConstantPoolMap$CallSiteVisitorPointer(0);
	
	protected ConstantPoolMap$CallSiteVisitorPointer(long address) {
		super(address);
	}

	public static ConstantPoolMap$CallSiteVisitorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ConstantPoolMap$CallSiteVisitorPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ConstantPoolMap$CallSiteVisitorPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ConstantPoolMap$CallSiteVisitorPointer(address);
		}
	}

	public ConstantPoolMap$CallSiteVisitorPointer add(long count) {
		// Scales the count by the structure size: with a SIZEOF of 16, add(2) moves the address 32
		// bytes forward. A sum of zero comes back as NULL.
		return cast(address + ConstantPoolMap$CallSiteVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$CallSiteVisitorPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ConstantPoolMap$CallSiteVisitorPointer addOffset(long offset) {
		return cast(address + offset);
	}
	
	public ConstantPoolMap$CallSiteVisitorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ConstantPoolMap$CallSiteVisitorPointer sub(long count) {
		return cast(address - ConstantPoolMap$CallSiteVisitor.SIZEOF * count);
	}
	
	public ConstantPoolMap$CallSiteVisitorPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ConstantPoolMap$CallSiteVisitorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	public ConstantPoolMap$CallSiteVisitorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ConstantPoolMap$CallSiteVisitorPointer untag(long mask) {
		return cast(address & (~mask));
	}
	
	public ConstantPoolMap$CallSiteVisitorPointer untag() {
		// Builds the mask from the UDATA width, so with UDATA.SIZEOF of 8 the mask is 7 and an
		// address ending in 0x1005 becomes 0x1000.
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		return ConstantPoolMap$CallSiteVisitor.SIZEOF ;
	}

	@GeneratedFieldAccessor(offsetFieldName="__vptr$CallSiteVisitorOffset_", declaredType="void**")
	public PointerPointer _vptr$CallSiteVisitor() throws CorruptDataException {
		// Reads the pointer-sized value stored at the field's offset and wraps it as a
		// PointerPointer; a failed read surfaces as CorruptDataException.
		return PointerPointer.cast(getPointerAtOffset(ConstantPoolMap$CallSiteVisitor.__vptr$CallSiteVisitorOffset_));
	}
	public PointerPointer _vptr$CallSiteVisitorEA() throws CorruptDataException {
		// Yields the field's own address, base plus offset, without reading what is stored there.
		return PointerPointer.cast(nonNullFieldEA(ConstantPoolMap$CallSiteVisitor.__vptr$CallSiteVisitorOffset_));
	}

}
