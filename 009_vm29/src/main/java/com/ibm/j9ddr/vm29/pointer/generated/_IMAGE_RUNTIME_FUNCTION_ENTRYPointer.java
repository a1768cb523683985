/*
 * Gives a typed view of one _IMAGE_RUNTIME_FUNCTION_ENTRY structure at a raw address and reads
 * four 32-bit fields from it. Each field offset comes from the _IMAGE_RUNTIME_FUNCTION_ENTRY
 * structure class. The value reader wraps the int found there in U32, and the EA method casts the
 * field's address to UDATAPointer. Arithmetic scales by SIZEOF for counts, or uses raw bytes for
 * offsets, and every result goes through cast(long), which returns NULL for address zero.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._IMAGE_RUNTIME_FUNCTION_ENTRY;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_IMAGE_RUNTIME_FUNCTION_ENTRY.class)
public class _IMAGE_RUNTIME_FUNCTION_ENTRYPointer extends StructurePointer {
	
	/**
	 * Shared zero-address instance that cast(long) returns in place of a new pointer.
	 */
	public static final _IMAGE_RUNTIME_FUNCTION_ENTRYPointer NULL = new _IMAGE_RUNTIME_FUNCTION_ENTRYPointer(0);
	
	protected _IMAGE_RUNTIME_FUNCTION_ENTRYPointer(long address) {
		super(address);
	}
	public static _IMAGE_RUNTIME_FUNCTION_ENTRYPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _IMAGE_RUNTIME_FUNCTION_ENTRYPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Both other cast overloads and all arithmetic methods route here, so this is the one place
	 * where zero becomes NULL.
	 */
	public static _IMAGE_RUNTIME_FUNCTION_ENTRYPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _IMAGE_RUNTIME_FUNCTION_ENTRYPointer(address);
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer add(long count) {
		// Moves count whole entries. With a 12-byte entry, add(3) raises the address by 36.
		return cast(address + (_IMAGE_RUNTIME_FUNCTION_ENTRY.SIZEOF * count));
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer add(Scalar count) {
		return add(count.longValue());
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer addOffset(long offset) {
		// The offset is in bytes and is not scaled by SIZEOF.
		return cast(address + offset);
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer sub(long count) {
		// The mirror of add: with a 12-byte entry, sub(3) lowers the address by 36, and landing
		// exactly on zero gives NULL.
		return cast(address - (_IMAGE_RUNTIME_FUNCTION_ENTRY.SIZEOF * count));
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer subOffset(long offset) {
		return cast(address - offset);
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer untag(long mask) {
		// Zeroes the bits set in mask: untag(0xF) turns 0x1234 into 0x1230.
		return cast(address & ~mask);
	}
	@Override
	public _IMAGE_RUNTIME_FUNCTION_ENTRYPointer untag() {
		// Uses UDATA.SIZEOF-1 as the mask. If UDATA.SIZEOF is 8, the low three bits are cleared.
		return untag(UDATA.SIZEOF-1);
	}
	@Override
	protected long sizeOfBaseType() {
		return _IMAGE_RUNTIME_FUNCTION_ENTRY.SIZEOF;
	}
    @GeneratedFieldAccessor(offsetFieldName="_BeginAddressOffset_", declaredType="U32")
    public  UDATA BeginAddress() throws CorruptDataException{
        // Reads an int at _BeginAddressOffset_ and wraps it as U32. The method returns it as
        // UDATA.
        return new U32(getIntAtOffset(_IMAGE_RUNTIME_FUNCTION_ENTRY._BeginAddressOffset_));
    }
	    
    public  UDATAPointer BeginAddressEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_RUNTIME_FUNCTION_ENTRY._BeginAddressOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_EndAddressOffset_", declaredType="U32")
    public  UDATA EndAddress() throws CorruptDataException{
        // Read the same way as BeginAddress, but from _EndAddressOffset_.
        return new U32(getIntAtOffset(_IMAGE_RUNTIME_FUNCTION_ENTRY._EndAddressOffset_));
    }
	    
    public  UDATAPointer EndAddressEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_RUNTIME_FUNCTION_ENTRY._EndAddressOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_UnwindDataOffset_", declaredType="U32")
    public  UDATA UnwindData() throws CorruptDataException{
        // UnwindData and UnwindInfoAddress each read their own offset constant. This class does
        // not assume any relation between those two offsets.
        return new U32(getIntAtOffset(_IMAGE_RUNTIME_FUNCTION_ENTRY._UnwindDataOffset_));
    }
	    
    public  UDATAPointer UnwindDataEA() throws CorruptDataException {
        // Returns the field's address as a UDATAPointer. Like every EA method here, it passes the
        // offset to nonNullFieldEA.
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_RUNTIME_FUNCTION_ENTRY._UnwindDataOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_UnwindInfoAddressOffset_", declaredType="U32")
    public  UDATA UnwindInfoAddress() throws CorruptDataException{
        return new U32(getIntAtOffset(_IMAGE_RUNTIME_FUNCTION_ENTRY._UnwindInfoAddressOffset_));
    }
	    
    public  UDATAPointer UnwindInfoAddressEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_RUNTIME_FUNCTION_ENTRY._UnwindInfoAddressOffset_));
    }

 }
