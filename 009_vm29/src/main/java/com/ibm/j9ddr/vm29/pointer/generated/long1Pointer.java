/*
 * Presents the long1 structure as a typed address handle, with pointer arithmetic and access to
 * its single field x, which is read as 32 bits. The static cast methods create handles and return
 * the shared NULL instance for address zero. Every arithmetic method returns a new handle through
 * that cast. The field is located by the offset constant in long1, measured from this handle's
 * address.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.long1;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for long1

@GeneratedPointerClass(structureClass=long1.class)
public class long1Pointer extends StructurePointer {
	
	/**
	 * Shared handle for address zero, reused by cast and by all arithmetic here.
	 */
	public static final long1Pointer NULL = new long1Pointer(0);
	
	protected long1Pointer(long address) {
		super(address);
	}
	public static long1Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static long1Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static long1Pointer cast(long ptr) {
		if (ptr == 0) {
				return NULL;
		}
		return new long1Pointer(ptr);
	}
	
	@Override
	public long1Pointer add(long offset) {
		// Element-scaled: if long1.SIZEOF were 4, add(5) from 0x400 gives 0x414. A Scalar argument
		// is first converted with longValue.
		return cast(this.address + long1.SIZEOF*offset);
	}
	@Override
	public long1Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public long1Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public long1Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public long1Pointer sub(long offset) {
		return cast(this.address - long1.SIZEOF*offset);
	}
	@Override
	public long1Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public long1Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public long1Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public long1Pointer untag(long mask) {
		return cast(this.address & ~mask);
	}
	@Override
	public long1Pointer untag() {
		// Aligns down by clearing the low bits. With UDATA.SIZEOF of 8, 0x40E becomes 0x408.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return long1.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads 32 bits at long1._xOffset_ and wraps them as an I32. The value is returned through
		// the IDATA type.
		return new I32(this.getIntAtOffset(long1._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		// Yields the field's address rather than its contents, for later reads or for passing on.
		return IDATAPointer.cast(this.nonNullFieldEA(long1._xOffset_));
	}
}
