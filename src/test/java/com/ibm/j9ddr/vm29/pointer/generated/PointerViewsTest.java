/*
 * Checks the generated pointer classes against a small in-memory image. image allocates a buffer,
 * opens it as the memory image at BASE with the given pointer size and byte order, and returns the
 * buffer so a test can write values at known offsets. Each test then sets the static offset, size
 * and bit-field values of the structure classes it reads, so a view reads at BASE plus the offset
 * set just before. These statics are shared by all tests, so each test sets the ones it relies on
 * itself.
 */
package com.ibm.j9ddr.vm29.pointer.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.MemoryImage;
import com.ibm.j9ddr.vm29.structure.GC_ClassSuperclassesIterator;
import com.ibm.j9ddr.vm29.structure.GC_ConstRefsIterator;
import com.ibm.j9ddr.vm29.structure.J9JFREvent;
import com.ibm.j9ddr.vm29.structure.J9JavaStack;
import com.ibm.j9ddr.vm29.structure.MM_CopyScanCacheVLHGC;
import com.ibm.j9ddr.vm29.structure._GROUP_AFFINITY;
import com.ibm.j9ddr.vm29.structure.char1;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatDesc;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatKind;
import com.ibm.j9ddr.vm29.structure.double1;
import com.ibm.j9ddr.vm29.structure.float1;
import com.ibm.j9ddr.vm29.structure.mach_msg_port_descriptor_t;
import com.ibm.j9ddr.vm29.types.U32;
import com.ibm.j9ddr.vm29.types.UDATA;

/** The generated pointer views over a memory image laid out as a host does it (see ReadImage). */
class PointerViewsTest
{
	/**
	 * Image start address: address BASE + n is byte n of the buffer.
	 */
	static final long BASE = 0x10000;

	static ByteBuffer image(int size, int pointerSize, ByteOrder order)
	{
		ByteBuffer mem = ByteBuffer.allocate(size).order(order);
		MemoryImage.open(new MemoryImage(BASE, mem.array(), pointerSize, order));
		return mem;
	}

	@Test
	void castOfZeroIsNullAndFieldReadOnNullThrows()
	{
		image(64, 8, ByteOrder.LITTLE_ENDIAN);
		J9JavaStack._sizeOffset_ = 8;
		// Address 0, as a long or a UDATA, casts to the shared NULL instance.
		assertSame(J9JavaStackPointer.NULL, J9JavaStackPointer.cast(0));
		assertSame(J9JFREventPointer.NULL, J9JFREventPointer.cast(new UDATA(0)));
		// Reading a field or its effective address through NULL throws CorruptDataException.
		assertThrows(CorruptDataException.class, () -> J9JavaStackPointer.NULL.size());
		assertThrows(CorruptDataException.class, () -> J9JavaStackPointer.NULL.sizeEA());
	}

	@Test
	void addStepsBySizeofAndAddOffsetByBytes()
	{
		image(64, 8, ByteOrder.LITTLE_ENDIAN);
		J9JavaStack.SIZEOF = 48;
		J9JavaStackPointer p = J9JavaStackPointer.cast(BASE);
		// add counts elements: 2 * SIZEOF 48 = 96 bytes.
		assertEquals(BASE + 96, p.add(2).getAddress());
		assertEquals(BASE - 48, p.sub(new U32(1)).getAddress());
		// addOffset and subOffset move by bytes, not elements.
		assertEquals(BASE + 3, p.addOffset(3).getAddress());
		assertEquals(BASE - 4, p.subOffset(4).getAddress());
		// 48 - 48 is address 0, which again gives NULL.
		assertSame(J9JavaStackPointer.NULL, J9JavaStackPointer.cast(48).sub(1));
		// BASE + 7 untags back to BASE, so at least the three lowest bits are cleared.
		assertEquals(BASE, p.addOffset(7).untag().getAddress());

		// through the superclass, the subclass's own SIZEOF and type
		MM_CopyScanCacheVLHGC.SIZEOF = 72;
		MM_CopyScanCachePointer cache = MM_CopyScanCacheVLHGCPointer.cast(BASE);
		assertEquals(BASE + 72, cache.add(1).getAddress());
		assertTrue(cache.add(1) instanceof MM_CopyScanCacheVLHGCPointer);
	}

	@Test
	void readsReturnWhatTheImageHolds() throws CorruptDataException
	{
		ByteBuffer mem = image(64, 8, ByteOrder.LITTLE_ENDIAN);
		// Little-endian values: 0xF0 at 0, 0xFFFE at 2, -5 at 4, 0xFFFFFFF0 at 8, -2 at 16,
		// pointer BASE + 32 at 24, 2.5 at 32, -0.75f at 40, 1 at 44, while byte 45 stays 0.
		mem.put(0, (byte) 0xF0).putShort(2, (short) 0xFFFE).putInt(4, -5).putInt(8, 0xFFFFFFF0).putLong(16, -2L)
				.putLong(24, BASE + 32).putDouble(32, 2.5).putFloat(40, -0.75f).put(44, (byte) 1);
		char1._xOffset_ = 0;
		_GROUP_AFFINITY._GroupOffset_ = 2;
		cudaChannelFormatDesc._wOffset_ = 4;
		J9JavaStack._defaultProtectionOffset_ = 8;
		J9JFREvent._startTicksOffset_ = 16;
		J9JFREvent._eventTypeOffset_ = 16;
		GC_ClassSuperclassesIterator.__indexOffset_ = 16;
		J9JavaStack._previousOffset_ = 24;
		double1._xOffset_ = 32;
		float1._xOffset_ = 40;
		GC_ConstRefsIterator.__emptyOffset_ = 44;
		GC_ConstRefsIterator.__jitWriteProtectDisabledOffset_ = 45;

		// 0xF0 read as a signed char gives -16.
		assertEquals(-16, char1Pointer.cast(BASE).x().longValue());
		// 0xFFFE comes back as 65534, so Group is unsigned.
		assertEquals(0xFFFE, _GROUP_AFFINITYPointer.cast(BASE).Group().longValue());
		assertEquals(-5, cudaChannelFormatDescPointer.cast(BASE).w().longValue());
		// 0xFFFFFFF0 comes back as a positive long, while w at offset 4 gave -5.
		assertEquals(0xFFFFFFF0L, J9JavaStackPointer.cast(BASE).defaultProtection().longValue());
		assertEquals(-2L, J9JFREventPointer.cast(BASE).startTicks().longValue());
		// Another class reads the same 8 bytes at 16 as -2.
		assertEquals(-2L, GC_ClassSuperclassesIteratorPointer.cast(BASE)._index().longValue());
		assertEquals(2.5, double1Pointer.cast(BASE).x());
		assertEquals(-0.75f, float1Pointer.cast(BASE).x());
		// Byte 44 holds 1 and byte 45 holds 0, so one flag is true and the other false.
		assertTrue(GC_ConstRefsIteratorPointer.cast(BASE)._empty());
		assertFalse(GC_ConstRefsIteratorPointer.cast(BASE)._jitWriteProtectDisabled());

		// a pointer field gives the typed view at the stored address, a stored 0 gives NULL
		J9JavaStackPointer previous = J9JavaStackPointer.cast(BASE).previous();
		assertEquals(BASE + 32, previous.getAddress());
		// From BASE + 24 the previous field lies at BASE + 48, which holds 0, so the result is
		// NULL.
		assertSame(J9JavaStackPointer.NULL, J9JavaStackPointer.cast(BASE + 24).previous());
		// previousEA gives the field's own address, BASE + 24, not the stored value.
		assertEquals(BASE + 24, J9JavaStackPointer.cast(BASE).previousEA().getAddress());

		// an embedded structure is at the field's own address
		MM_CopyScanCacheVLHGC.__objectIteratorStateOffset_ = 40;
		assertEquals(BASE + 40, MM_CopyScanCacheVLHGCPointer.cast(BASE)._objectIteratorState().getAddress());
	}

	@Test
	void bitFieldsReturnOnlyTheirBits() throws CorruptDataException
	{
		ByteBuffer mem = image(16, 8, ByteOrder.LITTLE_ENDIAN);
		// The word at 8 is 0x5A81BEEF, stored as EF BE 81 5A; the -1 at 0 lies outside all three
		// fields.
		mem.putInt(0, -1).putInt(8, (0x5A << 24) | (0x81 << 16) | 0xBEEF);
		// _s_ is the first bit and _b_ the width: bit 64 is byte 8, so pad2 spans bits 64 to 79
		// (0xBEEF), disposition 80 to 87 (0x81), type 88 to 95 (0x5A).
		mach_msg_port_descriptor_t._pad2_s_ = 64;
		mach_msg_port_descriptor_t._pad2_b_ = 16;
		mach_msg_port_descriptor_t._disposition_s_ = 80;
		mach_msg_port_descriptor_t._disposition_b_ = 8;
		mach_msg_port_descriptor_t._type_s_ = 88;
		mach_msg_port_descriptor_t._type_b_ = 8;
		mach_msg_port_descriptor_tPointer port = mach_msg_port_descriptor_tPointer.cast(BASE);
		assertEquals(0xBEEF, port.pad2().longValue());
		assertEquals(0x81, port.disposition().longValue());
		assertEquals(0x5A, port.type().longValue());
	}

	@Test
	void enumFieldIsReadAtTheEnumsWidth() throws CorruptDataException
	{
		ByteBuffer mem = image(16, 8, ByteOrder.LITTLE_ENDIAN);
		mem.putLong(0, 0x1122334455667788L);
		cudaChannelFormatDesc._fOffset_ = 0;
		cudaChannelFormatDescPointer desc = cudaChannelFormatDescPointer.cast(BASE);
		// Indexed by width, so only entries 1, 2, 4 and 8 are used: width 1 gives 0x88
		// sign-extended, 2 the low two bytes, 4 the low four, 8 all eight.
		long[] expected = { 0, 0xFFFFFFFFFFFFFF88L, 0x7788, 0, 0x55667788, 0, 0, 0, 0x1122334455667788L };
		for (int width : new int[] { 1, 2, 4, 8 }) {
			cudaChannelFormatKind.SIZEOF = width;
			assertEquals(expected[width], desc.f(), "width " + width);
		}
		// A width of 3 is refused with IllegalArgumentException.
		cudaChannelFormatKind.SIZEOF = 3;
		assertThrows(IllegalArgumentException.class, desc::f);
	}
}
