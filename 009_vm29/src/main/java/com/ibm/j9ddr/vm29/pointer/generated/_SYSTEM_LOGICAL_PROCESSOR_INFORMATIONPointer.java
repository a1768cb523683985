/*
 * Typed pointer onto a _SYSTEM_LOGICAL_PROCESSOR_INFORMATION structure, with the same cast and
 * arithmetic as the other generated structure pointers plus accessors for its fields. Cache,
 * NumaNode and ProcessorCore cast the field's own address, so they view data held inside the
 * structure rather than following a stored pointer. ProcessorMask reads a 64-bit value.
 * Relationship reads an enum whose width is taken from _LOGICAL_PROCESSOR_RELATIONSHIP.SIZEOF at
 * run time. Each method ending in EA computes a field address through nonNullFieldEA and reads
 * nothing from it.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.EnumPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U64Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.pointer.VoidPointer;
import com.ibm.j9ddr.vm29.structure._LOGICAL_PROCESSOR_RELATIONSHIP;
import com.ibm.j9ddr.vm29.structure._SYSTEM_LOGICAL_PROCESSOR_INFORMATION;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_SYSTEM_LOGICAL_PROCESSOR_INFORMATION.class)
public class _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer extends StructurePointer {

	/**
	 * Shared zero-address instance that cast(long) hands back instead of allocating a new object.
	 */
	public static final _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer NULL = new _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer(0);
	
	protected _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer(long address) {
		super(address);
	}
	public static _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Only zero is special-cased; any other address is wrapped as given, with no check that a
	 * structure lives there.
	 */
	public static _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer(address);
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer add(long count) {
		// Moves by whole structures: count 3 advances the address by 3 * SIZEOF bytes.
		return cast(address + (_SYSTEM_LOGICAL_PROCESSOR_INFORMATION.SIZEOF * count));
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer add(Scalar count) {
		return add(count.longValue());
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer addOffset(long count) {
		// Moves by raw bytes, for stepping to an arbitrary offset inside or past the structure.
		return cast(address + count);
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer sub(long count) {
		return cast(address - (_SYSTEM_LOGICAL_PROCESSOR_INFORMATION.SIZEOF * count));
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer subOffset(long count) {
		return cast(address - count);
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer untag(long mask) {
		// Clears every bit set in mask: mask 0x3 turns 0x1006 into 0x1004.
		return cast(address & ~mask);
	}
	public _SYSTEM_LOGICAL_PROCESSOR_INFORMATIONPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return _SYSTEM_LOGICAL_PROCESSOR_INFORMATION.SIZEOF;
	}
	@GeneratedFieldAccessor(offsetFieldName="_CacheOffset_", declaredType="_CACHE_DESCRIPTOR")
	public _CACHE_DESCRIPTORPointer Cache() throws CorruptDataException {
			// Casts the field's address rather than reading a pointer from it, so the returned
			// descriptor pointer views the _CACHE_DESCRIPTOR stored inline at _CacheOffset_.
			return _CACHE_DESCRIPTORPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._CacheOffset_));
	}
	public PointerPointer CacheEA() throws CorruptDataException {
		// Same address as Cache(), typed as a PointerPointer instead.
		return PointerPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._CacheOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_NumaNodeOffset_", declaredType="void")
	public VoidPointer NumaNode() throws CorruptDataException {
				// The field is declared void, so only its address is returned; callers must
				// interpret the bytes there themselves.
				return VoidPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._NumaNodeOffset_));
	}
	public PointerPointer NumaNodeEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._NumaNodeOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_ProcessorCoreOffset_", declaredType="void")
	public VoidPointer ProcessorCore() throws CorruptDataException {
				return VoidPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._ProcessorCoreOffset_));
	}
	public PointerPointer ProcessorCoreEA() throws CorruptDataException {
		return PointerPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._ProcessorCoreOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_ProcessorMaskOffset_", declaredType="U64")
	public UDATA ProcessorMask() throws CorruptDataException {
		// Reads 8 bytes at the offset with getLongAtOffset and wraps them in a U64, which is
		// returned under the UDATA type.
		return new U64(getLongAtOffset(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._ProcessorMaskOffset_));	}
	public UDATAPointer ProcessorMaskEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._ProcessorMaskOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName="_RelationshipOffset_", declaredType="_LOGICAL_PROCESSOR_RELATIONSHIP")
	public long Relationship() throws CorruptDataException {
		// The enum's stored width picks the read: if SIZEOF is 4, getIntAtOffset reads 4 bytes and
		// the int is widened to the long result.
		if (_LOGICAL_PROCESSOR_RELATIONSHIP.SIZEOF == 1) {
			return getByteAtOffset(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._RelationshipOffset_);
		}
		else if (_LOGICAL_PROCESSOR_RELATIONSHIP.SIZEOF == 2) {
			return getShortAtOffset(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._RelationshipOffset_);
		}
		else if (_LOGICAL_PROCESSOR_RELATIONSHIP.SIZEOF == 4) {
			return getIntAtOffset(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._RelationshipOffset_);
		}
		else if (_LOGICAL_PROCESSOR_RELATIONSHIP.SIZEOF == 8) {
			return getLongAtOffset(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._RelationshipOffset_);
		}
		// Any other width, such as 3, reaches this throw instead of returning a value.
		throw new IllegalArgumentException("Unexpected ENUM size in core file");
	}
	public EnumPointer RelationshipEA() throws CorruptDataException {
		// Passing the enum class lets the EnumPointer know which enum its address holds.
		return EnumPointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._RelationshipOffset_), _LOGICAL_PROCESSOR_RELATIONSHIP.class);
	}
	public UDATAPointer ReservedEA() throws CorruptDataException {
		// Reserved has no value accessor; only its address is exposed, viewed as 64-bit elements.
		return U64Pointer.cast(nonNullFieldEA(_SYSTEM_LOGICAL_PROCESSOR_INFORMATION._ReservedOffset_));
	}

}
