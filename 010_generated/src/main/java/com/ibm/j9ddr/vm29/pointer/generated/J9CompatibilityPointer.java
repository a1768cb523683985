package com.ibm.j9ddr.vm29.pointer.generated;

import com.ibm.j9ddr.GeneratedPointerClass;
import com.ibm.j9ddr.vm29.pointer.AbstractPointer;
import com.ibm.j9ddr.vm29.pointer.StructurePointer;
import com.ibm.j9ddr.vm29.structure.J9Compatibility;
import com.ibm.j9ddr.vm29.types.Scalar;
import com.ibm.j9ddr.vm29.types.UDATA;

/**
 * Pointer class for struct J9Compatibility
 *
 */
@GeneratedPointerClass(structureClass=J9Compatibility.class)
public class J9CompatibilityPointer extends StructurePointer {

	/**
	 * Shared null pointer, returned by every cast of address 0.
	 */
	public static final J9CompatibilityPointer NULL = new J9CompatibilityPointer(0);

	/**
	 * For internal use only.
	 */
	protected J9CompatibilityPointer(long address) {
		// Protected so that instances are made through cast, which keeps zero mapped to NULL.
		super(address);
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CompatibilityPointer cast(AbstractPointer address) {
		return cast(address.getAddress());
	}

	/**
 	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CompatibilityPointer cast(UDATA address) {
		return cast(address.longValue());
	}

	/**
	 * @param address The raw memory address
	 * @return A typed pointer as if by C cast operator
	 */
	public static J9CompatibilityPointer cast(long address) {
		if (address == 0) {
			return NULL;
		} else {
			return new J9CompatibilityPointer(address);
		}
	}

		public J9CompatibilityPointer add(long count) {
		 // The struct has no field accessors here. Stepping depends only on
		 // J9Compatibility.SIZEOF, so add(2) moves twice that many bytes.
		 return cast(address + (count * J9Compatibility.SIZEOF));
	}

	public J9CompatibilityPointer add(Scalar count) {
		return add(count.longValue());
	}

	public J9CompatibilityPointer addOffset(long count) {
		 // Raw byte offset with no scaling by SIZEOF.
		 return cast(address + count);
	}

	public J9CompatibilityPointer addOffset(Scalar count) {
		return addOffset(count.longValue());
	}

	public J9CompatibilityPointer sub(long count) {
		 return cast(address - (count * J9Compatibility.SIZEOF));
	}

	public J9CompatibilityPointer sub(Scalar count) {
		return sub(count.longValue());
	}

	public J9CompatibilityPointer subOffset(long count) {
		 return cast(address - count);
	}

	public J9CompatibilityPointer subOffset(Scalar count) {
		return subOffset(count.longValue());
	}

	public J9CompatibilityPointer untag(long mask) {
		return cast(address & ~mask);
	}

	public J9CompatibilityPointer untag() {
		// Aligns down to a UDATA boundary. With 8-byte UDATA, 0x2007 becomes 0x2000.
		return untag(UDATA.SIZEOF - 1);
	}

	@Override
	protected long sizeOfBaseType() {
		return J9Compatibility.SIZEOF;
	}


}
