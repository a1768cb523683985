/*
 * Typed pointer over a double4 structure whose fields w, x, y and z are doubles. Instances come
 * from the static cast overloads, with zero mapping to the shared NULL. add, sub and their Offset
 * forms return new pointers moved by whole structures or by bytes. Each field reader fetches a
 * primitive double at an offset constant from double4, and its EA twin returns a DoublePointer to
 * that field.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.double4;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=double4.class)
public class double4Pointer extends StructurePointer {
	
	public static final double4Pointer NULL = new double4Pointer(0);
	
	protected double4Pointer(long address) {
		super(address);
	}
	public static double4Pointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static double4Pointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	/**
	 * Zero returns NULL; any other value, even an odd or tagged one, is wrapped unchanged, and
	 * untag can strip tag bits afterwards.
	 */
	public static double4Pointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new double4Pointer(addr);
	}
	public double4Pointer add(long offset) {
		// With a SIZEOF of 32, add(2) from 0x1000 gives 0x1040; the multiply can overflow a long
		// for huge counts and wraps without notice.
		return cast(address + (double4.SIZEOF * offset));
	}
	public double4Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public double4Pointer addOffset(long offset) {
		// Unscaled byte step, for moving partway into a structure rather than to the next one.
		return cast(address + offset);
	}
	public double4Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public double4Pointer sub(long offset) {
		return cast(address - (double4.SIZEOF * offset));
	}
	public double4Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public double4Pointer subOffset(long offset) {
		return cast(address - offset);
	}
	public double4Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public double4Pointer untag(long mask) {
		// Clears the masked bits: 0x1043 with mask 3 gives 0x1040.
		return cast(address & ~mask);
	}
	public double4Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		// Size in bytes of one double4, the unit that add and sub step by.
		return double4.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_wOffset_")
	public double w() throws CorruptDataException {
		// Reads the double at double4's w offset; failures raise CorruptDataException.
		return getDoubleAtOffset(double4._wOffset_);
	}
	public DoublePointer wEA() throws CorruptDataException {
		// Location of w as a DoublePointer instead of its value.
		return DoublePointer.cast(nonNullFieldEA(double4._wOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_xOffset_")
	public double x() throws CorruptDataException {
		// Reads x at its own offset constant, in the same way as w.
		return getDoubleAtOffset(double4._xOffset_);
	}
	public DoublePointer xEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(double4._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_yOffset_")
	public double y() throws CorruptDataException {
		// Reads y at its offset from double4.
		return getDoubleAtOffset(double4._yOffset_);
	}
	public DoublePointer yEA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(double4._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "double", offsetFieldName = "_zOffset_")
	public double z() throws CorruptDataException {
		// Reads z at its offset from double4.
		return getDoubleAtOffset(double4._zOffset_);
	}
	public DoublePointer zEA() throws CorruptDataException {
		// Location of z as a DoublePointer for reading through later or passing on.
		return DoublePointer.cast(nonNullFieldEA(double4._zOffset_));
	}
}
