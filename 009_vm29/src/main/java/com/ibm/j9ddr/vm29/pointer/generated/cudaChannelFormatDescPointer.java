/*
 * Gives a typed view of a cudaChannelFormatDesc record at a target address: record-sized and
 * byte-sized arithmetic, an enum field f, and four 32-bit fields w, x, y and z. Every returned
 * pointer of this type passes through cast(long), so a zero address maps to the shared NULL. The f
 * accessor chooses its read width at run time from cudaChannelFormatKind.SIZEOF, while the 32-bit
 * accessors always read four bytes and return them as IDATA through I32. Each field also has an EA
 * accessor that returns a pointer to the field rather than its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.EnumPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatDesc;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatKind;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=cudaChannelFormatDesc.class)
public class cudaChannelFormatDescPointer extends StructurePointer
{
	/**
	 * Returned by cast for address 0, so identity comparison with NULL works for results of
	 * arithmetic as well as direct casts.
	 */
	public static final cudaChannelFormatDescPointer NULL = new cudaChannelFormatDescPointer(0);
	
	protected cudaChannelFormatDescPointer(long address)
	{
		super(address);
	}

	public static cudaChannelFormatDescPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static cudaChannelFormatDescPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static cudaChannelFormatDescPointer cast(long address)
	{
		if (address == 0) {
			return NULL;
		} else {
			return new cudaChannelFormatDescPointer(address);
		}
	}

	public cudaChannelFormatDescPointer add(long offset)
	{
		// Counts in records: from 0x8000, add(2) gives 0x8000 + 2 * cudaChannelFormatDesc.SIZEOF.
		return cast(address + (cudaChannelFormatDesc.SIZEOF * offset));
	}
	
	public cudaChannelFormatDescPointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public cudaChannelFormatDescPointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public cudaChannelFormatDescPointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public cudaChannelFormatDescPointer sub(long offset)
	{
		return cast(address - (cudaChannelFormatDesc.SIZEOF * offset));
	}
	
	public cudaChannelFormatDescPointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public cudaChannelFormatDescPointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public cudaChannelFormatDescPointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public cudaChannelFormatDescPointer untag(long mask)
	{
		return cast(address & ~mask);
	}
	
	public cudaChannelFormatDescPointer untag()
	{
		// Aligns down by clearing the low bits below UDATA.SIZEOF; with a size of 8, 0x8006
		// becomes 0x8000.
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		return cudaChannelFormatDesc.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="cudaChannelFormatKind", offsetFieldName="_fOffset_")
	public long f() throws CorruptDataException
	{
		// The enum's stored width is read from the layout class, so one accessor handles 1, 2, 4
		// and 8 byte enums; for example, with a size of 4 the value comes from getIntAtOffset at
		// the f offset and is returned as a long.
		if(cudaChannelFormatKind.SIZEOF == 1) {
			return getByteAtOffset(cudaChannelFormatDesc._fOffset_);
		} else if(cudaChannelFormatKind.SIZEOF == 2) {
			return getShortAtOffset(cudaChannelFormatDesc._fOffset_);
		} else if(cudaChannelFormatKind.SIZEOF == 4) {
			return getIntAtOffset(cudaChannelFormatDesc._fOffset_);
		} else if(cudaChannelFormatKind.SIZEOF == 8) {
			return getLongAtOffset(cudaChannelFormatDesc._fOffset_);
		} else {
			// Any width other than 1, 2, 4 or 8 stops the read with IllegalArgumentException
			// rather than reading a guessed number of bytes.
			throw new IllegalArgumentException("Unexpected ENUM size in core file");
		}
	}

	public EnumPointer fEA() throws CorruptDataException
	{
		// The returned EnumPointer carries cudaChannelFormatKind.class along with the field
		// address, so the enum type travels with the pointer.
		return EnumPointer.cast(nonNullFieldEA(cudaChannelFormatDesc._fOffset_), cudaChannelFormatKind.class);
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_wOffset_")
	public IDATA w() throws CorruptDataException
	{
		// Reads four bytes at the w offset and wraps them in I32, which is returned under the
		// IDATA type; x, y and z differ only in offset.
		return new I32(getIntAtOffset(cudaChannelFormatDesc._wOffset_));
	}

	public IDATAPointer wEA() throws CorruptDataException
	{
		// Gives the address of w as an IDATAPointer; x, y and z use the same pattern with their
		// own offsets.
		return IDATAPointer.cast(nonNullFieldEA(cudaChannelFormatDesc._wOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException
	{
		return new I32(getIntAtOffset(cudaChannelFormatDesc._xOffset_));
	}

	public IDATAPointer xEA() throws CorruptDataException
	{
		return IDATAPointer.cast(nonNullFieldEA(cudaChannelFormatDesc._xOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_yOffset_")
	public IDATA y() throws CorruptDataException
	{
		return new I32(getIntAtOffset(cudaChannelFormatDesc._yOffset_));
	}

	public IDATAPointer yEA() throws CorruptDataException
	{
		return IDATAPointer.cast(nonNullFieldEA(cudaChannelFormatDesc._yOffset_));
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_zOffset_")
	public IDATA z() throws CorruptDataException
	{
		return new I32(getIntAtOffset(cudaChannelFormatDesc._zOffset_));
	}

	public IDATAPointer zEA() throws CorruptDataException
	{
		return IDATAPointer.cast(nonNullFieldEA(cudaChannelFormatDesc._zOffset_));
	}

}
