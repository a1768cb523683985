/*
 * Gives a typed view of a cudaChannelFormatKind value at a target address, with arithmetic and
 * untagging but no field accessors. Each result goes through cast(long), which returns the shared
 * NULL for address 0 and a new pointer otherwise. The stride for add and sub is
 * cudaChannelFormatKind.SIZEOF, the same size that the f accessor of cudaChannelFormatDescPointer
 * checks to choose its read width.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatKind;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=cudaChannelFormatKind.class)
public class cudaChannelFormatKindPointer extends StructurePointer
{
	public static final cudaChannelFormatKindPointer NULL = new cudaChannelFormatKindPointer(0);
	
	protected cudaChannelFormatKindPointer(long address)
	{
		super(address);
	}

	public static cudaChannelFormatKindPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static cudaChannelFormatKindPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static cudaChannelFormatKindPointer cast(long address)
	{
		// Zero maps to the single NULL instance, never to a new pointer.
		if (address == 0) {
			return NULL;
		} else {
			return new cudaChannelFormatKindPointer(address);
		}
	}

	public cudaChannelFormatKindPointer add(long offset)
	{
		// Moves by whole values: from 0x3000, add(4) gives 0x3000 + 4 *
		// cudaChannelFormatKind.SIZEOF; addOffset(4) would give 0x3004.
		return cast(address + (cudaChannelFormatKind.SIZEOF * offset));
	}
	
	public cudaChannelFormatKindPointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public cudaChannelFormatKindPointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public cudaChannelFormatKindPointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public cudaChannelFormatKindPointer sub(long offset)
	{
		return cast(address - (cudaChannelFormatKind.SIZEOF * offset));
	}
	
	public cudaChannelFormatKindPointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public cudaChannelFormatKindPointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public cudaChannelFormatKindPointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public cudaChannelFormatKindPointer untag(long mask)
	{
		// Clears the bits set in mask; untag() passes UDATA.SIZEOF - 1, so with a size of 8 the
		// low three address bits are dropped.
		return cast(address & ~mask);
	}
	
	public cudaChannelFormatKindPointer untag()
	{
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		// Reports the enum's size to the base class, matching the stride used by add and sub here.
		return cudaChannelFormatKind.SIZEOF;
	}

}
