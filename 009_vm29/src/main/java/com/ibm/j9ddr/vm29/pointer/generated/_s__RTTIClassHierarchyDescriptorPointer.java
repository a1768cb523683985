/*
 * Typed view over _s__RTTIClassHierarchyDescriptor, holding three unsigned 32-bit fields and one
 * pointer to a _s__RTTIBaseClassArray. Following pBaseClassArray gives the array view, whose
 * arrayOfBaseClassDescriptorsEA gives where its entries start. Each
 * _s__RTTIBaseClassDescriptorPointer's pClassDescriptor returns this type, so these classes can be
 * chained from one structure to another. Casting and arithmetic work as in the other pointer
 * classes: every path ends in cast(long), which maps address 0 to NULL. Any field read may throw
 * CorruptDataException.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._s__RTTIClassHierarchyDescriptor;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass = _s__RTTIClassHierarchyDescriptor.class)
public class _s__RTTIClassHierarchyDescriptorPointer extends StructurePointer {

	public static final _s__RTTIClassHierarchyDescriptorPointer NULL = new _s__RTTIClassHierarchyDescriptorPointer(0);

	protected _s__RTTIClassHierarchyDescriptorPointer(long address) {
		super(address);
	}
	public static _s__RTTIClassHierarchyDescriptorPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _s__RTTIClassHierarchyDescriptorPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	
	/**
	 * A zero address gives back the shared NULL object.
	 */
	public static _s__RTTIClassHierarchyDescriptorPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _s__RTTIClassHierarchyDescriptorPointer(address);
	}
	
	public _s__RTTIClassHierarchyDescriptorPointer add(long value) {
		// Scales by this structure's SIZEOF: if it were 16, add(3) from 0x3000 would give 0x3030.
		return cast(address + _s__RTTIClassHierarchyDescriptor.SIZEOF * value );
	}

	public _s__RTTIClassHierarchyDescriptorPointer add(Scalar value) {
		return add(value.longValue());
	}
	
	public _s__RTTIClassHierarchyDescriptorPointer addOffset(long value) {
		return cast(address + value);
	}
	public _s__RTTIClassHierarchyDescriptorPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _s__RTTIClassHierarchyDescriptorPointer sub(long value) {
		// Inverse of add; the result also passes through cast, so a result of 0 becomes NULL.
		return cast(address - _s__RTTIClassHierarchyDescriptor.SIZEOF * value);
	}

	public _s__RTTIClassHierarchyDescriptorPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	
	public _s__RTTIClassHierarchyDescriptorPointer subOffset(long value) {
		return cast(address - value);
	}

	public _s__RTTIClassHierarchyDescriptorPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _s__RTTIClassHierarchyDescriptorPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
		
	public _s__RTTIClassHierarchyDescriptorPointer untag() {
		// Uses a mask of UDATA.SIZEOF - 1, which rounds the address down to word alignment.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return _s__RTTIClassHierarchyDescriptor.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName = "_attributesOffset_", declaredType = "U32")
	public UDATA attributes()
	throws CorruptDataException
	{
		// Unsigned 32-bit read, wrapped in U32 so large values stay positive.
		return new U32(getIntAtOffset(_s__RTTIClassHierarchyDescriptor._attributesOffset_));
	}
	public UDATAPointer attributesEA()
	throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(_s__RTTIClassHierarchyDescriptor._attributesOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_numBaseClassesOffset_", declaredType = "U32")
	public UDATA numBaseClasses()
	throws CorruptDataException
	{
		// Returned as an unsigned number; this class does not use it to bound any read of the base
		// class array.
		return new U32(getIntAtOffset(_s__RTTIClassHierarchyDescriptor._numBaseClassesOffset_));
	}
	public UDATAPointer numBaseClassesEA()
	throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(_s__RTTIClassHierarchyDescriptor._numBaseClassesOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pBaseClassArrayOffset_", declaredType = "const _s__RTTIBaseClassArray*")
	public _s__RTTIBaseClassArrayPointer pBaseClassArray()
	throws CorruptDataException
	{
		// Reads the pointer stored in the field and wraps it as the array view, giving access to
		// arrayOfBaseClassDescriptorsEA.
		return _s__RTTIBaseClassArrayPointer.cast(getPointerAtOffset(_s__RTTIClassHierarchyDescriptor._pBaseClassArrayOffset_));
	}
	public PointerPointer pBaseClassArrayEA()
	throws CorruptDataException
	{
		// Location of the pointer field itself, not the array it points to.
		return PointerPointer.cast(nonNullFieldEA(_s__RTTIClassHierarchyDescriptor._pBaseClassArrayOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_signatureOffset_", declaredType = "U32")
	public UDATA signature()
	throws CorruptDataException
	{
		// Another unsigned 32-bit read, returned as UDATA.
		return new U32(getIntAtOffset(_s__RTTIClassHierarchyDescriptor._signatureOffset_));
	}
	public UDATAPointer signatureEA()
	throws CorruptDataException
	{
		// Field location typed as a UDATA pointer, matching the unsigned getter above.
		return UDATAPointer.cast(nonNullFieldEA(_s__RTTIClassHierarchyDescriptor._signatureOffset_));
	}
}
