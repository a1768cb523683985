/*
 * Typed pointer over a double1 structure, which has a single double field. Casting and arithmetic
 * return fresh instances as in the other structure pointers. x reads the field at double1's offset
 * constant, and xEA returns a DoublePointer to the same place.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.double1;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=double1.class)
public class double1Pointer extends StructurePointer {
	
	public static final double1Pointer NULL = new double1Pointer(0);
	
	protected double1Pointer(long address) {
		super(address);
	}
	/**
	 * Uses only the address of the source pointer, so that pointer's own type and element size
	 * play no part.
	 */
	public static double1Pointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static double1Pointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	public static double1Pointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new double1Pointer(addr);
	}
	public double1Pointer add(long offset) {
		// Multiplying by double1.SIZEOF keeps the pointer on element boundaries: with a SIZEOF of
		// 8, add(4) from 0x100 gives 0x120.
		return cast(address + (double1.SIZEOF * offset));
	}
	public double1Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public double1Pointer addOffset(long offset) {
		return cast(address + offset);
	}
	public double1Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public double1Pointer sub(long offset) {
		return cast(address - (double1.SIZEOF * offset));
	}
	public double1Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public double1Pointer subOffset(long offset) {
		return cast(address - offset);
	}
	public double1Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public double1Pointer untag(long mask) {
		return cast(address & ~mask);
	}
	public double1Pointer untag() {
		// The mask is 3 on a 4-byte UDATA and 7 on an 8-byte one.
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return double1.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_xOffset_")
	public double x() throws CorruptDataException {
		// Returns a primitive double with no wrapper, unlike the integer field readers, and may
		// throw CorruptDataException.
		return getDoubleAtOffset(double1._xOffset_);
	}
	public DoublePointer xEA() throws CorruptDataException {
		// Wraps the location of the field as a DoublePointer, which points at the value that x()
		// reads.
		return DoublePointer.cast(nonNullFieldEA(double1._xOffset_));
	}
}
