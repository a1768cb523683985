/*
 * Typed pointer onto a _TEB structure, with the shared cast and pointer arithmetic of the
 * generated structure pointers. ProcessEnvironmentBlock, ReservedForOle and TlsExpansionSlots read
 * a pointer value stored in the structure with getPointerAtOffset and wrap it, whereas each method
 * ending in EA only computes a field's address through nonNullFieldEA. Reserved1 to Reserved6 and
 * TlsSlots have address accessors only, typed as PointerPointer or U8Pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure._TEB;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_TEB.class)
public class _TEBPointer extends StructurePointer {

	/**
	 * Zero-address instance returned by cast(long) whenever the address is 0.
	 */
	public static final _TEBPointer NULL = new _TEBPointer(0);
	
	protected _TEBPointer(long address) {
		super(address);
	}
	public static _TEBPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _TEBPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Wraps any non-zero address without checking what is stored there.
	 */
	public static _TEBPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _TEBPointer(address);
	}
	public _TEBPointer add(long count) {
		// Advances by count whole structures: count 2 adds 2 * _TEB.SIZEOF bytes.
		return cast(address + (_TEB.SIZEOF * count));
	}
	public _TEBPointer add(Scalar count) {
		return add(count.longValue());
	}
	public _TEBPointer addOffset(long count) {
		return cast(address + count);
	}
	public _TEBPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}
	public _TEBPointer sub(long count) {
		return cast(address - (_TEB.SIZEOF * count));
	}
	public _TEBPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public _TEBPointer subOffset(long count) {
		return cast(address - count);
	}
	public _TEBPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}
	public _TEBPointer untag(long mask) {
		// Clears the bits set in mask, e.g. mask 0xF turns 0x200F into 0x2000.
		return cast(address & ~mask);
	}
	public _TEBPointer untag() {
		// Defaults the mask to UDATA.SIZEOF - 1, dropping low bits below the UDATA width.
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return _TEB.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName="_ProcessEnvironmentBlockOffset_", declaredType="_PEB*")
	public _PEBPointer ProcessEnvironmentBlock() throws CorruptDataException {
			// Follows the stored pointer: the address read at the offset becomes the _PEBPointer,
			// unlike ProcessEnvironmentBlockEA, which gives where that pointer is kept.
			return _PEBPointer.cast(getPointerAtOffset(_TEB._ProcessEnvironmentBlockOffset_));
	}
	public PointerPointer ProcessEnvironmentBlockEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._ProcessEnvironmentBlockOffset_));
	}
	public PointerPointer Reserved1EA() throws CorruptDataException {
		// Address of the first Reserved1 entry inside the structure, viewed as pointer-sized
		// elements.
		return PointerPointer.cast(nonNullFieldEA(_TEB._Reserved1Offset_));
	}
	public PointerPointer Reserved2EA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._Reserved2Offset_));
	}
	public U8Pointer Reserved3EA() throws CorruptDataException {
		// Byte-typed view of the Reserved3 field's address.
		return U8Pointer.cast(nonNullFieldEA(_TEB._Reserved3Offset_));
	}
	public U8Pointer Reserved4EA() throws CorruptDataException {
		return U8Pointer.cast(nonNullFieldEA(_TEB._Reserved4Offset_));
	}
	public PointerPointer Reserved5EA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._Reserved5Offset_));
	}
	public PointerPointer Reserved6EA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._Reserved6Offset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_ReservedForOleOffset_", declaredType="void*")
	public VoidPointer ReservedForOle() throws CorruptDataException {
			// Reads the void* stored in the field; the result carries no type beyond an address.
			return VoidPointer.cast(getPointerAtOffset(_TEB._ReservedForOleOffset_));
	}
	public PointerPointer ReservedForOleEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._ReservedForOleOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_TlsExpansionSlotsOffset_", declaredType="void*")
	public VoidPointer TlsExpansionSlots() throws CorruptDataException {
			// Returns the pointer value stored in the field, not the field's location.
			return VoidPointer.cast(getPointerAtOffset(_TEB._TlsExpansionSlotsOffset_));
	}
	public PointerPointer TlsExpansionSlotsEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_TEB._TlsExpansionSlotsOffset_));
	}
	public PointerPointer TlsSlotsEA() throws CorruptDataException {
		// Address of the TlsSlots field itself inside the structure, viewed as pointer-sized
		// elements.
		return PointerPointer.cast(nonNullFieldEA(_TEB._TlsSlotsOffset_));
	}

}
