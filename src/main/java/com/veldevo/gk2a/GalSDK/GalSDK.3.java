package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.BsSDK.BsImage;
import com.veldevo.gk2a.GkCanvas;
import java.io.InputStream;

public class GalSDK implements Runnable {
    private static Image[] image = null;
    
    private static Image[] renImg = null;
    
    private static int[] _v = new int[0xA0];
    
    private static InputStream is = null;

    private int currentFont;

    protected final boolean drawImage(Image image, int x, int y, int sx, int sy, int w, int h, int anchor, int raster) {
        if (image == null) {
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawImageRectScale(image.getImage(), sx, sy, w, h, GkCanvas.Raster.values()[raster], x, y, w, h, GkCanvas.Anchor.values()[anchor], 2);
        return true;
    }

    protected final boolean drawImageAlpha(Image image, int x, int y, int anchor, int alpha) {
        if (image == null) {
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawImageAlpha(image.getImage(), x, y, GkCanvas.Anchor.values()[anchor], alpha);
        return true;
    }

    protected final boolean drawImage(Image image, int x, int y, int anchor, int raster, int alpha) {
        if (image == null) {
            return false;
        }
        return drawImage(image, x, y, 0, 0, image.getWidth(), image.getHeight(), anchor, raster, alpha);
    }

    protected final boolean drawImage(Image image, int x, int y, int sx, int sy, int w, int h, int anchor, int raster, int alpha) {
        if (image == null) {
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawImageRectScale(image.getImage(), sx, sy, w, h, GkCanvas.Raster.values()[raster], x, y, w, h, GkCanvas.Anchor.values()[anchor], alpha);
        return true;
    }

    protected final int getImgWidth(int index) {
        if (index < _v[54]) {
            if (image[index] != null) {
                return image[index].getWidth();
            }
        }
        return -1;
    }

    protected final int getImgHeight(int index) {
        if (index < _v[54]) {
            if (image[index] != null) {
                return image[index].getHeight();
            }
        }
        return -1;
    }

    protected final void setColor(int r, int g, int b) {
        renImg[_v[89]].getRenderTarget().getGraphics().setColor(r, g, b);
    }

    protected final void drawLine(int x1, int y1, int x2, int y2) {
        renImg[_v[89]].getRenderTarget().getGraphics().drawLine(x1, y1, x2, y2, 2);
    }

    protected final void drawRect(int x, int y, int w, int h) {
        renImg[_v[89]].getRenderTarget().getGraphics().drawRect(x, y, w, h, 2);
    }

    protected final void fillRect(int x, int y, int w, int h) {
        renImg[_v[89]].getRenderTarget().getGraphics().fillRect(x, y, w, h, 2);
    }

    protected final void fillRectEx(int x, int y, int w, int h, int r, int g, int b) {
        setColor(r, g, b);
        if (w > 0 && h > 0) {
            renImg[_v[89]].getRenderTarget().getGraphics().fillRectAlpha(x, y, w, h, 100, 2);
        }
    }

    public void drawString(String str, int x, int y, int anchor) {
        y = y - (stringHeight() >> 1);
        if ((anchor - 2) % 3 == 0) {
            x -= (stringWidth(str) >> 1);
        }
        else if ((anchor - 1) % 3 == 0) {
            x -= (stringWidth(str) >> 2);
        }
        if (anchor > 5) {
            y -= (stringHeight() >> 1);
        }
        else if (anchor > 2) {
            y -= (stringHeight() >> 2);
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawString(str, x, y + stringHeight(), 0, 2);
    }

    protected final void drawLine(int x1, int y1, int x2, int y2, int raster) {
        renImg[_v[89]].getRenderTarget().getGraphics().drawLine(x1, y1, x2, y2, raster);
    }

    protected final void drawRect(int x, int y, int w, int h, int raster) {
        renImg[_v[89]].getRenderTarget().getGraphics().drawRect(x, y, w, h, raster);
    }

    protected final void fillRect(int x, int y, int w, int h, int raster) {
        renImg[_v[89]].getRenderTarget().getGraphics().fillRect(x, y, w, h, raster);
    }

    protected final void fillRectEx(int x, int y, int w, int h, int r, int g, int b, int raster) {
        setColor(r, g, b);
        if (w > 0 && h > 0) {
            renImg[_v[89]].getRenderTarget().getGraphics().fillRectAlpha(x, y, w, h, 100, raster);
        }
    }

    public void drawString(String str, int x, int y, int anchor, int raster) {
        y = y - (stringHeight() >> 1);
        if ((anchor - 2) % 3 == 0) {
            x -= stringWidth(str);
        }
        else if ((anchor - 1) % 3 == 0) {
            x -= (stringWidth(str) >> 1);
        }
        if (anchor > 5) {
            y -= stringHeight();
        }
        else if (anchor > 2) {
            y -= (stringHeight() >> 1);
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawString(str, x, y + stringHeight(), 0, raster);
    }

    public int stringHeight() {
        return getMidlet().getVirtualDevice().getStringHeight(currentFont);
    }

    public void drawSecurityLogo() {
        _v[83] = 1;
    }

    public boolean drawLogo(byte[] buff) {
        drawSecurityLogo();
        return true;
    }

    protected void DrawSoftKey_expand(int anchor, boolean bva) {
        GalSDK.oput("DrawSoftKey_expand 4");
    }

    protected final void drawMessageWindow(int x, int y, int w, int h) {
        if (w < 7) {
            w = 7;
        }
        if (h < 7) {
            h = 7;
        }
        setColor(251, 102, 4);
        drawRect(x, y, w - 1, h - 1);
        setColor(252, 149, 5);
        drawRect(x + 1, y + 1, w - 3, h - 3);
        setColor(251, 254, 4);
        drawRect(x + 2, y + 2, w - 5, h - 5);
        fillRectEx(x + 3, y + 3, w - 6, h - 6, 0, 0, 0);
    }

    protected final void drawMessageWindow(int x, int y, int w, int h, int raster) {
        if (w < 7) {
            w = 7;
        }
        if (h < 7) {
            h = 7;
        }
        setColor(251, 102, 4);
        drawRect(x + 1, y + 1, w - 2, h - 2, raster);
        setColor(252, 149, 5);
        drawRect(x + 3, y + 3, w - 6, h - 6, raster);
        setColor(251, 254, 4);
        drawRect(x + 5, y + 5, w - 10, h - 10, raster);
        fillRectEx(x + 6, y + 6, w - 12, h - 12, 0, 0, 0, raster);
    }

    public boolean drawScaledImage(BsImage image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int anchor, int raster) {
        if (image == null) {
            System.out.println("Attempt to draw a NULL image");
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawScale(image.getImage(),sx, sy, sw, sh, GkCanvas.Raster.values()[raster], dx, dy, dw, dh, GkCanvas.Anchor.values()[anchor]);
        return true;
    }
    
    public boolean drawScaledImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int anchor, int raster) {
        if (image == null) {
            System.out.println("Attempt to draw a NULL image");
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawImageRectScale(image.getImage(),sx, sy, sw, sh, GkCanvas.Raster.values()[raster], dx, dy, dw, dh, GkCanvas.Anchor.values()[anchor], 2);
        return true;
    }
    
    public boolean drawScaledImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int anchor, int raster, int alpha) {
        if (image == null) {
            System.out.println("Attempt to draw a NULL image");
            return false;
        }
        renImg[_v[89]].getRenderTarget().getGraphics().drawImageRectScale(image.getImage(),sx, sy, sw, sh, GkCanvas.Raster.values()[raster], dx, dy, dw, dh, GkCanvas.Anchor.values()[anchor], alpha);
        return true;
    }

    public final Image CreateMosaic(Image src_img, int s_x, int s_y, int s_width, int s_height, int b_size) {
        int[] tempArray2 = new int[s_width * s_height];
        // fixed-size source buffer
        int[] tempArray1 = new int[71040];
        if (src_img == null || s_width <= 0 || s_height <= 0 || b_size < 2 || b_size >= s_width || b_size >= s_height) {
            return src_img;
        }
        int x_ww = s_width % b_size;
        int y_ww = s_height % b_size;
        src_img.getRGB(tempArray1, 0, s_width, s_x, s_y, s_width, s_height);
        // the first fully transparent pixel is treated as the background colour
        int base = 0x00000000;
        for (int i = 0; i < s_width * s_height; i++) {
            if (tempArray1[i] >>> 24 == 0x00) {
                base = tempArray1[i];
                break;
            }
        }
        for (int y = 0; y < s_height; y += b_size) {
            int dy = b_size;
            if (y + b_size > s_height) {
                dy = y_ww;
            }
            for (int x = 0; x < s_width; x += b_size) {
                int dx = b_size;
                if (x + b_size > s_width) {
                    dx = x_ww;
                }
                int clor = 0;
                int clor_r = 0;
                int clor_g = 0;
                int clor_b = 0;
                for (int syy = 0; syy < dy; syy++) {
                    int sy = (y + syy) * s_width;
                    for (int sxx = 0; sxx < dx; sxx++) {
                        int sx = sy + (x + sxx);
                        if (tempArray1[sx] != base) {
                            clor_r += (tempArray1[sx] >>> 16 & 0xFF);
                            clor_g += (tempArray1[sx] >>> 8 & 0xFF);
                            clor_b += (tempArray1[sx] & 0xFF);
                            ++clor;
                        }
                    }
                }
                if (clor != 0) {
                    clor = (0xFF << 24) | ((clor_r / clor) << 16) | ((clor_g / clor) << 8) | ((clor_b / clor));
                }

                for (int cy = 0; cy < dy; cy++) {
                    int cz = (y + cy) * s_width;
                    for (int cx = 0; cx < dx; cx++) {
                        tempArray2[cz + (x + cx)] = clor;
                    }
                }
            }
        }
        return Image.createRGBImage(tempArray2, s_width, s_height, true);
    }

    // the blue channel of the mask decides the alpha of each pixel
    public final Image createImageWithMask(Image backImg, Image img, Image mskImg, int imgx, int imgy, int imgw, int imgh, boolean transFlag) {
        int[] dstRGB = new int[imgw * imgh];
        int[] mskRGB = new int[imgw * imgh];
        int[] bacRGB = new int[imgw * imgh];
        int idx;
        if (img == null || mskImg == null || imgw <= 0 || imgh <= 0) {
            oput("return createImageWithMask");
            return null;
        }
        backImg.getRGB(bacRGB, 0, 1, 0, 0, 1, 1);
        img.getRGB(dstRGB, 0, imgw, imgx, imgy, imgw, imgh);
        mskImg.getRGB(mskRGB, 0, imgw, imgx, imgy, imgw, imgh);
        if (dstRGB == mskRGB) {
            oput("= createImageWithMask");
            return null;
        }
        idx = 0;
        for (int y = imgy; y < imgy + imgh; y++) {
            for (int x = imgx; x < imgx + imgw; x++) {
                if (
                            dstRGB[idx] != 0x0000FF00 &&
                            dstRGB[idx] != 0x00FF00FF &&
                            dstRGB[idx] != 0x00FFFFFF &&
                            dstRGB[idx] != 0xFFFFFFFF &&
                            mskRGB[idx] != 0x00FFFFFF &&
                            mskRGB[idx] != 0xFFFFFFFF) {
                    mskRGB[idx] &= 0x00FFFFFF;
                    dstRGB[idx] &= 0x00FFFFFF;
                    bacRGB[0] &= 0x00FFFFFF;

                    if (
                                    dstRGB[idx] != 0x0000FF00 &&
                                    dstRGB[idx] != 0x0000FF00 &&
                                    dstRGB[idx] != 0x00FFFFFF &&
                                    dstRGB[idx] != 0x00FFFFFF &&
                                    mskRGB[idx] != 0x00FFFFFF &&
                                    mskRGB[idx] != 0x00FFFFFF) {
                        int mr = (0xFF << 16) & mskRGB[idx];
                        mr /= 65536;
                        int mg = (0xFF << 8) & mskRGB[idx];
                        mg /= 256;
                        int mb = 0xFF & mskRGB[idx];
                        int sr = (0xFF << 16) & dstRGB[idx];
                        sr /= 65536;
                        int sg = (0xFF << 8) & dstRGB[idx];
                        sg /= 256;
                        int sb = 0xFF & dstRGB[idx];
                        int tr = bacRGB[0];
                        tr /= 65536;
                        int tg = bacRGB[0];
                        tg /= 256;
                        int tb = bacRGB[0];

                        if (mr == 0 && mg == 0 && mb == 0) // 黒
                        {

                            mb = 0;
                        }
                        else if (mr == 255 && mg == 255 && mb == 255) // 白
                        {

                            mb = 255;
                        }
                        else
                        {
                            if (sr >= 255) {
                                sr = 255;
                            }
                            if (sg >= 255) {
                                sg = 255;
                            }
                            if (sb >= 255) {
                                sb = 255;
                            }
                        }
                        dstRGB[idx] = (mb << 24) + (sr << 16) + (sg << 8) + (sb << 0);
                    }
                }
                idx++;
            }
        }

        return Image.createRGBImage(dstRGB, imgw, imgh, transFlag);
    }

    public final Image createImageWithMask2(Image backImg, Image img, Image mskImg, int imgx, int imgy, int imgw, int imgh, boolean transFlag) {
        int[] dstRGB = new int[imgw * imgh];
        int[] mskRGB = new int[imgw * imgh];
        int[] bacRGB = new int[imgw * imgh];
        int idx;
        oput("*** createImageWithMask2 ***");
        if (img == null || mskImg == null || imgw <= 0 || imgh <= 0) {
            oput("return createImageWithMask2");
            return null;
        }
        backImg.getRGB(bacRGB, 0, imgw, imgx, imgy, imgw, imgh);
        img.getRGB(dstRGB, 0, imgw, imgx, imgy, imgw, imgh);
        mskImg.getRGB(mskRGB, 0, imgw, imgx, imgy, imgw, imgh);
        if (dstRGB == mskRGB) {
            oput("= createImageWithMask");
            return null;
        }
        idx = 0;
        for (int y = imgy; y < imgy + imgh; y++) {
            for (int x = imgx; x < imgx + imgw; x++) {
                if ( dstRGB[idx] != 0x0000FF00 &&
                            dstRGB[idx] != 0x00FF00FF &&
                            dstRGB[idx] != 0x00FFFFFF &&
                            dstRGB[idx] != 0xFFFFFFFF &&
                            mskRGB[idx] != 0x00FFFFFF &&
                            mskRGB[idx] != 0xFFFFFFFF) {
                    mskRGB[idx] &= 0x00FFFFFF;
                    dstRGB[idx] &= 0x00FFFFFF;
                    bacRGB[0] &= 0x00FFFFFF;
                    if (    dstRGB[idx] != 0x0000FF00 &&
                                    dstRGB[idx] != 0x0000FF00 &&
                                    dstRGB[idx] != 0x00FFFFFF &&
                                    dstRGB[idx] != 0x00FFFFFF &&
                                    mskRGB[idx] != 0x00FFFFFF &&
                                    mskRGB[idx] != 0x00FFFFFF) {
                        int mr = (0xFF << 16) & mskRGB[idx];
                        mr /= 65536;
                        int mg = (0xFF << 8) & mskRGB[idx];
                        mg /= 256;
                        int mb = 0xFF & mskRGB[idx];
                        int sr = (0xFF << 16) & dstRGB[idx];
                        sr /= 65536;
                        int sg = (0xFF << 8) & dstRGB[idx];
                        sg /= 256;
                        int sb = 0xFF & dstRGB[idx];
                        int tr = bacRGB[0];
                        tr /= 65536;
                        int tg = bacRGB[0];
                        tg /= 256;
                        int tb = bacRGB[0];
                        if (mr == 0 && mg == 0 && mb == 0) // 黒
                        {
                            mb = 0;
                        }
                        else if (mr == 255 && mg == 255 && mb == 255) // 白
                        {
                            mb = 255;
                        }
                        else
                        {
                            if (sr >= 255)
                                sr = 255;
                            if (sg >= 255)
                                sg = 255;
                            if (sb >= 255)
                                sb = 255;
                        }
                        dstRGB[idx] = (mb << 24) + (sr << 16) + (sg << 8) + (sb << 0);
                    }
                }
                idx++;
            }
        }
        return Image.createRGBImage(dstRGB, imgw, imgh, transFlag);
    }

    public Image createAlphaImage(Image img, int imgx, int imgy, int imgw, int imgh, int target) {
        int[] clr = new int[imgw * imgh];
        img.getRGB(clr, 0, imgw, imgx, imgy, imgw, imgh);
        int y = imgy;
        int x = imgx;
        int idx = 0;
        while (y < imgy + imgh) {
            while (x < imgx + imgw) {
                int dot = clr[idx];
                if (dot >>> 24 == 0x00) {
                    idx++;
                    x++;
                    continue;
                }
                clr[idx] = dot & 0x00FFFFFF;
                int a = (target << 24);
                clr[idx] |= a;
                idx++;
                x++;
            }
            y++;
            x = imgx;
        }
        return Image.createRGBImage(clr, imgw, imgh, true);
    }

    protected final void setMessageFlag(int flag) {
        _v[155] = flag;
    }

    protected final int setMessage(String mst, int fontnum, int mst_h, int mst_type, boolean nFlag) {
        return setMessage(mst, mst_type == 1?4:(mst_type == 4?148:230), 200, fontnum, mst_h, mst_type, nFlag, false);
    }

    protected final int setMessage(String mst, int mst_y, int mst_s_y, int fontnum, int mst_h, int mst_type, boolean OtherPadFlag, boolean GameBackFash) {
        return setMessage(mst, 120, _v[58] != 240 && mst_y == 120?mst_y + 27:mst_y, 180, mst_s_y, fontnum, mst_h, mst_type, OtherPadFlag?1:4, GameBackFash, true);
    }
    
}
