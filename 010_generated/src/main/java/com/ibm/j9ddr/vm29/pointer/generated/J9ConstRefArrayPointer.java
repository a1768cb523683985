package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9ConstRefArray;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct J9ConstRefArray
 *
 */
@GeneratedPointerClass(structureClass=J9ConstRefArray.class)
public class J9ConstRefArrayPointer extends StructurePointer {

	/**
	 * Shared null pointer. cast(0) always returns it, and the list links below rely on this to
	 * report an end.
	 */
	public static final J9ConstRefArrayPointer NULL = new J9ConstRefArrayPointer(0);

	/**
	 * For internal use only.
	 */
	protected J9ConstRefArrayPointer(long address) {
		super(address);
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ConstRefArrayPointer cast(AbstractPointer address) {
		// Uses the numeric address of the argument. A Java null argument throws
		// NullPointerException.
		return cast(address.getAddress());
	}

	/**
 	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ConstRefArrayPointer cast(UDATA address) {
		return cast(address.longValue());
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ConstRefArrayPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9ConstRefArrayPointer(address);
		}
	}

		public J9ConstRefArrayPointer add(long count) {
		 // Element stepping: count times J9ConstRefArray.SIZEOF. A 40-byte struct makes add(2)
		 // move 80 bytes.
		 return cast(address + (count * J9ConstRefArray.SIZEOF));
	}

	public J9ConstRefArrayPointer add(Scalar count) {
		return add(count.longValue());
	}

	public J9ConstRefArrayPointer addOffset(long count) {
		 // Unscaled byte offset.
		 return cast(address + count);
	}

	public J9ConstRefArrayPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}

	public J9ConstRefArrayPointer sub(long count) {
		 // Subtracts count whole structures. The long arithmetic wraps without any check.
		 return cast(address - (count * J9ConstRefArray.SIZEOF));
	}

	public J9ConstRefArrayPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public J9ConstRefArrayPointer subOffset(long count) {
		 return cast(address - count);
	}

	public J9ConstRefArrayPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}

	public J9ConstRefArrayPointer untag(long mask) {
		return cast(address & ~mask);
	}

	public J9ConstRefArrayPointer untag() {
		// Clears the low UDATA.SIZEOF - 1 bits of the address.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9ConstRefArray.SIZEOF;
	}

	/**
	 * @return <code>UDATA</code> at the specified offset, which refers to count
	 */
	@GeneratedFieldAccessor(offsetFieldName="_countOffset_", declaredType="UDATA")
	public UDATA count() throws CorruptDataException
	{
		// Read at the target's UDATA width, so the same field is 4 bytes on a 32-bit target and 8
		// on a 64-bit one.
		return getUDATAAtOffset(J9ConstRefArray._countOffset_);
	}

	/**
	 * @return The effective address of the field located at _countOffset_
	 */
	public UDATAPointer countEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9ConstRefArray._countOffset_));
	}

	/**
	 * @return <code>J9JITExceptionTable*</code> at the specified offset, which refers to jitBodyMetaData
	 */
	@GeneratedFieldAccessor(offsetFieldName="_jitBodyMetaDataOffset_", declaredType="J9JITExceptionTable*")
	public J9JITExceptionTablePointer jitBodyMetaData() throws CorruptDataException
	{
		// A stored zero yields whatever J9JITExceptionTablePointer.cast returns for address 0.
		return J9JITExceptionTablePointer.cast(getPointerAtOffset(J9ConstRefArray._jitBodyMetaDataOffset_));
	}

	/**
	 * @return The effective address of the field located at _jitBodyMetaDataOffset_
	 */
	public PointerPointer jitBodyMetaDataEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9ConstRefArray._jitBodyMetaDataOffset_));
	}

	/**
	 * @return <code>J9ConstRefArray*</code> at the specified offset, which refers to nextInClass
	 */
	@GeneratedFieldAccessor(offsetFieldName="_nextInClassOffset_", declaredType="J9ConstRefArray*")
	public J9ConstRefArrayPointer nextInClass() throws CorruptDataException
	{
		// A stored zero yields J9ConstRefArrayPointer.NULL, which marks the end of a walk along
		// this link.
		return J9ConstRefArrayPointer.cast(getPointerAtOffset(J9ConstRefArray._nextInClassOffset_));
	}

	/**
	 * @return The effective address of the field located at _nextInClassOffset_
	 */
	public PointerPointer nextInClassEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9ConstRefArray._nextInClassOffset_));
	}

	/**
	 * @return <code>J9ConstRefArray*</code> at the specified offset, which refers to nextInJITBody
	 */
	@GeneratedFieldAccessor(offsetFieldName="_nextInJITBodyOffset_", declaredType="J9ConstRefArray*")
	public J9ConstRefArrayPointer nextInJITBody() throws CorruptDataException
	{
		// Same zero-to-NULL rule as nextInClass. This link is read from its own offset, so each
		// link can end independently.
		return J9ConstRefArrayPointer.cast(getPointerAtOffset(J9ConstRefArray._nextInJITBodyOffset_));
	}

	/**
	 * @return The effective address of the field located at _nextInJITBodyOffset_
	 */
	public PointerPointer nextInJITBodyEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9ConstRefArray._nextInJITBodyOffset_));
	}

	/**
	 * @return <code>J9ConstRefArray*</code> at the specified offset, which refers to prevInClass
	 */
	@GeneratedFieldAccessor(offsetFieldName="_prevInClassOffset_", declaredType="J9ConstRefArray*")
	public J9ConstRefArrayPointer prevInClass() throws CorruptDataException
	{
		// A stored zero gives NULL, so a backward walk stops there the same way a forward one
		// does.
		return J9ConstRefArrayPointer.cast(getPointerAtOffset(J9ConstRefArray._prevInClassOffset_));
	}

	/**
	 * @return The effective address of the field located at _prevInClassOffset_
	 */
	public PointerPointer prevInClassEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9ConstRefArray._prevInClassOffset_));
	}

	/**
	 * @return <code>j9object_t*</code> at the specified offset, which refers to references
	 */
	@GeneratedFieldAccessor(offsetFieldName="_referencesOffset_", declaredType="j9object_t*")
	public PointerPointer references() throws CorruptDataException
	{
		// Declared j9object_t* but returned untyped as PointerPointer. Each element is read as a
		// pointer-sized slot, not as an object.
		return PointerPointer.cast(getPointerAtOffset(J9ConstRefArray._referencesOffset_));
	}

	/**
	 * @return The effective address of the field located at _referencesOffset_
	 */
	public PointerPointer referencesEA() throws CorruptDataException {
		// Address of the references slot, not of the array it points to.
		return PointerPointer.cast(nonNullFieldEA(J9ConstRefArray._referencesOffset_));
	}

}
