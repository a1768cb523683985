/*
 * Wraps an address as a ContinuationListOption structure and offers only addressing: casting,
 * scaled and byte arithmetic, and tag stripping, with no field readers. Every operation routes
 * through cast(long), which returns the shared NULL for zero and a new object otherwise.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.ContinuationListOption;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=ContinuationListOption.class)
public class ContinuationListOptionPointer extends StructurePointer {

	/**
	 * Shared zero-address pointer handed out by cast.
	 */
	public static final ContinuationListOptionPointer NULL = new ContinuationListOptionPointer(0);
	
	protected ContinuationListOptionPointer(long address) {
		super(address);
	}

	public static ContinuationListOptionPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	
	public static ContinuationListOptionPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	
	public static ContinuationListOptionPointer cast(long address) {
		if (0 == address) {
			return NULL;
		} else {
			return new ContinuationListOptionPointer(address);
		}
	}

	public ContinuationListOptionPointer add(long count) {
		// Scaled by the structure size, so with a SIZEOF of 16, add(2) moves 32 bytes.
		return cast(address + ContinuationListOption.SIZEOF * count);
	}
	
	public ContinuationListOptionPointer add(Scalar count) {
		return add(count.longValue());
	}

	public ContinuationListOptionPointer addOffset(long offset) {
		// Moves by raw bytes, unscaled.
		return cast(address + offset);
	}
	
	public ContinuationListOptionPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	public ContinuationListOptionPointer sub(long count) {
		// Subtracts count whole structures.
		return cast(address - ContinuationListOption.SIZEOF * count);
	}
	
	public ContinuationListOptionPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public ContinuationListOptionPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	public ContinuationListOptionPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public ContinuationListOptionPointer untag(long mask) {
		// Clears every bit of the address that is set in mask.
		return cast(address & (~mask));
	}
	
	public ContinuationListOptionPointer untag() {
		// Uses UDATA.SIZEOF minus one as the mask, so with a width of 8 the low three bits are
		// cleared.
		return untag(UDATA.SIZEOF  - 1);
	}

	protected long sizeOfBaseType() {
		// Element size, the same factor used by add and sub.
		return ContinuationListOption.SIZEOF ;
	}

}
