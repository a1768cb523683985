/*
 * Gives a typed view of a cudaComputeMode value at a target address, offering only address
 * arithmetic and untagging. Every factory and arithmetic method returns through cast(long), which
 * yields the shared NULL for address 0. add and sub scale by cudaComputeMode.SIZEOF, while
 * addOffset and subOffset move by raw bytes.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.cudaComputeMode;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=cudaComputeMode.class)
public class cudaComputeModePointer extends StructurePointer
{
	public static final cudaComputeModePointer NULL = new cudaComputeModePointer(0);
	
	protected cudaComputeModePointer(long address)
	{
		super(address);
	}

	public static cudaComputeModePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static cudaComputeModePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static cudaComputeModePointer cast(long address)
	{
		// A zero address always returns NULL, so identity checks against NULL are reliable.
		if (address == 0) {
			return NULL;
		} else {
			return new cudaComputeModePointer(address);
		}
	}

	public cudaComputeModePointer add(long offset)
	{
		// From 0x5000, add(1) gives 0x5000 + cudaComputeMode.SIZEOF; sub scales its offset the
		// same way.
		return cast(address + (cudaComputeMode.SIZEOF * offset));
	}
	
	public cudaComputeModePointer add(Scalar offset)
	{
		return add(offset.longValue());
	}

	public cudaComputeModePointer addOffset(long offset)
	{
		return cast(address + offset);
	}

	public cudaComputeModePointer addOffset(Scalar offset)
	{
		return addOffset(offset.longValue());
	}
	
	public cudaComputeModePointer sub(long offset)
	{
		return cast(address - (cudaComputeMode.SIZEOF * offset));
	}
	
	public cudaComputeModePointer sub(Scalar offset)
	{
		return sub(offset.longValue());
	}

	public cudaComputeModePointer subOffset(long offset)
	{
		return cast(address - offset);
	}

	public cudaComputeModePointer subOffset(Scalar offset)
	{
		return subOffset(offset.longValue());
	}

	public cudaComputeModePointer untag(long mask)
	{
		return cast(address & ~mask);
	}
	
	public cudaComputeModePointer untag()
	{
		// Uses the mask UDATA.SIZEOF - 1; with a size of 8, 0x5005 becomes 0x5000.
		return untag(UDATA.SIZEOF - 1);
	}
	
	protected long sizeOfBaseType()
	{
		return cudaComputeMode.SIZEOF;
	}

}
