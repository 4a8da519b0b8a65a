/*
 * Wraps a GkImage as a texture. One factory writes a 256-entry RGB palette into a BMP's color
 * table inside the caller's byte array, then passes the whole file to the other factory, which has
 * the virtual device decode it.
 */
package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkImage;

public class GalSDKTexture {

    GkImage gkImage;

    public GalSDKTexture(GkImage image) {
        this.gkImage = image;
    }

    /** BMPデータからテクスチャを生成します。 */
    public static GalSDKTexture createTexture(byte[] data, int img_off, int img_len, boolean axis3d, byte[] palette, int pal_off) {
        // Needs 768 palette bytes from pal_off on; otherwise it returns null without touching
        // data.
        if (palette == null || palette.length - pal_off < (256 * 3)) {
            return null;
        }

        // 54 bytes are the BMP file header (14) plus info header (40); the color table follows, 4
        // bytes per entry in blue, green, red order. The palette is red, green, blue, so the bytes
        // are swapped, and the fourth byte is left as is.
        img_off += 54;
        for (int i = 0; i < 256; i++) {
            data[img_off + i * 4 + 2] = palette[pal_off + i * 3 + 0];
            data[img_off + i * 4 + 1] = palette[pal_off + i * 3 + 1];
            data[img_off + i * 4 + 0] = palette[pal_off + i * 3 + 2];
        }

        // Offset restored so the loader receives the file from its first header byte.
        img_off -= 54;
        return GalSDKTexture.createTexture(data, img_off, img_len, axis3d);
    }

    /** 画像データから、テクスチャを生成します。 */
    public static GalSDKTexture createTexture(byte[] data, int img_off, int img_len, boolean axis3d) {
        // Decoding is delegated to the virtual device's loadImage over the given offset and
        // length.
        return new GalSDKTexture(GalSDK.getMidlet()
                .getVirtualDevice()
                .loadImage(data, img_off, img_len));
    }

    public GkImage getGkImage() {
        return gkImage;
    }
}
