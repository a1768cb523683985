package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9CmdLineOption;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct J9CmdLineOption
 *
 */
@GeneratedPointerClass(structureClass=J9CmdLineOption.class)
public class J9CmdLineOptionPointer extends StructurePointer {

	/**
	 * Shared null pointer. cast(0) always returns this instance, so a zero address can be
	 * recognised by identity.
	 */
	public static final J9CmdLineOptionPointer NULL = new J9CmdLineOptionPointer(0);

	/**
	 * For internal use only.
	 */
	protected J9CmdLineOptionPointer(long address) {
		super(address);
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineOptionPointer cast(AbstractPointer address) {
		// Keeps only the numeric address of the argument. A Java null argument throws
		// NullPointerException.
		return cast(address.getAddress());
	}

	/**
 	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineOptionPointer cast(UDATA address) {
		return cast(address.longValue());
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineOptionPointer cast(long address) {
		// Zero is the only address that is not wrapped in a new object.
		if (address == 0) {
			return NULL;
		} else {
			return new J9CmdLineOptionPointer(address);
		}
	}

		/**
		 * Scales count by J9CmdLineOption.SIZEOF. With a 32-byte struct, add(3) moves 96 bytes,
		 * and add(-1) steps back one element.
		 */
		public J9CmdLineOptionPointer add(long count) {
		 return cast(address + (count * J9CmdLineOption.SIZEOF));
	}

	public J9CmdLineOptionPointer add(Scalar count) {
		return add(count.longValue());
	}

	/**
	 * Byte offset with no scaling, for reaching inside a structure or past its end.
	 */
	public J9CmdLineOptionPointer addOffset(long count) {
		 return cast(address + count);
	}

	public J9CmdLineOptionPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}

	public J9CmdLineOptionPointer sub(long count) {
		 return cast(address - (count * J9CmdLineOption.SIZEOF));
	}

	public J9CmdLineOptionPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public J9CmdLineOptionPointer subOffset(long count) {
		 return cast(address - count);
	}

	public J9CmdLineOptionPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}

	/**
	 * Bits set in mask are cleared. An all-zero mask leaves the address unchanged.
	 */
	public J9CmdLineOptionPointer untag(long mask) {
		return cast(address & ~mask);
	}

	public J9CmdLineOptionPointer untag() {
		// Drops tag bits below UDATA alignment. With a 4-byte UDATA the mask is 3.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9CmdLineOption.SIZEOF;
	}

	/**
	 * @return <code>U_64</code> at the specified offset, which refers to flags
	 */
	@GeneratedFieldAccessor(offsetFieldName="_flagsOffset_", declaredType="U64")
	public UDATA flags() throws CorruptDataException
	{
		// The U_64 field is always read as 64 bits, even where UDATA is narrower, and returned as
		// a U64.
		return new U64(getLongAtOffset(J9CmdLineOption._flagsOffset_));
	}

	/**
	 * @return The effective address of the field located at _flagsOffset_
	 */
	public UDATAPointer flagsEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9CmdLineOption._flagsOffset_));
	}

	/**
	 * @return <code>U_8*</code> at the specified offset, which refers to fromEnvVar
	 */
	@GeneratedFieldAccessor(offsetFieldName="_fromEnvVarOffset_", declaredType="U8*")
	public U8Pointer fromEnvVar() throws CorruptDataException
	{
		return U8Pointer.cast(getPointerAtOffset(J9CmdLineOption._fromEnvVarOffset_));
	}

	/**
	 * @return The effective address of the field located at _fromEnvVarOffset_
	 */
	public PointerPointer fromEnvVarEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9CmdLineOption._fromEnvVarOffset_));
	}

	/**
	 * @return <code>J9CmdLineMapping*</code> at the specified offset, which refers to mapping
	 */
	@GeneratedFieldAccessor(offsetFieldName="_mappingOffset_", declaredType="J9CmdLineMapping*")
	public J9CmdLineMappingPointer mapping() throws CorruptDataException
	{
		// A stored zero yields J9CmdLineMappingPointer.NULL, so test the result before reading
		// mapping fields.
		return J9CmdLineMappingPointer.cast(getPointerAtOffset(J9CmdLineOption._mappingOffset_));
	}

	/**
	 * @return The effective address of the field located at _mappingOffset_
	 */
	public PointerPointer mappingEA() throws CorruptDataException {
		// Address of the mapping pointer slot, typed as a pointer to a pointer.
		return PointerPointer.cast(nonNullFieldEA(J9CmdLineOption._mappingOffset_));
	}

}
