package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.DoublePointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.MM_CopyScanCacheVLHGC;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for MM_CopyScanCacheVLHGC
 * @generated
 */
@GeneratedPointerClass(structureClass=com.ibm.j9ddr.vm29.structure.MM_CopyScanCacheVLHGC.class)
public class MM_CopyScanCacheVLHGCPointer extends MM_CopyScanCachePointer {
	
	public static final MM_CopyScanCacheVLHGCPointer NULL = new MM_CopyScanCacheVLHGCPointer(0L);

	protected MM_CopyScanCacheVLHGCPointer(long address) {
		super(address);
	}
	
	public static MM_CopyScanCacheVLHGCPointer cast(AbstractPointer ptr) {
		return cast(ptr.getAddress());
	}

	public static MM_CopyScanCacheVLHGCPointer cast(UDATA ptr) {
		return cast(ptr.longValue());
	}
	
	public static MM_CopyScanCacheVLHGCPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new MM_CopyScanCacheVLHGCPointer(address);
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer add(long count) {
		return cast(address + (MM_CopyScanCacheVLHGC.SIZEOF * count));
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer add(Scalar count) {
		return add(count.longValue());
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer addOffset(long offset) {
		return cast(address + offset);
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer sub(long count) {
		return cast(address - (MM_CopyScanCacheVLHGC.SIZEOF * count));
	}
	
	@Override
	public MM_CopyScanCacheVLHGCPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	@Override
	public MM_CopyScanCacheVLHGCPointer subOffset(long offset) {
		return cast(address - offset);
	}
	
	@Override
	public MM_CopyScanCacheVLHGCPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	
	@Override
	public MM_CopyScanCacheVLHGCPointer untag(long mask) {
		return cast(address & ~mask);
	}
	
	@Override
	public MM_CopyScanCacheVLHGCPointer untag() {

		return untag(UDATA.SIZEOF-1);
	}

	@Override
	protected long sizeOfBaseType() {
		return MM_CopyScanCacheVLHGC.SIZEOF;
	}
	
	/**
	 * @return value of _allocationAgeSizeProduct
	 * From C declaration: double _allocationAgeSizeProduct;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__allocationAgeSizeProductOffset_", declaredType="double")
	public double _allocationAgeSizeProduct()
		throws CorruptDataException
	{
		return getDoubleAtOffset(MM_CopyScanCacheVLHGC.__allocationAgeSizeProductOffset_);
	}
	public DoublePointer _allocationAgeSizeProductEA() throws CorruptDataException
	{
		return DoublePointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__allocationAgeSizeProductOffset_));
	}
	/**
	 * @return value of _arraySplitIndex
	 * From C declaration: U64 _arraySplitIndex;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__arraySplitIndexOffset_", declaredType="U64")
	public UDATA _arraySplitIndex()
		throws CorruptDataException
	{
		return new U64(getLongAtOffset(MM_CopyScanCacheVLHGC.__arraySplitIndexOffset_));
	}
	public UDATAPointer _arraySplitIndexEA() throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__arraySplitIndexOffset_));
	}
	/**
	 * @return value of _compactGroup
	 * From C declaration: U64 _compactGroup;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__compactGroupOffset_", declaredType="U64")
	public UDATA _compactGroup()
		throws CorruptDataException
	{
		return new U64(getLongAtOffset(MM_CopyScanCacheVLHGC.__compactGroupOffset_));
	}
	public UDATAPointer _compactGroupEA() throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__compactGroupOffset_));
	}
	/**
	 * @return value of _lowerAgeBound
	 * From C declaration: U64 _lowerAgeBound;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__lowerAgeBoundOffset_", declaredType="U64")
	public UDATA _lowerAgeBound()
		throws CorruptDataException
	{
		return new U64(getLongAtOffset(MM_CopyScanCacheVLHGC.__lowerAgeBoundOffset_));
	}
	public UDATAPointer _lowerAgeBoundEA() throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__lowerAgeBoundOffset_));
	}
	/**
	 * @return pointer to the embedded _objectIteratorState
	 * From C declaration: GC_ObjectIteratorState _objectIteratorState;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__objectIteratorStateOffset_", declaredType="GC_ObjectIteratorState")
	public GC_ObjectIteratorStatePointer _objectIteratorState()
		throws CorruptDataException
	{
		return GC_ObjectIteratorStatePointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__objectIteratorStateOffset_));
	}
	public PointerPointer _objectIteratorStateEA() throws CorruptDataException
	{
		return PointerPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__objectIteratorStateOffset_));
	}
	/**
	 * @return value of _objectSize
	 * From C declaration: U64 _objectSize;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__objectSizeOffset_", declaredType="U64")
	public UDATA _objectSize()
		throws CorruptDataException
	{
		return new U64(getLongAtOffset(MM_CopyScanCacheVLHGC.__objectSizeOffset_));
	}
	public UDATAPointer _objectSizeEA() throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__objectSizeOffset_));
	}
	/**
	 * @return value of _upperAgeBound
	 * From C declaration: U64 _upperAgeBound;
	 * @throws com.ibm.j9ddr.CorruptDataException
	 */
	@GeneratedFieldAccessor(offsetFieldName="__upperAgeBoundOffset_", declaredType="U64")
	public UDATA _upperAgeBound()
		throws CorruptDataException
	{
		return new U64(getLongAtOffset(MM_CopyScanCacheVLHGC.__upperAgeBoundOffset_));
	}
	public UDATAPointer _upperAgeBoundEA() throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(MM_CopyScanCacheVLHGC.__upperAgeBoundOffset_));
	}

}
