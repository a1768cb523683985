/*
 * Maps a raw address to a typed handle for the int3 structure, supporting pointer arithmetic and
 * access to its three 32-bit fields x, y and z. Callers obtain a handle through one of the cast
 * overloads. These funnel into cast(long), which turns address zero into the shared NULL handle.
 * Every arithmetic result also passes through that cast. Each field has a value reader and a
 * matching address method, both keyed by the offset constants in int3.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.int3;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for int3

@GeneratedPointerClass(structureClass=int3.class)
public class int3Pointer extends StructurePointer {
	
	/**
	 * Shared zero-address handle, returned by cast and by any arithmetic whose result is zero.
	 */
	public static final int3Pointer NULL = new int3Pointer(0);
	
	protected int3Pointer(long address) {
		super(address);
	}
	public static int3Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static int3Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static int3Pointer cast(long ptr) {
		if (ptr == 0) {
				return NULL;
		}
		return new int3Pointer(ptr);
	}
	
	@Override
	public int3Pointer add(long offset) {
		// Element arithmetic: if int3.SIZEOF were 12, add(2) from 0x200 gives 0x218. A negative
		// count moves backwards.
		return cast(this.address + int3.SIZEOF*offset);
	}
	@Override
	public int3Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public int3Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public int3Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public int3Pointer sub(long offset) {
		// This mirrors add: if int3.SIZEOF were 12, sub(1) from 0x218 gives 0x20C.
		return cast(this.address - int3.SIZEOF*offset);
	}
	@Override
	public int3Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public int3Pointer subOffset(long offset) {
		// The offset is in bytes and is not scaled, so subOffset(4) from 0x20C gives 0x208.
		return cast(this.address - offset);
	}
	@Override
	public int3Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public int3Pointer untag(long mask) {
		return cast(this.address & ~mask);
	}
	@Override
	public int3Pointer untag() {
		// Masks with UDATA.SIZEOF - 1. If that size is 8, 0x20F becomes 0x208.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return int3.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads 32 bits at int3._xOffset_ and wraps them as an I32.
		return new I32(this.getIntAtOffset(int3._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		// Field address accessors return the location of the field, built through
		// IDATAPointer.cast.
		return IDATAPointer.cast(this.nonNullFieldEA(int3._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException 
	{
		return new I32(this.getIntAtOffset(int3._yOffset_));
	}
	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int3._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_zOffset_")
	public IDATA z() throws CorruptDataException 
	{
		// z is read the same way at int3._zOffset_, and any read failure surfaces as
		// CorruptDataException.
		return new I32(this.getIntAtOffset(int3._zOffset_));
	}
	public IDATAPointer zEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int3._zOffset_));
	}
}
