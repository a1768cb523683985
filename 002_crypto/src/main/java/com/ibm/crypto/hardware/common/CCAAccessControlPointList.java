/*
 * Keeps access control point bit numbers in a Vector and converts them to and from a segmented
 * bitmap. The byte form starts with a 4-byte header holding a big-endian segment count and two
 * reserved bytes. Each segment then has an 8-byte header with the start bit, end bit and byte
 * count, each big-endian, and two reserved bytes, followed by the bitmap bytes. fromByteArray
 * replaces the list with the bits set in those bitmaps. toByteArray first reorders the list with
 * sortByBit, then groups nearby bits into CCABitmapSegment objects and writes them out.
 */
package com.ibm.crypto.hardware.common;

import java.util.Enumeration;
import java.util.Vector;

public class CCAAccessControlPointList extends CCAObject {
	private Vector ivAccessControlPointList = null;
	/**
	 * These are offsets in the header; the parsing and building methods write the same positions
	 * as literal numbers.
	 */
	static final int SEGMENT_COUNT_OFFSET = 0;
	static final int RESERVED_1_OFFSET = 2;
	static final int FIRST_BITMAP_SEGMENT_OFFSET = 4;
	/**
	 * These are offsets counted from a segment's first byte, with the bitmap beginning 8 bytes in.
	 */
	static final int START_BIT_NUMBER_OFFSET = 0;
	static final int END_BIT_NUMBER_OFFSET = 2;
	static final int BYTE_COUNT_OFFSET = 4;
	static final int RESERVED_2_OFFSET = 6;
	static final int BITMAP_DATA_OFFSET = 8;

	public CCAAccessControlPointList() {
		ivAccessControlPointList = new Vector();
	}

	public CCAAccessControlPointList(byte data[]) {
		this();
		fromByteArray(data);
	}

	/**
	 * Matches by bit number. A second point with the same bit throws an unchecked
	 * RuntimeException, not CCAException, and the list is left unchanged.
	 */
	public void addAccessControlPoint(CCAAccessControlPoint ccaaccesscontrolpoint) throws CCAException {
		for (Enumeration enumeration = ivAccessControlPointList.elements(); enumeration
				.hasMoreElements();) {
			CCAAccessControlPoint ccaaccesscontrolpoint1 = (CCAAccessControlPoint) enumeration
					.nextElement();
			if (ccaaccesscontrolpoint1.getBit() == ccaaccesscontrolpoint
					.getBit()) {
				throw new RuntimeException("Duplicate point");
			}
		}

		ivAccessControlPointList.addElement(ccaaccesscontrolpoint);
	}

	public void addAccessControlPoint(String s) throws CCAException {
	}

	public void dump() {
		for (Enumeration enumeration = ivAccessControlPointList.elements(); enumeration
				.hasMoreElements();) {
			CCAAccessControlPoint ccaaccesscontrolpoint = (CCAAccessControlPoint) enumeration
					.nextElement();
			ccaaccesscontrolpoint.dump();
		}
	}

	/**
	 * Enumerates the internal vector directly, in its current order, which is sorted after
	 * sortByBit or toByteArray.
	 */
	public Enumeration elements() {
		return ivAccessControlPointList.elements();
	}

	/**
	 * Replaces the whole list and adds points straight to the vector, so duplicate bits are not
	 * rejected here. data must hold as many bytes as its counts claim; reading past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void fromByteArray(byte data[]) {
		CCADebug
				.write("CCACCAAccessControlPointAccessControlPointList.frompByteArray()");
		CCADebug.indent();
		CCADebug.write(data);
		ivAccessControlPointList = new Vector();
		int startBit = 0;
		int endBit = 0;
		int byteCount = 0;
		int unused1 = 0;
		int unused2 = 0;
		int unused3 = 0;
		int unused4 = 0;
		// The segment count is big-endian in bytes 0 and 1, and parsing starts at 4 to skip the
		// two reserved bytes.
		int segmentCount = ((data[0] & 255) << 8) + (data[1] & 255);
		int offset = 4;
		CCADebug.write("Segment Count = " + segmentCount);
		// Each segment: start bit, end bit, byte count, 2 reserved bytes, then the bitmap (MSB first)
		for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
			CCADebug.write("Segment " + (segmentIndex + 1));
			// The end bit is only logged; how many bits are examined comes from byteCount, at 8
			// per byte.
			startBit = (data[offset++] & 255) * 256 + (data[offset++] & 255);
			endBit = (data[offset++] & 255) * 256 + (data[offset++] & 255);
			byteCount = (data[offset++] & 255) * 256 + (data[offset++] & 255);
			CCADebug.write("Start Bit = " + startBit + " End Bit = " + endBit);
			CCADebug.write("Number of bytes = " + byteCount);
			offset += 2;
			int baseBit = startBit;
			for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
				int byteValue = data[offset] & 255;
				for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
					// Shift binds tighter than &, so the mask is 128 >> bitIndex and index 0 tests
					// the top bit, which stands for baseBit. For example, a segment starting at 16
					// with the single byte 0xA0 (1010 0000) adds bits 16 and 18.
					if ((byteValue & 128 >> bitIndex) != 0) {
						CCADebug.write("Adding bit " + (baseBit + bitIndex));
						ivAccessControlPointList
								.addElement(new CCAAccessControlPoint(baseBit + bitIndex));
					} else {
						CCADebug.write("Skipping bit " + (baseBit + bitIndex));
					}
				}

				baseBit += 8;
				offset++;
			}

		}

		CCADebug.outdent();
	}

	/**
	 * Copies the point references into a new array in the vector's current order; an empty list
	 * gives a zero-length array.
	 */
	public CCAAccessControlPoint[] getList() {
		int index = 0;
		CCAAccessControlPoint accesscontrolpoints[] = new CCAAccessControlPoint[ivAccessControlPointList
				.size()];
		for (Enumeration enumeration = ivAccessControlPointList.elements(); enumeration
				.hasMoreElements();) {
			accesscontrolpoints[index] = (CCAAccessControlPoint) enumeration
					.nextElement();
			index++;
		}

		return accesscontrolpoints;
	}

	/**
	 * Only the first point with a matching bit is removed, and the method returns at once, so the
	 * enumeration is not advanced after the removal. If nothing matches, the list is unchanged and
	 * CCAException is thrown.
	 */
	public void removeAccessControlPoint(
			CCAAccessControlPoint ccaaccesscontrolpoint) throws CCAException {
		for (Enumeration enumeration = ivAccessControlPointList.elements(); enumeration
				.hasMoreElements();) {
			CCAAccessControlPoint ccaaccesscontrolpoint1 = (CCAAccessControlPoint) enumeration
					.nextElement();
			if (ccaaccesscontrolpoint1.getBit() == ccaaccesscontrolpoint
					.getBit()) {
				ivAccessControlPointList.removeElement(ccaaccesscontrolpoint1);
				return;
			}
		}

		throw new CCAException("Point not found.");
	}

	/**
	 * Works as a selection sort. Each pass starts from a sentinel point with bit 0xffff and scans
	 * for the smallest bit; because of <=, the last of equal bits wins. That point is appended to
	 * a new vector and removed from the old one, so bits 9, 2, 5 are moved in the order 2, 5, 9.
	 */
	public void sortByBit() {
		CCADebug.write("ccaAccessControlPointList.sortByBit()");
		CCADebug.indent();
		Vector vector = new Vector(ivAccessControlPointList.size());
		while (ivAccessControlPointList.size() > 0) {
			CCAAccessControlPoint ccaaccesscontrolpoint = new CCAAccessControlPoint(
					0xffff);
			for (Enumeration enumeration = ivAccessControlPointList.elements(); enumeration
					.hasMoreElements();) {
				CCAAccessControlPoint ccaaccesscontrolpoint2 = (CCAAccessControlPoint) enumeration
						.nextElement();
				if (ccaaccesscontrolpoint2.getBit() <= ccaaccesscontrolpoint
						.getBit()) {
					ccaaccesscontrolpoint = ccaaccesscontrolpoint2;
				}
			}

			vector.addElement(ccaaccesscontrolpoint);
			ivAccessControlPointList.removeElement(ccaaccesscontrolpoint);
		}

		ivAccessControlPointList = vector;
		CCADebug.outdent();
	}

	/**
	 * Reorders the list as a side effect through sortByBit. An empty list builds no segments and
	 * yields only the header 00 00 00 00.
	 */
	public byte[] toByteArray() {
		CCADebug.write("CCAAccessControlPointList.toByteArray()");
		CCADebug.indent();
		Vector vector = new Vector();
		sortByBit();
		CCAAccessControlPoint accesscontrolpoints[] = getList();
		if (accesscontrolpoints.length > 0) {
			CCADebug.write("Building segment list");
			int i = 0;
			for (i = 0; i < accesscontrolpoints.length; i++) {
				CCABitmapSegment ccabitmapsegment = new CCABitmapSegment();
				// The post-increment consumes the start point, so the scan begins with the next
				// one.
				ccabitmapsegment.setStartBit(accesscontrolpoints[i++].getBit());
				ccabitmapsegment.getStartBit();
				int previousBit = ccabitmapsegment.getStartBit();
				while (i < accesscontrolpoints.length) {
					int bit = accesscontrolpoints[i].getBit();
					// A gap of more than 8 from the previous bit starts a new segment; a gap of
					// exactly 8 stays in the current one.
					if (bit - previousBit > 8) {
						CCADebug.write("Segment boundary detected");
						break;
					}
					ccabitmapsegment.addBit(accesscontrolpoints[i++].getBit());
					previousBit = bit;
				}

				// After the scan, i points at the first point of the next segment or past the end.
				// Stepping back picks this segment's last point as its end bit, and the for loop's
				// increment moves on again. For example, bits 1, 3, 20 give a segment from 1 to 3
				// and a segment from 20 to 20.
				i--;
				ccabitmapsegment.setEndBit(accesscontrolpoints[i].getBit());
				CCADebug.write("End of segment found");
				CCADebug.write("Segment size = "
						+ ccabitmapsegment.getByteCount());
				vector.addElement(ccabitmapsegment);
			}

			CCADebug.write("Segment count = " + vector.size());
		}
		// The total is 4 header bytes plus, for each segment, 8 header bytes and its bitmap bytes.
		int mapSize = 4;
		for (Enumeration enumeration = vector.elements(); enumeration
				.hasMoreElements();) {
			CCABitmapSegment ccabitmapsegment1 = (CCABitmapSegment) enumeration
					.nextElement();
			mapSize += ccabitmapsegment1.getByteCount() + 8;
		}

		CCADebug.write("Map Size (in bytes) = " + mapSize);
		byte data[] = new byte[mapSize];
		// The segment count is written big-endian, and bytes 2 and 3 stay as reserved zeros.
		data[0] = (byte) ((vector.size() & 0xff00) >> 8);
		data[1] = (byte) (vector.size() & 0xff);
		data[2] = 0;
		data[3] = 0;
		int offset = 4;
		CCADebug.write("Building the bitmap segment byte array");
		for (Enumeration enumeration1 = vector.elements(); enumeration1
				.hasMoreElements();) {
			CCABitmapSegment ccabitmapsegment2 = (CCABitmapSegment) enumeration1
					.nextElement();
			data[offset++] = (byte) ((ccabitmapsegment2.getStartBit() & 0xff00) >> 8);
			data[offset++] = (byte) (ccabitmapsegment2.getStartBit() & 0xff);
			data[offset++] = (byte) ((ccabitmapsegment2.getEndBit() & 0xff00) >> 8);
			data[offset++] = (byte) (ccabitmapsegment2.getEndBit() & 0xff);
			data[offset++] = (byte) ((ccabitmapsegment2.getByteCount() & 0xff00) >> 8);
			data[offset++] = (byte) (ccabitmapsegment2.getByteCount() & 0xff);
			data[offset++] = 0;
			data[offset++] = 0;
			for (Enumeration enumeration2 = ccabitmapsegment2.getBits(); enumeration2
					.hasMoreElements();) {
				Integer integer = (Integer) enumeration2.nextElement();
				// The byte is found from the distance to the start bit, and the mask from the bit
				// number mod 8; % and >> bind tighter than |. For example, with start 16, bit 18
				// sets 0x20 in the first bitmap byte, which fromByteArray reads back as bit 18.
				int byteOffset = (integer.intValue() - ccabitmapsegment2
						.getStartBit()) / 8;
				CCADebug.write("Setting bit " + integer.intValue()
						+ " at offset " + (offset + byteOffset));
				data[offset + byteOffset] = (byte) (data[offset + byteOffset] | 128 >> integer
						.intValue() % 8);
			}

			// Moves past this segment's bitmap to where the next segment header begins.
			offset += ccabitmapsegment2.getByteCount();
			CCADebug.write(offset);
		}

		CCADebug.write(data);
		CCADebug.outdent();
		return data;
	}
}
