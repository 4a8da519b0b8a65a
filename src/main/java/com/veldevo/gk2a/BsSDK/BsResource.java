/*
 * Unpacks entries from resource blobs. A blob starts with a 2-byte little-endian entry count,
 * followed by 4-byte little-endian absolute offsets, and entry n spans from offset n to offset
 * n+1. The public static methods forward to one lazily created instance. Its private helpers cut
 * out an entry with _getData, then decode it as an image, texture, sound, Shift_JIS text or
 * integer array. It also computes CRC-32 checksums with a lookup table built on first use.
 */
package com.veldevo.gk2a.BsSDK;

import java.io.UnsupportedEncodingException;

public class BsResource
{
	private static BsResource instance = null;
	
	/**
	 * Shared CRC-32 lookup table, filled by the first _getCrc call and reused by every later call.
	 */
	private static int[] crc_table;
	
	/*リソースファイル解凍関連*/
	public static byte[] getData(byte[] resrc, int num){
		return get()._getData(resrc, num);
	}
	public static int getSize(byte[] resrc, int num){
		return get()._getSize(resrc, num);
	}
	public static int getValue(byte[] resrc){
		return get()._getValue(resrc);
	}
	public static BsImage getImage(byte[] resrc, int num){
		return get()._getImage(resrc, num);
	}
	public static BsImage getImageChangePalette(byte[] resrc, int num, byte[] palette, int offset, int length){
		return get()._getImageChangePalette(resrc, num, palette, offset, length);
	}
	public static BsTexture getTexture(byte[] resrc, int num, boolean mipmap){
		return get()._getTexture(resrc, num, mipmap);
	}
	public static BsTexture getTexture(byte[] resrc, int num, boolean mipmap, byte[] palette, int offset){
		return get()._getTexture(resrc, num, mipmap, palette, offset);
	}
	public static BsSound getSound(byte[] resrc, int num, boolean multiplay){
		return get()._getSound(resrc, num, multiplay);
	}
	public static String getText(byte[] resrc, int num){
		return get()._getText(resrc, num);
	}
	public static String[] getTextArray(byte[] resrc){
		return get()._getTextArray(resrc);
	}
	public static short[] getInt16Array(byte[] resrc, int num){
		return get()._getInt16Array(resrc, num);
	}
	public static int[] getInt32Array(byte[] resrc, int num){
		return get()._getInt32Array(resrc, num);
	}
	
	public static int getCrc(byte[] data, int offset, int length)
	{
		return get()._getCrc(data, offset, length);
	}
	
	private static BsResource get()
	{
		// The instance is created on first use; the helpers keep no per-instance state, only the
		// static crc_table.
		if(instance == null) instance = new BsResource();
		return instance;
	}
	
	private byte[] _getData(byte[] resrc, int num){
		if(resrc == null) return null;
		// Entry count from the first two bytes, little-endian: bytes 0x03, 0x01 give 259. An index
		// at or beyond the count returns null.
		int size = resrc[0] & 0xFF | ((resrc[1] << 8) & 0xFF00);
		if(size <= num) return null;
		// The offset table starts after the 2-byte count, 4 bytes per entry. For num 1 the start
		// is read from bytes 6..9 and the end (the next entry's start) from bytes 10..13, so a
		// blob with count entries needs count+1 offsets.
		num = (num * 4) + 2;
		int offset = byteToIntLittle(resrc, num);
		size = byteToIntLittle(resrc, num + 4) - offset;
		byte[] spr = new byte[size];
		// The entry is copied out, so changing the returned array does not touch resrc.
		System.arraycopy(resrc, offset, spr, 0, size);
		return spr;
	}
	
	private int _getSize(byte[] resrc, int num){
		if(resrc == null) return 0;
		int size = resrc[0] & 0xFF | ((resrc[1] << 8) & 0xFF00);
		if(size <= num) return 0;
		num = (num * 4) + 2;
		int offset = byteToIntLittle(resrc, num);
		// Same lookup as _getData, but it returns only the byte length and copies nothing.
		return byteToIntLittle(resrc, num + 4) - offset;
	}
	
	private int _getValue(byte[] resrc){
		if(resrc == null) return 0;
		// Returns only the 2-byte header value, which is the entry count.
		return resrc[0] & 0xFF | ((resrc[1] << 8) & 0xFF00);
	}
	
	private BsImage _getImage(byte[] resrc, int num){
		byte[] img = _getData(resrc, num);
		if(img == null) return null;
		return BsImage.createImage(img, 0, img.length);
	}
	
	private BsImage _getImageChangePalette(byte[] resrc, int num, byte[] palette, int offset, int length){
		byte[] img = _getData(resrc, num);
		if(img == null) return null;
		return BsImage.createImageChangePalette(img, 0, img.length, palette, offset, length);
	}
	
	private BsTexture _getTexture(byte[] resrc, int num, boolean mipmap){
		byte[] tex = _getData(resrc, num);
		if(tex == null) return null;
		return BsTexture.createTexture(tex, 0, tex.length, mipmap);
	}

	private BsTexture _getTexture(byte[] resrc, int num, boolean mipmap, byte[] palette, int offset){
		byte[] tex = _getData(resrc, num);
		if(tex == null) return null;
		return BsTexture.createTexture(tex, 0, tex.length, mipmap, palette, offset);
	}
	
	private BsSound _getSound(byte[] resrc, int num, boolean multiplay){
		byte[] snd = _getData(resrc, num);
		if(snd == null) return null;
		// The entry index num is passed to createSound; multiplay is not used on this path.
		return BsSound.createSound(snd, 0, snd.length, num);
	}
	
	private String _getText(byte[] resrc, int num){
		byte[] text = _getData(resrc, num);
		if(text == null) return null;
		String s;
		try {
			// Decodes as Shift_JIS; if the charset is unavailable, the text "Decode Error" is
			// returned instead of null.
			s = new String(text, "SJIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = "Decode Error";
		}
		return s;
	}
	
	private String[] _getTextArray(byte[] resrc){
		if(resrc == null) return null;
		int size = resrc[0] & 0xFF | ((resrc[1] << 8) & 0xFF00);
		// Decodes every entry in order; an entry whose decode throws stays null in the array.
		String[] arr = new String[size];
		
		for(int i = 0; i < size; i++){
			int index = (i * 4) + 2;
			int offset = byteToIntLittle(resrc, index);
			int length = byteToIntLittle(resrc, index + 4) - offset;
			try {
				arr[i] = new String(resrc, offset, length, "SJIS");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return arr;
	}
	
	private short[] _getInt16Array(byte[] resrc, int num){
		byte[] int16 = _getData(resrc, num);
		if(int16 == null) return null;
		// Two little-endian bytes per value; an odd trailing byte is dropped by the integer
		// division.
		short[] arr = new short[int16.length / 2];
		for(int i = 0; i < arr.length; i++){
			int id = i * 2;
			arr[i] = (short)((int16[id + 0] & 0xFF) | ((int16[id + 1] << 8) & 0xFF00));
		}
		return arr;
	}

	private int[] _getInt32Array(byte[] resrc, int num){
		byte[] int32 = _getData(resrc, num);
		if(int32 == null) return null;
		// Four bytes per value; up to three trailing bytes are ignored.
		int[] arr = new int[int32.length / 4];
		for(int i = 0; i < arr.length; i++){
			arr[i] = byteToIntLittle(int32, i * 4);
		}
		return arr;
	}
	
	private int byteToIntLittle(byte[] byteData, int index) {
		int tmp = 0;
		for (int i = index; i < index + 4; ++i) {
			// The byte at position i-index lands in bits 8*(i-index), so 0x10,0x00,0x00,0x00 gives
			// 16. It reads exactly 4 bytes and throws if fewer remain.
			tmp |= ((byteData[i] & 0xFF) << (8 * (i - index)));
		}
		return tmp;
	}
	
	private int _getCrc(byte[] data, int offset, int length)
	{
		// Returns 0 for null data or for a range that runs past the end of the array.
		if(data == null || data.length - offset < length) return 0;
		
		if(crc_table == null)
		{
			crc_table = new int[256];
			for (int n = 0; n < 256; n++)
			{
				int c = n;
				for (int k = 0; k < 8; k++)
				{
					if ((c & 1) != 0)
						c = 0xedb88320 ^ (c >>> 1);
					else
						c = c >>> 1;
				}
				crc_table[n] = c;
			}
		}
		
		// The register starts as all ones and the result is inverted, as CRC-32 requires. The &
		// 0xFF drops the sign-extended bits of the byte before it indexes the table.
		int crc = 0xFFFFFFFF;
		for(int n = offset; n < offset + length; n++)
			crc = crc_table[(crc ^ data[n]) & 0xFF] ^ ((crc >>> 8) & 0x00FFFFFF);
		return crc ^ 0xFFFFFFFF;
	}
	
}
