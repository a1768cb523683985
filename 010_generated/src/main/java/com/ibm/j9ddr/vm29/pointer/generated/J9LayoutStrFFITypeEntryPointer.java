/*
 * Reads a native J9LayoutStrFFITypeEntry record, which pairs a layout string pointer and its
 * length with an untyped struct pointer. Instances come only from the static cast overloads,
 * because the constructor is protected, and a zero address always resolves to the shared NULL. add
 * and sub scale by the record size, while addOffset and subOffset move by bytes; all of them
 * return a new pointer. Each reader fetches its member at the offset constant from
 * J9LayoutStrFFITypeEntry, and each EA method returns the member's address instead.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure.J9LayoutStrFFITypeEntry;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * The annotation ties this pointer class to the structure class whose SIZEOF and offset constants
 * it reads.
 */
@GeneratedPointerClass(structureClass=J9LayoutStrFFITypeEntry.class)
public class J9LayoutStrFFITypeEntryPointer
		extends StructurePointer
{
	
	/**
	 * Sentinel for address zero, shared by every cast of 0.
	 */
	public static final J9LayoutStrFFITypeEntryPointer NULL = new J9LayoutStrFFITypeEntryPointer(0);
	
	
	protected J9LayoutStrFFITypeEntryPointer(long address) {
		super(address);
	}
	public static J9LayoutStrFFITypeEntryPointer cast(long address) {
		// Zero short-circuits to NULL, so callers can test a result against NULL rather than
		// against address 0.
		if (0 == address) {
			return NULL;
		}
		return new J9LayoutStrFFITypeEntryPointer(address);
	}
	public J9LayoutStrFFITypeEntryPointer add(long offset) {
		// Scales by SIZEOF, so add(3) from 0x4000 with a size of 24 gives 0x4048. Scalar overloads
		// convert with longValue first and follow the same path.
		return cast(address + (J9LayoutStrFFITypeEntry.SIZEOF * offset));
	}
	public J9LayoutStrFFITypeEntryPointer sub(long offset) {
		return cast(address - (J9LayoutStrFFITypeEntry.SIZEOF * offset));
	}
	public J9LayoutStrFFITypeEntryPointer addOffset(long bytes) {
		// Adds raw bytes with no scaling, so a result need not fall on a record boundary.
		return cast(address + bytes);
	}
	public J9LayoutStrFFITypeEntryPointer subOffset(long bytes) {
		return cast(address - bytes);
	}
	public static J9LayoutStrFFITypeEntryPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public J9LayoutStrFFITypeEntryPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public J9LayoutStrFFITypeEntryPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public J9LayoutStrFFITypeEntryPointer addOffset(Scalar bytes) {
		return addOffset(bytes.longValue());
	}
	public J9LayoutStrFFITypeEntryPointer subOffset(Scalar bytes) {
		return subOffset(bytes.longValue());
	}
	public J9LayoutStrFFITypeEntryPointer untag(long mask) {
		// Clears each bit set in mask; for example, mask 0x1 turns 0x4001 into 0x4000.
		return cast(address & ~mask);
	}
	public J9LayoutStrFFITypeEntryPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	public static J9LayoutStrFFITypeEntryPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	protected long sizeOfBaseType() {
		return J9LayoutStrFFITypeEntry.SIZEOF;
	}
	/**
	 * @return <CODE>U8Pointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_layoutStrOffset_", declaredType="U8*")
	public U8Pointer layoutStr() throws CorruptDataException
	{
		// Returns the start of the layout string. The string is not read here, and callers need
		// layoutStrLength to know how many bytes belong to it.
		return U8Pointer.cast(getPointerAtOffset(J9LayoutStrFFITypeEntry._layoutStrOffset_));
	}
	
	public PointerPointer layoutStrEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9LayoutStrFFITypeEntry._layoutStrOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_layoutStrLengthOffset_", declaredType="UDATA")
	public UDATA layoutStrLength() throws CorruptDataException
	{
		// The length is stored as its own UDATA, and this reader does not compare it with the
		// string it describes.
		return getUDATAAtOffset(J9LayoutStrFFITypeEntry._layoutStrLengthOffset_);
	}
	
	public UDATAPointer layoutStrLengthEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9LayoutStrFFITypeEntry._layoutStrLengthOffset_));
	}
	
	/**
	 * @return <CODE>VoidPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_structFFITypeOffset_", declaredType="void*")
	public VoidPointer structFFIType() throws CorruptDataException
	{
		// structFFIType is a void*, so only the address is returned and the caller decides what
		// type to read it as.
		return VoidPointer.cast(getPointerAtOffset(J9LayoutStrFFITypeEntry._structFFITypeOffset_));
	}
	
	public PointerPointer structFFITypeEA() throws CorruptDataException {
		// Returns the slot's own address, so the stored void* can be inspected as pointer-sized
		// data.
		return PointerPointer.cast(nonNullFieldEA(J9LayoutStrFFITypeEntry._structFFITypeOffset_));
	}
	
}
