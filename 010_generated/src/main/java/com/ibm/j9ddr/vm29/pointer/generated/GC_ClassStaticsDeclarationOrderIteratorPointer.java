/*
 * Gives typed, address-based access to a GC_ClassStaticsDeclarationOrderIterator structure held in
 * the memory being inspected, with GC_ClassStaticsDeclarationOrderIterator supplying SIZEOF and
 * each field's offset. The static cast overloads turn an address, a UDATA or another pointer into
 * an instance. The arithmetic methods all route back through cast(long), so a result of zero
 * always becomes the shared NULL. Each field accessor reads target memory at this address plus the
 * field's offset and wraps the value in the matching pointer or scalar type, while each EA method
 * returns the field's own address instead of its contents.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.GC_ClassStaticsDeclarationOrderIterator;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
* This is a generated pointer class.
* The types of certain members in this file (eg UDATA) may
* depend on how the structure is implemented.
* @ddr.pointerClass structure="GC_ClassStaticsDeclarationOrderIterator"
*/
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=GC_ClassStaticsDeclarationOrderIterator.class)
public class GC_ClassStaticsDeclarationOrderIteratorPointer extends StructurePointer {
	/**
	 * cast(long) returns this one object for address 0 instead of allocating a new pointer.
	 */
	public static final GC_ClassStaticsDeclarationOrderIteratorPointer NULL = new GC_ClassStaticsDeclarationOrderIteratorPointer(0);
	
	protected GC_ClassStaticsDeclarationOrderIteratorPointer(long address) {
		super(address);
	}
	public static GC_ClassStaticsDeclarationOrderIteratorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static GC_ClassStaticsDeclarationOrderIteratorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Every other cast and every arithmetic method ends here, so any computed address of zero
	 * yields NULL.
	 */
	public static GC_ClassStaticsDeclarationOrderIteratorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new GC_ClassStaticsDeclarationOrderIteratorPointer(address);
	}
	/**
	 * Moves by whole structures because count is scaled by SIZEOF: with a SIZEOF of 40, add(2)
	 * from 0x1000 gives 0x1050, and a negative count moves backwards.
	 */
	public GC_ClassStaticsDeclarationOrderIteratorPointer add(long count) {
		return cast(address + GC_ClassStaticsDeclarationOrderIterator.SIZEOF * count);
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer add(Scalar count) {
		return add(count.longValue());
	}
	/**
	 * Unlike add, the offset is in bytes and is not scaled by SIZEOF.
	 */
	public GC_ClassStaticsDeclarationOrderIteratorPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer sub(long count) {
		return cast(address - GC_ClassStaticsDeclarationOrderIterator.SIZEOF * count);
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public GC_ClassStaticsDeclarationOrderIteratorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	/**
	 * Clears every bit that is set in mask, so mask 7 turns 0x1007 into 0x1000.
	 */
	public GC_ClassStaticsDeclarationOrderIteratorPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * Uses UDATA.SIZEOF - 1 as the mask, aligning the address down to a UDATA boundary; with an
	 * 8-byte UDATA the mask is 7.
	 */
	public GC_ClassStaticsDeclarationOrderIteratorPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return GC_ClassStaticsDeclarationOrderIterator.SIZEOF;
	}
	
	/**
	 * @return value of _clazz
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__clazzOffset_", declaredType="J9Class*")
	public J9ClassPointer _clazz() throws CorruptDataException {
		// Dereferences target memory, so the result is the J9Class address stored in the field,
		// not the field's location.
		return J9ClassPointer.cast(getPointerAtOffset(GC_ClassStaticsDeclarationOrderIterator.__clazzOffset_));
	}
	
	/**
	 * Get the address of _clazz
	 * @return the address of _clazz
	 */
	public PointerPointer _clazzEA() throws CorruptDataException {
		// Returns the location of the _clazz slot itself, typed as PointerPointer because that
		// slot holds a pointer.
		return PointerPointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__clazzOffset_));
	}
	
	/**
	 * @return value of _fieldShape
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__fieldShapeOffset_", declaredType="J9ROMFieldShape*")
	public J9ROMFieldShapePointer _fieldShape() throws CorruptDataException {
		return J9ROMFieldShapePointer.cast(getPointerAtOffset(GC_ClassStaticsDeclarationOrderIterator.__fieldShapeOffset_));
	}
	
	/**
	 * Get the address of _fieldShape
	 * @return the address of _fieldShape
	 */
	public PointerPointer _fieldShapeEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__fieldShapeOffset_));
	}
	
	/**
	 * @return value of _index
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__indexOffset_", declaredType="I64")
	public IDATA _index() throws CorruptDataException {
		// Reads a full 64-bit value and wraps it in I64, which the method hands back under its
		// IDATA return type.
		return new I64(getLongAtOffset(GC_ClassStaticsDeclarationOrderIterator.__indexOffset_));
	}
	
	/**
	 * Get the address of _index
	 * @return the address of _index
	 */
	public IDATAPointer _indexEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__indexOffset_));
	}
	
	/**
	 * @return value of _javaVM
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__javaVMOffset_", declaredType="J9JavaVM*")
	public J9JavaVMPointer _javaVM() throws CorruptDataException {
		return J9JavaVMPointer.cast(getPointerAtOffset(GC_ClassStaticsDeclarationOrderIterator.__javaVMOffset_));
	}
	
	/**
	 * Get the address of _javaVM
	 * @return the address of _javaVM
	 */
	public PointerPointer _javaVMEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__javaVMOffset_));
	}
	
	/**
	 * @return value of _walkState
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__walkStateOffset_", declaredType="J9ROMFullTraversalFieldOffsetWalkState")
	public J9ROMFullTraversalFieldOffsetWalkStatePointer _walkState() throws CorruptDataException {
		// The declared type is a structure rather than a pointer, so the walk state sits inside
		// this iterator; this returns the field's address with no memory read.
		return J9ROMFullTraversalFieldOffsetWalkStatePointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__walkStateOffset_));
	}
	
	/**
	 * Get the address of _walkState
	 * @return the address of _walkState
	 */
	public PointerPointer _walkStateEA() throws CorruptDataException {
		// Yields the same address as _walkState, only typed as PointerPointer.
		return PointerPointer.cast(nonNullFieldEA(GC_ClassStaticsDeclarationOrderIterator.__walkStateOffset_));
	}
	
}
