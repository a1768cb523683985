/*
 * Treats a raw address in the inspected process as a typed view of one WriteOnceCompactTableEntry,
 * with pointer arithmetic and reads of its two fields. Every arithmetic method ends in cast(long).
 * A result of address zero therefore becomes the shared NULL instance, and any other result is a
 * new object, so the receiver never changes. Field getters read at this address plus the offsets
 * held by the WriteOnceCompactTableEntry structure class. The EA variants return the field's own
 * address rather than its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.WriteOnceCompactTableEntry;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct WriteOnceCompactTableEntry
 */
@GeneratedPointerClass(structureClass = WriteOnceCompactTableEntry.class)

public class WriteOnceCompactTableEntryPointer extends StructurePointer {

	/**
	 * Shared instance for address zero: cast returns it instead of building another zero pointer,
	 * so a null result can be compared against NULL by reference.
	 */
	public static final WriteOnceCompactTableEntryPointer NULL = new WriteOnceCompactTableEntryPointer(0);

	protected WriteOnceCompactTableEntryPointer(long address) {
		super(address);
	}
	public static WriteOnceCompactTableEntryPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static WriteOnceCompactTableEntryPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Central factory that all the other cast, add, sub and untag methods funnel into, so the
	 * zero-to-NULL rule is applied in one place.
	 */
	public static WriteOnceCompactTableEntryPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new WriteOnceCompactTableEntryPointer(address);
	}
	/**
	 * Moves by whole entries, not bytes: if SIZEOF is 16, add(2) from 0x1000 gives 0x1020, while
	 * addOffset(2) would give 0x1002.
	 */
	public WriteOnceCompactTableEntryPointer add(long offset) {
		return cast(address + (WriteOnceCompactTableEntry.SIZEOF * offset));
	}
	public WriteOnceCompactTableEntryPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public WriteOnceCompactTableEntryPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public WriteOnceCompactTableEntryPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public WriteOnceCompactTableEntryPointer sub(long offset) {
		return cast(address - (WriteOnceCompactTableEntry.SIZEOF * offset));
	}
	public WriteOnceCompactTableEntryPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public WriteOnceCompactTableEntryPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public WriteOnceCompactTableEntryPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public WriteOnceCompactTableEntryPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * The default mask is UDATA.SIZEOF-1; with an 8-byte UDATA that is 7, so 0x1007 becomes 0x1000
	 * and the low alignment bits are cleared.
	 */
	public WriteOnceCompactTableEntryPointer untag() {
		return untag((long)(UDATA.SIZEOF-1));
	}
	protected long sizeOfBaseType() {
		return WriteOnceCompactTableEntry.SIZEOF;
	}
	


	/**
	 * Get the value of the _destinationAddress field
	 * @return pointer to J9Object*
	 */
	@GeneratedFieldAccessor(offsetFieldName = "__destinationAddressOffset_", declaredType = "J9Object*")
	public J9ObjectPointer _destinationAddress() throws CorruptDataException {
		// Reads the pointer-sized value stored in the field and retypes it as an object pointer;
		// the object it points at is not read here.
		return J9ObjectPointer.cast(getPointerAtOffset(WriteOnceCompactTableEntry.__destinationAddressOffset_));
	}

	/**
	 * Get the address of the _destinationAddress field
	 * @return PointerPointer to the field
	 */
	public PointerPointer _destinationAddressEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(WriteOnceCompactTableEntry.__destinationAddressOffset_));
	}
	

	/**
	 * Get the value of the _growBits field
	 * @return value of type U64
	 */
	@GeneratedFieldAccessor(offsetFieldName = "__growBitsOffset_", declaredType = "U64")
	public UDATA _growBits() throws CorruptDataException {
		// The 64-bit field is read with getLongAtOffset and wrapped as U64, but it is returned
		// under the UDATA static type.
		return new U64(getLongAtOffset(WriteOnceCompactTableEntry.__growBitsOffset_));
	}

	/**
	 * Get the address of the _growBits field
	 * @return UDATAPointer to the field
	 */
	public UDATAPointer _growBitsEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(WriteOnceCompactTableEntry.__growBitsOffset_));
	}
	
	
}
