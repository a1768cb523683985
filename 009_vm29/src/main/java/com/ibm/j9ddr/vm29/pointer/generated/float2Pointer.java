/*
 * Maps an address to a float2 structure with two float fields, x and y. Stepping, alignment and
 * zero handling go through cast(long), as in the other pointer classes. Each field has a value
 * reader and an address method. Both add the field's layout offset to this pointer's address, so a
 * pointer moved with add or addOffset reads whatever lies at the new location.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.FloatPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.float2;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for float2.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=float2.class)
public class float2Pointer extends StructurePointer {

	/**
	 * Returned by cast for address 0, so a zero pointer is always this one object when made
	 * through cast.
	 */
	public static final float2Pointer NULL = new float2Pointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected float2Pointer(long address) {
		super(address);
	}
	public static float2Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static float2Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static float2Pointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			return new float2Pointer(address);
		}
	}

	public float2Pointer add(long slots) {
		// The stride is float2.SIZEOF. If that were 8, add(1) on 0x2000 would give 0x2008.
		return cast(address + (slots * float2.SIZEOF));
	}

	public float2Pointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	public float2Pointer addOffset(long offset) {
		return cast(address + offset);
	}

	public float2Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public float2Pointer sub(long slots) {
		return cast(address - (slots * float2.SIZEOF));
	}

	public float2Pointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public float2Pointer subOffset(long offset) {
		// Subtracts raw bytes. subOffset(n) undoes addOffset(n) because both wrap alike in long
		// arithmetic.
		return cast(address - offset);
	}

	public float2Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public float2Pointer untag(long mask) {
		return cast(address & ~mask);
	}

	public float2Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return float2.SIZEOF;
	}

/**
 * @return {@link float} value of field x
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_xOffset_", declaredType="float")
	public float x() throws CorruptDataException {
		// Reads the float at x's layout offset from this address.
		return getFloatAtOffset(float2._xOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to x (type float *)
 **/
	public FloatPointer xEA() throws CorruptDataException {
		// The field's own address, built from the same offset that x() reads through.
		return FloatPointer.cast(nonNullFieldEA(float2._xOffset_));
	}

/**
 * @return {@link float} value of field y
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_yOffset_", declaredType="float")
	public float y() throws CorruptDataException {
		// y uses its own offset from the float2 layout, so its value is independent of x's
		// position.
		return getFloatAtOffset(float2._yOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to y (type float *)
 **/
	public FloatPointer yEA() throws CorruptDataException {
		// Address of y rather than its value, wrapped as a FloatPointer.
		return FloatPointer.cast(nonNullFieldEA(float2._yOffset_));
	}

}
