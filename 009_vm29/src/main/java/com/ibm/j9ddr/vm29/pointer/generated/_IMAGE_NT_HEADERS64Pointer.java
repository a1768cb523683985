/*
 * Gives a typed view of one _IMAGE_NT_HEADERS64 structure at a raw address. Signature is read as a
 * 32-bit value. FileHeader and OptionalHeader are not read from memory: their accessors return
 * typed pointers to the structures embedded at those offsets, so callers walk on into them. Every
 * cast and arithmetic method goes through cast(long), which maps address zero to the shared NULL
 * instance.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._IMAGE_NT_HEADERS64;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_IMAGE_NT_HEADERS64.class)
public class _IMAGE_NT_HEADERS64Pointer extends StructurePointer {
	
	/**
	 * Returned by cast(long) for address zero, so no second object for zero is ever made.
	 */
	public static final _IMAGE_NT_HEADERS64Pointer NULL = new _IMAGE_NT_HEADERS64Pointer(0);
	
	protected _IMAGE_NT_HEADERS64Pointer(long address) {
		super(address);
	}
	public static _IMAGE_NT_HEADERS64Pointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _IMAGE_NT_HEADERS64Pointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * The funnel for both other cast overloads and for all arithmetic results below.
	 */
	public static _IMAGE_NT_HEADERS64Pointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _IMAGE_NT_HEADERS64Pointer(address);
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer add(long count) {
		// Scales count by SIZEOF, so add(1) points at the next whole structure. The long
		// arithmetic wraps silently on overflow.
		return cast(address + (_IMAGE_NT_HEADERS64.SIZEOF * count));
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer add(Scalar count) {
		return add(count.longValue());
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer addOffset(long offset) {
		return cast(address + offset);
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer sub(long count) {
		return cast(address - (_IMAGE_NT_HEADERS64.SIZEOF * count));
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer sub(Scalar count) {
		return sub(count.longValue());
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer subOffset(long offset) {
		// Moves by raw bytes. Scaling happens only in add and sub.
		return cast(address - offset);
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer untag(long mask) {
		// ANDs the address with the complement of mask, so the bits set in mask become zero.
		// untag(7) turns 0x100F into 0x1008.
		return cast(address & ~mask);
	}
	@Override
	public _IMAGE_NT_HEADERS64Pointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	@Override
	protected long sizeOfBaseType() {
		return _IMAGE_NT_HEADERS64.SIZEOF;
	}
    @GeneratedFieldAccessor(offsetFieldName="_FileHeaderOffset_", declaredType="_IMAGE_FILE_HEADER")
    public  _IMAGE_FILE_HEADERPointer FileHeader() throws CorruptDataException{
        // Returns the address of the embedded header field, cast to its own pointer class. No
        // value is read at this offset here.
        return _IMAGE_FILE_HEADERPointer.cast(nonNullFieldEA(_IMAGE_NT_HEADERS64._FileHeaderOffset_));
    }
	    
    /**
     * Same address as FileHeader(), but typed as PointerPointer instead of
     * _IMAGE_FILE_HEADERPointer.
     */
    public  PointerPointer FileHeaderEA() throws CorruptDataException {
        return PointerPointer.cast(nonNullFieldEA(_IMAGE_NT_HEADERS64._FileHeaderOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_OptionalHeaderOffset_", declaredType="_IMAGE_OPTIONAL_HEADER64")
    public  _IMAGE_OPTIONAL_HEADER64Pointer OptionalHeader() throws CorruptDataException{
        // Like FileHeader, this yields a typed pointer to the embedded structure at
        // _OptionalHeaderOffset_ by computing an address, not by reading memory.
        return _IMAGE_OPTIONAL_HEADER64Pointer.cast(nonNullFieldEA(_IMAGE_NT_HEADERS64._OptionalHeaderOffset_));
    }
	    
    public  PointerPointer OptionalHeaderEA() throws CorruptDataException {
        return PointerPointer.cast(nonNullFieldEA(_IMAGE_NT_HEADERS64._OptionalHeaderOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_SignatureOffset_", declaredType="U32")
    public  UDATA Signature() throws CorruptDataException{
        // The only field read by value here: an int at _SignatureOffset_, wrapped as U32 and
        // returned as UDATA.
        return new U32(getIntAtOffset(_IMAGE_NT_HEADERS64._SignatureOffset_));
    }
	    
    public  UDATAPointer SignatureEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_NT_HEADERS64._SignatureOffset_));
    }

 }
