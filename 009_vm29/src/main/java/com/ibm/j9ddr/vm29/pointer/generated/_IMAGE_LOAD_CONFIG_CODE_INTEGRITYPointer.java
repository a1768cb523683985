/*
 * Gives a typed view of one _IMAGE_LOAD_CONFIG_CODE_INTEGRITY structure at a raw address and reads
 * its four fields: two 16-bit and two 32-bit. Each field has two methods. One reads the value at
 * the field's offset from the structure class and wraps it in U16 or U32. The other passes the
 * same offset to nonNullFieldEA and casts the result to a pointer type. Pointer arithmetic returns
 * new instances through cast(long), so the receiver's address is never changed and a zero result
 * maps to NULL.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U16Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._IMAGE_LOAD_CONFIG_CODE_INTEGRITY;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U16;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=_IMAGE_LOAD_CONFIG_CODE_INTEGRITY.class)
public class _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer extends StructurePointer {
	
	/**
	 * Single instance standing for address zero, returned by cast(long) rather than a new object.
	 */
	public static final _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer NULL = new _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer(0);
	
	protected _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer(long address) {
		super(address);
	}
	public static _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * All other cast overloads and every arithmetic method end here, so the zero check covers each
	 * of them. For example, sub(1) on a pointer exactly one structure above zero returns NULL
	 * itself.
	 */
	public static _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer(address);
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer add(long count) {
		// count is multiplied by SIZEOF, so the move is in structures, not bytes. A negative count
		// moves backwards, the same as sub with a positive count.
		return cast(address + (_IMAGE_LOAD_CONFIG_CODE_INTEGRITY.SIZEOF * count));
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer add(Scalar count) {
		return add(count.longValue());
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer addOffset(long offset) {
		return cast(address + offset);
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer sub(long count) {
		return cast(address - (_IMAGE_LOAD_CONFIG_CODE_INTEGRITY.SIZEOF * count));
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer sub(Scalar count) {
		return sub(count.longValue());
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer subOffset(long offset) {
		// Raw byte move with no scaling. subOffset(4) lowers the address by exactly 4.
		return cast(address - offset);
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer untag(long mask) {
		// Clears every bit set in mask. With mask 3, address 0x2006 becomes 0x2004.
		return cast(address & ~mask);
	}
	@Override
	public _IMAGE_LOAD_CONFIG_CODE_INTEGRITYPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	@Override
	protected long sizeOfBaseType() {
		return _IMAGE_LOAD_CONFIG_CODE_INTEGRITY.SIZEOF;
	}
    @GeneratedFieldAccessor(offsetFieldName="_CatalogOffset_", declaredType="U16")
    public  U16 Catalog() throws CorruptDataException{
        return new U16(getShortAtOffset(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._CatalogOffset_));
    }
	    
    public  U16Pointer CatalogEA() throws CorruptDataException {
        return U16Pointer.cast(nonNullFieldEA(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._CatalogOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_CatalogOffsetOffset_", declaredType="U32")
    public  UDATA CatalogOffset() throws CorruptDataException{
        // Reads an int at the field offset and wraps it as U32. The method still declares UDATA as
        // its return type.
        return new U32(getIntAtOffset(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._CatalogOffsetOffset_));
    }
	    
    public  UDATAPointer CatalogOffsetEA() throws CorruptDataException {
        // Returns the field's address typed as UDATAPointer rather than as a 32-bit pointer type.
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._CatalogOffsetOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_FlagsOffset_", declaredType="U16")
    public  U16 Flags() throws CorruptDataException{
        return new U16(getShortAtOffset(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._FlagsOffset_));
    }
	    
    public  U16Pointer FlagsEA() throws CorruptDataException {
        return U16Pointer.cast(nonNullFieldEA(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._FlagsOffset_));
    }

    @GeneratedFieldAccessor(offsetFieldName="_ReservedOffset_", declaredType="U32")
    public  UDATA Reserved() throws CorruptDataException{
        return new U32(getIntAtOffset(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._ReservedOffset_));
    }
	    
    public  UDATAPointer ReservedEA() throws CorruptDataException {
        return UDATAPointer.cast(nonNullFieldEA(_IMAGE_LOAD_CONFIG_CODE_INTEGRITY._ReservedOffset_));
    }

 }
