/*
 * Gives typed access to a native J9JavaStack record in the target's memory. A zero address maps to
 * the shared NULL object, and the add, sub, offset and untag methods return fresh pointers through
 * cast. Field readers pick the read width from the declared C type: 4-byte ints for U32 and
 * BOOLEAN members, UDATA-sized reads for UDATA members, and pointer reads for pointer members. The
 * previous member yields another J9JavaStackPointer, so a caller can step from one stack record to
 * the next with this same class. Each EA method gives the member's location rather than its value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure.J9JavaStack;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9JavaStack
 * 
 */
@GeneratedPointerClass(structureClass=J9JavaStack.class)
public class J9JavaStackPointer extends StructurePointer {
	
	/**
	 * Sentinel for address zero, returned by cast(0) so no separate object is made for null
	 * records.
	 */
	public static final J9JavaStackPointer NULL = new J9JavaStackPointer(0);
	
	
	protected J9JavaStackPointer(long address) {
		super(address);
	}
	public static J9JavaStackPointer cast(long address) {
		// Zero is mapped to NULL before construction, so casting a zero address never allocates a
		// new pointer object.
		if (0 == address) {
			return NULL;
		}
		return new J9JavaStackPointer(address);
	}
	public J9JavaStackPointer add(long offset) {
		// Moves by whole records: with a structure size of 48, add(1) from 0x2000 gives 0x2030,
		// and add(-1) moves back the same distance.
		return cast(address + (J9JavaStack.SIZEOF * offset));
	}
	public J9JavaStackPointer sub(long offset) {
		return cast(address - (J9JavaStack.SIZEOF * offset));
	}
	public J9JavaStackPointer addOffset(long bytes) {
		// Moves by raw bytes, unlike add. addOffset(16) advances 16 bytes, while add(16) advances
		// 16 whole records.
		return cast(address + bytes);
	}
	public J9JavaStackPointer subOffset(long bytes) {
		return cast(address - bytes);
	}
	public static J9JavaStackPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public J9JavaStackPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public J9JavaStackPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public J9JavaStackPointer addOffset(Scalar bytes) {
		return addOffset(bytes.longValue());
	}
	public J9JavaStackPointer subOffset(Scalar bytes) {
		return subOffset(bytes.longValue());
	}
	public J9JavaStackPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public J9JavaStackPointer untag() {
		// Masks off the low UDATA.SIZEOF-1 bits; with a 4-byte UDATA that is 0x3, so 0x2006
		// becomes 0x2004.
		return untag(UDATA.SIZEOF-1);
	}
	public static J9JavaStackPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	protected long sizeOfBaseType() {
		// Reports the record size that the base class uses when it needs the size of one element.
		return J9JavaStack.SIZEOF;
	}
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_defaultProtectionOffset_", declaredType="U32")
	public UDATA defaultProtection() throws CorruptDataException
	{
		// The member is declared U32, so only 4 bytes are read at its offset. The value is wrapped
		// in a U32 and returned under the wider UDATA type.
		return new U32(getIntAtOffset(J9JavaStack._defaultProtectionOffset_));
	}
	
	public UDATAPointer defaultProtectionEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JavaStack._defaultProtectionOffset_));
	}
	
	/**
	 * @return <CODE>UDATAPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_endOffset_", declaredType="UDATA*")
	public UDATAPointer end() throws CorruptDataException
	{
		// end is stored as a UDATA*, so the returned UDATAPointer steps in UDATA-sized units when
		// callers do arithmetic on it.
		return UDATAPointer.cast(getPointerAtOffset(J9JavaStack._endOffset_));
	}
	
	public PointerPointer endEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JavaStack._endOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_firstReferenceFrameOffset_", declaredType="UDATA")
	public UDATA firstReferenceFrame() throws CorruptDataException
	{
		// Read at the target's full UDATA width, so the result is 4 or 8 bytes depending on the
		// target.
		return getUDATAAtOffset(J9JavaStack._firstReferenceFrameOffset_);
	}
	
	public UDATAPointer firstReferenceFrameEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JavaStack._firstReferenceFrameOffset_));
	}
	
	/**
	 * @return <CODE>VoidPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_guardPageOffset_", declaredType="void*")
	public VoidPointer guardPage() throws CorruptDataException
	{
		// guardPage is an untyped void*, so the VoidPointer carries only the address and has no
		// element size to step by.
		return VoidPointer.cast(getPointerAtOffset(J9JavaStack._guardPageOffset_));
	}
	
	public PointerPointer guardPageEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JavaStack._guardPageOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_isVirtualOffset_", declaredType="BOOLEAN")
	public UDATA isVirtual() throws CorruptDataException
	{
		// Read as a 4-byte int and wrapped as U32, so callers test the result against zero rather
		// than receiving a Java boolean.
		return new U32(getIntAtOffset(J9JavaStack._isVirtualOffset_));
	}
	
	public UDATAPointer isVirtualEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JavaStack._isVirtualOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_paddingOffset_", declaredType="U32")
	public UDATA padding() throws CorruptDataException
	{
		return new U32(getIntAtOffset(J9JavaStack._paddingOffset_));
	}
	
	public UDATAPointer paddingEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JavaStack._paddingOffset_));
	}
	
	/**
	 * @return <CODE>J9JavaStackPointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_previousOffset_", declaredType="J9JavaStack*")
	public J9JavaStackPointer previous() throws CorruptDataException
	{
		// The stored link passes through cast, so a zero link comes back as NULL. Callers can
		// follow previous() record by record until they reach NULL.
		return J9JavaStackPointer.cast(getPointerAtOffset(J9JavaStack._previousOffset_));
	}
	
	public PointerPointer previousEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9JavaStack._previousOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_sizeOffset_", declaredType="UDATA")
	public UDATA size() throws CorruptDataException
	{
		// size is read as a full UDATA at _sizeOffset_; this reader does not check it against end.
		return getUDATAAtOffset(J9JavaStack._sizeOffset_);
	}
	
	public UDATAPointer sizeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9JavaStack._sizeOffset_));
	}
	
}
