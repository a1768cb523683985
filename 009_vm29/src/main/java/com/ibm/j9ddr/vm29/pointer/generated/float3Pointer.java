/*
 * Maps an address to a float3 structure with three float fields, x, y and z. Creation always
 * passes through cast(long), which returns the shared NULL for zero and a new object otherwise.
 * The arithmetic methods take slot counts scaled by SIZEOF or byte offsets taken as they are, and
 * return new pointers. Each field has a reader, which loads the float at its layout offset, and an
 * address method, which returns that location as a FloatPointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.FloatPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.float3;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for float3.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=float3.class)
public class float3Pointer extends StructurePointer {

	/**
	 * The only object cast hands out for address 0.
	 */
	public static final float3Pointer NULL = new float3Pointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected float3Pointer(long address) {
		super(address);
	}
	public static float3Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	/**
	 * Accepts an address held as a UDATA and uses its long value, so any address that fits in a
	 * long is kept as it is.
	 */
	public static float3Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static float3Pointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			return new float3Pointer(address);
		}
	}

	public float3Pointer add(long slots) {
		// If float3.SIZEOF were 12, add(2) on 0x3000 would give 0x3018, skipping two whole
		// structures.
		return cast(address + (slots * float3.SIZEOF));
	}

	public float3Pointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	public float3Pointer addOffset(long offset) {
		return cast(address + offset);
	}

	public float3Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public float3Pointer sub(long slots) {
		return cast(address - (slots * float3.SIZEOF));
	}

	public float3Pointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public float3Pointer subOffset(long offset) {
		return cast(address - offset);
	}

	public float3Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public float3Pointer untag(long mask) {
		// Alignment step that clears the masked low bits. If the result is 0, NULL is returned.
		return cast(address & ~mask);
	}

	public float3Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		// Stride of one slot, the same SIZEOF used by add and sub.
		return float3.SIZEOF;
	}

/**
 * @return {@link float} value of field x
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_xOffset_", declaredType="float")
	public float x() throws CorruptDataException {
		// x is read at its layout offset. A pointer already moved by addOffset reads from the
		// shifted location.
		return getFloatAtOffset(float3._xOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to x (type float *)
 **/
	public FloatPointer xEA() throws CorruptDataException {
		// Location of x, for callers that need to address the field rather than copy its value.
		return FloatPointer.cast(nonNullFieldEA(float3._xOffset_));
	}

/**
 * @return {@link float} value of field y
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_yOffset_", declaredType="float")
	public float y() throws CorruptDataException {
		// Reads the float at y's own offset, independent of x and z.
		return getFloatAtOffset(float3._yOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to y (type float *)
 **/
	public FloatPointer yEA() throws CorruptDataException {
		return FloatPointer.cast(nonNullFieldEA(float3._yOffset_));
	}

/**
 * @return {@link float} value of field z
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_zOffset_", declaredType="float")
	public float z() throws CorruptDataException {
		// Reads z at its layout offset from this address.
		return getFloatAtOffset(float3._zOffset_);
	} 

/**
 * @return {@link FloatPointer} pointer to z (type float *)
 **/
	public FloatPointer zEA() throws CorruptDataException {
		// Address of z rather than its value, typed as a float pointer like xEA and yEA.
		return FloatPointer.cast(nonNullFieldEA(float3._zOffset_));
	}

}
