package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.FloatPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.float4;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for float4.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=float4.class)
public class float4Pointer extends StructurePointer {

	/**
	 * Every zero address maps to this one instance, since cast(long) returns it rather than
	 * constructing a new pointer.
	 */
	public static final float4Pointer NULL = new float4Pointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected float4Pointer(long address) {
		super(address);
	}
	/**
	 * Only the address is kept from ptr; its static type is discarded.
	 */
	public static float4Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static float4Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static float4Pointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			return new float4Pointer(address);
		}
	}

	/**
	 * Scales by float4.SIZEOF: with a size of 16, add(3) moves 48 bytes. The long product is not
	 * range-checked.
	 */
	public float4Pointer add(long slots) {
		return cast(address + (slots * float4.SIZEOF));
	}

	public float4Pointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	/**
	 * The offset is in bytes, unlike add, which counts structures.
	 */
	public float4Pointer addOffset(long offset) {
		return cast(address + offset);
	}

	public float4Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	/**
	 * A negative count moves forward. A result of exactly 0 gives NULL.
	 */
	public float4Pointer sub(long slots) {
		return cast(address - (slots * float4.SIZEOF));
	}

	public float4Pointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public float4Pointer subOffset(long offset) {
		return cast(address - offset);
	}

	public float4Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	/**
	 * Clears each bit set in mask. untag() uses UDATA.SIZEOF - 1, which is 7 for an 8-byte UDATA,
	 * so 0x300F becomes 0x3008.
	 */
	public float4Pointer untag(long mask) {
		return cast(address & ~mask);
	}

	public float4Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	/**
	 * The same element size used by add and sub.
	 */
	protected long sizeOfBaseType() {
		return float4.SIZEOF;
	}

/**
 * @return {@link float} value of field w
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_wOffset_", declaredType="float")
	public float w() throws CorruptDataException {
		// The accessors are listed w, x, y, z, but each one reads through its own offset constant,
		// so this order says nothing about the layout.
		return getFloatAtOffset(float4._wOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to w (type float *)
 **/
	public FloatPointer wEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(float4._wOffset_));
	}

/**
 * @return {@link float} value of field x
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_xOffset_", declaredType="float")
	public float x() throws CorruptDataException {
		// May throw CorruptDataException when the target memory at the field cannot be read.
		return getFloatAtOffset(float4._xOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to x (type float *)
 **/
	public FloatPointer xEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(float4._xOffset_));
	}

/**
 * @return {@link float} value of field y
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_yOffset_", declaredType="float")
	public float y() throws CorruptDataException {
		return getFloatAtOffset(float4._yOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to y (type float *)
 **/
	public FloatPointer yEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(float4._yOffset_));
	}

/**
 * @return {@link float} value of field z
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_zOffset_", declaredType="float")
	public float z() throws CorruptDataException {
		return getFloatAtOffset(float4._zOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to z (type float *)
 **/
	public FloatPointer zEA() throws CorruptDataException {
		// Returns the address of z without reading it.
		return FloatPointer.cast(nonNullFieldEA(float4._zOffset_));
	}

}
