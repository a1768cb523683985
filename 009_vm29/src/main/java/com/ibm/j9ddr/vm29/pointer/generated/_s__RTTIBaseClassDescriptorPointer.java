/*
 * Typed view over _s__RTTIBaseClassDescriptor that links the other types in this package.
 * pClassDescriptor yields a _s__RTTIClassHierarchyDescriptorPointer and pTypeDescriptor yields a
 * _TypeDescriptorPointer, each by reading the pointer stored at the field's offset, so chained
 * calls can walk from one structure to the next. attributes and numContainedBases are unsigned
 * 32-bit reads. where differs from the other fields: its declared type is an embedded _PMD, not a
 * pointer, so its getter returns a view at the field's own address instead of following a stored
 * value.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._s__RTTIBaseClassDescriptor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass = _s__RTTIBaseClassDescriptor.class)
public class _s__RTTIBaseClassDescriptorPointer extends StructurePointer {

	public static final _s__RTTIBaseClassDescriptorPointer NULL = new _s__RTTIBaseClassDescriptorPointer(0);

	protected _s__RTTIBaseClassDescriptorPointer(long address) {
		super(address);
	}
	public static _s__RTTIBaseClassDescriptorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _s__RTTIBaseClassDescriptorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	
	/**
	 * Zero maps to the shared NULL object instead of a fresh instance.
	 */
	public static _s__RTTIBaseClassDescriptorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _s__RTTIBaseClassDescriptorPointer(address);
	}
	
	public _s__RTTIBaseClassDescriptorPointer add(long value) {
		// Whole-structure step: if SIZEOF were 36, add(2) from 0x4000 would give 0x4048.
		return cast(address + _s__RTTIBaseClassDescriptor.SIZEOF * value );
	}

	public _s__RTTIBaseClassDescriptorPointer add(Scalar value) {
		return add(value.longValue());
	}
	
	public _s__RTTIBaseClassDescriptorPointer addOffset(long value) {
		return cast(address + value);
	}
	public _s__RTTIBaseClassDescriptorPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _s__RTTIBaseClassDescriptorPointer sub(long value) {
		// Moves back by whole structures; like add, the long product wraps silently on overflow.
		return cast(address - _s__RTTIBaseClassDescriptor.SIZEOF * value);
	}

	public _s__RTTIBaseClassDescriptorPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	
	public _s__RTTIBaseClassDescriptorPointer subOffset(long value) {
		return cast(address - value);
	}

	public _s__RTTIBaseClassDescriptorPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _s__RTTIBaseClassDescriptorPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
		
	public _s__RTTIBaseClassDescriptorPointer untag() {
		// Clears the bits below UDATA.SIZEOF; with a 4-byte UDATA the mask is 3, so 0x4003 becomes
		// 0x4000.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return _s__RTTIBaseClassDescriptor.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName = "_attributesOffset_", declaredType = "U32")
	public UDATA attributes()
	throws CorruptDataException
	{
		// Unsigned 32-bit read, wrapped in U32 and returned as UDATA.
		return new U32(getIntAtOffset(_s__RTTIBaseClassDescriptor._attributesOffset_));
	}
	public UDATAPointer attributesEA()
	throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._attributesOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_numContainedBasesOffset_", declaredType = "U32")
	public UDATA numContainedBases()
	throws CorruptDataException
	{
		// Also an unsigned 32-bit read; nothing here checks it against any other field.
		return new U32(getIntAtOffset(_s__RTTIBaseClassDescriptor._numContainedBasesOffset_));
	}
	public UDATAPointer numContainedBasesEA()
	throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._numContainedBasesOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pClassDescriptorOffset_", declaredType = "const _s__RTTIClassHierarchyDescriptor*")
	public _s__RTTIClassHierarchyDescriptorPointer pClassDescriptor()
	throws CorruptDataException
	{
		// Follows the stored pointer, so the result is the structure it points to, not the field's
		// location; compare pClassDescriptorEA below.
		return _s__RTTIClassHierarchyDescriptorPointer.cast(getPointerAtOffset(_s__RTTIBaseClassDescriptor._pClassDescriptorOffset_));
	}
	public PointerPointer pClassDescriptorEA()
	throws CorruptDataException
	{
		return PointerPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._pClassDescriptorOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pTypeDescriptorOffset_", declaredType = "_TypeDescriptor*")
	public _TypeDescriptorPointer pTypeDescriptor()
	throws CorruptDataException
	{
		// Same pattern: reads the pointer in the field and wraps it as a _TypeDescriptorPointer.
		return _TypeDescriptorPointer.cast(getPointerAtOffset(_s__RTTIBaseClassDescriptor._pTypeDescriptorOffset_));
	}
	public PointerPointer pTypeDescriptorEA()
	throws CorruptDataException
	{
		return PointerPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._pTypeDescriptorOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_whereOffset_", declaredType = "_PMD")
	public _PMDPointer where()
	throws CorruptDataException
	{
		// The declared type is the structure _PMD, not a pointer, so nothing is read here; the
		// _PMDPointer wraps the address of the embedded bytes. As a result, where and whereEA give
		// the same address and differ only in the returned type.
		return _PMDPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._whereOffset_));
	}
	public PointerPointer whereEA()
	throws CorruptDataException
	{
		// Returns the same address as where(), typed as a PointerPointer.
		return PointerPointer.cast(nonNullFieldEA(_s__RTTIBaseClassDescriptor._whereOffset_));
	}
}
