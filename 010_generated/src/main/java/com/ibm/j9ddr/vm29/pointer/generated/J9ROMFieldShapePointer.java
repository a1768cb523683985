package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9ROMFieldShape;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9ROMFieldShape
 * @generated
 */
@GeneratedPointerClass(structureClass=J9ROMFieldShape.class)
public class J9ROMFieldShapePointer extends StructurePointer {

	public static final J9ROMFieldShapePointer NULL = new J9ROMFieldShapePointer(0L);

	protected J9ROMFieldShapePointer(long address) {
		super(address);
	}

	public static J9ROMFieldShapePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9ROMFieldShapePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9ROMFieldShapePointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9ROMFieldShapePointer(address);
	}

	@Override
	public J9ROMFieldShapePointer add(long count) {
		return cast(address + (J9ROMFieldShape.SIZEOF * count));
	}

	@Override
	public J9ROMFieldShapePointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9ROMFieldShapePointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9ROMFieldShapePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9ROMFieldShapePointer sub(long count) {
		return cast(address - (J9ROMFieldShape.SIZEOF * count));
	}

	@Override
	public J9ROMFieldShapePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9ROMFieldShapePointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9ROMFieldShapePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9ROMFieldShapePointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9ROMFieldShapePointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9ROMFieldShape.SIZEOF;
	}
}
