package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._CACHE_DESCRIPTOR;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for _CACHE_DESCRIPTOR
 * @generated
 */
@GeneratedPointerClass(structureClass=_CACHE_DESCRIPTOR.class)
public class _CACHE_DESCRIPTORPointer extends StructurePointer {

	public static final _CACHE_DESCRIPTORPointer NULL = new _CACHE_DESCRIPTORPointer(0L);

	protected _CACHE_DESCRIPTORPointer(long address) {
		super(address);
	}

	public static _CACHE_DESCRIPTORPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static _CACHE_DESCRIPTORPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static _CACHE_DESCRIPTORPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _CACHE_DESCRIPTORPointer(address);
	}

	@Override
	public _CACHE_DESCRIPTORPointer add(long count) {
		return cast(address + (_CACHE_DESCRIPTOR.SIZEOF * count));
	}

	@Override
	public _CACHE_DESCRIPTORPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public _CACHE_DESCRIPTORPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public _CACHE_DESCRIPTORPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public _CACHE_DESCRIPTORPointer sub(long count) {
		return cast(address - (_CACHE_DESCRIPTOR.SIZEOF * count));
	}

	@Override
	public _CACHE_DESCRIPTORPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public _CACHE_DESCRIPTORPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public _CACHE_DESCRIPTORPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public _CACHE_DESCRIPTORPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public _CACHE_DESCRIPTORPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return _CACHE_DESCRIPTOR.SIZEOF;
	}
}
