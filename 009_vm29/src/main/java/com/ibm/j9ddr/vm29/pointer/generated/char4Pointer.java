/*
 * Gives a typed view of a char4 record at a target address, with record-sized and byte-sized
 * arithmetic and reads of its w, x, y and z bytes. Construction is protected, so new pointers come
 * from cast, which returns the shared NULL for address 0; all arithmetic and untag results also
 * pass through cast. Each field pairs a value accessor, reading one byte at the offset given by
 * char4 and wrapping it as I8, with an EA accessor that returns an I8Pointer to the same byte.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.I8Pointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.char4;
import com.ibm.j9ddr.vm29.types.I8;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=char4.class)
public class char4Pointer extends StructurePointer
{
	/**
	 * Single instance shared by every zero-address result of cast, add, sub or untag.
	 */
	public static final char4Pointer NULL = new char4Pointer(0);
	
	protected char4Pointer(long address)
	{
		super(address);
	}

	public static char4Pointer cast(AbstractPointer ptr) {
		// Only the address of the source pointer is kept, whatever its type; a null reference here
		// throws NullPointerException from the getAddress call.
		return cast(ptr.getAddress());
	}

	public static char4Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static char4Pointer cast(long address)
	{
		if (address == 0) {
			return NULL;
		} else {
			return new char4Pointer(address);
		}
	}

	public char4Pointer add(long offset)
	{
		// Record stride: with address 0x4000, add(3) gives 0x4000 + 3 * char4.SIZEOF; a product
		// that wraps past the long range is not checked.
		return cast(address + (char4.SIZEOF * offset));
	}
	
	public char4Pointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public char4Pointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public char4Pointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public char4Pointer sub(long offset)
	{
		return cast(address - (char4.SIZEOF * offset));
	}
	
	public char4Pointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public char4Pointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public char4Pointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public char4Pointer untag(long mask)
	{
		// Bits set in mask are cleared; untag() uses UDATA.SIZEOF - 1, so with a size of 8, 0x400F
		// becomes 0x4008.
		return cast(address & ~mask);
	}
	
	public char4Pointer untag()
	{
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		return char4.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_wOffset_")
	public I8 w() throws CorruptDataException
	{
		// Reads one byte at the w offset from char4; the other three value accessors differ only
		// in the offset they pass.
		return new I8(getByteAtOffset(char4._wOffset_));
	}

	public I8Pointer wEA() throws CorruptDataException
	{
		// Builds an I8Pointer to the w byte from the address nonNullFieldEA returns for the w
		// offset.
		return I8Pointer.cast(nonNullFieldEA(char4._wOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_xOffset_")
	public I8 x() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char4._xOffset_));
	}

	public I8Pointer xEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char4._xOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_yOffset_")
	public I8 y() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char4._yOffset_));
	}

	public I8Pointer yEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char4._yOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_zOffset_")
	public I8 z() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char4._zOffset_));
	}

	public I8Pointer zEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char4._zOffset_));
	}

}
