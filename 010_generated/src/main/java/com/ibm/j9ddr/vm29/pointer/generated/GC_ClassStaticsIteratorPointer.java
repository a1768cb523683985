/*
 * Gives typed access to a GC_ClassStaticsIterator structure in inspected memory, using SIZEOF and
 * the field offsets from GC_ClassStaticsIterator. The cast overloads map address zero to the
 * shared NULL, and every arithmetic method goes through cast(long). The two fields are a 32-bit
 * count, read by _objectStaticCount, and a pointer to object-reference slots, read by _staticPtr,
 * each with an EA method that gives the field's own location instead.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.GC_ClassStaticsIterator;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
* This is a generated pointer class.
* The types of certain members in this file (eg UDATA) may
* depend on how the structure is implemented.
* @ddr.pointerClass structure="GC_ClassStaticsIterator"
*/
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=GC_ClassStaticsIterator.class)
public class GC_ClassStaticsIteratorPointer extends StructurePointer {
	public static final GC_ClassStaticsIteratorPointer NULL = new GC_ClassStaticsIteratorPointer(0);
	
	protected GC_ClassStaticsIteratorPointer(long address) {
		super(address);
	}
	public static GC_ClassStaticsIteratorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static GC_ClassStaticsIteratorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Every cast and every arithmetic result passes through here, so zero always maps to NULL
	 * rather than to a new instance.
	 */
	public static GC_ClassStaticsIteratorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new GC_ClassStaticsIteratorPointer(address);
	}
	/**
	 * count is scaled by SIZEOF, so stepping by one moves past a whole iterator structure;
	 * addOffset and subOffset move by raw bytes instead.
	 */
	public GC_ClassStaticsIteratorPointer add(long count) {
		return cast(address + GC_ClassStaticsIterator.SIZEOF * count);
	}
	public GC_ClassStaticsIteratorPointer add(Scalar count) {
		return add(count.longValue());
	}
	public GC_ClassStaticsIteratorPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public GC_ClassStaticsIteratorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public GC_ClassStaticsIteratorPointer sub(long count) {
		return cast(address - GC_ClassStaticsIterator.SIZEOF * count);
	}
	public GC_ClassStaticsIteratorPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public GC_ClassStaticsIteratorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public GC_ClassStaticsIteratorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public GC_ClassStaticsIteratorPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * Aligns the address down to a UDATA boundary by clearing its low bits; with an 8-byte UDATA,
	 * 0x2005 becomes 0x2000.
	 */
	public GC_ClassStaticsIteratorPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return GC_ClassStaticsIterator.SIZEOF;
	}
	
	/**
	 * @return value of _objectStaticCount
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__objectStaticCountOffset_", declaredType="U32")
	public UDATA _objectStaticCount() throws CorruptDataException {
		// Reads only 4 bytes and wraps them as an unsigned U32, so a stored 0xFFFFFFFF comes back
		// as 4294967295, not -1.
		return new U32(getIntAtOffset(GC_ClassStaticsIterator.__objectStaticCountOffset_));
	}
	
	/**
	 * Get the address of _objectStaticCount
	 * @return the address of _objectStaticCount
	 */
	public UDATAPointer _objectStaticCountEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(GC_ClassStaticsIterator.__objectStaticCountOffset_));
	}
	
	/**
	 * @return value of _staticPtr
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__staticPtrOffset_", declaredType="j9object_t*")
	public PointerPointer _staticPtr() throws CorruptDataException {
		// The stored value is a j9object_t*, returned as PointerPointer so that the slots it
		// points at can themselves be read as pointers.
		return PointerPointer.cast(getPointerAtOffset(GC_ClassStaticsIterator.__staticPtrOffset_));
	}
	
	/**
	 * Get the address of _staticPtr
	 * @return the address of _staticPtr
	 */
	public PointerPointer _staticPtrEA() throws CorruptDataException {
		// Location of the _staticPtr field, as opposed to the address stored in it.
		return PointerPointer.cast(nonNullFieldEA(GC_ClassStaticsIterator.__staticPtrOffset_));
	}
	
}
