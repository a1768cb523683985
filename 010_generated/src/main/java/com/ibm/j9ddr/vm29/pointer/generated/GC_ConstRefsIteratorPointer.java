package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.BoolPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.GC_ConstRefsIterator;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
* This is a generated pointer class.
* The types of certain members in this file (eg UDATA) may
* depend on how the structure is implemented.
* @ddr.pointerClass structure="GC_ConstRefsIterator"
*/
@com.ibm.j9ddr.GeneratedPointerClass(structureClass=GC_ConstRefsIterator.class)
public class GC_ConstRefsIteratorPointer extends StructurePointer {
	/**
	 * Returned by cast(0) so that a zero address always resolves to this one object.
	 */
	public static final GC_ConstRefsIteratorPointer NULL = new GC_ConstRefsIteratorPointer(0);
	
	protected GC_ConstRefsIteratorPointer(long address) {
		super(address);
	}
	public static GC_ConstRefsIteratorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static GC_ConstRefsIteratorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * A zero address becomes NULL. Any other address is wrapped as is.
	 */
	public static GC_ConstRefsIteratorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new GC_ConstRefsIteratorPointer(address);
	}
	/**
	 * Moves in whole structures. For example, with SIZEOF 40, add(2) moves 80 bytes.
	 */
	public GC_ConstRefsIteratorPointer add(long count) {
		return cast(address + GC_ConstRefsIterator.SIZEOF * count);
	}
	public GC_ConstRefsIteratorPointer add(Scalar count) {
		return add(count.longValue());
	}
	/**
	 * Raw byte offset, unlike add, which multiplies by SIZEOF.
	 */
	public GC_ConstRefsIteratorPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public GC_ConstRefsIteratorPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	public GC_ConstRefsIteratorPointer sub(long count) {
		return cast(address - GC_ConstRefsIterator.SIZEOF * count);
	}
	public GC_ConstRefsIteratorPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public GC_ConstRefsIteratorPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public GC_ConstRefsIteratorPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	/**
	 * Clears the mask bits. For example, 0x4003 & ~0x3 gives 0x4000.
	 */
	public GC_ConstRefsIteratorPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public GC_ConstRefsIteratorPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return GC_ConstRefsIterator.SIZEOF;
	}
	
	/**
	 * @return value of _empty
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__emptyOffset_", declaredType="const bool")
	public boolean _empty() throws CorruptDataException {
		// The field is const bool in the structure. It is read, like any field, from whatever
		// memory is at the offset.
		return getBoolAtOffset(GC_ConstRefsIterator.__emptyOffset_);
	}
	
	/**
	 * Get the address of _empty
	 * @return the address of _empty
	 */
	public BoolPointer _emptyEA() throws CorruptDataException {
		return BoolPointer.cast(nonNullFieldEA(GC_ConstRefsIterator.__emptyOffset_));
	}
	
	/**
	 * @return value of _index
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__indexOffset_", declaredType="UDATA")
	public UDATA _index() throws CorruptDataException {
		// Read at the target UDATA width, so it is 4 or 8 bytes depending on the platform
		// inspected.
		return getUDATAAtOffset(GC_ConstRefsIterator.__indexOffset_);
	}
	
	/**
	 * Get the address of _index
	 * @return the address of _index
	 */
	public UDATAPointer _indexEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(GC_ConstRefsIterator.__indexOffset_));
	}
	
	/**
	 * @return value of _jitWriteProtectDisabled
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__jitWriteProtectDisabledOffset_", declaredType="bool")
	public boolean _jitWriteProtectDisabled() throws CorruptDataException {
		// Read with the same bool accessor as _empty.
		return getBoolAtOffset(GC_ConstRefsIterator.__jitWriteProtectDisabledOffset_);
	}
	
	/**
	 * Get the address of _jitWriteProtectDisabled
	 * @return the address of _jitWriteProtectDisabled
	 */
	public BoolPointer _jitWriteProtectDisabledEA() throws CorruptDataException {
		return BoolPointer.cast(nonNullFieldEA(GC_ConstRefsIterator.__jitWriteProtectDisabledOffset_));
	}
	
	/**
	 * @return value of _node
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__nodeOffset_", declaredType="J9ConstRefArray*")
	public J9ConstRefArrayPointer _node() throws CorruptDataException {
		// Reads the stored J9ConstRefArray address. Zero maps to J9ConstRefArrayPointer's null
		// form through its cast.
		return J9ConstRefArrayPointer.cast(getPointerAtOffset(GC_ConstRefsIterator.__nodeOffset_));
	}
	
	/**
	 * Get the address of _node
	 * @return the address of _node
	 */
	public PointerPointer _nodeEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(GC_ConstRefsIterator.__nodeOffset_));
	}
	
	/**
	 * @return value of _sentinel
	 */
	@com.ibm.j9ddr.GeneratedFieldAccessor(offsetFieldName="__sentinelOffset_", declaredType="const J9ConstRefArray*")
	public J9ConstRefArrayPointer _sentinel() throws CorruptDataException {
		// Also a J9ConstRefArray address. It is read the same way as _node, so the two can be
		// compared directly.
		return J9ConstRefArrayPointer.cast(getPointerAtOffset(GC_ConstRefsIterator.__sentinelOffset_));
	}
	
	/**
	 * Get the address of _sentinel
	 * @return the address of _sentinel
	 */
	public PointerPointer _sentinelEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(GC_ConstRefsIterator.__sentinelOffset_));
	}
	
}
