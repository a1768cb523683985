package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._IMAGE_FILE_HEADER;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for _IMAGE_FILE_HEADER
 * @generated
 */
@GeneratedPointerClass(structureClass=_IMAGE_FILE_HEADER.class)
public class _IMAGE_FILE_HEADERPointer extends StructurePointer {

	public static final _IMAGE_FILE_HEADERPointer NULL = new _IMAGE_FILE_HEADERPointer(0L);

	protected _IMAGE_FILE_HEADERPointer(long address) {
		super(address);
	}

	public static _IMAGE_FILE_HEADERPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static _IMAGE_FILE_HEADERPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static _IMAGE_FILE_HEADERPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _IMAGE_FILE_HEADERPointer(address);
	}

	@Override
	public _IMAGE_FILE_HEADERPointer add(long count) {
		return cast(address + (_IMAGE_FILE_HEADER.SIZEOF * count));
	}

	@Override
	public _IMAGE_FILE_HEADERPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public _IMAGE_FILE_HEADERPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public _IMAGE_FILE_HEADERPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public _IMAGE_FILE_HEADERPointer sub(long count) {
		return cast(address - (_IMAGE_FILE_HEADER.SIZEOF * count));
	}

	@Override
	public _IMAGE_FILE_HEADERPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public _IMAGE_FILE_HEADERPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public _IMAGE_FILE_HEADERPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public _IMAGE_FILE_HEADERPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public _IMAGE_FILE_HEADERPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return _IMAGE_FILE_HEADER.SIZEOF;
	}
}
