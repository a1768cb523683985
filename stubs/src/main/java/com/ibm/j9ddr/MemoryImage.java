/*
 * Stand-in for the dump-analysis framework's memory access (not in this project, served by no
 * registry). A MemoryImage holds the bytes of one address range of a target's memory, with the
 * target's pointer width and byte order. open() makes it the image that every pointer view reads
 * from and sets UDATA.SIZEOF to its pointer width. A read outside the range, or with no image open,
 * throws CorruptDataException.
 */
package com.ibm.j9ddr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.ibm.j9ddr.vm29.types.UDATA;

public final class MemoryImage
{
	private static volatile MemoryImage current;

	private final long base;
	private final ByteBuffer bytes;
	private final int pointerSize;

	/**
	 * @param base the target address of bytes[0]
	 * @param pointerSize the target's pointer width, 4 or 8
	 */
	public MemoryImage(long base, byte[] bytes, int pointerSize, ByteOrder order)
	{
		if (pointerSize != 4 && pointerSize != 8) {
			throw new IllegalArgumentException("pointer size must be 4 or 8: " + pointerSize);
		}
		this.base = base;
		this.bytes = ByteBuffer.wrap(bytes).order(order);
		this.pointerSize = pointerSize;
	}

	public static void open(MemoryImage image)
	{
		current = image;
		UDATA.SIZEOF = image.pointerSize;
	}

	public static MemoryImage current() throws CorruptDataException
	{
		MemoryImage image = current;
		if (image == null) {
			throw new CorruptDataException("no memory image is open");
		}
		return image;
	}

	private int index(long address, int size) throws CorruptDataException
	{
		long at = address - base;
		if (at < 0 || at > bytes.capacity() - size) {
			throw new CorruptDataException(String.format("memory fault: %d bytes at 0x%x are outside the image (0x%x, %d bytes)",
					size, address, base, bytes.capacity()));
		}
		return (int) at;
	}

	public byte getByte(long address) throws CorruptDataException
	{
		return bytes.get(index(address, 1));
	}

	public short getShort(long address) throws CorruptDataException
	{
		return bytes.getShort(index(address, 2));
	}

	public int getInt(long address) throws CorruptDataException
	{
		return bytes.getInt(index(address, 4));
	}

	public long getLong(long address) throws CorruptDataException
	{
		return bytes.getLong(index(address, 8));
	}

	public float getFloat(long address) throws CorruptDataException
	{
		return bytes.getFloat(index(address, 4));
	}

	public double getDouble(long address) throws CorruptDataException
	{
		return bytes.getDouble(index(address, 8));
	}

	/** A pointer-sized unsigned value: 4-byte pointers are zero-extended. */
	public long getPointer(long address) throws CorruptDataException
	{
		return pointerSize == 4 ? getInt(address) & 0xFFFFFFFFL : getLong(address);
	}
}
