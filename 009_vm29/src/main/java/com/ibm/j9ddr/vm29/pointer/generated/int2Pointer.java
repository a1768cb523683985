/*
 * Gives the int2 structure a typed address handle, with element-scaled and byte-scaled arithmetic
 * and readers for its two 32-bit fields, x and y. Handles come only from the static cast methods,
 * which return the shared NULL handle for address zero. The add, sub, offset and untag methods all
 * produce new handles through that cast. The fields are read at offsets that int2 publishes,
 * measured from this handle's address.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.int2;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for int2

@GeneratedPointerClass(structureClass=int2.class)
public class int2Pointer extends StructurePointer {
	
	/**
	 * Every zero address maps to this one instance, whether it comes from cast or from arithmetic.
	 */
	public static final int2Pointer NULL = new int2Pointer(0);
	
	protected int2Pointer(long address) {
		super(address);
	}
	public static int2Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static int2Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static int2Pointer cast(long ptr) {
		// Checking for zero here means code can compare a handle against NULL by reference rather
		// than by address.
		if (ptr == 0) {
				return NULL;
		}
		return new int2Pointer(ptr);
	}
	
	@Override
	public int2Pointer add(long offset) {
		return cast(this.address + int2.SIZEOF*offset);
	}
	@Override
	public int2Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public int2Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public int2Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public int2Pointer sub(long offset) {
		// Moves back by whole elements. If int2.SIZEOF were 8, sub(2) from 0x120 gives 0x110,
		// while subOffset(2) gives 0x11E.
		return cast(this.address - int2.SIZEOF*offset);
	}
	@Override
	public int2Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public int2Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public int2Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public int2Pointer untag(long mask) {
		return cast(this.address & ~mask);
	}
	@Override
	public int2Pointer untag() {
		// Clears the bits below the pointer width. With UDATA.SIZEOF of 4, the mask is 3, so
		// 0x2003 becomes 0x2000.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return int2.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads a 32-bit value at int2._xOffset_ and wraps it as an I32.
		return new I32(this.getIntAtOffset(int2._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		// Returns the address of field x, not its value, so callers can read it later or hand it
		// on.
		return IDATAPointer.cast(this.nonNullFieldEA(int2._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException 
	{
		// Reads y in the same way as x, at int2._yOffset_. A failed read raises
		// CorruptDataException.
		return new I32(this.getIntAtOffset(int2._yOffset_));
	}
	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int2._yOffset_));
	}
}
