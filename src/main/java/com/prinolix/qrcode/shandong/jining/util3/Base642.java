/*
 * Encodes and decodes standard Base64 (A–Z, a–z, 0–9, '+', '/') with '=' padding and no line
 * breaks. decode first drops spaces, tabs, CR and LF. It returns null for a null input, for a
 * length that is not a multiple of four, for any non-alphabet character, for padding anywhere
 * except the end of the last group, and for unused pad bits that are not zero. encode returns ""
 * for an empty array and always produces a multiple of four characters.
 */
package com.prinolix.qrcode.shandong.jining.util3;

public class Base642 {

	/**
	 * Both tables are filled once in the static block: encodeTable maps a 6-bit value to its
	 * character, and decodeTable maps an ASCII code back to that value.
	 */
	private final static char[] encodeTable = new char[64];
	private final static byte[] decodeTable = new byte[128];

	static {
		for (int i = 0; i < decodeTable.length; i++) {
			// 0xFF marks every code that is not in the alphabet, including '=', which isBase64Char
			// relies on.
			decodeTable[i] = (byte) 0xFF;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i + 26 - 'a');
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i + 52 - '0');
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;


		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 0, j = 26; i <= 25; i++, j++) {
			encodeTable[j] = (char) ('a' + i);
		}
		for (int i = 0, j = 52; i <= 9; i++, j++) {
			encodeTable[j] = (char) ('0' + i);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadding(char c) {
		return c == '=';
	}

	private static boolean isBase64Char(char c) {
		// The c < 128 check must come first, because decodeTable only has 128 entries.
		return c < 128 && decodeTable[c] != (byte) 0xFF;
	}

	// compacts the array in place, dropping whitespace, and returns the new length
	private static int removeWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int p = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i])) {
				data[p++] = data[i];
			}
		}

		return p;
	}

	public static byte[] decode(String base64) {
		if (base64 == null) {
			return null;
		}
		char[] data = base64.toCharArray();

		int len = removeWhitespace(data);

		// Whitespace is ignored when counting, so "QU JD" counts as 4 and is accepted, while "QUJ"
		// is rejected.
		if (len % 4 != 0) {
			return null;
		}

		int numberQuadruple = len / 4;

		if (numberQuadruple == 0) {
			// An input that is empty or only whitespace decodes to an empty array, not to null.
			return new byte[0];
		}

		// Sized as if every group gave three bytes; a padded final group returns a shorter copy
		// instead.
		byte decodedData[] = new byte[numberQuadruple * 3];

		char d1, d2, d3, d4;
		byte b1, b2, b3, b4;

		int i = 0, encodedIndex = 0, dataIndex = 0;
		// Runs over every group except the last, because only the last may contain '=' and it is
		// handled separately below.
		for (i = 0; i < numberQuadruple - 1; i++) {
			if (!isBase64Char((d1 = data[dataIndex++]))
					|| !isBase64Char(d2 = data[dataIndex++])
					|| !isBase64Char(d3 = data[dataIndex++])
					|| !isBase64Char(d4 = data[dataIndex++])) {
				return null;
			}

			b1 = decodeTable[d1];
			b2 = decodeTable[d2];
			b3 = decodeTable[d3];
			b4 = decodeTable[d4];

			// Worked example for "QUJD": Q=16, U=20, J=9, D=3 give 16<<2|20>>4=65,
			// (20&0xF)<<4|9>>2=66, and 9<<6|3=0x243, which the byte cast cuts to 0x43=67, so the
			// output is "ABC".
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) ((b2 & 0xF) << 4
					| b3 >> 2 & 0xF);
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
		}

		if (!isBase64Char((d1 = data[dataIndex++]))
				|| !isBase64Char(d2 = data[dataIndex++])) {
			return null;
		}

		b1 = decodeTable[d1];
		b2 = decodeTable[d2];

		d3 = data[dataIndex++];
		d4 = data[dataIndex++];
		// the last quadruple may carry one or two padding characters
		if (!isBase64Char(d3) || !isBase64Char(d4)) {
			if (isPadding(d3) && isPadding(d4)) {
				// With "xx==" only one byte is encoded, so the low four bits of b2 must be zero;
				// "QQ==" passes because Q is 16, and it decodes to the single byte 65.
				if ((b2 & 0xf) != 0)
				{
					return null;
				}
				// After the loop, i is numberQuadruple-1 and encodedIndex equals i*3, so the full
				// groups are copied and the last byte goes right after them.
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
				return tmp;
			} else if (isBase64Char(d3) && isPadding(d4)) {
				b3 = decodeTable[d3];
				// With "xxx=" two bytes are encoded, so the low two bits of b3 are unused and must
				// be zero.
				if ((b3 & 0x3) != 0)
				{
					return null;
				}
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
				tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				// Any other mix, such as "=" followed by a letter or a non-alphabet character, is
				// rejected.
				return null;
			}
		} else {
			b3 = decodeTable[d3];
			b4 = decodeTable[d4];
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4
					| b3 >> 2 & 0xf);
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);

		}

		return decodedData;
	}

	public static String encode(byte[] binaryData) {

		if (binaryData == null) {
			return null;
		}

		// The length is measured in bits to split it into 24-bit groups; 4 bytes give 32 bits, so
		// one full group plus 8 leftover bits, and 8 output characters ending in "==".
		int lengthDataBits = binaryData.length * 8;
		if (lengthDataBits == 0) {
			return "";
		}

		int fewerThan24bits = lengthDataBits % 24;
		int numberTriplets = lengthDataBits / 24;
		char encodedData[] = null;

		encodedData = new char[numberTriplets * 4 + (fewerThan24bits != 0 ? 4
				: 0)];

		byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {
			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// shift without sign extension for negative bytes
			byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = (b3 & -128) == 0 ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);

			encodedData[encodedIndex++] = encodeTable[val1];
			// k << 4 puts the low two bits of b1 above the high four bits of b2, forming the
			// second 6-bit index; l << 2 does the same for b2 and b3 in the third.
			encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
			encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
			encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
		}

		// One leftover byte yields two characters plus "=="; two leftover bytes (below) yield
		// three characters plus "=".
		if (fewerThan24bits == 8) {
			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);
			byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = encodeTable[val1];
			encodedData[encodedIndex++] = encodeTable[k << 4];
			encodedData[encodedIndex++] = '=';
			encodedData[encodedIndex++] = '=';
		} else if (fewerThan24bits == 16) {
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = encodeTable[val1];
			encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
			encodedData[encodedIndex++] = encodeTable[l << 2];
			encodedData[encodedIndex++] = '=';
		}

		return new String(encodedData);
	}
}
