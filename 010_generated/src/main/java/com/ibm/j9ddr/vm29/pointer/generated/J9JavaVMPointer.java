package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9JavaVM;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9JavaVM
 * @generated
 */
@GeneratedPointerClass(structureClass=J9JavaVM.class)
public class J9JavaVMPointer extends StructurePointer {

	public static final J9JavaVMPointer NULL = new J9JavaVMPointer(0L);

	protected J9JavaVMPointer(long address) {
		super(address);
	}

	public static J9JavaVMPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9JavaVMPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9JavaVMPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9JavaVMPointer(address);
	}

	@Override
	public J9JavaVMPointer add(long count) {
		return cast(address + (J9JavaVM.SIZEOF * count));
	}

	@Override
	public J9JavaVMPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9JavaVMPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9JavaVMPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9JavaVMPointer sub(long count) {
		return cast(address - (J9JavaVM.SIZEOF * count));
	}

	@Override
	public J9JavaVMPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9JavaVMPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9JavaVMPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9JavaVMPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9JavaVMPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9JavaVM.SIZEOF;
	}
}
