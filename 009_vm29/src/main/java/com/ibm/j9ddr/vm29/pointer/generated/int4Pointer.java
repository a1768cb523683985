/*
 * Gives the int4 structure a typed address handle, with element and byte arithmetic, tag masking,
 * and readers for its four 32-bit fields w, x, y and z. Handles are made only by the static cast
 * methods. These return the shared NULL instance for address zero and a new handle otherwise.
 * Arithmetic and masking build results through that same cast, so a handle's address never changes
 * in place. Field reads and field addresses are taken at the offset constants that int4 publishes.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.int4;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for int4

@GeneratedPointerClass(structureClass=int4.class)
public class int4Pointer extends StructurePointer {
	
	/**
	 * Shared instance for address zero, returned by every cast of zero.
	 */
	public static final int4Pointer NULL = new int4Pointer(0);
	
	protected int4Pointer(long address) {
		super(address);
	}
	public static int4Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static int4Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static int4Pointer cast(long ptr) {
		// Zero maps to NULL, so any computation that lands on address zero returns this shared
		// handle instead of a fresh one.
		if (ptr == 0) {
				return NULL;
		}
		return new int4Pointer(ptr);
	}
	
	@Override
	public int4Pointer add(long offset) {
		// Scaled by the element size: if int4.SIZEOF were 16, add(2) from 0x300 gives 0x320, while
		// addOffset(2) gives 0x302.
		return cast(this.address + int4.SIZEOF*offset);
	}
	@Override
	public int4Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public int4Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public int4Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public int4Pointer sub(long offset) {
		// If int4.SIZEOF were 16, sub(1) from 0x320 gives 0x310. An offset that carries past zero
		// wraps in long arithmetic.
		return cast(this.address - int4.SIZEOF*offset);
	}
	@Override
	public int4Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public int4Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public int4Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public int4Pointer untag(long mask) {
		// Keeps only the bits not set in mask, so untag(0xF) turns 0x31F into 0x310.
		return cast(this.address & ~mask);
	}
	@Override
	public int4Pointer untag() {
		// The default mask is one less than the pointer width. With UDATA.SIZEOF of 8, 0x305
		// becomes 0x300.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		// Reports the per-element stride, which is the same int4.SIZEOF value that add and sub
		// multiply by.
		return int4.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_wOffset_")
	public IDATA w() throws CorruptDataException 
	{
		// Reads 32 bits at int4._wOffset_ and wraps them as an I32. Read failures surface as
		// CorruptDataException.
		return new I32(this.getIntAtOffset(int4._wOffset_));
	}
	public IDATAPointer wEA() throws CorruptDataException
	{
		// Returns the address of w, offset from this handle, as an IDATAPointer.
		return IDATAPointer.cast(this.nonNullFieldEA(int4._wOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		return new I32(this.getIntAtOffset(int4._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int4._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException 
	{
		return new I32(this.getIntAtOffset(int4._yOffset_));
	}
	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int4._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_zOffset_")
	public IDATA z() throws CorruptDataException 
	{
		return new I32(this.getIntAtOffset(int4._zOffset_));
	}
	public IDATAPointer zEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int4._zOffset_));
	}
}
