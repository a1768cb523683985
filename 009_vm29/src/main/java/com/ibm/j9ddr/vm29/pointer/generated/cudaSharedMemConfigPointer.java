/*
 * Typed pointer to a cudaSharedMemConfig structure that offers only casting and address
 * arithmetic, with no field readers. Every operation builds its result through cast, so this
 * instance never changes and a zero result maps to the shared NULL.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.cudaSharedMemConfig;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=cudaSharedMemConfig.class)
public class cudaSharedMemConfigPointer extends StructurePointer {
	
	public static final cudaSharedMemConfigPointer NULL = new cudaSharedMemConfigPointer(0);
	
	protected cudaSharedMemConfigPointer(long address) {
		super(address);
	}
	public static cudaSharedMemConfigPointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static cudaSharedMemConfigPointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	/**
	 * Zero is the one value that does not allocate; it yields NULL, so callers can compare results
	 * against that constant.
	 */
	public static cudaSharedMemConfigPointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new cudaSharedMemConfigPointer(addr);
	}
	public cudaSharedMemConfigPointer add(long offset) {
		// Multiplies the count by SIZEOF, so the pointer moves by whole structures. A negative
		// count moves it backwards, and long overflow wraps silently without any check.
		return cast(address + (cudaSharedMemConfig.SIZEOF * offset));
	}
	public cudaSharedMemConfigPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public cudaSharedMemConfigPointer addOffset(long offset) {
		// Adds plain bytes with no scaling, so addOffset(4) moves exactly 4 bytes.
		return cast(address + offset);
	}
	public cudaSharedMemConfigPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public cudaSharedMemConfigPointer sub(long offset) {
		return cast(address - (cudaSharedMemConfig.SIZEOF * offset));
	}
	public cudaSharedMemConfigPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public cudaSharedMemConfigPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public cudaSharedMemConfigPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public cudaSharedMemConfigPointer untag(long mask) {
		// ~mask keeps every bit outside the mask: 0x2006 with mask 3 gives 0x2004.
		return cast(address & ~mask);
	}
	public cudaSharedMemConfigPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		// Byte size of one element, the same factor that add and sub scale by.
		return cudaSharedMemConfig.SIZEOF;
	}
}
