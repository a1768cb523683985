package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9Object;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9Object
 * @generated
 */
@GeneratedPointerClass(structureClass=J9Object.class)
public class J9ObjectPointer extends StructurePointer {

	public static final J9ObjectPointer NULL = new J9ObjectPointer(0L);

	protected J9ObjectPointer(long address) {
		super(address);
	}

	public static J9ObjectPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9ObjectPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9ObjectPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9ObjectPointer(address);
	}

	@Override
	public J9ObjectPointer add(long count) {
		return cast(address + (J9Object.SIZEOF * count));
	}

	@Override
	public J9ObjectPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9ObjectPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9ObjectPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9ObjectPointer sub(long count) {
		return cast(address - (J9Object.SIZEOF * count));
	}

	@Override
	public J9ObjectPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9ObjectPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9ObjectPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9ObjectPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9ObjectPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9Object.SIZEOF;
	}
}
