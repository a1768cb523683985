package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._PEB;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for _PEB
 * @generated
 */
@GeneratedPointerClass(structureClass=_PEB.class)
public class _PEBPointer extends StructurePointer {

	public static final _PEBPointer NULL = new _PEBPointer(0L);

	protected _PEBPointer(long address) {
		super(address);
	}

	public static _PEBPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static _PEBPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static _PEBPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _PEBPointer(address);
	}

	@Override
	public _PEBPointer add(long count) {
		return cast(address + (_PEB.SIZEOF * count));
	}

	@Override
	public _PEBPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public _PEBPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public _PEBPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public _PEBPointer sub(long count) {
		return cast(address - (_PEB.SIZEOF * count));
	}

	@Override
	public _PEBPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public _PEBPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public _PEBPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public _PEBPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public _PEBPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return _PEB.SIZEOF;
	}
}
