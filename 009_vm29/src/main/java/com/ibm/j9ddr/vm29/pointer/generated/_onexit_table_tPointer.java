/*
 * Wraps a target-memory address as a typed view of an _onexit_table_t structure. It offers pointer
 * arithmetic in whole-structure or byte steps, and reads of three pointer-sized fields. Every cast
 * and arithmetic method ends in cast(long), so a result whose address is 0 comes back as the
 * shared NULL instance rather than a new object. The field getters return the address stored in a
 * field, while the EA variants return where the field itself lives.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._onexit_table_t;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass = _onexit_table_t.class)
public class _onexit_table_tPointer extends StructurePointer {

	/**
	 * Shared instance that cast returns for address 0, so every zero result from this class is
	 * this same object.
	 */
	public static final _onexit_table_tPointer NULL = new _onexit_table_tPointer(0);

	protected _onexit_table_tPointer(long address) {
		super(address);
	}
	public static _onexit_table_tPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _onexit_table_tPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	
	/**
	 * The add, sub, offset and untag methods all end here, so any of them that lands on 0 also
	 * yields NULL.
	 */
	public static _onexit_table_tPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _onexit_table_tPointer(address);
	}
	
	public _onexit_table_tPointer add(long value) {
		// Steps by whole structures: if SIZEOF were 24, add(2) from 0x1000 would give 0x1030; the
		// long product wraps silently on overflow.
		return cast(address + _onexit_table_t.SIZEOF * value );
	}

	public _onexit_table_tPointer add(Scalar value) {
		return add(value.longValue());
	}
	
	public _onexit_table_tPointer addOffset(long value) {
		// Unlike add, this moves by raw bytes with no scaling by SIZEOF.
		return cast(address + value);
	}
	public _onexit_table_tPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _onexit_table_tPointer sub(long value) {
		return cast(address - _onexit_table_t.SIZEOF * value);
	}

	public _onexit_table_tPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	
	public _onexit_table_tPointer subOffset(long value) {
		return cast(address - value);
	}

	public _onexit_table_tPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _onexit_table_tPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
		
	public _onexit_table_tPointer untag() {
		// Clears the bits below the word size; with an 8-byte UDATA the mask is 7, so 0x1007
		// becomes 0x1000.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return _onexit_table_t.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName = "__endOffset_", declaredType = "void**")
	public PointerPointer _end()
	throws CorruptDataException
	{
		// Reads target memory: the result is the address held in the field, not the field's
		// location.
		return PointerPointer.cast(getPointerAtOffset(_onexit_table_t.__endOffset_));
	}
	public PointerPointer _endEA()
	throws CorruptDataException
	{
		// Gives the field's own location, from this base address and the field offset, instead of
		// its contents.
		return PointerPointer.cast(nonNullFieldEA(_onexit_table_t.__endOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "__firstOffset_", declaredType = "void**")
	public PointerPointer _first()
	throws CorruptDataException
	{
		return PointerPointer.cast(getPointerAtOffset(_onexit_table_t.__firstOffset_));
	}
	public PointerPointer _firstEA()
	throws CorruptDataException
	{
		return PointerPointer.cast(nonNullFieldEA(_onexit_table_t.__firstOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "__lastOffset_", declaredType = "void**")
	public PointerPointer _last()
	throws CorruptDataException
	{
		return PointerPointer.cast(getPointerAtOffset(_onexit_table_t.__lastOffset_));
	}
	public PointerPointer _lastEA()
	throws CorruptDataException
	{
		return PointerPointer.cast(nonNullFieldEA(_onexit_table_t.__lastOffset_));
	}
}
