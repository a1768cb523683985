/*
 * Wraps a raw address in the inspected memory as a typed pointer to a J9ZipFileRecord, with
 * C-style arithmetic and field reads. Every factory and arithmetic method funnels through
 * cast(long), so an address of 0 yields the shared NULL instance and any other address yields a
 * new wrapper. Field accessors add a layout offset from J9ZipFileRecord to this address. Plain
 * accessors return the stored value, and the EA variants return a pointer to the field itself.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9ZipFileRecord;
import com.ibm.j9ddr.vm29.types.I64;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=J9ZipFileRecord.class)
public class J9ZipFileRecordPointer extends StructurePointer {

	/**
	 * Shared instance for address 0, which cast(long) returns instead of allocating.
	 */
	public static final J9ZipFileRecordPointer NULL = new J9ZipFileRecordPointer(0);
	
	
	protected J9ZipFileRecordPointer(long address) {
		super(address);
	}
	public static J9ZipFileRecordPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static J9ZipFileRecordPointer cast(UDATA udata) {
		return cast(udata.longValue());
	}
	/**
	 * This is the only place wrappers are created. Zero maps to NULL, and any other value,
	 * negative longs included, gets a fresh object.
	 */
	public static J9ZipFileRecordPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9ZipFileRecordPointer(address);
		}
	}
	/**
	 * Scales by the structure size, like C pointer arithmetic. If SIZEOF were 32, add(3) from
	 * 0x1000 would give 0x1060. The multiply is plain long arithmetic, so it wraps on overflow,
	 * and a result of exactly 0 comes back as NULL.
	 */
	public J9ZipFileRecordPointer add(long increment) {
		return cast(address + (J9ZipFileRecord.SIZEOF * increment));
	}
	
	public J9ZipFileRecordPointer add(Scalar increment) {
		return add(increment.longValue());
	}
	/**
	 * Moves by raw bytes, not by whole records, so it suits field offsets rather than array steps.
	 */
	public J9ZipFileRecordPointer addOffset(long increment) {
		return cast(address + increment);
	}
	
	public J9ZipFileRecordPointer addOffset(Scalar increment) {
		return addOffset(increment.longValue());
	}
	
	public J9ZipFileRecordPointer sub(long decrement) {
		return cast(address - (J9ZipFileRecord.SIZEOF * decrement));
	}
	
	public J9ZipFileRecordPointer sub(Scalar decrement) {
		return sub(decrement.longValue());
	}
	
	public J9ZipFileRecordPointer subOffset(long decrement) {
		return cast(address - decrement);
	}
	
	public J9ZipFileRecordPointer subOffset(Scalar decrement) {
		return subOffset(decrement.longValue());
	}
	
	/**
	 * Clears every bit set in untagValue. With a mask of 7, 0x1007 becomes 0x1000.
	 */
	public J9ZipFileRecordPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
	
	/**
	 * The mask is UDATA.SIZEOF-1, so this rounds down to a word boundary. When SIZEOF is 8 the
	 * mask is 7.
	 */
	public J9ZipFileRecordPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return J9ZipFileRecord.SIZEOF;
	}
	
	/**
	 * @return A J9ZipFileEntryPointer pointing to the location referenced by J9ZipFileRecord._entry
	 * @throws CorruptDataException
	 */
	public J9ZipFileEntryPointer entryEA() throws CorruptDataException {
		// Returns the address of the embedded _entry field, typed as a J9ZipFileEntryPointer,
		// rather than a value loaded from it.
		return J9ZipFileEntryPointer.cast(nonNullFieldEA(J9ZipFileRecord._entryOffset_));
	}
	
	/**
	 * @return the value of J9ZipFileRecord.entryCount
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_entryCountOffset_", declaredType="U64")
	public UDATA entryCount() throws CorruptDataException {
		// Wraps the field as U64 to match the declared type in the annotation, then returns it
		// through the UDATA type.
		return new U64(getLongAtOffset(J9ZipFileRecord._entryCountOffset_));
	}
	
	/**
	 * @return A UDATAPointer pointing to the location referenced by J9ZipFileRecord._entryCount
	 * @throws CorruptDataException
	 */
	public UDATAPointer entryCountEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9ZipFileRecord._entryCountOffset_));
	}
	
	/**
	 * @return the value of J9ZipFileRecord.next
	 * @throws CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="_nextOffset_", declaredType="I64")
	public IDATA next() throws CorruptDataException {
		// The field is signed, so the value is wrapped as I64 and returned as IDATA.
		return new I64(getLongAtOffset(J9ZipFileRecord._nextOffset_));
	}
	
	/**
	 * @return A IDATAPointer pointing to the location referenced by J9ZipFileRecord._next
	 * @throws CorruptDataException
	 */
	public IDATAPointer nextEA() throws CorruptDataException {
		return IDATAPointer.cast(nonNullFieldEA(J9ZipFileRecord._nextOffset_));
	}

}
