/*
 * Maps a raw address to a typed handle for the long3 structure, with element-scaled arithmetic and
 * readers for its three fields x, y and z, each taken as 32 bits. Handles come from the cast
 * overloads, which all end in cast(long). That method returns the shared NULL handle for zero and
 * a new handle otherwise. Each arithmetic and masking method calls the same cast, so zero results
 * also become NULL. Field reads and field addresses use long3's published offsets from this
 * handle's address.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.long3;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for long3

@GeneratedPointerClass(structureClass=long3.class)
public class long3Pointer extends StructurePointer {
	
	/**
	 * Shared zero-address handle, returned whenever a cast or a computed address is zero.
	 */
	public static final long3Pointer NULL = new long3Pointer(0);
	
	protected long3Pointer(long address) {
		super(address);
	}
	public static long3Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static long3Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static long3Pointer cast(long ptr) {
		if (ptr == 0) {
				return NULL;
		}
		return new long3Pointer(ptr);
	}
	
	@Override
	public long3Pointer add(long offset) {
		// Element-scaled: if long3.SIZEOF were 12, add(4) from 0x600 gives 0x630.
		return cast(this.address + long3.SIZEOF*offset);
	}
	@Override
	public long3Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public long3Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public long3Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public long3Pointer sub(long offset) {
		// This mirrors add: if long3.SIZEOF were 12, sub(4) from 0x630 gives 0x600. The count is
		// multiplied before subtracting.
		return cast(this.address - long3.SIZEOF*offset);
	}
	@Override
	public long3Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public long3Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public long3Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public long3Pointer untag(long mask) {
		// Clears the bits set in mask, so untag(7) turns 0x607 into 0x600.
		return cast(this.address & ~mask);
	}
	@Override
	public long3Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		// Per-element stride, equal to the multiplier that add and sub use.
		return long3.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads 32 bits at long3._xOffset_ and wraps them as an I32. Read failures throw
		// CorruptDataException.
		return new I32(this.getIntAtOffset(long3._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		// Returns the field's address instead of its value, as an IDATAPointer.
		return IDATAPointer.cast(this.nonNullFieldEA(long3._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException 
	{
		return new I32(this.getIntAtOffset(long3._yOffset_));
	}
	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(long3._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_zOffset_")
	public IDATA z() throws CorruptDataException 
	{
		// z is read like x and y, here at long3._zOffset_.
		return new I32(this.getIntAtOffset(long3._zOffset_));
	}
	public IDATAPointer zEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(long3._zOffset_));
	}
}
