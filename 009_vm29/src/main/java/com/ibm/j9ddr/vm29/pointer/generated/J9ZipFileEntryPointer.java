package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9ZipFileEntry;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for J9ZipFileEntry
 * @generated
 */
@GeneratedPointerClass(structureClass=J9ZipFileEntry.class)
public class J9ZipFileEntryPointer extends StructurePointer {

	public static final J9ZipFileEntryPointer NULL = new J9ZipFileEntryPointer(0L);

	protected J9ZipFileEntryPointer(long address) {
		super(address);
	}

	public static J9ZipFileEntryPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static J9ZipFileEntryPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static J9ZipFileEntryPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new J9ZipFileEntryPointer(address);
	}

	@Override
	public J9ZipFileEntryPointer add(long count) {
		return cast(address + (J9ZipFileEntry.SIZEOF * count));
	}

	@Override
	public J9ZipFileEntryPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public J9ZipFileEntryPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public J9ZipFileEntryPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public J9ZipFileEntryPointer sub(long count) {
		return cast(address - (J9ZipFileEntry.SIZEOF * count));
	}

	@Override
	public J9ZipFileEntryPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public J9ZipFileEntryPointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public J9ZipFileEntryPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public J9ZipFileEntryPointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public J9ZipFileEntryPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9ZipFileEntry.SIZEOF;
	}
}
