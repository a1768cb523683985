/*
 * Gives typed access to a GC_ClassSuperclassesIterator structure in inspected memory, using SIZEOF
 * and the field offsets from GC_ClassSuperclassesIterator. Instances come only from the cast
 * overloads, which send address zero to the shared NULL. The arithmetic methods build new
 * instances through cast(long) and leave the current one unchanged. Three fields can be read: an
 * unsigned depth, a signed index and a pointer to pointer-sized slots, each paired with an EA
 * method that returns the field's location rather than its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.GC_ClassSuperclassesIterator;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
* This is a generated pointer class.
* The types of certain members in this file (eg UDATA) may
* depend on how the structure is implemented.
* @ddr.pointerClass structure="GC_ClassSuperclassesIterator"
*/
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=GC_ClassSuperclassesIterator.class)
public class GC_ClassSuperclassesIteratorPointer extends StructurePointer {
	public static final GC_ClassSuperclassesIteratorPointer NULL = new GC_ClassSuperclassesIteratorPointer(0);
	
	protected GC_ClassSuperclassesIteratorPointer(long address) {
		super(address);
	}
	public static GC_ClassSuperclassesIteratorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static GC_ClassSuperclassesIteratorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * All conversions and arithmetic funnel through here, so a zero address always yields NULL and
	 * never a fresh object.
	 */
	public static GC_ClassSuperclassesIteratorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new GC_ClassSuperclassesIteratorPointer(address);
	}
	/**
	 * Scales count by SIZEOF: with a SIZEOF of 24, add(1) from 0x3000 gives 0x3018.
	 */
	public GC_ClassSuperclassesIteratorPointer add(long count) {
		return cast(address + GC_ClassSuperclassesIterator.SIZEOF * count);
	}
	public GC_ClassSuperclassesIteratorPointer add(Scalar count) {
		return add(count.longValue());
	}
	public GC_ClassSuperclassesIteratorPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public GC_ClassSuperclassesIteratorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	/**
	 * The reverse of add, so with a SIZEOF of 24, sub(1) from 0x3018 gives 0x3000; subOffset
	 * instead subtracts raw bytes.
	 */
	public GC_ClassSuperclassesIteratorPointer sub(long count) {
		return cast(address - GC_ClassSuperclassesIterator.SIZEOF * count);
	}
	public GC_ClassSuperclassesIteratorPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public GC_ClassSuperclassesIteratorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public GC_ClassSuperclassesIteratorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	/**
	 * Clears the bits set in mask; mask 3 turns 0x3003 into 0x3000.
	 */
	public GC_ClassSuperclassesIteratorPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public GC_ClassSuperclassesIteratorPointer untag() {
		// Masks with UDATA.SIZEOF - 1, aligning down to a UDATA boundary.
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return GC_ClassSuperclassesIterator.SIZEOF;
	}
	
	/**
	 * @return value of _classDepth
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__classDepthOffset_", declaredType="UDATA")
	public UDATA _classDepth() throws CorruptDataException {
		// Reads a platform-width unsigned UDATA at this address plus __classDepthOffset_.
		return getUDATAAtOffset(GC_ClassSuperclassesIterator.__classDepthOffset_);
	}
	
	/**
	 * Get the address of _classDepth
	 * @return the address of _classDepth
	 */
	public UDATAPointer _classDepthEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(GC_ClassSuperclassesIterator.__classDepthOffset_));
	}
	
	/**
	 * @return value of _index
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__indexOffset_", declaredType="IDATA")
	public IDATA _index() throws CorruptDataException {
		// Read as a signed platform-width IDATA, so a negative stored value keeps its sign, unlike
		// the unsigned _classDepth.
		return getIDATAAtOffset(GC_ClassSuperclassesIterator.__indexOffset_);
	}
	
	/**
	 * Get the address of _index
	 * @return the address of _index
	 */
	public IDATAPointer _indexEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(GC_ClassSuperclassesIterator.__indexOffset_));
	}
	
	/**
	 * @return value of _superclassPtr
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__superclassPtrOffset_", declaredType="void**")
	public PointerPointer _superclassPtr() throws CorruptDataException {
		// The field is declared void**, so the stored address is returned as PointerPointer and
		// each slot it reaches is read as a pointer-sized value.
		return PointerPointer.cast(getPointerAtOffset(GC_ClassSuperclassesIterator.__superclassPtrOffset_));
	}
	
	/**
	 * Get the address of _superclassPtr
	 * @return the address of _superclassPtr
	 */
	public PointerPointer _superclassPtrEA() throws CorruptDataException {
		// Location of the _superclassPtr field itself; no target memory is dereferenced to compute
		// it.
		return PointerPointer.cast(nonNullFieldEA(GC_ClassSuperclassesIterator.__superclassPtrOffset_));
	}
	
}
