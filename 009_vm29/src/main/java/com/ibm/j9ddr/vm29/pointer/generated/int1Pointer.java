/*
 * Wraps a raw address as a typed handle for the int1 structure, with arithmetic over arrays of it
 * and a reader for its single 32-bit field x. The static cast methods are the entry point, and
 * each maps address zero onto the shared NULL handle. Every arithmetic method builds its result
 * through that same cast, so results follow the same zero rule. The field accessors read at the
 * offset that the int1 class publishes, relative to this handle's address.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.int1;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

// Pointer Class for int1

@GeneratedPointerClass(structureClass=int1.class)
public class int1Pointer extends StructurePointer {
	
	/**
	 * One handle is shared by every cast of address zero, so a zero result from cast or from any
	 * arithmetic below returns this same instance.
	 */
	public static final int1Pointer NULL = new int1Pointer(0);
	
	protected int1Pointer(long address) {
		super(address);
	}
	public static int1Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}
	public static int1Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	public static int1Pointer cast(long ptr) {
		if (ptr == 0) {
				return NULL;
		}
		return new int1Pointer(ptr);
	}
	
	@Override
	public int1Pointer add(long offset) {
		// The step is scaled by the structure size. If int1.SIZEOF were 4, add(3) from 0x100 gives
		// 0x10C, whereas addOffset(3) gives 0x103. Long arithmetic wraps without any check.
		return cast(this.address + int1.SIZEOF*offset);
	}
	@Override
	public int1Pointer add(Scalar offset) {
		return add(offset.longValue());
	}
	
	@Override
	public int1Pointer addOffset(long offset) {
		return cast(this.address + offset);
	}
	@Override
	public int1Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	
	@Override
	public int1Pointer sub(long offset) {
		return cast(this.address - int1.SIZEOF*offset);
	}
	@Override
	public int1Pointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	
	@Override
	public int1Pointer subOffset(long offset) {
		return cast(this.address - offset);
	}
	@Override
	public int1Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public int1Pointer untag(long mask) {
		return cast(this.address & ~mask);
	}
	@Override
	public int1Pointer untag() {
		// The default mask clears the low alignment bits. If UDATA.SIZEOF is 8, the mask is 7, so
		// 0x1007 becomes 0x1000.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return int1.SIZEOF;
	}

	@GeneratedFieldAccessor(declaredType="I32", offsetFieldName="_xOffset_")
	public IDATA x() throws CorruptDataException 
	{
		// Reads 32 bits at int1._xOffset_ past this address and returns them as an I32. Any
		// CorruptDataException from the read propagates to the caller.
		return new I32(this.getIntAtOffset(int1._xOffset_));
	}
	public IDATAPointer xEA() throws CorruptDataException
	{
		return IDATAPointer.cast(this.nonNullFieldEA(int1._xOffset_));
	}
}
