package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9Class;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9Class
 * @generated
 */
@GeneratedPointerClass(structureClass=J9Class.class)
public class J9ClassPointer extends StructurePointer {

	public static final J9ClassPointer NULL = new J9ClassPointer(0L);

	protected J9ClassPointer(long address) {
		super(address);
	}

	public static J9ClassPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9ClassPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9ClassPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9ClassPointer(address);
	}

	@Override
	public J9ClassPointer add(long count) {
		return cast(address + (J9Class.SIZEOF * count));
	}

	@Override
	public J9ClassPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9ClassPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9ClassPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9ClassPointer sub(long count) {
		return cast(address - (J9Class.SIZEOF * count));
	}

	@Override
	public J9ClassPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9ClassPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9ClassPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9ClassPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9ClassPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9Class.SIZEOF;
	}
}
