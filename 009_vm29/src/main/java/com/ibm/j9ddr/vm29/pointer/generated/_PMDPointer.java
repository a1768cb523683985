package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._PMD;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for _PMD
 * @generated
 */
@GeneratedPointerClass(structureClass=_PMD.class)
public class _PMDPointer extends StructurePointer {

	public static final _PMDPointer NULL = new _PMDPointer(0L);

	protected _PMDPointer(long address) {
		super(address);
	}

	public static _PMDPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static _PMDPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static _PMDPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _PMDPointer(address);
	}

	@Override
	public _PMDPointer add(long count) {
		return cast(address + (_PMD.SIZEOF * count));
	}

	@Override
	public _PMDPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public _PMDPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public _PMDPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public _PMDPointer sub(long count) {
		return cast(address - (_PMD.SIZEOF * count));
	}

	@Override
	public _PMDPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public _PMDPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public _PMDPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public _PMDPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public _PMDPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return _PMD.SIZEOF;
	}
}
