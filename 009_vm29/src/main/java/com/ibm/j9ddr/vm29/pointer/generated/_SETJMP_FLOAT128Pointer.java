/*
 * Wraps a raw address as a typed pointer to a _SETJMP_FLOAT128 structure. The cast overloads turn
 * addresses or other pointers into instances. add and sub step by whole structures of
 * _SETJMP_FLOAT128.SIZEOF bytes, the Offset variants step by bytes, and untag clears low bits.
 * PartEA yields the address of the Part field. Every derived pointer is built through cast(long),
 * so a zero result is always mapped to NULL.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U64Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._SETJMP_FLOAT128;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_SETJMP_FLOAT128.class)
public class _SETJMP_FLOAT128Pointer extends StructurePointer {

	/**
	 * Shared instance for address 0; cast(long) returns it for every zero address, so pointers
	 * that come out as zero are this same object.
	 */
	public static final _SETJMP_FLOAT128Pointer NULL = new _SETJMP_FLOAT128Pointer(0);
	
	protected _SETJMP_FLOAT128Pointer(long address) {
		super(address);
	}
	public static _SETJMP_FLOAT128Pointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _SETJMP_FLOAT128Pointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	public static _SETJMP_FLOAT128Pointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _SETJMP_FLOAT128Pointer(address);
	}
	public _SETJMP_FLOAT128Pointer add(long count) {
		// Scales the count by the structure size: if SIZEOF were 16, add(2) from 0x1000 gives
		// 0x1020, and a negative count moves backwards.
		return cast(address + (_SETJMP_FLOAT128.SIZEOF * count));
	}
	public _SETJMP_FLOAT128Pointer add(Scalar count) {
		return add(count.longValue());
	}
	public _SETJMP_FLOAT128Pointer addOffset(long count) {
		return cast(address + count);
	}
	public _SETJMP_FLOAT128Pointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}
	public _SETJMP_FLOAT128Pointer sub(long count) {
		return cast(address - (_SETJMP_FLOAT128.SIZEOF * count));
	}
	public _SETJMP_FLOAT128Pointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public _SETJMP_FLOAT128Pointer subOffset(long count) {
		return cast(address - count);
	}
	public _SETJMP_FLOAT128Pointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}
	public _SETJMP_FLOAT128Pointer untag(long mask) {
		return cast(address & ~mask);
	}
	public _SETJMP_FLOAT128Pointer untag() {
		// The default mask is UDATA.SIZEOF - 1; with an 8-byte UDATA it is 7, so 0x1007 becomes
		// 0x1000.
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return _SETJMP_FLOAT128.SIZEOF;
	}
	public UDATAPointer PartEA() throws CorruptDataException {
		// Returns the field's address, not its contents, viewed as 64-bit elements.
		return U64Pointer.cast(nonNullFieldEA(_SETJMP_FLOAT128._PartOffset_));
	}

}
