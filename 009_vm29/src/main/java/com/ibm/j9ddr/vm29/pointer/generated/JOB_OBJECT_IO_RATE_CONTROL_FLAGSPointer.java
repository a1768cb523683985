/*
 * Typed pointer over a JOB_OBJECT_IO_RATE_CONTROL_FLAGS structure in the inspected memory,
 * offering address arithmetic but no field accessors. All creation and arithmetic go through
 * cast(long), which returns the shared NULL for address 0 and a new wrapper otherwise.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.JOB_OBJECT_IO_RATE_CONTROL_FLAGS;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

@GeneratedPointerClass(structureClass=JOB_OBJECT_IO_RATE_CONTROL_FLAGS.class)
public class JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer extends StructurePointer {

	/**
	 * Singleton for address 0, so null pointers obtained through cast are this object.
	 */
	public static final JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer NULL = new JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer(0);
	
	
	protected JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer(long address) {
		super(address);
	}
	public static JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer cast(AbstractPointer pointer) {
		return cast(pointer.getAddress());
	}
	public static JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer cast(UDATA udata) {
		return cast(udata.longValue());
	}
	/**
	 * Zero maps to NULL. Any other value, negative ones included, produces a new wrapper.
	 */
	public static JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer(address);
		}
	}
	/**
	 * Steps whole structures: the address moves by SIZEOF times increment. A negative increment
	 * moves backwards, and a product that lands on 0 yields NULL.
	 */
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer add(long increment) {
		return cast(address + (JOB_OBJECT_IO_RATE_CONTROL_FLAGS.SIZEOF * increment));
	}
	
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer add(Scalar increment) {
		return add(increment.longValue());
	}
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer addOffset(long increment) {
		return cast(address + increment);
	}
	
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer addOffset(Scalar increment) {
		return addOffset(increment.longValue());
	}
	
	/**
	 * Mirrors add by subtracting SIZEOF times decrement. If SIZEOF were 8, sub(2) from 0x40 would
	 * give 0x30.
	 */
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer sub(long decrement) {
		return cast(address - (JOB_OBJECT_IO_RATE_CONTROL_FLAGS.SIZEOF * decrement));
	}
	
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer sub(Scalar decrement) {
		return sub(decrement.longValue());
	}
	
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer subOffset(long decrement) {
		return cast(address - decrement);
	}
	
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer subOffset(Scalar decrement) {
		return subOffset(decrement.longValue());
	}
	
	/**
	 * Keeps only the bits not set in untagValue. A mask of 3 turns 0x103 into 0x100.
	 */
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer untag(long untagValue) {
		return cast(address & ~untagValue);
	}
	
	/**
	 * Aligns down to the word size using the mask UDATA.SIZEOF-1.
	 */
	public JOB_OBJECT_IO_RATE_CONTROL_FLAGSPointer untag() {
		return untag(UDATA.SIZEOF-1);
	}
	
	@Override
	protected long sizeOfBaseType() {
		return JOB_OBJECT_IO_RATE_CONTROL_FLAGS.SIZEOF;
	}

}
