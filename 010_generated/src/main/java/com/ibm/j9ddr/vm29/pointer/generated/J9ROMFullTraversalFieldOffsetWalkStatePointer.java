package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9ROMFullTraversalFieldOffsetWalkState;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9ROMFullTraversalFieldOffsetWalkState
 * @generated
 */
@GeneratedPointerClass(structureClass=J9ROMFullTraversalFieldOffsetWalkState.class)
public class J9ROMFullTraversalFieldOffsetWalkStatePointer extends StructurePointer {

	public static final J9ROMFullTraversalFieldOffsetWalkStatePointer NULL = new J9ROMFullTraversalFieldOffsetWalkStatePointer(0L);

	protected J9ROMFullTraversalFieldOffsetWalkStatePointer(long address) {
		super(address);
	}

	public static J9ROMFullTraversalFieldOffsetWalkStatePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9ROMFullTraversalFieldOffsetWalkStatePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9ROMFullTraversalFieldOffsetWalkStatePointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9ROMFullTraversalFieldOffsetWalkStatePointer(address);
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer add(long count) {
		return cast(address + (J9ROMFullTraversalFieldOffsetWalkState.SIZEOF * count));
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer sub(long count) {
		return cast(address - (J9ROMFullTraversalFieldOffsetWalkState.SIZEOF * count));
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9ROMFullTraversalFieldOffsetWalkStatePointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9ROMFullTraversalFieldOffsetWalkState.SIZEOF;
	}
}
