package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._IMAGE_OPTIONAL_HEADER64;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for _IMAGE_OPTIONAL_HEADER64
 * @generated
 */
@GeneratedPointerClass(structureClass=_IMAGE_OPTIONAL_HEADER64.class)
public class _IMAGE_OPTIONAL_HEADER64Pointer extends StructurePointer {

	public static final _IMAGE_OPTIONAL_HEADER64Pointer NULL = new _IMAGE_OPTIONAL_HEADER64Pointer(0L);

	protected _IMAGE_OPTIONAL_HEADER64Pointer(long address) {
		super(address);
	}

	public static _IMAGE_OPTIONAL_HEADER64Pointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static _IMAGE_OPTIONAL_HEADER64Pointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static _IMAGE_OPTIONAL_HEADER64Pointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _IMAGE_OPTIONAL_HEADER64Pointer(address);
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer add(long count) {
		return cast(address + (_IMAGE_OPTIONAL_HEADER64.SIZEOF * count));
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer sub(long count) {
		return cast(address - (_IMAGE_OPTIONAL_HEADER64.SIZEOF * count));
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public _IMAGE_OPTIONAL_HEADER64Pointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return _IMAGE_OPTIONAL_HEADER64.SIZEOF;
	}
}
