package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9JFRGarbageCollection;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Every offset and SIZEOF below comes from the J9JFRGarbageCollection structure class. Fields
 * named like those in other JFR structures still use this class's own offsets.
 */
@GeneratedPointerClass(structureClass=J9JFRGarbageCollection.class)
public class J9JFRGarbageCollectionPointer extends StructurePointer {

	public static final J9JFRGarbageCollectionPointer NULL = new J9JFRGarbageCollectionPointer(0);
	
	/**
	 * Protected so that instances come through cast, which maps address zero to NULL.
	 */
	protected J9JFRGarbageCollectionPointer(long address) {
		super(address);

	}
	
	public static J9JFRGarbageCollectionPointer cast(AbstractPointer ptr) {
		// Only the address is taken; the source pointer's type is not checked.
		return cast(ptr.getAddress());
	}

	public static J9JFRGarbageCollectionPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	/**
	 * Zero always maps to the shared NULL instance. Any other address, even one from wrapped
	 * arithmetic, yields a new object and is not checked.
	 */
	public static J9JFRGarbageCollectionPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9JFRGarbageCollectionPointer(address);
		}
	}
	
	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRGarbageCollections (not bytes) to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current + (count * sizeof(J9JFRGarbageCollection))).
	 */
	public J9JFRGarbageCollectionPointer add(long count) {
		// Count is in elements. If SIZEOF were 64, add(2) would move 128 bytes and sub(1) would
		// move back 64. Long overflow wraps silently, and a zero result returns NULL.
		return cast(getAddress() + (J9JFRGarbageCollection.SIZEOF * count));
	}

	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRGarbageCollections (not bytes) to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current + (count * sizeof(J9JFRGarbageCollection))).
	 */
	public J9JFRGarbageCollectionPointer add(Scalar count) {
		return add(count.longValue());
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFRGarbageCollectionPointer addOffset(long offset) {
		return cast(getAddress() + offset);
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFRGarbageCollectionPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRGarbageCollections (not bytes) to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current - (count * sizeof(J9JFRGarbageCollection))).
	 */
	public J9JFRGarbageCollectionPointer sub(long count) {
		return cast(getAddress() - (J9JFRGarbageCollection.SIZEOF * count));
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRGarbageCollections (not bytes) to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current - (count * sizeof(J9JFRGarbageCollection))).
	 */
	public J9JFRGarbageCollectionPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFRGarbageCollectionPointer subOffset(long offset) {
		return cast(getAddress() - offset);
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRGarbageCollectionPointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFRGarbageCollectionPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	/**
	 * Untag the current pointer value by clearing the tag bits.
	 * @param tagMask the tag mask
	 * @return new J9JFRGarbageCollectionPointer pointer value with tag value removed.
	 */
	public J9JFRGarbageCollectionPointer untag(long tagMask) {
		// Every bit in tagMask is cleared, so a value holding only tag bits becomes zero and
		// returns NULL.
		return cast(getAddress() & ~(tagMask));
	}

	/**
	 * Untag the current pointer value by clearing the tag bits using the current platforms
	 * default alignment strategy (assumes pointer sized alignment).
	 * @return new J9JFRGarbageCollectionPointer pointer value with tag value removed.
	 */
	public J9JFRGarbageCollectionPointer untag() {
		// The mask is UDATA.SIZEOF - 1. With an 8-byte UDATA it is 7 and 0x3006 becomes 0x3000;
		// with a 4-byte UDATA it is 3.
		return untag(UDATA.SIZEOF - 1);
	}

	/**
	 * Must stay equal to the SIZEOF used by add and sub.
	 */
	protected long sizeOfBaseType() {
		return J9JFRGarbageCollection.SIZEOF;
	}


	@GeneratedFieldAccessor(offsetFieldName="_durationOffset_", declaredType="I64")
	public IDATA duration() throws CorruptDataException {
		// Read as a 64-bit signed value whatever the platform width, then returned under the IDATA
		// type; a negative stored value stays negative.
		return new I64(getLongAtOffset(J9JFRGarbageCollection._durationOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the duration field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer durationEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._durationOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_eventTypeOffset_", declaredType="UDATA")
	public UDATA eventType() throws CorruptDataException {
		return getUDATAAtOffset(J9JFRGarbageCollection._eventTypeOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the eventType field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer eventTypeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._eventTypeOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_gcCauseIDOffset_", declaredType="U32")
	public UDATA gcCauseID() throws CorruptDataException {
		// Only 32 bits are read. U32 keeps the value unsigned, so a stored 0xFFFFFFFF reads as
		// 4294967295, not -1, before it is returned under the UDATA type.
		return new U32(getIntAtOffset(J9JFRGarbageCollection._gcCauseIDOffset_));
	}

	/**
	 * @return non null UDATAPointer containing the address of the gcCauseID field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer gcCauseIDEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._gcCauseIDOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_gcIDOffset_", declaredType="UDATA")
	public UDATA gcID() throws CorruptDataException {
		// Read as a pointer-width UDATA, unlike the 32-bit gcCauseID and gcNameID.
		return getUDATAAtOffset(J9JFRGarbageCollection._gcIDOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the gcID field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer gcIDEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._gcIDOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_gcNameIDOffset_", declaredType="U32")
	public UDATA gcNameID() throws CorruptDataException {
		// Also a 32-bit read kept unsigned by U32. It is not pointer-width like gcID.
		return new U32(getIntAtOffset(J9JFRGarbageCollection._gcNameIDOffset_));
	}

	/**
	 * @return non null UDATAPointer containing the address of the gcNameID field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer gcNameIDEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._gcNameIDOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_longestPauseOffset_", declaredType="I64")
	public IDATA longestPause() throws CorruptDataException {
		// 64-bit signed read, the same as duration and sumOfPauses.
		return new I64(getLongAtOffset(J9JFRGarbageCollection._longestPauseOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the longestPause field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer longestPauseEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._longestPauseOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_startTicksOffset_", declaredType="I64")
	public IDATA startTicks() throws CorruptDataException {
		// 64-bit signed read returned under the IDATA type.
		return new I64(getLongAtOffset(J9JFRGarbageCollection._startTicksOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the startTicks field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer startTicksEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._startTicksOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_sumOfPausesOffset_", declaredType="I64")
	public IDATA sumOfPauses() throws CorruptDataException {
		// 64-bit signed read. No relation to longestPause or duration is checked here.
		return new I64(getLongAtOffset(J9JFRGarbageCollection._sumOfPausesOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the sumOfPauses field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer sumOfPausesEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._sumOfPausesOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_vmThreadOffset_", declaredType="J9VMThread*")
	public J9VMThreadPointer vmThread() throws CorruptDataException {
		// Reads a pointer-sized value and wraps it without reading the thread.
		return J9VMThreadPointer.cast(getPointerAtOffset(J9JFRGarbageCollection._vmThreadOffset_));
	}

	/**
	 * @return non null PointerPointer containing the address of the vmThread field
	 * @throws CorruptDataException 
	 */
	public PointerPointer vmThreadEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JFRGarbageCollection._vmThreadOffset_));
	}
}
