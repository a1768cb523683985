/*
 * Typed pointer over a double2 structure holding x and y doubles, each read at an offset constant
 * from double2. The pointer never changes: cast, add, sub and untag build new instances, with a
 * zero address mapping to NULL. Each reader has an EA partner that returns a DoublePointer to its
 * field.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.double2;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=double2.class)
public class double2Pointer extends StructurePointer {
	
	public static final double2Pointer NULL = new double2Pointer(0);
	
	/**
	 * Protected, so outside code obtains instances through cast, which sends a zero address to
	 * NULL.
	 */
	protected double2Pointer(long address) {
		super(address);
	}
	public static double2Pointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static double2Pointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	public static double2Pointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		// Each nonzero cast allocates a new object, so two pointers to the same address are
		// separate instances.
		return new double2Pointer(addr);
	}
	public double2Pointer add(long offset) {
		return cast(address + (double2.SIZEOF * offset));
	}
	public double2Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public double2Pointer addOffset(long offset) {
		return cast(address + offset);
	}
	public double2Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public double2Pointer sub(long offset) {
		// A negative count reverses the direction: with a SIZEOF of 16, sub(-1) from 0x200 gives
		// 0x210.
		return cast(address - (double2.SIZEOF * offset));
	}
	public double2Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public double2Pointer subOffset(long offset) {
		return cast(address - offset);
	}
	public double2Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public double2Pointer untag(long mask) {
		return cast(address & ~mask);
	}
	public double2Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return double2.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_xOffset_")
	public double x() throws CorruptDataException {
		// Reads the 8-byte double stored at double2's x offset from this address.
		return getDoubleAtOffset(double2._xOffset_);
	}
	public DoublePointer xEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(double2._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_yOffset_")
	public double y() throws CorruptDataException {
		// Same kind of read as x() but at the y offset; a failure raises CorruptDataException.
		return getDoubleAtOffset(double2._yOffset_);
	}
	public DoublePointer yEA() throws CorruptDataException {
		// Field location for y as a DoublePointer, for callers that need the address and not the
		// value.
		return DoublePointer.cast(nonNullFieldEA(double2._yOffset_));
	}
}
