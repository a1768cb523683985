/*
 * Views an address as a ConstantPoolVisitor structure, supplying pointer arithmetic in structure
 * or byte units, tag stripping, and access to its single described field. All entry points funnel
 * into cast(long), which turns zero into the shared NULL; every operation returns a new pointer
 * and keeps the receiver as it was.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ConstantPoolVisitor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ConstantPoolVisitor.class)
public class ConstantPoolVisitorPointer extends StructurePointer {

	/**
	 * Returned by cast for every zero address, so NULL checks work by identity.
	 */
	public static final ConstantPoolVisitorPointer NULL = new ConstantPoolVisitorPointer(0);
	
	protected ConstantPoolVisitorPointer(long address) {
		super(address);
	}

	public static ConstantPoolVisitorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ConstantPoolVisitorPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ConstantPoolVisitorPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ConstantPoolVisitorPointer(address);
		}
	}

	public ConstantPoolVisitorPointer add(long count) {
		// Each count unit is one structure; if SIZEOF is 16, add(1) advances 16 bytes.
		return cast(address + ConstantPoolVisitor.SIZEOF * count);
	}
	
	public ConstantPoolVisitorPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ConstantPoolVisitorPointer addOffset(long offset) {
		// Byte offset, applied without scaling.
		return cast(address + offset);
	}
	
	public ConstantPoolVisitorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ConstantPoolVisitorPointer sub(long count) {
		// Moves back count structures; a SIZEOF of 16 makes sub(3) subtract 48 bytes.
		return cast(address - ConstantPoolVisitor.SIZEOF * count);
	}
	
	public ConstantPoolVisitorPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ConstantPoolVisitorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	public ConstantPoolVisitorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ConstantPoolVisitorPointer untag(long mask) {
		// Clears the bits set in mask, for example mask 1 changes an odd address to the even one
		// below it.
		return cast(address & (~mask));
	}
	
	public ConstantPoolVisitorPointer untag() {
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		return ConstantPoolVisitor.SIZEOF ;
	}

	@GeneratedFieldAccessor(offsetFieldName="__vptr$ConstantPoolVisitorOffset_", declaredType="void**")
	public PointerPointer _vptr$ConstantPoolVisitor() throws CorruptDataException {
		// Reads the stored pointer at the field's offset and types it as a PointerPointer.
		return PointerPointer.cast(getPointerAtOffset(ConstantPoolVisitor.__vptr$ConstantPoolVisitorOffset_));
	}
	public PointerPointer _vptr$ConstantPoolVisitorEA() throws CorruptDataException {
		// Address of the field itself, without a read of its contents.
		return PointerPointer.cast(nonNullFieldEA(ConstantPoolVisitor.__vptr$ConstantPoolVisitorOffset_));
	}

}
