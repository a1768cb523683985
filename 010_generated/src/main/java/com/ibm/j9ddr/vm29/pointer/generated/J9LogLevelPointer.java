/*
 * Provides typed reads of a native J9LogLevel record at a target address, covering two UDATA
 * members and a byte-string pointer. Every static cast overload funnels into cast(long), which
 * returns the shared NULL for zero and a new instance otherwise. The arithmetic and untag methods
 * compute a new address and re-cast it, never altering this pointer. Readers use the offset
 * constants from J9LogLevel, and the EA methods return member addresses instead of their values.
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
import com.ibm.j9ddr.vm29.structure.J9LogLevel;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9LogLevel
 *		
 */
@GeneratedPointerClass(structureClass=J9LogLevel.class)
public class J9LogLevelPointer
		extends StructurePointer
{
	
	/**
	 * Shared instance for address zero, returned by cast(0).
	 */
	public static final J9LogLevelPointer NULL = new J9LogLevelPointer(0);
	
	
	protected J9LogLevelPointer(long address) {
		super(address);
	}
	/**
	 * All other cast overloads end here, so the zero-to-NULL rule holds for long, UDATA and
	 * AbstractPointer inputs alike.
	 */
	public static J9LogLevelPointer cast(long address) {
		if (0 == address) {
			return NULL;
		}
		return new J9LogLevelPointer(address);
	}
	public J9LogLevelPointer add(long offset) {
		// Moves by whole J9LogLevel records; with a size of 24, add(2) from 0x5000 gives 0x5030.
		return cast(address + (J9LogLevel.SIZEOF * offset));
	}
	public J9LogLevelPointer sub(long offset) {
		return cast(address - (J9LogLevel.SIZEOF * offset));
	}
	public J9LogLevelPointer addOffset(long bytes) {
		return cast(address + bytes);
	}
	public J9LogLevelPointer subOffset(long bytes) {
		return cast(address - bytes);
	}
	public static J9LogLevelPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public J9LogLevelPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public J9LogLevelPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public J9LogLevelPointer addOffset(Scalar bytes) {
		return addOffset(bytes.longValue());
	}
	public J9LogLevelPointer subOffset(Scalar bytes) {
		return subOffset(bytes.longValue());
	}
	public J9LogLevelPointer untag(long mask) {
		// Clears the bits in mask; untag() uses UDATA.SIZEOF-1, so with an 8-byte UDATA 0x500F
		// becomes 0x5008.
		return cast(address & ~mask);
	}
	public J9LogLevelPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	public static J9LogLevelPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	protected long sizeOfBaseType() {
		return J9LogLevel.SIZEOF;
	}
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_combineOffset_", declaredType="UDATA")
	public UDATA combine() throws CorruptDataException
	{
		// Reads combine as a full UDATA at the target's native width.
		return getUDATAAtOffset(J9LogLevel._combineOffset_);
	}
	
	public UDATAPointer combineEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9LogLevel._combineOffset_));
	}
	
	/**
	 * @return <CODE>UDATA</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_flagOffset_", declaredType="UDATA")
	public UDATA flag() throws CorruptDataException
	{
		// flag is read the same way as combine, as a full UDATA at its own offset.
		return getUDATAAtOffset(J9LogLevel._flagOffset_);
	}
	
	public UDATAPointer flagEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9LogLevel._flagOffset_));
	}
	
	/**
	 * @return <CODE>U8Pointer</CODE>
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_levelOffset_", declaredType="U8*")
	public U8Pointer level() throws CorruptDataException
	{
		// level is a U8* string; this returns its start address only and reads none of its bytes.
		return U8Pointer.cast(getPointerAtOffset(J9LogLevel._levelOffset_));
	}
	
	public PointerPointer levelEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9LogLevel._levelOffset_));
	}
	
}
