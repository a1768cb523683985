package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9JFRExecutionSample;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Offsets are this structure's own constants. eventType, startTicks and vmThread share names with
 * J9JFREvent fields, but their offsets are not taken to be equal.
 */
@GeneratedPointerClass(structureClass=J9JFRExecutionSample.class)
public class J9JFRExecutionSamplePointer extends StructurePointer {

	public static final J9JFRExecutionSamplePointer NULL = new J9JFRExecutionSamplePointer(0);
	
	/**
	 * Protected so that instances come through cast, which maps address zero to NULL.
	 */
	protected J9JFRExecutionSamplePointer(long address) {
		super(address);

	}
	
	public static J9JFRExecutionSamplePointer cast(AbstractPointer ptr) {
		// Only the address is taken; the source pointer's type is not checked.
		return cast(ptr.getAddress());
	}

	public static J9JFRExecutionSamplePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	/**
	 * Zero always maps to the shared NULL instance. Any other address yields a new object without
	 * any check, including one produced by wrapped arithmetic.
	 */
	public static J9JFRExecutionSamplePointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9JFRExecutionSamplePointer(address);
		}
	}
	
	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRExecutionSamples (not bytes) to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current + (count * sizeof(J9JFRExecutionSample))).
	 */
	public J9JFRExecutionSamplePointer add(long count) {
		// Count is in elements. If SIZEOF were 40, add(3) would move 120 bytes, and a negative
		// count steps backwards. Long overflow wraps silently, and a zero result returns NULL.
		return cast(getAddress() + (J9JFRExecutionSample.SIZEOF * count));
	}

	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRExecutionSamples (not bytes) to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current + (count * sizeof(J9JFRExecutionSample))).
	 */
	public J9JFRExecutionSamplePointer add(Scalar count) {
		return add(count.longValue());
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFRExecutionSamplePointer addOffset(long offset) {
		return cast(getAddress() + offset);
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFRExecutionSamplePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRExecutionSamples (not bytes) to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current - (count * sizeof(J9JFRExecutionSample))).
	 */
	public J9JFRExecutionSamplePointer sub(long count) {
		return cast(getAddress() - (J9JFRExecutionSample.SIZEOF * count));
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFRExecutionSamples (not bytes) to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current - (count * sizeof(J9JFRExecutionSample))).
	 */
	public J9JFRExecutionSamplePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFRExecutionSamplePointer subOffset(long offset) {
		return cast(getAddress() - offset);
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFRExecutionSamplePointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFRExecutionSamplePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	/**
	 * Untag the current pointer value by clearing the tag bits.
	 * @param tagMask the tag mask
	 * @return new J9JFRExecutionSamplePointer pointer value with tag value removed.
	 */
	public J9JFRExecutionSamplePointer untag(long tagMask) {
		// All bits in tagMask are cleared. A value holding only tag bits becomes zero and so
		// returns NULL.
		return cast(getAddress() & ~(tagMask));
	}

	/**
	 * Untag the current pointer value by clearing the tag bits using the current platforms
	 * default alignment strategy (assumes pointer sized alignment).
	 * @return new J9JFRExecutionSamplePointer pointer value with tag value removed.
	 */
	public J9JFRExecutionSamplePointer untag() {
		// The mask is UDATA.SIZEOF - 1: 7 for an 8-byte UDATA, turning 0x2005 into 0x2000, or 3
		// for a 4-byte UDATA.
		return untag(UDATA.SIZEOF - 1);
	}

	/**
	 * Must stay equal to the SIZEOF used by add and sub.
	 */
	protected long sizeOfBaseType() {
		return J9JFRExecutionSample.SIZEOF;
	}


	@GeneratedFieldAccessor(offsetFieldName="_eventTypeOffset_", declaredType="UDATA")
	public UDATA eventType() throws CorruptDataException {
		return getUDATAAtOffset(J9JFRExecutionSample._eventTypeOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the eventType field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer eventTypeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRExecutionSample._eventTypeOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_stackTraceSizeOffset_", declaredType="UDATA")
	public UDATA stackTraceSize() throws CorruptDataException {
		// Read as a pointer-width UDATA. Only the count is read here, not any stack trace entries.
		return getUDATAAtOffset(J9JFRExecutionSample._stackTraceSizeOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the stackTraceSize field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer stackTraceSizeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRExecutionSample._stackTraceSizeOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_startTicksOffset_", declaredType="I64")
	public IDATA startTicks() throws CorruptDataException {
		// Read as a 64-bit signed value regardless of platform width, then returned under the
		// IDATA type.
		return new I64(getLongAtOffset(J9JFRExecutionSample._startTicksOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the startTicks field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer startTicksEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFRExecutionSample._startTicksOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_threadStateOffset_", declaredType="UDATA")
	public UDATA threadState() throws CorruptDataException {
		// Read as a pointer-width UDATA; its meaning is not interpreted here.
		return getUDATAAtOffset(J9JFRExecutionSample._threadStateOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the threadState field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer threadStateEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFRExecutionSample._threadStateOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_vmThreadOffset_", declaredType="J9VMThread*")
	public J9VMThreadPointer vmThread() throws CorruptDataException {
		// Reads a pointer-sized value and wraps it without reading the thread.
		return J9VMThreadPointer.cast(getPointerAtOffset(J9JFRExecutionSample._vmThreadOffset_));
	}

	/**
	 * @return non null PointerPointer containing the address of the vmThread field
	 * @throws CorruptDataException 
	 */
	public PointerPointer vmThreadEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JFRExecutionSample._vmThreadOffset_));
	}
}
