/*
 * Typed pointer over a double3 structure with three double fields, x, y and z. Static cast picks
 * the shared NULL for zero and otherwise wraps the address. Arithmetic returns new pointers scaled
 * by double3.SIZEOF or by raw bytes. Each field has a reader that returns a primitive double and
 * an EA method that returns a DoublePointer to the field.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.double3;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=double3.class)
public class double3Pointer extends StructurePointer {
	
	public static final double3Pointer NULL = new double3Pointer(0);
	
	protected double3Pointer(long address) {
		super(address);
	}
	public static double3Pointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static double3Pointer cast(UDATA addr) {
		// Converts the UDATA to a long and defers to cast(long), so the zero check lives in one
		// place.
		return cast(addr.longValue());
	}
	public static double3Pointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new double3Pointer(addr);
	}
	public double3Pointer add(long offset) {
		// With a SIZEOF of 24, add(1) from 0x300 lands on 0x318, the start of the next structure.
		return cast(address + (double3.SIZEOF * offset));
	}
	public double3Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public double3Pointer addOffset(long offset) {
		return cast(address + offset);
	}
	public double3Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public double3Pointer sub(long offset) {
		return cast(address - (double3.SIZEOF * offset));
	}
	public double3Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public double3Pointer subOffset(long offset) {
		// Subtracts plain bytes, so subOffset(0x18) from 0x318 returns to 0x300.
		return cast(address - offset);
	}
	public double3Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public double3Pointer untag(long mask) {
		// Only the mask bits are cleared: 0x305 with mask 7 becomes 0x300.
		return cast(address & ~mask);
	}
	public double3Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return double3.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_xOffset_")
	public double x() throws CorruptDataException {
		// Reads the double at double3's x offset; a read that fails throws CorruptDataException
		// instead of returning a value.
		return getDoubleAtOffset(double3._xOffset_);
	}
	public DoublePointer xEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(double3._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_yOffset_")
	public double y() throws CorruptDataException {
		// Reads y the same way, at the y offset.
		return getDoubleAtOffset(double3._yOffset_);
	}
	public DoublePointer yEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(double3._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_zOffset_")
	public double z() throws CorruptDataException {
		// Reads z the same way, at the z offset.
		return getDoubleAtOffset(double3._zOffset_);
	}
	public DoublePointer zEA() throws CorruptDataException {
		// Location of z wrapped as a DoublePointer rather than its value.
		return DoublePointer.cast(nonNullFieldEA(double3._zOffset_));
	}
}
