/*
 * Typed pointer over a dim3 structure, combining the usual cast and arithmetic with three 32-bit
 * field readers. x, y and z each read 4 bytes at an offset taken from dim3 and return them as a
 * U32 through a UDATA-typed result. The EA forms give each field's location so it can be used in
 * further pointer work.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.dim3;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=dim3.class)
public class dim3Pointer extends StructurePointer {
	
	public static final dim3Pointer NULL = new dim3Pointer(0);
	
	protected dim3Pointer(long address) {
		super(address);
	}
	public static dim3Pointer cast(AbstractPointer addr) {
		return cast(addr.getAddress());
	}
	/**
	 * Takes the scalar's long value, so an address held in a UDATA needs no separate conversion
	 * before casting.
	 */
	public static dim3Pointer cast(UDATA addr) {
		return cast(addr.longValue());
	}
	public static dim3Pointer cast(long addr) {
		if (0 == addr) {
			return NULL;
		}
		return new dim3Pointer(addr);
	}
	public dim3Pointer add(long offset) {
		// With a SIZEOF of 12, add(3) from 0x4000 reaches 0x4024, because 36 bytes is 0x24.
		return cast(address + (dim3.SIZEOF * offset));
	}
	public dim3Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	public dim3Pointer addOffset(long offset) {
		return cast(address + offset);
	}
	public dim3Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public dim3Pointer sub(long offset) {
		return cast(address - (dim3.SIZEOF * offset));
	}
	public dim3Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public dim3Pointer subOffset(long offset) {
		// Works in bytes, not elements: subOffset(8) from 0x4010 gives 0x4008.
		return cast(address - offset);
	}
	public dim3Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public dim3Pointer untag(long mask) {
		return cast(address & ~mask);
	}
	public dim3Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return dim3.SIZEOF;
	}
	
	@GeneratedFieldAccessor(declaredType = "U32", offsetFieldName = "_xOffset_")
	public UDATA x() throws CorruptDataException {
		// getIntAtOffset reads 4 bytes at the x offset, and the value is wrapped in U32; a read
		// that fails throws CorruptDataException.
		return new  U32(getIntAtOffset(dim3._xOffset_));
	}
	public UDATAPointer xEA() throws CorruptDataException {
		// Returns the address of the x field rather than its contents.
		return UDATAPointer.cast(nonNullFieldEA(dim3._xOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "U32", offsetFieldName = "_yOffset_")
	public UDATA y() throws CorruptDataException {
		return new  U32(getIntAtOffset(dim3._yOffset_));
	}
	public UDATAPointer yEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(dim3._yOffset_));
	}
	@GeneratedFieldAccessor(declaredType = "U32", offsetFieldName = "_zOffset_")
	public UDATA z() throws CorruptDataException {
		return new  U32(getIntAtOffset(dim3._zOffset_));
	}
	public UDATAPointer zEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(dim3._zOffset_));
	}
}
