package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9JFREvent;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Field offsets and SIZEOF used below all come from the J9JFREvent structure class, so the layout
 * read here follows that class.
 */
@GeneratedPointerClass(structureClass=J9JFREvent.class)
public class J9JFREventPointer extends StructurePointer {

	public static final J9JFREventPointer NULL = new J9JFREventPointer(0);
	
	/**
	 * Protected so that instances come through cast, which maps address zero to NULL.
	 */
	protected J9JFREventPointer(long address) {
		super(address);

	}
	
	public static J9JFREventPointer cast(AbstractPointer ptr) {
		// Only the address is taken; the source pointer's type is not checked.
		return cast(ptr.getAddress());
	}

	public static J9JFREventPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	/**
	 * Zero always maps to the shared NULL instance. Any other address yields a new object and is
	 * not checked here, even one reached by wrapping long arithmetic.
	 */
	public static J9JFREventPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9JFREventPointer(address);
		}
	}
	
	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFREvents (not bytes) to step over
	 * @return a new J9JFREventPointer object containing the updated address (current + (count * sizeof(J9JFREvent))).
	 */
	public J9JFREventPointer add(long count) {
		// Count is in elements, not bytes. If SIZEOF were 24, add(2) would move 48 bytes and
		// add(-1) would move back 24. The multiply and add wrap silently on long overflow, and a
		// result of zero returns NULL.
		return cast(getAddress() + (J9JFREvent.SIZEOF * count));
	}

	/**
	 * Step the pointer forwards by the specified number of elements. 
	 * This is equivalent to doing ptr + count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFREvents (not bytes) to step over
	 * @return a new J9JFREventPointer object containing the updated address (current + (count * sizeof(J9JFREvent))).
	 */
	public J9JFREventPointer add(Scalar count) {
		return add(count.longValue());
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFREventPointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFREventPointer addOffset(long offset) {
		return cast(getAddress() + offset);
	}

	/**
	 * Step the pointer forwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr + offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFREventPointer object containing the updated address (current + (offset bytes)).
	 */
	public J9JFREventPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFREvents (not bytes) to step over
	 * @return a new J9JFREventPointer object containing the updated address (current - (count * sizeof(J9JFREvent))).
	 */
	public J9JFREventPointer sub(long count) {
		return cast(getAddress() - (J9JFREvent.SIZEOF * count));
	}

	/**
	 * Step the pointer backwards by the specified number of elements. 
	 * This is equivalent to doing ptr - count in C, except that Java does not support
	 * operator overloading.
	 * @param count the number of J9JFREvents (not bytes) to step over
	 * @return a new J9JFREventPointer object containing the updated address (current - (count * sizeof(J9JFREvent))).
	 */
	public J9JFREventPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFREventPointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFREventPointer subOffset(long offset) {
		return cast(getAddress() - offset);
	}

	/**
	 * Step the pointer backwards by the specified number of bytes. 
	 * This is equivalent to doing (char*)ptr - offset in C, except that Java does not support
	 * operator overloading.
	 * @param offset the number of bytes to step over
	 * @return a new J9JFREventPointer object containing the updated address (current - (offset bytes)).
	 */
	public J9JFREventPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	/**
	 * Untag the current pointer value by clearing the tag bits.
	 * @param tagMask the tag mask
	 * @return new J9JFREventPointer pointer value with tag value removed.
	 */
	public J9JFREventPointer untag(long tagMask) {
		// Every bit set in tagMask is cleared. If only tag bits were set, the result is zero and
		// NULL is returned.
		return cast(getAddress() & ~(tagMask));
	}

	/**
	 * Untag the current pointer value by clearing the tag bits using the current platforms
	 * default alignment strategy (assumes pointer sized alignment).
	 * @return new J9JFREventPointer pointer value with tag value removed.
	 */
	public J9JFREventPointer untag() {
		// With an 8-byte UDATA the mask is 7, so 0x1007 becomes 0x1000. With a 4-byte UDATA the
		// mask is 3.
		return untag(UDATA.SIZEOF - 1);
	}

	/**
	 * Must stay equal to the SIZEOF used by add and sub.
	 */
	protected long sizeOfBaseType() {
		return J9JFREvent.SIZEOF;
	}


	@GeneratedFieldAccessor(offsetFieldName="_eventTypeOffset_", declaredType="UDATA")
	public UDATA eventType() throws CorruptDataException {
		// Read as a UDATA, so the number of bytes read follows the target's pointer size.
		return getUDATAAtOffset(J9JFREvent._eventTypeOffset_);
	}

	/**
	 * @return non null UDATAPointer containing the address of the eventType field
	 * @throws CorruptDataException 
	 */
	public UDATAPointer eventTypeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JFREvent._eventTypeOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_startTicksOffset_", declaredType="I64")
	public IDATA startTicks() throws CorruptDataException {
		// The field is read as a full 64-bit signed value and wrapped in I64 whatever the
		// platform's IDATA width, then returned under the IDATA type.
		return new I64(getLongAtOffset(J9JFREvent._startTicksOffset_));
	}

	/**
	 * @return non null IDATAPointer containing the address of the startTicks field
	 * @throws CorruptDataException 
	 */
	public IDATAPointer startTicksEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9JFREvent._startTicksOffset_));
	}

	@GeneratedFieldAccessor(offsetFieldName="_vmThreadOffset_", declaredType="J9VMThread*")
	public J9VMThreadPointer vmThread() throws CorruptDataException {
		// Reads a pointer-sized value and wraps it. Nothing in the thread itself is read here.
		return J9VMThreadPointer.cast(getPointerAtOffset(J9JFREvent._vmThreadOffset_));
	}

	/**
	 * @return non null PointerPointer containing the address of the vmThread field
	 * @throws CorruptDataException 
	 */
	public PointerPointer vmThreadEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JFREvent._vmThreadOffset_));
	}
}
