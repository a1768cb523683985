/*
 * Gives typed, address-based access to an lldiv_t structure in the inspected memory, exposing its
 * quot and rem fields. Casts build instances from addresses, arithmetic derives new instances in
 * whole-structure or byte steps, and accessors read each field at an offset held by the lldiv_t
 * structure class. An instance holds only an address and is never changed in place.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.lldiv_t;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=lldiv_t.class)
public class lldiv_tPointer extends StructurePointer {
	
	/**
	 * Returned by cast for address zero, so a zero result from add or sub comes back as this same
	 * object.
	 */
	public static final lldiv_tPointer NULL = new lldiv_tPointer(0);
	
	protected lldiv_tPointer(long address) {
		super(address);
	}
	public static lldiv_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static lldiv_tPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	/**
	 * A nonzero address always yields a fresh instance, so two casts of the same address give
	 * distinct objects.
	 */
	public static lldiv_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new lldiv_tPointer(address);
		}
	}
	public lldiv_tPointer add(long value) {
		return cast(address + lldiv_t.SIZEOF * value);
	}
	public lldiv_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	public lldiv_tPointer addOffset(long value) {
		return cast(address + value);
	}
	public lldiv_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	/**
	 * Mirrors add: sub(2) moves back 2 * lldiv_t.SIZEOF bytes.
	 */
	public lldiv_tPointer sub(long value) {
		return cast(address - lldiv_t.SIZEOF * value);
	}
	public lldiv_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	public lldiv_tPointer subOffset(long value) {
		return cast(address - value);
	}
	public lldiv_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public lldiv_tPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public lldiv_tPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return lldiv_t.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_quotOffset_", declaredType = "I64" )
	public IDATA quot() throws CorruptDataException {
		// Unlike the 32-bit fields of the sibling pointer classes, quot is declared I64, so it is
		// read with getLongAtOffset and wrapped in I64.
		return new I64(getLongAtOffset(lldiv_t._quotOffset_));
	}
	/**
	 * Returns the field's address rather than its value, typed as an IDATAPointer.
	 */
	public IDATAPointer quotEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(lldiv_t._quotOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_remOffset_", declaredType = "I64" )
	public IDATA rem() throws CorruptDataException {
		return new I64(getLongAtOffset(lldiv_t._remOffset_));
	}
	public IDATAPointer remEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(lldiv_t._remOffset_));
	}
}
