/*
 * Stand-in for the dump-analysis framework's base of the generated structure views (not in this
 * project, served by no registry). Field readers take a byte offset from the structure's address
 * and read the open MemoryImage; a field of a NULL pointer throws CorruptDataException.
 */
package com.ibm.j9ddr.vm29.pointer;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.MemoryImage;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

public abstract class StructurePointer extends AbstractPointer
{
	protected StructurePointer(long address)
	{
		super(address);
	}

	public abstract StructurePointer add(long count);

	public abstract StructurePointer add(Scalar count);

	public abstract StructurePointer addOffset(long offset);

	public abstract StructurePointer addOffset(Scalar offset);

	public abstract StructurePointer sub(long count);

	public abstract StructurePointer sub(Scalar count);

	public abstract StructurePointer subOffset(long offset);

	public abstract StructurePointer subOffset(Scalar offset);

	public abstract StructurePointer untag(long mask);

	public abstract StructurePointer untag();

	protected abstract long sizeOfBaseType();

	/** The address of the field at offset; throws for a NULL structure pointer. */
	protected long nonNullFieldEA(long offset) throws CorruptDataException
	{
		if (address == 0) {
			throw new CorruptDataException("field at offset " + offset + " read through a NULL " + getClass().getSimpleName());
		}
		return address + offset;
	}

	protected byte getByteAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getByte(nonNullFieldEA(offset));
	}

	protected short getShortAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getShort(nonNullFieldEA(offset));
	}

	protected int getIntAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getInt(nonNullFieldEA(offset));
	}

	protected long getLongAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getLong(nonNullFieldEA(offset));
	}

	protected float getFloatAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getFloat(nonNullFieldEA(offset));
	}

	protected double getDoubleAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getDouble(nonNullFieldEA(offset));
	}

	/** A one-byte C bool: any non-zero byte is true. */
	protected boolean getBoolAtOffset(long offset) throws CorruptDataException
	{
		return getByteAtOffset(offset) != 0;
	}

	/** A pointer-width unsigned value (zero-extended on a 4-byte target). */
	protected long getPointerAtOffset(long offset) throws CorruptDataException
	{
		return MemoryImage.current().getPointer(nonNullFieldEA(offset));
	}

	protected UDATA getUDATAAtOffset(long offset) throws CorruptDataException
	{
		return new UDATA(getPointerAtOffset(offset));
	}

	/** A pointer-width signed value (sign-extended on a 4-byte target). */
	protected IDATA getIDATAAtOffset(long offset) throws CorruptDataException
	{
		long at = nonNullFieldEA(offset);
		MemoryImage image = MemoryImage.current();
		return new IDATA(UDATA.SIZEOF == 4 ? image.getInt(at) : image.getLong(at));
	}

	/**
	 * A bit field of bitCount bits (1 to 32) starting at bit startBit of the structure. Bits are
	 * counted in 32-bit units from the structure's address, each unit from its least significant
	 * bit; only the field's bits are returned, shifted down.
	 */
	protected U32 getU32Bitfield(long startBit, long bitCount) throws CorruptDataException
	{
		if (bitCount < 1 || bitCount > 32 || startBit < 0 || (startBit % 32) + bitCount > 32) {
			throw new CorruptDataException("bit field of " + bitCount + " bits at bit " + startBit + " does not fit a 32-bit unit");
		}
		int unit = getIntAtOffset((startBit / 32) * 4);
		long mask = (1L << bitCount) - 1;
		return new U32((int) ((unit >>> (startBit % 32)) & mask));
	}
}
