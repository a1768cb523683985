package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9ControlFileStatus;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct J9ControlFileStatus
 *
 */
@GeneratedPointerClass(structureClass=J9ControlFileStatus.class)
public class J9ControlFileStatusPointer extends StructurePointer {

	/**
	 * Shared null pointer. Every cast of address 0 returns this one instance.
	 */
	public static final J9ControlFileStatusPointer NULL = new J9ControlFileStatusPointer(0);

	/**
	 * For internal use only.
	 */
	protected J9ControlFileStatusPointer(long address) {
		super(address);
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ControlFileStatusPointer cast(AbstractPointer address) {
		// Drops the source pointer's type and keeps its address. A Java null argument throws
		// NullPointerException.
		return cast(address.getAddress());
	}

	/**
 	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ControlFileStatusPointer cast(UDATA address) {
		return cast(address.longValue());
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9ControlFileStatusPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9ControlFileStatusPointer(address);
		}
	}

		public J9ControlFileStatusPointer add(long count) {
		 // Scales count by J9ControlFileStatus.SIZEOF. With a 24-byte struct, add(1) moves 24
		 // bytes and sub(1) undoes it.
		 return cast(address + (count * J9ControlFileStatus.SIZEOF));
	}

	public J9ControlFileStatusPointer add(Scalar count) {
		return add(count.longValue());
	}

	public J9ControlFileStatusPointer addOffset(long count) {
		 // Raw byte offset, unscaled.
		 return cast(address + count);
	}

	public J9ControlFileStatusPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}

	public J9ControlFileStatusPointer sub(long count) {
		 return cast(address - (count * J9ControlFileStatus.SIZEOF));
	}

	public J9ControlFileStatusPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public J9ControlFileStatusPointer subOffset(long count) {
		 return cast(address - count);
	}

	public J9ControlFileStatusPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}

	public J9ControlFileStatusPointer untag(long mask) {
		// Clears the mask bits. If only tag bits were set, the result is NULL.
		return cast(address & ~mask);
	}

	public J9ControlFileStatusPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9ControlFileStatus.SIZEOF;
	}

	/**
	 * @return <code>I_32</code> at the specified offset, which refers to errorCode
	 */
	@GeneratedFieldAccessor(offsetFieldName="_errorCodeOffset_", declaredType="I32")
	public IDATA errorCode() throws CorruptDataException
	{
		// The I_32 field is read as 32 bits, so a negative code keeps its sign, then returned as
		// an I32 under the IDATA type.
		return new I32(getIntAtOffset(J9ControlFileStatus._errorCodeOffset_));
	}

	/**
	 * @return The effective address of the field located at _errorCodeOffset_
	 */
	public IDATAPointer errorCodeEA() throws CorruptDataException {
		// The field is 32 bits wide even though the returned pointer type is IDATAPointer.
		return IDATAPointer.cast(nonNullFieldEA(J9ControlFileStatus._errorCodeOffset_));
	}

	/**
	 * @return <code>U_8*</code> at the specified offset, which refers to errorMsg
	 */
	@GeneratedFieldAccessor(offsetFieldName="_errorMsgOffset_", declaredType="U8*")
	public U8Pointer errorMsg() throws CorruptDataException
	{
		// Returns the stored address as U_8*. A zero pointer comes back through U8Pointer.cast of
		// 0.
		return U8Pointer.cast(getPointerAtOffset(J9ControlFileStatus._errorMsgOffset_));
	}

	/**
	 * @return The effective address of the field located at _errorMsgOffset_
	 */
	public PointerPointer errorMsgEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9ControlFileStatus._errorMsgOffset_));
	}

	/**
	 * @return <code>U_64</code> at the specified offset, which refers to status
	 */
	@GeneratedFieldAccessor(offsetFieldName="_statusOffset_", declaredType="U64")
	public UDATA status() throws CorruptDataException
	{
		// The U_64 status is always read as 64 bits regardless of the target's UDATA width.
		return new U64(getLongAtOffset(J9ControlFileStatus._statusOffset_));
	}

	/**
	 * @return The effective address of the field located at _statusOffset_
	 */
	public UDATAPointer statusEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9ControlFileStatus._statusOffset_));
	}

}
