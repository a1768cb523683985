/*
 * Wraps a raw address as a typed view of one fd_set structure, taking sizes and field offsets from
 * the fd_set structure class. Every cast overload funnels into cast(long), and each arithmetic
 * method builds its result through that same path, so the receiver is never changed. The field
 * methods add a field offset to this address and either read the value there or return that
 * location as a pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U64Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.fd_set;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for fd_set.
 */
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=fd_set.class)
public class fd_setPointer extends StructurePointer {

	/**
	 * Shared instance for address 0. cast(long) returns it for any zero address, including one
	 * produced by add or sub.
	 */
	public static final fd_setPointer NULL = new fd_setPointer(0);

	/** Factory constructor - prefer calling cast() instead. */
	protected fd_setPointer(long address) {
		super(address);
	}
	public static fd_setPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static fd_setPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static fd_setPointer cast(long address) {
		if( address == 0 ) {
			return NULL;
		} else {
			return new fd_setPointer(address);
		}
	}

	public fd_setPointer add(long slots) {
		// Scales by the structure size. If SIZEOF were 16, add(2) on 0x1000 would give 0x1020. The
		// long arithmetic wraps without error on overflow.
		return cast(address + (slots * fd_set.SIZEOF));
	}

	public fd_setPointer add(Scalar slots) {
		return add(slots.longValue());
	}
	
	public fd_setPointer addOffset(long offset) {
		return cast(address + offset);
	}

	public fd_setPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public fd_setPointer sub(long slots) {
		return cast(address - (slots * fd_set.SIZEOF));
	}

	public fd_setPointer sub(Scalar slots) {
		return sub(slots.longValue());
	}
	
	public fd_setPointer subOffset(long offset) {
		return cast(address - offset);
	}

	public fd_setPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	public fd_setPointer untag(long mask) {
		return cast(address & ~mask);
	}

	public fd_setPointer untag() {
		// The default mask is UDATA.SIZEOF - 1. With an 8-byte UDATA the mask is 7, so 0x1007
		// becomes 0x1000.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return fd_set.SIZEOF;
	}

/**
 * @return {@link UDATAPointer} pointer to fd_array (type UDATA *)
 **/
	public UDATAPointer fd_arrayEA() throws CorruptDataException {
		return U64Pointer.cast(nonNullFieldEA(fd_set._fd_arrayOffset_));
	}

/**
 * @return {@link UDATA} value of field fd_count
 **/
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="_fd_countOffset_", declaredType="U32")
	public UDATA fd_count() throws CorruptDataException {
		// Reads 32 bits at the fd_count offset and wraps them in U32, which is returned under the
		// UDATA type.
		return new U32(getIntAtOffset(fd_set._fd_countOffset_));
	} 

/**
 * @return {@link UDATAPointer} pointer to fd_count (type U_32 *)
 **/
	public UDATAPointer fd_countEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(fd_set._fd_countOffset_));
	}

}
