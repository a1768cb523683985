package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.GC_ObjectIteratorState;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for GC_ObjectIteratorState
 * @generated
 */
@GeneratedPointerClass(structureClass=GC_ObjectIteratorState.class)
public class GC_ObjectIteratorStatePointer extends StructurePointer {

	public static final GC_ObjectIteratorStatePointer NULL = new GC_ObjectIteratorStatePointer(0L);

	protected GC_ObjectIteratorStatePointer(long address) {
		super(address);
	}

	public static GC_ObjectIteratorStatePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static GC_ObjectIteratorStatePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static GC_ObjectIteratorStatePointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new GC_ObjectIteratorStatePointer(address);
	}

	@Override
	public GC_ObjectIteratorStatePointer add(long count) {
		return cast(address + (GC_ObjectIteratorState.SIZEOF * count));
	}

	@Override
	public GC_ObjectIteratorStatePointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public GC_ObjectIteratorStatePointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public GC_ObjectIteratorStatePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public GC_ObjectIteratorStatePointer sub(long count) {
		return cast(address - (GC_ObjectIteratorState.SIZEOF * count));
	}

	@Override
	public GC_ObjectIteratorStatePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public GC_ObjectIteratorStatePointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public GC_ObjectIteratorStatePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public GC_ObjectIteratorStatePointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public GC_ObjectIteratorStatePointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return GC_ObjectIteratorState.SIZEOF;
	}
}
