/*
 * Gives the long2 structure a typed address handle, supporting arithmetic over arrays of it and
 * reads of its fields x and y, each taken as 32 bits. Callers start from a cast overload. Address
 * zero resolves to the shared NULL handle, and any other address gets a fresh handle. The add,
 * sub, offset and untag methods return new handles through the same cast. The accessors use the
 * offset constants from long2 relative to this handle's address.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.long2;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for long2

@GeneratedPointerClass(structureClass=long2.class)
public class long2Pointer extends StructurePointer {
	
	/**
	 * One instance stands for address zero everywhere this class produces a handle.
	 */
	public static final long2Pointer NULL = new long2Pointer(0);
	
	protected long2Pointer(long address) {
		super(address);
	}
	public static long2Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static long2Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static long2Pointer cast(long ptr) {
		if (ptr == 0) {
				return NULL;
		}
		return new long2Pointer(ptr);
	}
	
	@Override
	public long2Pointer add(long offset) {
		// Multiplies the count by long2.SIZEOF: if that were 8, add(3) from 0x500 gives 0x518.
		// Large counts can wrap without any check.
		return cast(this.address + long2.SIZEOF*offset);
	}
	@Override
	public long2Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public long2Pointer addOffset(long offset) {
		// Byte arithmetic without scaling, so addOffset(3) from 0x500 gives 0x503.
		return cast(this.address + offset);
	}
	@Override
	public long2Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public long2Pointer sub(long offset) {
		return cast(this.address - long2.SIZEOF*offset);
	}
	@Override
	public long2Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public long2Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public long2Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public long2Pointer untag(long mask) {
		return cast(this.address & ~mask);
	}
	@Override
	public long2Pointer untag() {
		// The default mask is UDATA.SIZEOF - 1. If that size is 4, 0x503 becomes 0x500.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return long2.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads 32 bits at long2._xOffset_ and wraps them as an I32.
		return new I32(this.getIntAtOffset(long2._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		// Returns the address of x as an IDATAPointer, built from this handle's address and the
		// field offset.
		return IDATAPointer.cast(this.nonNullFieldEA(long2._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException 
	{
		// y uses the same pattern at long2._yOffset_, and a failed read throws
		// CorruptDataException.
		return new I32(this.getIntAtOffset(long2._yOffset_));
	}
	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(long2._yOffset_));
	}
}
