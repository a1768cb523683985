package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9JITExceptionTable;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9JITExceptionTable
 * @generated
 */
@GeneratedPointerClass(structureClass=J9JITExceptionTable.class)
public class J9JITExceptionTablePointer extends StructurePointer {

	public static final J9JITExceptionTablePointer NULL = new J9JITExceptionTablePointer(0L);

	protected J9JITExceptionTablePointer(long address) {
		super(address);
	}

	public static J9JITExceptionTablePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9JITExceptionTablePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9JITExceptionTablePointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9JITExceptionTablePointer(address);
	}

	@Override
	public J9JITExceptionTablePointer add(long count) {
		return cast(address + (J9JITExceptionTable.SIZEOF * count));
	}

	@Override
	public J9JITExceptionTablePointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9JITExceptionTablePointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9JITExceptionTablePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9JITExceptionTablePointer sub(long count) {
		return cast(address - (J9JITExceptionTable.SIZEOF * count));
	}

	@Override
	public J9JITExceptionTablePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9JITExceptionTablePointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9JITExceptionTablePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9JITExceptionTablePointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9JITExceptionTablePointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9JITExceptionTable.SIZEOF;
	}
}
