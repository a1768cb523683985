/*
 * Maps an address to a float1 structure holding one float field, x. Pointers are made through
 * cast, which returns NULL for zero. They are moved by whole structures or raw bytes, and every
 * step yields a new pointer. x() reads the float stored at x's offset, and xEA() returns that
 * field's address as a FloatPointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.FloatPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.float1;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for float1.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=float1.class)
public class float1Pointer extends StructurePointer {

	/**
	 * Shared zero-address instance that every cast of 0 returns.
	 */
	public static final float1Pointer NULL = new float1Pointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected float1Pointer(long address) {
		super(address);
	}
	public static float1Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static float1Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static float1Pointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			// Each nonzero address gets a new wrapper object, even when the same address was cast
			// before.
			return new float1Pointer(address);
		}
	}

	public float1Pointer add(long slots) {
		return cast(address + (slots * float1.SIZEOF));
	}

	public float1Pointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	public float1Pointer addOffset(long offset) {
		return cast(address + offset);
	}

	public float1Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public float1Pointer sub(long slots) {
		// Steps backwards by whole structures, so sub(1) gives the same address as add(-1). A
		// result of exactly 0 comes back as NULL.
		return cast(address - (slots * float1.SIZEOF));
	}

	public float1Pointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public float1Pointer subOffset(long offset) {
		return cast(address - offset);
	}

	public float1Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public float1Pointer untag(long mask) {
		// The complement keeps only the bits outside the mask. With mask 1, an odd address drops
		// to the even address below it.
		return cast(address & ~mask);
	}

	public float1Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return float1.SIZEOF;
	}

/**
 * @return {@link float} value of field x
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_xOffset_", declaredType="float")
	public float x() throws CorruptDataException {
		// The offset is relative to this pointer's address. It comes from the float1 layout class,
		// not from this code.
		return getFloatAtOffset(float1._xOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to x (type float *)
 **/
	public FloatPointer xEA() throws CorruptDataException {
		// Returns where x lives rather than its value, typed as a float pointer so the caller can
		// read or step through it.
		return FloatPointer.cast(nonNullFieldEA(float1._xOffset_));
	}

}
