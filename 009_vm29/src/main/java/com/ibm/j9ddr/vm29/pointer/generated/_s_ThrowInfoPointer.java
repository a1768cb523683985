/*
 * Typed view over a _s_ThrowInfo structure in target memory, using the same cast and arithmetic
 * scheme as the other pointer classes in this package. It adds getters for four 32-bit fields.
 * attributes is read as unsigned U32, while the three p-prefixed fields are read as signed I32, so
 * those three come back negative when their top bit is set. Each value getter has an EA partner
 * that returns the field's address, typed as a UDATA or IDATA pointer, instead of its contents.
 * Any getter may throw CorruptDataException while reading.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.IDATAPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._s_ThrowInfo;
import com.ibm.j9ddr.vm29.types.I32;
import com.ibm.j9ddr.vm29.types.IDATA;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass = _s_ThrowInfo.class)
public class _s_ThrowInfoPointer extends StructurePointer {

	public static final _s_ThrowInfoPointer NULL = new _s_ThrowInfoPointer(0);

	protected _s_ThrowInfoPointer(long address) {
		super(address);
	}
	public static _s_ThrowInfoPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _s_ThrowInfoPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	
	/**
	 * A zero address maps to the shared NULL object, so results can be checked against NULL.
	 */
	public static _s_ThrowInfoPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _s_ThrowInfoPointer(address);
	}
	
	public _s_ThrowInfoPointer add(long value) {
		// Scales the count by the structure size: if SIZEOF were 28, add(1) from 0x2000 would give
		// 0x201C.
		return cast(address + _s_ThrowInfo.SIZEOF * value );
	}

	public _s_ThrowInfoPointer add(Scalar value) {
		return add(value.longValue());
	}
	
	public _s_ThrowInfoPointer addOffset(long value) {
		return cast(address + value);
	}
	public _s_ThrowInfoPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public _s_ThrowInfoPointer sub(long value) {
		// Mirrors add, moving back by whole structures; a negative count moves forward.
		return cast(address - _s_ThrowInfo.SIZEOF * value);
	}

	public _s_ThrowInfoPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	
	public _s_ThrowInfoPointer subOffset(long value) {
		return cast(address - value);
	}

	public _s_ThrowInfoPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public _s_ThrowInfoPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
		
	public _s_ThrowInfoPointer untag() {
		// Default mask is UDATA.SIZEOF - 1, which clears the low bits below word alignment.
		return untag(UDATA.SIZEOF - 1);
	}

	protected long sizeOfBaseType() {
		return _s_ThrowInfo.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName = "_attributesOffset_", declaredType = "U32")
	public UDATA attributes()
	throws CorruptDataException
	{
		// The 32 bits are wrapped as unsigned, so the bit pattern 0xFFFFFFFF yields 4294967295
		// rather than -1.
		return new U32(getIntAtOffset(_s_ThrowInfo._attributesOffset_));
	}
	public UDATAPointer attributesEA()
	throws CorruptDataException
	{
		return UDATAPointer.cast(nonNullFieldEA(_s_ThrowInfo._attributesOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pCatchableTypeArrayOffset_", declaredType = "I32")
	public IDATA pCatchableTypeArray()
	throws CorruptDataException
	{
		// Despite the p prefix, this is read as a signed 32-bit number, and no pointer object is
		// built from it.
		return new I32(getIntAtOffset(_s_ThrowInfo._pCatchableTypeArrayOffset_));
	}
	public IDATAPointer pCatchableTypeArrayEA()
	throws CorruptDataException
	{
		// Returns the field's location, typed as an IDATA pointer to match the signed getter
		// above.
		return IDATAPointer.cast(nonNullFieldEA(_s_ThrowInfo._pCatchableTypeArrayOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pForwardCompatOffset_", declaredType = "I32")
	public IDATA pForwardCompat()
	throws CorruptDataException
	{
		return new I32(getIntAtOffset(_s_ThrowInfo._pForwardCompatOffset_));
	}
	public IDATAPointer pForwardCompatEA()
	throws CorruptDataException
	{
		return IDATAPointer.cast(nonNullFieldEA(_s_ThrowInfo._pForwardCompatOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_pmfnUnwindOffset_", declaredType = "I32")
	public IDATA pmfnUnwind()
	throws CorruptDataException
	{
		// Same signed 32-bit read as the other p-prefixed fields, returned as a plain number.
		return new I32(getIntAtOffset(_s_ThrowInfo._pmfnUnwindOffset_));
	}
	public IDATAPointer pmfnUnwindEA()
	throws CorruptDataException
	{
		return IDATAPointer.cast(nonNullFieldEA(_s_ThrowInfo._pmfnUnwindOffset_));
	}
}
