/*
 * Typed view over a _s__RTTIBaseClassArray structure, the type that
 * _s__RTTIClassHierarchyDescriptorPointer.pBaseClassArray returns. Besides the shared cast,
 * arithmetic and untag methods, it exposes only the location of its arrayOfBaseClassDescriptors
 * field, with no getter that reads a value from that field.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure._s__RTTIBaseClassArray;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass = _s__RTTIBaseClassArray.class)
public class _s__RTTIBaseClassArrayPointer extends StructurePointer {

	public static final _s__RTTIBaseClassArrayPointer NULL = new _s__RTTIBaseClassArrayPointer(0);

	protected _s__RTTIBaseClassArrayPointer(long address) {
		super(address);
	}
	public static _s__RTTIBaseClassArrayPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _s__RTTIBaseClassArrayPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	
	/**
	 * Zero maps to NULL, so arithmetic that lands on 0 also yields NULL.
	 */
	public static _s__RTTIBaseClassArrayPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _s__RTTIBaseClassArrayPointer(address);
	}
	
	public _s__RTTIBaseClassArrayPointer add(long value) {
		// Steps by SIZEOF of this structure, not by the size of one entry in the field's array.
		return cast(address + _s__RTTIBaseClassArray.SIZEOF * value );
	}

	public _s__RTTIBaseClassArrayPointer add(Scalar value) {
		return add(value.longValue());
	}
	
	public _s__RTTIBaseClassArrayPointer addOffset(long value) {
		// Raw byte offset, useful when a distance is known in bytes rather than in structures.
		return cast(address + value);
	}
	public _s__RTTIBaseClassArrayPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _s__RTTIBaseClassArrayPointer sub(long value) {
		return cast(address - _s__RTTIBaseClassArray.SIZEOF * value);
	}

	public _s__RTTIBaseClassArrayPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	
	public _s__RTTIBaseClassArrayPointer subOffset(long value) {
		return cast(address - value);
	}

	public _s__RTTIBaseClassArrayPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _s__RTTIBaseClassArrayPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
		
	public _s__RTTIBaseClassArrayPointer untag() {
		// Rounds the address down to word alignment by clearing the bits below UDATA.SIZEOF.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return _s__RTTIBaseClassArray.SIZEOF;
	}
	public PointerPointer arrayOfBaseClassDescriptorsEA()
	throws CorruptDataException
	{
		// Only the location of the entries is returned; reading them, and knowing how many there
		// are, is left to the caller, since this structure holds no count.
		return PointerPointer.cast(nonNullFieldEA(_s__RTTIBaseClassArray._arrayOfBaseClassDescriptorsOffset_));
	}
}
