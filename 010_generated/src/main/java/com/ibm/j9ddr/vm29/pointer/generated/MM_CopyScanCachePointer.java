package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.MM_CopyScanCache;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for MM_CopyScanCache
 * @generated
 */
@GeneratedPointerClass(structureClass=MM_CopyScanCache.class)
public class MM_CopyScanCachePointer extends StructurePointer {

	public static final MM_CopyScanCachePointer NULL = new MM_CopyScanCachePointer(0L);

	protected MM_CopyScanCachePointer(long address) {
		super(address);
	}

	public static MM_CopyScanCachePointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static MM_CopyScanCachePointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}

	public static MM_CopyScanCachePointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new MM_CopyScanCachePointer(address);
	}

	@Override
	public MM_CopyScanCachePointer add(long count) {
		return cast(address + (MM_CopyScanCache.SIZEOF * count));
	}

	@Override
	public MM_CopyScanCachePointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public MM_CopyScanCachePointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public MM_CopyScanCachePointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public MM_CopyScanCachePointer sub(long count) {
		return cast(address - (MM_CopyScanCache.SIZEOF * count));
	}

	@Override
	public MM_CopyScanCachePointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public MM_CopyScanCachePointer subOffset(long offset) {
		return cast(address - offset);
	}

	@Override
	public MM_CopyScanCachePointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}

	@Override
	public MM_CopyScanCachePointer untag(long mask) {
		return cast(address & ~mask);
	}

	@Override
	public MM_CopyScanCachePointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return MM_CopyScanCache.SIZEOF;
	}
}
