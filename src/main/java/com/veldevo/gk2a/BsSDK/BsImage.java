/*
 * Wraps a GkImage that is decoded through the main BsCanvas's virtual device from PNG bytes, from
 * a file path, or from PNG bytes whose palette is swapped first. The palette swap moves the PNG to
 * the start of its array and walks the chunks after the header until it finds PLTE. It overwrites
 * that chunk's data with the given bytes and recomputes the chunk CRC-32 with a static table built
 * on first use, then decodes. release frees the image and empties the wrapper, after which
 * getWidth and getHeight return 0 and isEnable returns false.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkImage;
import com.veldevo.gk2a.GkRenderTarget;

public class BsImage{
	/**
	 * CRC-32 lookup table for the standard reflected polynomial, built on the first palette swap
	 * and reused by every later one.
	 */
	private static int[]	crc_table;

	GkRenderTarget			renderTarget	= null;
	GkImage					image			= null;

	/**
	 * pngデータからイメージ作成
	 * 
	 * @param png
	 * @param off
	 * @param size
	 * @return BsImage,読み込めなかった場合null
	 */
	public static BsImage createImage(byte[] png, int off, int size){
		BsImage img = new BsImage();
		try{
			// Any exception from decoding is printed and turned into a null result rather than
			// thrown.
			img.image = BsCanvas.getMain().getVirtualDevice().loadImage(png,off, size);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return img;
	}

	/**
	 * ファイルからイメージ作成
	 * 
	 * @param path
	 * @return BsImage
	 */
	public static BsImage createImage(String path){
		BsImage img = new BsImage();

		// Unlike the byte-array overload, this method catches no exceptions, so a failed load or
		// decode reaches the caller.
		byte[] png = BsCanvas.getMain().getVirtualDevice().loadFile(path);
		img.image = BsCanvas.getMain().getVirtualDevice().loadImage(png, 0, png.length);

		return img;
	}

	/**
	 * パレットを差し替えてpngデータからイメージ作成
	 * 
	 * @param png
	 * @param off
	 * @param size
	 * @param palette
	 * @param palOff
	 * @param palSize
	 * @return BsImage,読み込めなかった場合null
	 */
	public static BsImage createImageChangePalette(byte[] png, int off, int size, byte[] palette, int palOff, int palSize){
		BsImage img = new BsImage();
		// Shifts the PNG to index 0 inside the caller's own array, which is modified in place;
		// every later offset assumes the data starts at 0.
		System.arraycopy(png, off, png, 0, size);

		// シグネチャとIHDRチャンクを飛ばす
		int type;
		int len;
		int pos;
		// 33 = the 8-byte signature plus the IHDR chunk's 4 length, 4 type, 13 data and 4 CRC
		// bytes.
		int headerpos = 33;
		while( true ){
			pos = headerpos;
			// Chunk length and type are big-endian 32-bit values; masking with 0xff stops each
			// byte from being sign-extended.
			len = (0xff & png[pos + 0]) << 24 | (0xff & png[pos + 1]) << 16 | (0xff & png[pos + 2]) << 8
				| (0xff & png[pos + 3]) << 0;
			pos += 4;
			type = (0xff & png[pos + 0]) << 24 | (0xff & png[pos + 1]) << 16 | (0xff & png[pos + 2]) << 8
				| (0xff & png[pos + 3]) << 0;
			pos += 4;

			// PLTEチャンクならパレットを差し替える
			if( type == 0x504C5445 ){
				// The CRC written below lands in the chunk's CRC slot only when palSize equals
				// this chunk's length field.
				System.arraycopy(palette, palOff, png, pos, palSize);

				// CRCテーブル作成
				if( crc_table == null ){
					int c;
					crc_table = new int[256];
					for( int n = 0; n < 256; n++ ){
						c = n;
						for( int k = 0; k < 8; k++ ){
							c = ((c & 1) != 0) ? (0xedb88320 ^ (c >>> 1)) : (c >>> 1);
						}
						crc_table[n] = c;
					}
				}
				// チャンクタイプとパレットデータのCRCを計算
				int ret = ~0;
				int max = pos + palSize;
				// Starting 4 bytes back makes the CRC cover the chunk type followed by the new
				// palette, as PNG requires.
				for( pos = pos-4; pos < max ; pos++ ){
					final int cc = (ret ^ png[pos]) & 0xff;
					ret = crc_table[cc] ^ (ret >>> 8);
				}
				ret = ~ret;

				// CRCを書き込む
				png[pos++] = (byte) ((ret >>> 24) & 0xff);
				png[pos++] = (byte) ((ret >>> 16) & 0xff);
				png[pos++] = (byte) ((ret >>> 8) & 0xff);
				png[pos++] = (byte) ((ret >>> 0) & 0xff);
				break;
			}
			// Skips the chunk data plus its 4 CRC bytes to reach the next chunk header.
			pos += len + 4;
			headerpos = pos;
		}

		try{
			img.image = BsCanvas.getMain().getVirtualDevice().loadImage(png, 0, size);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return img;
	}
	/**
	 * Loads the resource bytes through BsFile and swaps the palette over the whole array.
	 */
	public static BsImage createImageChangePalette(String png, byte[] palette, int palOff, int palSize){
		byte[] imgbin = BsFile.loadResource(png);
		return createImageChangePalette(imgbin, 0, imgbin.length, palette, palOff, palSize);
	}
	
	/**
	 * イメージの幅を取得
	 * 
	 * @return 幅、イメージがない場合0
	 */
	public int getWidth(){
		return image == null ? 0 : image.getWidth();
	}

	/**
	 * イメージの高さを取得
	 * 
	 * @return 高さ、イメージがない場合0
	 */
	public int getHeight(){
		return image == null ? 0 : image.getHeight();
	}

	/**
	 * イメージの開放
	 */
	public void release(){
		if( image != null ){
			image.release();
			image = null;
		}
	}

	/**
	 * イメージがあるか否かを取得
	 * 
	 * @return 読み込めている場合 true
	 */
	public boolean isEnable(){
		if( image == null ){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * レンダリング先を取得
	 * @return RenderTarget
	 */
	public GkRenderTarget getRenderTarget(){
		return renderTarget;
	}

	/**
	 * イメージを取得
	 * @return Image
	 */
	public GkImage getImage(){
		return image;
	}
}
