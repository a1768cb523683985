package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.MM_CycleState$CollectionReason;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for MM_CycleState$CollectionReason
 * @generated
 */
@GeneratedPointerClass(structureClass=com.ibm.j9ddr.vm29.structure.MM_CycleState$CollectionReason.class)
public class MM_CycleState$CollectionReasonPointer extends StructurePointer {
	
	public static final MM_CycleState$CollectionReasonPointer NULL = new MM_CycleState$CollectionReasonPointer(0L);

	protected MM_CycleState$CollectionReasonPointer(long address) {
		super(address);
	}
	
	public static MM_CycleState$CollectionReasonPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static MM_CycleState$CollectionReasonPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	
	public static MM_CycleState$CollectionReasonPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new MM_CycleState$CollectionReasonPointer(address);
	}

	@Override
	public MM_CycleState$CollectionReasonPointer add(long count) {
		return cast(address + (MM_CycleState$CollectionReason.SIZEOF * count));
	}

	@Override
	public MM_CycleState$CollectionReasonPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public MM_CycleState$CollectionReasonPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public MM_CycleState$CollectionReasonPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public MM_CycleState$CollectionReasonPointer sub(long count) {
		return cast(address - (MM_CycleState$CollectionReason.SIZEOF * count));
	}
	
	@Override
	public MM_CycleState$CollectionReasonPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public MM_CycleState$CollectionReasonPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	@Override
	public MM_CycleState$CollectionReasonPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	
	@Override
	public MM_CycleState$CollectionReasonPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	@Override
	public MM_CycleState$CollectionReasonPointer untag() {

		return untag(UDATA.SIZEOF-1);
	}

	@Override
	protected long sizeOfBaseType() {
		return MM_CycleState$CollectionReason.SIZEOF;
	}
	
}
