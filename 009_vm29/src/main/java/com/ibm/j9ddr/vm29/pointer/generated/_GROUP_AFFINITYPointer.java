/*
 * Gives a typed view of one _GROUP_AFFINITY structure at a raw address, so callers can step
 * through arrays of it and read its fields by the offsets held in the _GROUP_AFFINITY structure
 * class. Each cast overload funnels into cast(long), and so does every arithmetic method here, so
 * any result whose address is zero comes back as the shared NULL instance. The field readers
 * return the value stored at an offset, and the matching EA methods return that field's address as
 * another pointer.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U16Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._GROUP_AFFINITY;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U16;
import com.ibm.j9ddr.vm29.types.U64;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_GROUP_AFFINITY.class)
public class _GROUP_AFFINITYPointer extends StructurePointer {
	
	/**
	 * Shared instance for address zero: cast(long) returns it instead of allocating, so callers
	 * get this object whenever a result is zero.
	 */
	public static final _GROUP_AFFINITYPointer NULL = new _GROUP_AFFINITYPointer(0);
	
	protected _GROUP_AFFINITYPointer(long address) {
		super(address);
	}
	public static _GROUP_AFFINITYPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _GROUP_AFFINITYPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	public static _GROUP_AFFINITYPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _GROUP_AFFINITYPointer(address);
	}
	@Override
	public _GROUP_AFFINITYPointer add(long count) {
		// Steps by whole structures because count is scaled by SIZEOF. With a 16-byte structure,
		// add(2) moves 32 bytes. The long product wraps without warning on overflow.
		return cast(address + (_GROUP_AFFINITY.SIZEOF * count));
	}
	@Override
	public _GROUP_AFFINITYPointer add(Scalar count) {
		return add(count.longValue());
	}
	@Override
	public _GROUP_AFFINITYPointer addOffset(long offset) {
		// Unlike add, the offset is in bytes and is not scaled, so addOffset(2) moves exactly 2
		// bytes.
		return cast(address + offset);
	}
	@Override
	public _GROUP_AFFINITYPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	@Override
	public _GROUP_AFFINITYPointer sub(long count) {
		return cast(address - (_GROUP_AFFINITY.SIZEOF * count));
	}
	@Override
	public _GROUP_AFFINITYPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	@Override
	public _GROUP_AFFINITYPointer subOffset(long offset) {
		return cast(address - offset);
	}
	@Override
	public _GROUP_AFFINITYPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public _GROUP_AFFINITYPointer untag(long mask) {
		return cast(address & ~mask);
	}
	@Override
	public _GROUP_AFFINITYPointer untag() {
		// Clears the bits below the UDATA size. If UDATA.SIZEOF is 8, the mask is 7 and address
		// 0x1007 becomes 0x1000.
		return untag(UDATA.SIZEOF-1);
	}
	@Override
	protected long sizeOfBaseType() {
		return _GROUP_AFFINITY.SIZEOF;
	}
    @GeneratedFieldAccessor(offsetFieldName="_GroupOffset_", declaredType="U16")
    public  U16 Group() throws CorruptDataException{
        return new U16(getShortAtOffset(_GROUP_AFFINITY._GroupOffset_));
    }
	    
    public  U16Pointer GroupEA() throws CorruptDataException {
        return U16Pointer.cast(nonNullFieldEA(_GROUP_AFFINITY._GroupOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_MaskOffset_", declaredType="U64")
    public  UDATA Mask() throws CorruptDataException{
        // The field is read as a long and wrapped as U64, but the declared return type is UDATA,
        // so callers receive it as UDATA.
        return new U64(getLongAtOffset(_GROUP_AFFINITY._MaskOffset_));
    }
	    
    public  UDATAPointer MaskEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_GROUP_AFFINITY._MaskOffset_));
    }

    /**
     * Reserved has only this address accessor and no value reader here. The address is typed as
     * U16Pointer.
     */
    public  U16Pointer ReservedEA() throws CorruptDataException {
        return U16Pointer.cast(nonNullFieldEA(_GROUP_AFFINITY._ReservedOffset_));
    }

 }
