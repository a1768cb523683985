/*
 * Gives typed, address-based access to a load_command structure in the inspected memory, exposing
 * its cmd and cmdsize fields as unsigned 32-bit values. Static casts wrap an address, the
 * arithmetic methods build new instances from this one's address, and each field has a value
 * accessor plus an accessor that returns the field's address. Field offsets and the structure size
 * come from the load_command structure class.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.GeneratedFieldAccessor;
import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.pointer.UDATAPointer;
import com.ibm.j9ddr.vm29.structure.load_command;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=load_command.class)
public class load_commandPointer extends StructurePointer {
	
	public static final load_commandPointer NULL = new load_commandPointer(0);
	
	protected load_commandPointer(long address) {
		super(address);
	}
	public static load_commandPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	/**
	 * Unwraps the UDATA to a long and defers to the long overload, so zero still maps to NULL.
	 */
	public static load_commandPointer cast(UDATA address) {
		return cast(address.longValue());
	}
	public static load_commandPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new load_commandPointer(address);
		}
	}
	/**
	 * Steps whole structures: from address A, add(2) gives A + 2 * load_command.SIZEOF.
	 */
	public load_commandPointer add(long value) {
		return cast(address + load_command.SIZEOF * value);
	}
	public load_commandPointer add(Scalar value) {
		return add(value.longValue());
	}
	public load_commandPointer addOffset(long value) {
		return cast(address + value);
	}
	public load_commandPointer addOffset(Scalar value) {
		return addOffset(value.longValue());
	}
	public load_commandPointer sub(long value) {
		return cast(address - load_command.SIZEOF * value);
	}
	public load_commandPointer sub(Scalar value) {
		return sub(value.longValue());
	}
	/**
	 * Byte-granular counterpart of sub: subOffset(4) moves back exactly 4 bytes, whatever the
	 * structure size.
	 */
	public load_commandPointer subOffset(long value) {
		return cast(address - value);
	}
	public load_commandPointer subOffset(Scalar value) {
		return subOffset(value.longValue());
	}
	
	public load_commandPointer untag(long mask) {
		return cast(address & ~mask);
	}
	public load_commandPointer untag() {
		return untag(UDATA.SIZEOF - 1);
	}
	protected long sizeOfBaseType() {
		return load_command.SIZEOF;
	}
	/**** field accessors ****/
	@GeneratedFieldAccessor(offsetFieldName = "_cmdOffset_", declaredType = "U32" )
	public UDATA cmd() throws CorruptDataException {
		// The field is declared U32, so the 32-bit read is wrapped in U32 and returned as UDATA.
		return new U32(getIntAtOffset(load_command._cmdOffset_));
	}
	public UDATAPointer cmdEA() throws CorruptDataException {
		// Returns where cmd lives, not its value, typed as a UDATAPointer.
		return UDATAPointer.cast(nonNullFieldEA(load_command._cmdOffset_));
	}
	@GeneratedFieldAccessor(offsetFieldName = "_cmdsizeOffset_", declaredType = "U32" )
	public UDATA cmdsize() throws CorruptDataException {
		return new U32(getIntAtOffset(load_command._cmdsizeOffset_));
	}
	public UDATAPointer cmdsizeEA() throws CorruptDataException {
		return UDATAPointer.cast(nonNullFieldEA(load_command._cmdsizeOffset_));
	}
}
