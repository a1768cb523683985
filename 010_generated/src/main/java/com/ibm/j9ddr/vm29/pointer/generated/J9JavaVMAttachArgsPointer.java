/*
 * Exposes a native J9JavaVMAttachArgs record through typed readers for its group, name and version
 * members. Pointers come from the static cast overloads, which all route through cast(long), so
 * address zero gives the shared NULL. The arithmetic methods scale or shift the address and
 * re-cast the result. Each reader uses the offset constant from J9JavaVMAttachArgs, and each EA
 * method returns the member's address instead of its contents.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.structure.J9JavaVMAttachArgs;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9JavaVMAttachArgs
 *		
 */
@GeneratedPointerClass(structureClass=J9JavaVMAttachArgs.class)
public class J9JavaVMAttachArgsPointer extends StructurePointer {
	
	/**
	 * Shared result for address zero; any cast of 0 returns this instance.
	 */
	public static final J9JavaVMAttachArgsPointer NULL = new J9JavaVMAttachArgsPointer(0);
	
	
	protected J9JavaVMAttachArgsPointer(long address) {
		super(address);
	}
	public static J9JavaVMAttachArgsPointer cast(long address) {
		if (0 == address) {
			return NULL;
		}
		return new J9JavaVMAttachArgsPointer(address);
	}
	public J9JavaVMAttachArgsPointer add(long offset) {
		// Steps back by whole records: with a size of 24, sub(1) from 0x3018 gives 0x3000, and
		// reaching 0 yields NULL.
		return cast(address + (J9JavaVMAttachArgs.SIZEOF * offset));
	}
	public J9JavaVMAttachArgsPointer sub(long offset) {
		return cast(address - (J9JavaVMAttachArgs.SIZEOF * offset));
	}
	public J9JavaVMAttachArgsPointer addOffset(long bytes) {
		return cast(address + bytes);
	}
	public J9JavaVMAttachArgsPointer subOffset(long bytes) {
		return cast(address - bytes);
	}
	public static J9JavaVMAttachArgsPointer cast(AbstractPointer pointer) {
		// Takes only the raw address of any pointer type, so the target's type is discarded and
		// the address is reread as this structure.
		return cast(pointer.getAddress());
	}
	public J9JavaVMAttachArgsPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public J9JavaVMAttachArgsPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public J9JavaVMAttachArgsPointer addOffset(Scalar bytes) {
		return addOffset(bytes.longValue());
	}
	public J9JavaVMAttachArgsPointer subOffset(Scalar bytes) {
		return subOffset(bytes.longValue());
	}
	public J9JavaVMAttachArgsPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public J9JavaVMAttachArgsPointer untag() {
		// Aligns the address down to a UDATA boundary by clearing the low UDATA.SIZEOF-1 bits.
		return untag(UDATA.SIZEOF-1);
	}
	public static J9JavaVMAttachArgsPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	protected long sizeOfBaseType() {
		return J9JavaVMAttachArgs.SIZEOF;
	}
	/**
	 * @return <CODE>PointerPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_groupOffset_", declaredType="j9object_t*")
	public PointerPointer group() throws CorruptDataException
	{
		// group is a j9object_t*, so this returns a PointerPointer; one further dereference by the
		// caller reaches the object reference slot.
		return PointerPointer.cast(getPointerAtOffset(J9JavaVMAttachArgs._groupOffset_));
	}
	
	public PointerPointer groupEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JavaVMAttachArgs._groupOffset_));
	}
	
	/**
	 * @return <CODE>U8Pointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_nameOffset_", declaredType="const U8*")
	public U8Pointer name() throws CorruptDataException
	{
		// name is a const U8* string. The U8Pointer holds only its start address, and this reader
		// neither reads nor bounds the characters.
		return U8Pointer.cast(getPointerAtOffset(J9JavaVMAttachArgs._nameOffset_));
	}
	
	public PointerPointer nameEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JavaVMAttachArgs._nameOffset_));
	}
	
	/**
	 * @return <CODE>IDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_versionOffset_", declaredType="I32")
	public IDATA version() throws CorruptDataException
	{
		// version is declared I32, so 4 bytes are read and kept signed in an I32, then returned as
		// IDATA.
		return new I32(getIntAtOffset(J9JavaVMAttachArgs._versionOffset_));
	}
	
	public IDATAPointer versionEA() throws CorruptDataException {
		// Gives the address of the 4-byte version slot, not its value.
		return IDATAPointer.cast(nonNullFieldEA(J9JavaVMAttachArgs._versionOffset_));
	}
	
}
