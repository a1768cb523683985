package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U8Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.J9CmdLineMapping;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct J9CmdLineMapping
 *
 */
@GeneratedPointerClass(structureClass=J9CmdLineMapping.class)
public class J9CmdLineMappingPointer extends StructurePointer {

	/**
	 * Shared null pointer. cast(0) always returns this instance, so a zero address can be
	 * recognised by identity as well as by value.
	 */
	public static final J9CmdLineMappingPointer NULL = new J9CmdLineMappingPointer(0);

	/**
	 * For internal use only.
	 */
	protected J9CmdLineMappingPointer(long address) {
		// Instances come through cast, which maps address 0 to NULL instead of building a new
		// object.
		super(address);
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineMappingPointer cast(AbstractPointer address) {
		// Only the raw address is kept and the source pointer's type is dropped. A Java null
		// argument throws NullPointerException.
		return cast(address.getAddress());
	}

	/**
 	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineMappingPointer cast(UDATA address) {
		return cast(address.longValue());
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CmdLineMappingPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9CmdLineMappingPointer(address);
		}
	}

		/**
		 * Steps in whole structures because count is scaled by J9CmdLineMapping.SIZEOF. With a
		 * 24-byte struct, add(2) moves 48 bytes. A negative count steps backwards, and the long
		 * arithmetic wraps without any check.
		 */
		public J9CmdLineMappingPointer add(long count) {
		 return cast(address + (count * J9CmdLineMapping.SIZEOF));
	}

	public J9CmdLineMappingPointer add(Scalar count) {
		return add(count.longValue());
	}

	/**
	 * Moves by raw bytes with no scaling, unlike add.
	 */
	public J9CmdLineMappingPointer addOffset(long count) {
		 return cast(address + count);
	}

	public J9CmdLineMappingPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}

	/**
	 * Mirrors add: the count is scaled by SIZEOF before it is subtracted.
	 */
	public J9CmdLineMappingPointer sub(long count) {
		 return cast(address - (count * J9CmdLineMapping.SIZEOF));
	}

	public J9CmdLineMappingPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public J9CmdLineMappingPointer subOffset(long count) {
		 return cast(address - count);
	}

	public J9CmdLineMappingPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}

	/**
	 * Clears the mask bits from the address. A result of 0 comes back as NULL.
	 */
	public J9CmdLineMappingPointer untag(long mask) {
		return cast(address & ~mask);
	}

	public J9CmdLineMappingPointer untag() {
		// Masks off the low UDATA.SIZEOF - 1 bits. With an 8-byte UDATA the mask is 7, so 0x1005
		// becomes 0x1000.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9CmdLineMapping.SIZEOF;
	}

	/**
	 * @return <code>U_64</code> at the specified offset, which refers to flags
	 */
	@GeneratedFieldAccessor(offsetFieldName="_flagsOffset_", declaredType="U64")
	public UDATA flags() throws CorruptDataException
	{
		// The U_64 field is read as a full 64-bit value and returned as a U64 under the UDATA
		// return type.
		return new U64(getLongAtOffset(J9CmdLineMapping._flagsOffset_));
	}

	/**
	 * @return The effective address of the field located at _flagsOffset_
	 */
	public UDATAPointer flagsEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(J9CmdLineMapping._flagsOffset_));
	}

	/**
	 * @return <code>U_8*</code> at the specified offset, which refers to j9Name
	 */
	@GeneratedFieldAccessor(offsetFieldName="_j9NameOffset_", declaredType="U8*")
	public U8Pointer j9Name() throws CorruptDataException
	{
		return U8Pointer.cast(getPointerAtOffset(J9CmdLineMapping._j9NameOffset_));
	}

	/**
	 * @return The effective address of the field located at _j9NameOffset_
	 */
	public PointerPointer j9NameEA() throws CorruptDataException {
		// Gives the address of the pointer slot itself, not the string it points to.
		return PointerPointer.cast(nonNullFieldEA(J9CmdLineMapping._j9NameOffset_));
	}

	/**
	 * @return <code>U_8*</code> at the specified offset, which refers to mapName
	 */
	@GeneratedFieldAccessor(offsetFieldName="_mapNameOffset_", declaredType="U8*")
	public U8Pointer mapName() throws CorruptDataException
	{
		return U8Pointer.cast(getPointerAtOffset(J9CmdLineMapping._mapNameOffset_));
	}

	/**
	 * @return The effective address of the field located at _mapNameOffset_
	 */
	public PointerPointer mapNameEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(J9CmdLineMapping._mapNameOffset_));
	}

}
