/*
 * Views an address in target memory as a __m128d structure, with the same cast,
 * structure-stepping, byte-offset and untag helpers as the other structure pointers. Zero always
 * maps to the shared NULL instance through cast(long). No value reader is offered: the class only
 * exposes the address of m128d_f64, typed as a DoublePointer, so callers read the doubles through
 * that pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.__m128d;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=__m128d.class)
public class __m128dPointer extends StructurePointer {
	
	public static final __m128dPointer NULL = new __m128dPointer(0);
	
	protected __m128dPointer(long address) {
		super(address);
	}
	public static __m128dPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static __m128dPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Zero returns NULL, and any other address gets a new pointer object.
	 */
	public static __m128dPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new __m128dPointer(address);
	}
	/**
	 * Steps in units of __m128d.SIZEOF: add(2) moves two whole structures forward.
	 */
	public __m128dPointer add(long offset) {
		return cast(address + __m128d.SIZEOF * offset);
	}
	public __m128dPointer add(Scalar value) {
		return add(value.longValue());
	}
	public __m128dPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public __m128dPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public __m128dPointer sub(long offset) {
		return cast(address - __m128d.SIZEOF * offset);
	}
	public __m128dPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	/**
	 * Subtracts raw bytes with no scaling by the structure size.
	 */
	public __m128dPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public __m128dPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public __m128dPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	/**
	 * Masks off the address bits below UDATA.SIZEOF.
	 */
	public __m128dPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return __m128d.SIZEOF;
	}
	
				
	/**
	 * Returns where m128d_f64 begins as a DoublePointer, and its elements are reached through that
	 * pointer's own arithmetic.
	 */
	public DoublePointer m128d_f64EA() throws CorruptDataException {
		return DoublePointer.cast(nonNullFieldEA(__m128d._m128d_f64Offset_));
	}
	
}
