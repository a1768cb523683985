/*
 * Gives a typed address for a findObjectDeadlockedThreads structure but has no field accessors,
 * only construction, stepping and alignment. Stepping by slots uses the structure's SIZEOF, while
 * the offset variants move by raw bytes. Every result is made through cast(long), so zero always
 * maps to NULL.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.findObjectDeadlockedThreads;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for findObjectDeadlockedThreads.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=findObjectDeadlockedThreads.class)
public class findObjectDeadlockedThreadsPointer extends StructurePointer {

	/**
	 * Singleton for address 0. Callers get it from cast rather than from a fresh zero pointer.
	 */
	public static final findObjectDeadlockedThreadsPointer NULL = new findObjectDeadlockedThreadsPointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected findObjectDeadlockedThreadsPointer(long address) {
		super(address);
	}
	public static findObjectDeadlockedThreadsPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static findObjectDeadlockedThreadsPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static findObjectDeadlockedThreadsPointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			return new findObjectDeadlockedThreadsPointer(address);
		}
	}

	public findObjectDeadlockedThreadsPointer add(long slots) {
		// One slot is one whole structure, so add(3) moves the address by 3 * SIZEOF bytes.
		return cast(address + (slots * findObjectDeadlockedThreads.SIZEOF));
	}

	public findObjectDeadlockedThreadsPointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	public findObjectDeadlockedThreadsPointer addOffset(long offset) {
		// Moves by raw bytes, not structures. addOffset(4) shifts the address by exactly 4
		// whatever SIZEOF is.
		return cast(address + offset);
	}

	public findObjectDeadlockedThreadsPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public findObjectDeadlockedThreadsPointer sub(long slots) {
		return cast(address - (slots * findObjectDeadlockedThreads.SIZEOF));
	}

	public findObjectDeadlockedThreadsPointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public findObjectDeadlockedThreadsPointer subOffset(long offset) {
		return cast(address - offset);
	}

	public findObjectDeadlockedThreadsPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public findObjectDeadlockedThreadsPointer untag(long mask) {
		// Clears every bit set in the mask. For example, mask 3 turns 0x1006 into 0x1004.
		return cast(address & ~mask);
	}

	public findObjectDeadlockedThreadsPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		// The same stride that add and sub use for one slot.
		return findObjectDeadlockedThreads.SIZEOF;
	}

}
