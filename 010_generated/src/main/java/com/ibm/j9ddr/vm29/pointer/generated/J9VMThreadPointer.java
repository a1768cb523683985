package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9VMThread;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9VMThread
 * @generated
 */
@GeneratedPointerClass(structureClass=J9VMThread.class)
public class J9VMThreadPointer extends StructurePointer {

	public static final J9VMThreadPointer NULL = new J9VMThreadPointer(0L);

	protected J9VMThreadPointer(long address) {
		super(address);
	}

	public static J9VMThreadPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9VMThreadPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9VMThreadPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9VMThreadPointer(address);
	}

	@Override
	public J9VMThreadPointer add(long count) {
		return cast(address + (J9VMThread.SIZEOF * count));
	}

	@Override
	public J9VMThreadPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9VMThreadPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9VMThreadPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9VMThreadPointer sub(long count) {
		return cast(address - (J9VMThread.SIZEOF * count));
	}

	@Override
	public J9VMThreadPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9VMThreadPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9VMThreadPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9VMThreadPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9VMThreadPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9VMThread.SIZEOF;
	}
}
