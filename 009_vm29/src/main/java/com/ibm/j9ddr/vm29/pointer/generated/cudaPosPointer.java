/*
 * Gives a typed view of a cudaPos structure at a raw address in the memory being inspected; it
 * holds only that address and copies no data. The static cast overloads turn any address form into
 * an instance. The arithmetic methods return new pointers and leave this one unchanged. x, y and z
 * read 64-bit fields at offsets taken from cudaPos, and each has an EA partner that returns the
 * field's location instead of its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.cudaPos;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=cudaPos.class)
public class cudaPosPointer extends StructurePointer {
	
	/**
	 * Shared instance for address zero; cast(long) returns this object for 0 instead of allocating
	 * a new one.
	 */
	public static final cudaPosPointer NULL = new cudaPosPointer(0);
	
	protected cudaPosPointer(long address) {
		super(address);
	}
	public static cudaPosPointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	public static cudaPosPointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	public static cudaPosPointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new cudaPosPointer(addr);
	}
	public cudaPosPointer add(long offset) {
		// Steps in whole structures: with a SIZEOF of 24, add(2) on 0x1000 gives 0x1030, and a
		// result of exactly zero becomes NULL through cast.
		return cast(address + (cudaPos.SIZEOF * offset));
	}
	public cudaPosPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public cudaPosPointer addOffset(long offset) {
		// Moves by raw bytes rather than whole structures, which is how code reaches a location
		// inside or beside a structure.
		return cast(address + offset);
	}
	public cudaPosPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public cudaPosPointer sub(long offset) {
		return cast(address - (cudaPos.SIZEOF * offset));
	}
	public cudaPosPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public cudaPosPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public cudaPosPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public cudaPosPointer untag(long mask) {
		// Clears the bits set in the mask and keeps all the others, so address 0x1007 with mask 7
		// becomes 0x1000.
		return cast(address & ~mask);
	}
	public cudaPosPointer untag() {
		// With an 8-byte UDATA the mask is 7, which drops the three low tag bits and leaves the
		// address on a UDATA boundary.
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return cudaPos.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "U64", offsetFieldName = "_xOffset_")
	public UDATA x() throws CorruptDataException {
		// Reads 8 bytes at the x offset and wraps them as a U64; a failed read surfaces as
		// CorruptDataException.
		return new  U64(getLongAtOffset(cudaPos._xOffset_));
	}
	public UDATAPointer xEA() throws CorruptDataException {
		// Returns where the field lives rather than its value, so callers can dereference it later
		// or pass it on.
		return UDATAPointer.cast(nonNullFieldEA(cudaPos._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "U64", offsetFieldName = "_yOffset_")
	public UDATA y() throws CorruptDataException {
		return new  U64(getLongAtOffset(cudaPos._yOffset_));
	}
	public UDATAPointer yEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(cudaPos._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "U64", offsetFieldName = "_zOffset_")
	public UDATA z() throws CorruptDataException {
		return new  U64(getLongAtOffset(cudaPos._zOffset_));
	}
	public UDATAPointer zEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(cudaPos._zOffset_));
	}
}
