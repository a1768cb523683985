/*
 * Views a raw address as one _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG record and exposes its Size and
 * TriggerId fields. The arithmetic methods derive new addresses and hand them to cast(long).
 * cast(long) maps zero to the shared NULL and wraps any other value in a new pointer object, so
 * instances act as immutable values. Each field getter adds an offset constant from the matching
 * structure class to the base address. The EA variants return that computed address itself rather
 * than reading memory at it.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.PointerPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.U16Pointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure._CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG
 */
@GeneratedPointerClass(structureClass = _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG.class)

public class _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer extends StructurePointer {

	/**
	 * Singleton for address zero, returned by cast whenever arithmetic or a conversion lands on
	 * zero.
	 */
	public static final _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer NULL = new _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer(0);

	protected _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer(long address) {
		super(address);
	}
	public static _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer cast(UDATA pointer) {
		return cast(pointer.longValue());
	}
	/**
	 * Both other cast overloads reduce their argument to a long and end here.
	 */
	public static _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer cast(long address) {
		if (address == 0) {
			return NULL;
		}
		return new _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer(address);
	}
	/**
	 * The count is scaled by the record size, so add(1) steps to the next record in an array of
	 * these configs.
	 */
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer add(long offset) {
		return cast(address + (_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG.SIZEOF * offset));
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer add(Scalar offset) {
		return add(offset.longValue());
	}
	/**
	 * Unscaled byte move, for offsets that are not whole records.
	 */
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer addOffset(long offset) {
		return cast(address + offset);
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer addOffset(Scalar offset) {
		return addOffset(offset.longValue());
	}
	/**
	 * Mirrors add: sub(1) steps back by SIZEOF bytes, and a result of exactly zero comes back as
	 * NULL rather than a new object.
	 */
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer sub(long offset) {
		return cast(address - (_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG.SIZEOF * offset));
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer sub(Scalar offset) {
		return sub(offset.longValue());
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer subOffset(long offset) {
		return cast(address - offset);
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer subOffset(Scalar offset) {
		return subOffset(offset.longValue());
	}
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer untag(long mask) {
		return cast(address & ~mask);
	}
	/**
	 * Clears the low bits below UDATA alignment; with an 8-byte UDATA, 0x200F becomes 0x2008.
	 */
	public _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIGPointer untag() {
		return untag((long)(UDATA.SIZEOF-1));
	}
	protected long sizeOfBaseType() {
		return _CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG.SIZEOF;
	}
	

	/**
	 * Get the value of the Size field
	 * @return value of type U32
	 */
	@GeneratedFieldAccessor(offsetFieldName = "_SizeOffset_", declaredType = "U32")
	public UDATA Size() throws CorruptDataException {
		// Only 4 bytes are read, through getIntAtOffset, and the value is wrapped as U32 although
		// the method is declared to return UDATA.
		return new U32(getIntAtOffset(_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG._SizeOffset_));
	}

	/**
	 * Get the address of the Size field
	 * @return UDATAPointer to the field
	 */
	public UDATAPointer SizeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG._SizeOffset_));
	}
	

	/**
	 * Get the value of the TriggerId field
	 * @return pointer to const U16*
	 */
	@GeneratedFieldAccessor(offsetFieldName = "_TriggerIdOffset_", declaredType = "const U16*")
	public U16Pointer TriggerId() throws CorruptDataException {
		// Reads just the pointer stored in the field; the U16 values it addresses are reached
		// afterwards through the returned U16Pointer.
		return U16Pointer.cast(getPointerAtOffset(_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG._TriggerIdOffset_));
	}

	/**
	 * Get the address of the TriggerId field
	 * @return PointerPointer to the field
	 */
	public PointerPointer TriggerIdEA() throws CorruptDataException {
		// The field holds a pointer, so its address is typed as a PointerPointer.
		return PointerPointer.cast(nonNullFieldEA(_CUSTOM_SYSTEM_EVENT_TRIGGER_CONFIG._TriggerIdOffset_));
	}
	
	
}
