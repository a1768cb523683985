/*
 * Wraps a raw target address as a typed handle onto a char1 record, so callers can step through
 * arrays of such records and read their x byte. Every factory and arithmetic method sends its
 * result through cast(long), which maps address 0 to the shared NULL instance and otherwise builds
 * a new pointer. The accessors read relative to the held address, using offsets taken from the
 * char1 layout class.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.I8Pointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.char1;
import com.ibm.j9ddr.vm29.types.I8;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=char1.class)
public class char1Pointer extends StructurePointer
{
	/**
	 * Shared instance for address 0; cast returns this same object for zero, so identity checks
	 * against NULL hold for results of arithmetic too.
	 */
	public static final char1Pointer NULL = new char1Pointer(0);
	
	protected char1Pointer(long address)
	{
		super(address);
	}

	public static char1Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static char1Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static char1Pointer cast(long address)
	{
		if (address == 0) {
			return NULL;
		} else {
			return new char1Pointer(address);
		}
	}

	public char1Pointer add(long offset)
	{
		// Steps in whole records: from address 0x1000, add(2) gives 0x1000 + 2 * char1.SIZEOF,
		// whereas addOffset(2) gives 0x1002.
		return cast(address + (char1.SIZEOF * offset));
	}
	
	public char1Pointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public char1Pointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public char1Pointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public char1Pointer sub(long offset)
	{
		return cast(address - (char1.SIZEOF * offset));
	}
	
	public char1Pointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public char1Pointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public char1Pointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public char1Pointer untag(long mask)
	{
		return cast(address & ~mask);
	}
	
	public char1Pointer untag()
	{
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		return char1.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_xOffset_")
	public I8 x() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char1._xOffset_));
	}

	public I8Pointer xEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char1._xOffset_));
	}

}
