/*
 * Gives a typed view of a char3 record at a target address, with arithmetic that counts in records
 * or bytes and reads of its x, y and z bytes. Every pointer this class returns goes through
 * cast(long), which returns the shared NULL for address 0 and a fresh pointer otherwise. The field
 * offsets come from the char3 layout class, and reads go through the inherited byte reader, which
 * may throw CorruptDataException.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.I8Pointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.char3;
import com.ibm.j9ddr.vm29.types.I8;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=char3.class)
public class char3Pointer extends StructurePointer
{
	public static final char3Pointer NULL = new char3Pointer(0);
	
	protected char3Pointer(long address)
	{
		super(address);
	}

	public static char3Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static char3Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static char3Pointer cast(long address)
	{
		// Address 0 is never given its own instance; callers can test against NULL by identity.
		if (address == 0) {
			return NULL;
		} else {
			return new char3Pointer(address);
		}
	}

	public char3Pointer add(long offset)
	{
		// From 0x2000, add(1) yields 0x2000 + char3.SIZEOF and sub(1) yields 0x2000 -
		// char3.SIZEOF.
		return cast(address + (char3.SIZEOF * offset));
	}
	
	public char3Pointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public char3Pointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public char3Pointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public char3Pointer sub(long offset)
	{
		return cast(address - (char3.SIZEOF * offset));
	}
	
	public char3Pointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public char3Pointer subOffset(long offset)
	{
		// Moves by bytes, not records: subOffset(3) from 0x2000 gives 0x1FFD whatever the record
		// size.
		return cast(address - offset);
	}

	public char3Pointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public char3Pointer untag(long mask)
	{
		return cast(address & ~mask);
	}
	
	public char3Pointer untag()
	{
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		// Hands the base class the same record size that add and sub use as their stride.
		return char3.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_xOffset_")
	public I8 x() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char3._xOffset_));
	}

	public I8Pointer xEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char3._xOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_yOffset_")
	public I8 y() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char3._yOffset_));
	}

	public I8Pointer yEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char3._yOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_zOffset_")
	public I8 z() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char3._zOffset_));
	}

	public I8Pointer zEA() throws CorruptDataException
	{
		// Returns a pointer to the z byte rather than its value; nonNullFieldEA computes the
		// field's address from this pointer's address and the z offset.
		return I8Pointer.cast(nonNullFieldEA(char3._zOffset_));
	}

}
