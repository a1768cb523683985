/*
 * Reads a native J9JVMTIWatchedClass record at a raw target address and returns its members as
 * typed values. Every static cast overload ends in cast(long), so address zero always gives back
 * the shared NULL object. The arithmetic methods build new pointers through cast and leave this
 * one unchanged. Each field reader fetches its member at the offset constant published by
 * J9JVMTIWatchedClass. Each EA variant returns where that member sits instead of its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9JVMTIWatchedClass;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9JVMTIWatchedClass
 *		J9JVMTIWatchedClass represents the watch bits native data area allocated for a class
 *	
 */
@GeneratedPointerClass(structureClass=J9JVMTIWatchedClass.class)
public class J9JVMTIWatchedClassPointer extends StructurePointer {
	
	/**
	 * Shared object for address zero; cast hands back this same instance for 0, so callers can
	 * compare results against NULL by identity.
	 */
	public static final J9JVMTIWatchedClassPointer NULL = new J9JVMTIWatchedClassPointer(0);
	
	
	protected J9JVMTIWatchedClassPointer(long address) {
		super(address);
	}
	public static J9JVMTIWatchedClassPointer cast(long address) {
		if (0 == address) {
			return NULL;
		}
		return new J9JVMTIWatchedClassPointer(address);
	}
	public J9JVMTIWatchedClassPointer add(long offset) {
		// The count is scaled by the structure size, so add(1) steps to the next record in an
		// array. With a size of 16, add(2) from 0x1000 gives 0x1020. A sum of 0 becomes NULL, and
		// overflow of the long product wraps silently.
		return cast(address + (J9JVMTIWatchedClass.SIZEOF * offset));
	}
	public J9JVMTIWatchedClassPointer sub(long offset) {
		return cast(address - (J9JVMTIWatchedClass.SIZEOF * offset));
	}
	public J9JVMTIWatchedClassPointer addOffset(long bytes) {
		return cast(address + bytes);
	}
	public J9JVMTIWatchedClassPointer subOffset(long bytes) {
		return cast(address - bytes);
	}
	public static J9JVMTIWatchedClassPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public J9JVMTIWatchedClassPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public J9JVMTIWatchedClassPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public J9JVMTIWatchedClassPointer addOffset(Scalar bytes) {
		return addOffset(bytes.longValue());
	}
	public J9JVMTIWatchedClassPointer subOffset(Scalar bytes) {
		return subOffset(bytes.longValue());
	}
	public J9JVMTIWatchedClassPointer untag(long mask) {
		// Clears every bit set in mask; a mask of 0x7 turns 0x1007 into 0x1000.
		return cast(address & ~mask);
	}
	public J9JVMTIWatchedClassPointer untag() {
		// The mask is UDATA.SIZEOF-1, so with an 8-byte UDATA the low three bits are dropped,
		// which aligns the address down to a UDATA boundary.
		return untag(UDATA.SIZEOF-1);
	}
	public static J9JVMTIWatchedClassPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	protected long sizeOfBaseType() {
		return J9JVMTIWatchedClass.SIZEOF;
	}
	/**
	 * @return <CODE>J9ClassPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_clazzOffset_", declaredType="J9Class*")
	public J9ClassPointer clazz() throws CorruptDataException
	{
		// Reads the pointer-sized slot at _clazzOffset_ and reinterprets it as a class pointer;
		// nothing here checks that it refers to a valid class.
		return J9ClassPointer.cast(getPointerAtOffset(J9JVMTIWatchedClass._clazzOffset_));
	}
	
	public PointerPointer clazzEA() throws CorruptDataException {
		// Returns the slot's own address, not its contents, so the caller can inspect or follow
		// the stored pointer itself.
		return PointerPointer.cast(nonNullFieldEA(J9JVMTIWatchedClass._clazzOffset_));
	}
	
	/**
	 * @return <CODE>UDATAPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_watchBitsOffset_", declaredType="UDATA*")
	public UDATAPointer watchBits() throws CorruptDataException
	{
		// Only the address of the watch-bit words is stored in the record. This returns that
		// address as a UDATAPointer for the caller to index; no bits are read here.
		return UDATAPointer.cast(getPointerAtOffset(J9JVMTIWatchedClass._watchBitsOffset_));
	}
	
	public PointerPointer watchBitsEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JVMTIWatchedClass._watchBitsOffset_));
	}
	
}
