/*
 * Gives a typed view of a char2 record at a target address, with record-sized arithmetic and reads
 * of its x and y bytes. All factories and arithmetic end in cast(long), so a zero result always
 * comes back as the shared NULL rather than a new object. Each field has a value accessor, which
 * reads a byte at the offset named in char2, and an EA accessor, which returns a pointer to that
 * byte instead of its contents.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.I8Pointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.char2;
import com.ibm.j9ddr.vm29.types.I8;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=char2.class)
public class char2Pointer extends StructurePointer
{
	public static final char2Pointer NULL = new char2Pointer(0);
	
	protected char2Pointer(long address)
	{
		super(address);
	}

	public static char2Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static char2Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static char2Pointer cast(long address)
	{
		// Zero is folded onto NULL so a pointer that lands on address 0 after arithmetic compares
		// equal by identity to NULL.
		if (address == 0) {
			return NULL;
		} else {
			return new char2Pointer(address);
		}
	}

	public char2Pointer add(long offset)
	{
		// The offset counts records, not bytes; sub mirrors this, while addOffset and subOffset
		// move by raw bytes.
		return cast(address + (char2.SIZEOF * offset));
	}
	
	public char2Pointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public char2Pointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public char2Pointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public char2Pointer sub(long offset)
	{
		return cast(address - (char2.SIZEOF * offset));
	}
	
	public char2Pointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public char2Pointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public char2Pointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public char2Pointer untag(long mask)
	{
		// Clears every bit that is set in mask; untag() passes UDATA.SIZEOF - 1, so if that size
		// is 8, an address of 0x1007 becomes 0x1000.
		return cast(address & ~mask);
	}
	
	public char2Pointer untag()
	{
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		return char2.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_xOffset_")
	public I8 x() throws CorruptDataException
	{
		// Reads one byte at the x offset of char2 and wraps it as I8; no bounds or null check
		// happens here beyond what the inherited read does.
		return new I8(getByteAtOffset(char2._xOffset_));
	}

	public I8Pointer xEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char2._xOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I8", offsetFieldName="_yOffset_")
	public I8 y() throws CorruptDataException
	{
		return new I8(getByteAtOffset(char2._yOffset_));
	}

	public I8Pointer yEA() throws CorruptDataException
	{
		return I8Pointer.cast(nonNullFieldEA(char2._yOffset_));
	}

}
