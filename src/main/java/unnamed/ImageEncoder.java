package unnamed;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageEncoder {

	/* Hash table size. */
	private final static int tableSize = 9973;

	/* Output stream. This is the underlying stream.*/
	private OutputStream out = null;

	/* GIF parameters. */
	private final char[] header = new char[] {'G', 'I', 'F', '8', '7', 'a'};
	private int width = 0;
	private int height = 0;
	private int minCodeSize = 0;
	private int clearCode = 0;
	private int endCode = 0;
	private int codeSize = 0;
	private int tableEntries = 0;

	/* LZW output state. */
	private byte[] suffixes = null;
	private int[] prefixes = null;
	private int[] hashTable = null;
	private byte[] packet = null;
	private int packetLength = 0;
	private int bitOffset = 0;
	private int pixelX = 0;
	private int pixelY = 0;
	private int compressMinX = 0;
	private int compressMinY = 0;
	private Raster compressRaster = null;

	/* LZW encoder parameters. */
	private final int[] maxCodes = new int[] {0, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4095};
	private final int[] bitMasks = new int[] {0, 1, 3, 7, 15, 31, 63, 127};

	public ImageEncoder(OutputStream out) { this.out = out; }

	public final void encode(RenderedImage img)
	throws IOException {
		SampleModel sampleModel;
		ColorModel colorModel;
		int bitDepth = 0;
		byte[] reds;
		byte[] greens;
		byte[] blues;

		/* Get image dimensions. */
		width = img.getWidth();
		height = img.getHeight();

		/* Get color model and bit depth of suitable image types. */
		sampleModel = img.getSampleModel();
		colorModel = img.getColorModel();
		if (colorModel instanceof IndexColorModel) {
			IndexColorModel indexModel;
			int bits;
			int colors;

			indexModel = (IndexColorModel) colorModel;
			colors = indexModel.getMapSize();
			bits = 0;
			// Smallest bits with 2^bits >= map size, e.g. 200 colors gives 8 bits and a 256-entry
			// table.
			while (colors > 1 << bits)
			{
				bits++;
			}
			bitDepth = bits;
			bits = (int) Math.pow(2, bits);
			// A GIF color table holds at most 256 entries.
			if (bits > 256) {
				throw new RuntimeException("Palette too large for GIF encoding");
			}
			// Sized to the power of two the flags declare; entries past the map size stay zero.
			reds = new byte[bits];
			greens = new byte[bits];
			blues = new byte[bits];
			indexModel.getReds(reds);
			indexModel.getGreens(greens);
			indexModel.getBlues(blues);

		} else if (sampleModel.getNumBands() == 1) {
			int colors;

			bitDepth = sampleModel.getSampleSize()[0];
			// A GIF color table holds at most 256 entries.
			if (bitDepth > 8) {
				throw new RuntimeException("Sample size too large for GIF encoding");
			}
			colors = (int) Math.pow(2, bitDepth);
			reds = new byte[colors];
			greens = new byte[colors];
			blues = new byte[colors];
			for (int i = 0; i < colors; i++)
			{
				// Gray ramp where pixel value i maps to (i, i, i).
				reds[i] = greens[i] = blues[i] = (byte) i;
			}
		} else {
			throw new RuntimeException("Non-encodable rendered image");
		}

		/* Write GIF file contents. (Order is important!). */
		writeHeader(bitDepth);
		writeColorTable(reds, greens, blues);
		writeImageDescriptor();
		// GIF LZW needs a minimum code size of at least 2, even for 1-bit images.
		if (bitDepth < 2) {
			minCodeSize = 2;
		} else {
			minCodeSize = bitDepth;
		}
		// minCodeSize must be set first, because initEncoder derives clearCode and endCode from
		// it.
		writeImageData(img);

		/* Close GIF. */
		out.write(';');

	}

	/* Format GIF file header. */
	private void writeHeader(int bitDepth)
	throws IOException {

		/* Header. */
		for (int i = 0; i < 6; i++)
		{
			out.write((byte) header[i]);
		}

		/* Canvas descriptor. */
		writeShort(width);
		writeShort(height);

		/* Flags. */
		out.write(0x80 | (bitDepth - 1 << 4) | bitDepth - 1);
		// Background color index 0 and no aspect ratio.
		out.write(0);
		out.write(0);

	}

	private void writeColorTable(byte[] reds, byte[] greens, byte[] blues)
	throws IOException {
		for (int i = 0; i < reds.length; i++) {
			out.write((byte) reds[i]);
			out.write((byte) greens[i]);
			out.write((byte) blues[i]);
		}

	}

	/* Format GIF file image descriptor. */
	private void writeImageDescriptor()
	throws IOException {

		/* Header. */
		out.write(',');

		/* Image left and top position. */
		writeShort(0);
		writeShort(0);

		/* Image dimensions. */
		writeShort(width);
		writeShort(height);

		/* Flags. */
		out.write(0);
	}

	/* Format GIF image data. */
	private void writeImageData(RenderedImage img)
	throws IOException {
		int codeOrOffset;
		int pixel;
		int codeOrOffsetOld;

		/* Initialize parameters and state. */
		initEncoder();

		/* Write initial bit depth. */
		out.write(minCodeSize);

		/* Initialize packet buffer. */
		initPacket();

		/* Initialize pixel reader. */
		initPixels(img);

		/* Write initial command. */
		writeBits(clearCode);
		// 0xffff means no current string, so the first pixel matches its root entry, which has
		// that prefix.
		codeOrOffsetOld = 0xffff;

		/* Compress image. */
		while ((pixel = nextPixel()) != -1) {

			/* Look for pre-existing string in hash table. */
			if ((codeOrOffset = findEntry((byte) pixel, codeOrOffsetOld)) != 0xffff) {
				codeOrOffsetOld = codeOrOffset;
				continue;
			}

			/* Write previous code. */
			writeBits(codeOrOffsetOld);

			/* Add new string to table. */
			if (addEntry((byte) pixel, codeOrOffsetOld) == maxCodes[codeSize]) {
				if (codeSize == 12)
				{
					writeBits(clearCode);
					resetTable();
				} else {
					codeSize++;
				}
			}

			/* Begin forming new string. */
			codeOrOffsetOld = pixel;
		}

		/* Write final LZW string. */
		if (codeOrOffsetOld != 0xffff)
		{
			writeBits(codeOrOffsetOld);
		}

		/* Write terminal code. */
		writeBits(endCode);

		/* Flush packet. */
		flushPacket();

	}

	/* Initialize LZW encoder. */
	private void initEncoder() {

		/* Initialize global parameters. */
		clearCode = (1 << minCodeSize);
		// For minCodeSize 8, clear is 256 and end is 257.
		endCode = clearCode + 1;
		// 4096 codes is the 12-bit limit.
		suffixes = new byte[4096];
		prefixes = new int[4096];
		hashTable = new int[tableSize];
		resetTable();

	}

	/* Reset LZW hash table. */
	private void resetTable() {

		/* Initialize symbol table. */
		tableEntries = 0;
		codeSize = minCodeSize + 1;
		for (int i = 0; i < hashTable.length; i++)
		{
			// 65535 (0xffff) marks an empty slot for addEntry and findEntry.
			hashTable[i] = 65535;
		}
		// Adding clear and end makes the first new code endCode + 1.
		for (int i = 0; i <= endCode; i++)
		{
			addEntry((byte) i, 0xffff);
		}

	}

	/* Initialize GIF packet. */
	private void initPacket() {
		// 255 data bytes plus two spill bytes; a 12-bit code at bit offset 7 spans three bytes.
		packet = new byte[257];
		packetLength = 0;
		bitOffset = 0;
	}

	/* Initialize pixel reader. */
	private void initPixels(RenderedImage img) {
		compressMinX = img.getMinX();
		compressMinY = img.getMinY();
		// Starts past the row end so the first nextPixel wraps to (minX, minY).
		pixelX = compressMinX + width;
		pixelY = compressMinY - 1;
		compressRaster = img.getData(new Rectangle(compressMinX, compressMinY, width, height));
	}

	/* Get next pixel sample, or -1 past the last row. */
	private int nextPixel() {
		pixelX++;
		if (pixelX >= compressMinX + width) {
			pixelX = compressMinX;
			pixelY++;
			if (pixelY >= compressMinY + height)
			{
				return (-1);
			}
		}
		return (compressRaster.getSample(pixelX, pixelY, 0));
	}

	/* Write LZW bit string. */
	private void writeBits(int bits)
	throws IOException {
		int length;

		// Keeps the bitOffset bits already in the current byte and puts the new code above them.
		bits = packet[packetLength] & bitMasks[bitOffset] | (bits << bitOffset); /* Current bits + previous bits. */
		// For example, offset 3 plus 9 bits gives 12: one byte completes and the new offset is 4.
		length = codeSize + bitOffset; /* Adjusted bit length. */
		bitOffset = length % 8; /* Remaining bits. */

		/* Add bits to current packet. */
		while (length > 0) {
			packet[packetLength] = (byte) (bits & 0xff);
			bits >>= 8;
			length -= 8;
			// Only full bytes advance packetLength; a partial byte stays current.
			if (length >= 0)
			{
				packetLength++;
			}
		}

		/* Check packet size. */
		if (packetLength > 254) {
			/* Write packet. */
			out.write(0xff);
			out.write(packet, 0, 0xff);

			/* Adjust packet. */
			packetLength -= 255;
			// Bytes 255 and 256 spilled past the block and move to the front.
			bits = (packetLength << 3) + bitOffset; /* First packet bits + current packet bits. */
			if (bits > 0)
			{
				packet[0] = packet[255];
			}
			if (bits > 8)
			{
				packet[1] = packet[256];
			}
		}

	}

	/* Write remaining packet data. */
	private void flushPacket()
	throws IOException {

		/* Write remaining data. */
		if (bitOffset != 0)
		{
			packetLength++;
		}
		if (packetLength != 0) {
			out.write(packetLength);
			out.write(packet, 0, packetLength);
		}

		/* Write terminal segment. */
		out.write(0);

	}

	/* Add LZW string to table. */
	private int addEntry(byte suffix, int prefix) {
		int index = 0;

		/* Check for table overflow. */
		if (tableEntries >= 4096) {
			return (0xffff);
		}

		/* Compute hash key. */
		index = hashKey(suffix, prefix);

		/* Compute hash offset. */
		while (hashTable[index] != 0xffff)
		{
			// 9973 is prime, so step 2039 reaches every slot, and at most 4096 entries never fill
			// the table.
			index = (index + 2039) % tableSize;
		}

		/* Add entry. */
		hashTable[index] = tableEntries;
		suffixes[tableEntries] = suffix;
		prefixes[tableEntries] = prefix;

		return (tableEntries++);

	}

	/* Get table entry index. */
	private int findEntry(byte suffix, int prefix) {
		int index = 0;
		int table = 0;

		/* Compute hash key. */
		index = hashKey(suffix, prefix);

		/* Search table. */
		while ((table = hashTable[index]) != 0xffff) {
			if (prefixes[table] == prefix && suffixes[table] == suffix)
			{
				return table;
			}
			index = (index + 2039) % tableSize;
		}

		return (0xffff);

	}

	/* Compute hash key. */
	private static int hashKey(byte suffix, int prefix) {
		// Mixes suffix and prefix into 16 bits before reducing to a slot.
		return (((suffix << 8 ^ prefix) & 0xffff) % tableSize);
	}

	/* Write Little Endian 2-byte integer. */
	private void writeShort(int number)
	throws IOException {
		// GIF stores 16-bit values low byte first.
		out.write(number & 0xff);
		out.write((number >> 8) & 0xff);
	}

}
