/*
 * Example host for the generated pointer classes of parts 009-011, on the dump-analysis framework
 * stand-in in stubs/. It does the framework's part in opening a dump: it lays out a small 64-bit
 * little-endian memory image, sets the size and field offsets of the structures the image holds,
 * opens the image, and prints fields read through the pointer classes.
 */
package com.ibm.j9ddr.example;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.ibm.j9ddr.CorruptDataException;
import com.ibm.j9ddr.MemoryImage;
import com.ibm.j9ddr.vm29.pointer.generated.J9JFREventPointer;
import com.ibm.j9ddr.vm29.pointer.generated.J9JavaStackPointer;
import com.ibm.j9ddr.vm29.pointer.generated.cudaChannelFormatDescPointer;
import com.ibm.j9ddr.vm29.pointer.generated.mach_msg_port_descriptor_tPointer;
import com.ibm.j9ddr.vm29.structure.J9JFREvent;
import com.ibm.j9ddr.vm29.structure.J9JavaStack;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatDesc;
import com.ibm.j9ddr.vm29.structure.cudaChannelFormatKind;
import com.ibm.j9ddr.vm29.structure.mach_msg_port_descriptor_t;

public class ReadImage
{
	static final long BASE = 0x7f3a00001000L;
	static final long STACKS = BASE, EVENT = BASE + 0x60, PORT = BASE + 0x80, FORMAT = BASE + 0x90;

	public static void main(String[] args) throws CorruptDataException
	{
		ByteBuffer mem = ByteBuffer.allocate(0xB0).order(ByteOrder.LITTLE_ENDIAN);

		// struct J9JavaStack { UDATA* end; UDATA size; J9JavaStack* previous; ...; U32 isVirtual; }
		J9JavaStack.SIZEOF = 48;
		J9JavaStack._endOffset_ = 0;
		J9JavaStack._sizeOffset_ = 8;
		J9JavaStack._previousOffset_ = 16;
		J9JavaStack._isVirtualOffset_ = 40;
		for (int i = 0; i < 2; i++) {
			int at = i * 48;
			mem.putLong(at, 0x7f3a10000000L + 0x10000L * (i + 1));
			mem.putLong(at + 8, 0x8000L * (i + 1));
			mem.putLong(at + 16, i == 0 ? 0 : STACKS);
			mem.putInt(at + 40, i);
		}

		// struct J9JFREvent { UDATA eventType; I64 startTicks; J9VMThread* vmThread; }
		J9JFREvent.SIZEOF = 24;
		J9JFREvent._eventTypeOffset_ = 0;
		J9JFREvent._startTicksOffset_ = 8;
		J9JFREvent._vmThreadOffset_ = 16;
		mem.putLong(0x60, 3).putLong(0x68, 123456789012L).putLong(0x70, 0x7f3a20000400L);

		// struct { mach_port_t name; mach_msg_size_t pad1; unsigned pad2:16, disposition:8, type:8; }
		mach_msg_port_descriptor_t.SIZEOF = 12;
		mach_msg_port_descriptor_t._nameOffset_ = 0;
		mach_msg_port_descriptor_t._pad1Offset_ = 4;
		mach_msg_port_descriptor_t._pad2_s_ = 64;
		mach_msg_port_descriptor_t._pad2_b_ = 16;
		mach_msg_port_descriptor_t._disposition_s_ = 80;
		mach_msg_port_descriptor_t._disposition_b_ = 8;
		mach_msg_port_descriptor_t._type_s_ = 88;
		mach_msg_port_descriptor_t._type_b_ = 8;
		mem.putInt(0x80, 0x1103).putInt(0x84, 0).putInt(0x88, 17 << 16); // disposition 17, type 0

		// struct cudaChannelFormatDesc { int x, y, z, w; enum cudaChannelFormatKind f; }
		cudaChannelFormatDesc.SIZEOF = 20;
		cudaChannelFormatDesc._xOffset_ = 0;
		cudaChannelFormatDesc._yOffset_ = 4;
		cudaChannelFormatDesc._zOffset_ = 8;
		cudaChannelFormatDesc._wOffset_ = 12;
		cudaChannelFormatDesc._fOffset_ = 16;
		cudaChannelFormatKind.SIZEOF = 4;
		mem.putInt(0x90, 8).putInt(0x94, 8).putInt(0x98, 8).putInt(0x9C, -1).putInt(0xA0, 2);

		MemoryImage.open(new MemoryImage(BASE, mem.array(), 8, ByteOrder.LITTLE_ENDIAN));

		for (J9JavaStackPointer stack = J9JavaStackPointer.cast(STACKS).add(1); stack != J9JavaStackPointer.NULL; stack = stack.previous()) {
			System.out.printf("J9JavaStack at 0x%x: end=0x%x size=%d isVirtual=%d previous=0x%x%n", stack.getAddress(),
					stack.end().getAddress(), stack.size().longValue(), stack.isVirtual().longValue(), stack.previous().getAddress());
		}
		J9JFREventPointer event = J9JFREventPointer.cast(EVENT);
		System.out.printf("J9JFREvent at 0x%x: eventType=%d startTicks=%d vmThread=0x%x%n", event.getAddress(),
				event.eventType().longValue(), event.startTicks().longValue(), event.vmThread().getAddress());
		mach_msg_port_descriptor_tPointer port = mach_msg_port_descriptor_tPointer.cast(PORT);
		System.out.printf("mach_msg_port_descriptor_t at 0x%x: name=0x%x disposition=%d type=%d%n", port.getAddress(),
				port.name().longValue(), port.disposition().longValue(), port.type().longValue());
		cudaChannelFormatDescPointer format = cudaChannelFormatDescPointer.cast(FORMAT);
		System.out.printf("cudaChannelFormatDesc at 0x%x: x=%d y=%d z=%d w=%d f=%d%n", format.getAddress(), format.x().longValue(),
				format.y().longValue(), format.z().longValue(), format.w().longValue(), format.f());
	}
}
