package com.veldevo.gk2a.GalSDK;

import java.util.Random;

public class GalSDK implements Runnable {

    public static int[][] galSave;
    private static int[] _v = new int[160];
    private static int galImageDLflag;

    private static Image[] image;
    private static Image[][] galImage;
    private static String[][] galTextAll;
    private Image Mosaic_Img1;
    private Image Mosaic_Img2;

    protected final int setSlideShowforAndroid(int galNo, int buffered, int page, int textNo, int bgmNo, int fixedScale,
            int targetHeight) {
        Random random = new Random();
        _v[103] = 0;
        int saveIndex = 0;
        int result;
        int shiftDown;
        int scrollStep;
        int stillImage;
        int xp;
        int yp;
        int running;
        int dx;
        int dy;
        int mosaicY;
        int mosaicDir;
        int imageHeight;
        int mosaicX;
        int imageWidth;
        int effectDir;
        int effectNo;
        Exception e;
        try {
            for (; saveIndex < _v[107]; saveIndex++) {
                if (galSave[saveIndex][0] == galNo) {
                    _v[116] = galSave[saveIndex][1];
                    break;
                }
            }
            for (int imageIndex = 0; imageIndex < galImage[getGalIndex(galNo)].length; imageIndex++) {
                releaseGalImage(galNo, imageIndex);
            }
            _v[106] = galNo;
            if (buffered != 0 && setGalBuffer(galNo) != 0) {
                return -1;
            }
            /** \u30bd\u30d5\u30c8\u30ad\u30fc\u30c6\u30ad\u30b9\u30c8 **/
            setSoftKey(0, "    ");
            setSoftKey(1, "    ");
            setBGM(bgmNo);
            setMessageFont(0);
            mosaicDir = 0;
            xp = 0;
            yp = 0;
            imageWidth = 0;
            imageHeight = 0;
            running = 1;
            result = 0;
            dx = 0;
            dy = 0;
            shiftDown = 0;
            scrollStep = 0;
            stillImage = 0;
            effectDir = 0;
            effectNo = -1;
            mosaicX = 0;
            mosaicY = 0;
        } catch (Exception e1) {
            e = e1;
            result = 0;
            e.printStackTrace();
            return result;
        }
        while (true) {
            if (running == 0) {
                return result;
            }
            try {
                waitTime();
                keyUpdate();
                int loadNo = page == 1 ? 2 : 1;
                if (page == 2) {
                    loadNo = 3;
                }
                if (page == 3) {
                    loadNo = 4;
                }
                if (page == 4) {
                    loadNo = 5;
                }
                if (_v[103] == 0) {
                    GalSDK.galImageDLflag = 0;
                    releaseRenderTarget(2);
                    releaseRenderTarget(3);
                    createRenderTarget(2, 240, targetHeight);
                    createRenderTarget(3, 240, targetHeight);
                }
                if (loadNo < 4) {
                    if (buffered == 0) {
                        GalSDK.galImageDLflag = connectGalImage(GalSDK.galImageDLflag, page, galNo);
                    } else if (_v[116] <= 1) {
                        GalSDK.galImageDLflag = 2;
                    } else if (page < _v[116] - 1) {
                        GalSDK.galImageDLflag = connectGalImage(GalSDK.galImageDLflag, page, galNo);
                    } else {
                        GalSDK.galImageDLflag = 2;
                    }
                } else {
                    GalSDK.galImageDLflag = 2;
                }
                int state = _v[103];
                stateDone: {
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                messageCheck: {
                                    if (state != 3) {
                                        if (state != 4) {
                                            if (state != 5) {
                                                break messageCheck;
                                            }
                                            // state 5: free scrolling and zooming of the shown picture
                                            if (shiftDown != 0) {
                                                if (GalSDK.galImageDLflag <= 2) {
                                                    if (getKeyPress(8192)) {
                                                        if (_v[130] >= 120 || imageHeight != 240) {
                                                            yp -= scrollStep;
                                                            if (yp < _v[136]) {
                                                                yp = _v[136];
                                                            }
                                                        } else {
                                                            yp = 0;
                                                        }
                                                    } else if (!getKeyPress(32768)) {
                                                        if (getKeyPress(4096)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp -= scrollStep;
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(16384)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp += scrollStep;
                                                                if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(131072)) {
                                                            if (fixedScale == 0) {
                                                                _v[130]++;
                                                                if (_v[130] >= 180) {
                                                                    _v[130] = 180;
                                                                    setSoftKey(0, "    ");
                                                                }
                                                                if (_v[130] == 179) {
                                                                    setSoftKey(0, "\u62e1\u5927");
                                                                }
                                                                if (_v[130] == 61) {
                                                                    setSoftKey(1, "\u7e2e\u5c0f");
                                                                }
                                                            }
                                                        } else if (getKeyPress(262144) && fixedScale == 0) {
                                                            _v[130]--;
                                                            if (_v[130] <= 60) {
                                                                _v[130] = 60;
                                                                setSoftKey(1, "    ");
                                                            }
                                                            if (_v[130] == 179) {
                                                                setSoftKey(0, "\u62e1\u5927");
                                                            }
                                                            if (_v[130] == 61) {
                                                                setSoftKey(1, "\u7e2e\u5c0f");
                                                            }
                                                            if (_v[130] < 120 && imageHeight == 240) {
                                                                yp = 0;
                                                            } else if (yp < _v[136]) {
                                                                yp = _v[136];
                                                            } else if (yp > _v[136] + _v[130] * imageHeight / 120 - 240) {
                                                                yp = _v[136] + _v[130] * imageHeight / 120 - 240;
                                                            }
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                    oput("A  xp = " + xp);
                                                                } else if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                    oput("B  xp = " + xp);
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        }
                                                    } else if (_v[130] >= 120 || imageHeight != 240) {
                                                        yp += scrollStep;
                                                        if (yp > _v[136] + _v[130] * imageHeight / 120 - 240) {
                                                            yp = _v[136] + _v[130] * imageHeight / 120 - 240;
                                                        }
                                                    } else {
                                                        yp = 0;
                                                    }
                                                }
                                                if (getKeyTrg(65536)) {
                                                    if (GalSDK.galImageDLflag != 2) {
                                                        int galImageDLflag = GalSDK.galImageDLflag;
                                                    } else {
                                                        Mosaic_Img1 = null;
                                                        Mosaic_Img2 = null;
                                                        _v[129] = 0;
                                                        _v[103] = 0;
                                                        for (int imageIndex = 0; imageIndex < galImage[getGalIndex(galNo)].length; imageIndex++) {
                                                            releaseGalImage(galNo, imageIndex);
                                                        }
                                                        if (buffered != 0) {
                                                            page++;
                                                            if (page >= _v[116]) {
                                                                running = 0;
                                                            }
                                                        } else {
                                                            running = 0;
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (GalSDK.galImageDLflag <= 2) {
                                                    if (getKeyPress(8192)) {
                                                        if (_v[130] >= 120 || imageHeight != 240) {
                                                            yp -= scrollStep;
                                                            if (yp < _v[136] - 50) {
                                                                yp = _v[136] - 50;
                                                            }
                                                        } else {
                                                            yp = 0;
                                                        }
                                                    } else if (!getKeyPress(32768)) {
                                                        if (getKeyPress(4096)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp -= scrollStep;
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(16384)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp += scrollStep;
                                                                if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(131072)) {
                                                            if (fixedScale == 0) {
                                                                _v[130]++;
                                                                if (_v[130] >= 180) {
                                                                    _v[130] = 180;
                                                                    setSoftKey(0, "    ");
                                                                }
                                                                if (_v[130] == 179) {
                                                                    setSoftKey(0, "\u62e1\u5927");
                                                                }
                                                                if (_v[130] == 61) {
                                                                    setSoftKey(1, "\u7e2e\u5c0f");
                                                                }
                                                            }
                                                        } else if (getKeyPress(262144) && fixedScale == 0) {
                                                            _v[130]--;
                                                            if (_v[130] <= 60) {
                                                                _v[130] = 60;
                                                                setSoftKey(1, "    ");
                                                            }
                                                            if (_v[130] == 179) {
                                                                setSoftKey(0, "\u62e1\u5927");
                                                            }
                                                            if (_v[130] == 61) {
                                                                setSoftKey(1, "\u7e2e\u5c0f");
                                                            }
                                                            if (_v[130] < 120 && imageHeight == 240) {
                                                                yp = 0;
                                                            } else if (yp < _v[136] - 50) {
                                                                yp = _v[136] - 50;
                                                            } else if (yp > _v[136] + _v[130] * imageHeight / 120 - 240) {
                                                                yp = _v[136] + _v[130] * imageHeight / 120 - 240;
                                                            }
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                    oput("A  xp = " + xp);
                                                                } else if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                    oput("B  xp = " + xp);
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        }
                                                    } else if (_v[130] >= 120 || imageHeight != 240) {
                                                        yp += scrollStep;
                                                        if (yp > _v[136] + _v[130] * imageHeight / 120 - 240) {
                                                            yp = _v[136] + _v[130] * imageHeight / 120 - 240;
                                                        }
                                                    } else {
                                                        yp = 0;
                                                    }
                                                }
                                                if (getKeyTrg(65536)) {
                                                    if (GalSDK.galImageDLflag != 2) {
                                                        int galImageDLflag = GalSDK.galImageDLflag;
                                                    } else {
                                                        Mosaic_Img1 = null;
                                                        Mosaic_Img2 = null;
                                                        _v[129] = 0;
                                                        _v[103] = 0;
                                                        for (int imageIndex = 0; imageIndex < galImage[getGalIndex(galNo)].length; imageIndex++) {
                                                            releaseGalImage(galNo, imageIndex);
                                                        }
                                                        if (buffered != 0) {
                                                            page++;
                                                            if (page >= _v[116]) {
                                                                running = 0;
                                                            }
                                                        } else {
                                                            running = 0;
                                                        }
                                                    }
                                                }
                                            }
                                            break stateDone;
                                        }
                                    } else if (GalSDK.galImageDLflag == 2) {
                                        _v[129]++;
                                        if (_v[129] <= 13) {
                                            break messageCheck;
                                        }
                                        if (buffered != 0) {
                                            _v[103] = 5;
                                            if (_v[103] == 5 && fixedScale == 0) {
                                                setSoftKey(0, "\u62e1\u5927");
                                                setSoftKey(1, "\u7e2e\u5c0f");
                                            }
                                            break messageCheck;
                                        }
                                        setMessageFlag(1);
                                        _v[103] = 4;
                                        setMessageFont(0);
                                        setMessage(galTextAll[getGalIndex(galNo)][textNo], 292, 100, 0, 0, 7, false, false);
                                    }
                                    if (GalSDK.galImageDLflag == 2 && actMessage() == 2 && getKeyTrg(65536)
                                            && _v[129] > 13) {
                                        setMessageFlag(0);
                                        _v[103] = 5;
                                        if (_v[103] == 5 && fixedScale == 0) {
                                            setSoftKey(0, "\u62e1\u5927");
                                            setSoftKey(1, "\u7e2e\u5c0f");
                                        }
                                    }
                                }
                            } else {
                                // state 2: scroll across the picture until an edge is reached
                                xp += dx;
                                yp += dy;
                                if (getKeyTrg(65536) && buffered != 0) {
                                    xp += dx * 500;
                                    yp += dy * 500;
                                } else if (getKeyPress(127316)) {
                                    xp += dx;
                                    yp += dy;
                                }
                                _v[103] = 3;
                                if (xp < 0) {
                                    xp = 0;
                                } else if (yp < 0) {
                                    yp = 0;
                                } else if (xp > 480) {
                                    xp = 480;
                                } else if (yp > 480) {
                                    yp = 480;
                                } else {
                                    _v[103] = 2;
                                }
                            }
                        } else {
                            if (mosaicDir == 0) {
                                mosaicX = 0;
                                mosaicY = 240;
                            } else {
                                mosaicX = mosaicDir == 1 ? 310 : 170;
                                mosaicY = 0;
                            }
                            effectNo = random.nextInt() % 2;
                            _v[103] = 2;
                            setSoftKey(0, "    ");
                            setSoftKey(1, "    ");
                        }
                    } else {
                        // state 0: load the page and set up scrolling from its effect character
                        _v[103] = 1;
                        if (running != 0) {
                            char effect = galTextAll[getGalIndex(galNo)][0].charAt(page);
                            drawTitle(1);
                            if (loadGalImage(loadNo) != 0) {
                                running = 0;
                                result = -1;
                            }
                            galTextAll[getGalIndex(galNo)][3].charAt(page);
                            if (effect != '\u2191' && effect != '\uff0a') {
                                if (effect != '\u2193') {
                                    if (effect == '\u2190') {
                                        shiftDown = _v[58] > 240 ? 1 : 0;
                                        _v[131] = 1;
                                        effectDir = 1;
                                        mosaicDir = 2;
                                        dy = 0;
                                        yp = 0;
                                        imageHeight = 240;
                                        scrollStep = 4;
                                        imageWidth = 720;
                                        xp = 480;
                                        dx = -4;
                                    } else if (effect == '\u2192') {
                                        shiftDown = _v[58] > 240 ? 1 : 0;
                                        _v[131] = 1;
                                        effectDir = 2;
                                        mosaicDir = 1;
                                        dy = 0;
                                        yp = 0;
                                        imageHeight = 240;
                                        scrollStep = 4;
                                        imageWidth = 1440;
                                        xp = 0;
                                        dx = 8;
                                    } else {
                                        if (effect == '\uff10') {
                                            _v[103] = 3;
                                            dx = 0;
                                            dy = 0;
                                            yp = 0;
                                            imageHeight = 720;
                                            scrollStep = 0;
                                            imageWidth = 240;
                                            stillImage = 1;
                                        } else {
                                            if (effect == '\uff11') {
                                                _v[103] = 3;
                                                dx = 0;
                                                dy = 0;
                                                yp = 240;
                                                imageHeight = 720;
                                                scrollStep = 0;
                                            } else if (effect != '\uff12') {
                                                dx = 0;
                                                dy = 0;
                                                yp = 0;
                                                imageHeight = 240;
                                                scrollStep = 4;
                                            } else {
                                                _v[103] = 3;
                                                dx = 0;
                                                dy = 0;
                                                yp = 480;
                                                imageHeight = 720;
                                                scrollStep = 0;
                                            }
                                            imageWidth = 240;
                                        }
                                        xp = 0;
                                    }
                                } else {
                                    _v[131] = 0;
                                    dx = 0;
                                    dy = 4;
                                    yp = 0;
                                    shiftDown = 0;
                                    imageHeight = 720;
                                    scrollStep = 4;
                                    imageWidth = 240;
                                    xp = 0;
                                }
                            } else {
                                _v[131] = 0;
                                effectDir = 0;
                                mosaicDir = 0;
                                dx = 0;
                                dy = -4;
                                yp = 360;
                                shiftDown = 0;
                                imageHeight = 720;
                                scrollStep = 4;
                                imageWidth = 240;
                                xp = 0;
                            }
                        }
                        _v[128] = 0;
                        _v[130] = 120;
                        _v[133] = 240;
                        _v[134] = 240;
                        _v[135] = 0;
                        _v[136] = 0;
                        draw_effect(-1, effectDir);
                    }
                }
                if (_v[103] > 1) {
                    if (_v[129] > 5 && fixedScale == 0) {
                        if (page >= 2) {
                            drawTitle(1);
                        } else {
                            drawTitle(1);
                        }
                    } else if (stillImage == 0) {
                        drawTitle(1);
                    } else if (page >= 2) {
                        drawTitle(1);
                    } else {
                        drawTitle(1);
                    }
                    if (_v[131] == 1) {
                        setColor(255, 223, 222);
                        fillRect(0, 296, 240, targetHeight - 296);
                    }
                    // scaled size and offset of each 240x240 tile
                    _v[133] = _v[130] * 240 / 120;
                    _v[134] = _v[130] * 240 / 120;
                    _v[135] = 120 - _v[130];
                    _v[136] = 120 - _v[130];
                    for (int part = 0; part < 3; part++) {
                        int drawX;
                        int drawY;
                        if (_v[131] == 0) {
                            int tileOffset;
                            if (fixedScale == 1) {
                                drawX = xp * -1;
                                if (imageHeight > 240) {
                                    tileOffset = part * 240;
                                } else {
                                    tileOffset = 0;
                                }
                            } else {
                                drawX = xp * -1;
                                if (imageHeight > _v[134]) {
                                    tileOffset = _v[134] * part;
                                } else {
                                    tileOffset = 0;
                                }
                            }
                            drawY = tileOffset - yp;
                        } else {
                            int tileOffset;
                            if (fixedScale == 1) {
                                if (imageWidth > 240) {
                                    tileOffset = part * 240;
                                } else {
                                    tileOffset = 0;
                                }
                            } else if (imageWidth > _v[133]) {
                                tileOffset = _v[133] * part;
                            } else {
                                tileOffset = 0;
                            }
                            drawX = tileOffset - xp;
                            drawY = yp * -1;
                        }
                        if (fixedScale == 1) {
                            if (shiftDown != 0) {
                                drawScaledImage(getGalImage(getGalIndex(_v[106]), page * 6 + part + 4, true),
                                        _v[135] + drawX, _v[136] + drawY + 27, _v[133], _v[134], 0, 0, 240, 240, 0, 0);
                                if (Mosaic_Img1 != null && Mosaic_Img2 != null && part == 2) {
                                    if (mosaicDir != 0) {
                                        if (mosaicDir != 1) {
                                            if (mosaicDir == 2) {
                                                Image image = Mosaic_Img1;
                                                int left = drawX + mosaicX - 480;
                                                int top = drawY + mosaicY + 27;
                                                drawImage(image, left, top, 0, 0);
                                                drawImage(Mosaic_Img2, left + (240 - mosaicX), top, 0, 0);
                                            }
                                        } else {
                                            Image image = Mosaic_Img1;
                                            int left = drawX + mosaicX - 480;
                                            int top = drawY + mosaicY + 27;
                                            drawImage(image, left, top, 0, 0);
                                            drawImage(Mosaic_Img2, left + (480 - mosaicX), top, 0, 0);
                                        }
                                    } else {
                                        Image image = Mosaic_Img1;
                                        int left = drawX + mosaicX;
                                        int top = drawY + mosaicY - 480;
                                        drawImage(image, left, top + 27, 0, 0);
                                        drawImage(Mosaic_Img2, left, top + (240 - mosaicY) + 27, 0, 0);
                                    }
                                }
                            } else {
                                drawScaledImage(getGalImage(getGalIndex(_v[106]), page * 6 + part + 4, true),
                                        _v[135] + drawX, _v[136] + drawY, _v[133], _v[134], 0, 0, 240, 240, 0, 0);
                                if (Mosaic_Img1 != null && Mosaic_Img2 != null && part == 2) {
                                    if (mosaicDir != 0) {
                                        if (mosaicDir != 1) {
                                            if (mosaicDir == 2) {
                                                Image image = Mosaic_Img1;
                                                int left = drawX + mosaicX - 480;
                                                int top = drawY + mosaicY;
                                                drawImage(image, left, top, 0, 0);
                                                drawImage(Mosaic_Img2, left + (240 - mosaicX), top, 0, 0);
                                            }
                                        } else {
                                            Image image = Mosaic_Img1;
                                            int left = drawX + mosaicX - 480;
                                            int top = drawY + mosaicY;
                                            drawImage(image, left, top, 0, 0);
                                            drawImage(Mosaic_Img2, left + (480 - mosaicX), top, 0, 0);
                                        }
                                    } else {
                                        Image image = Mosaic_Img1;
                                        int left = drawX + mosaicX;
                                        int top = drawY + mosaicY - 480;
                                        drawImage(image, left, top, 0, 0);
                                        drawImage(Mosaic_Img2, left, top + (240 - mosaicY), 0, 0);
                                    }
                                }
                            }
                        } else if (shiftDown != 0) {
                            drawScaledImage(getGalImage(getGalIndex(_v[106]), page * 6 + part + 4, true), _v[135] + drawX,
                                    _v[136] + drawY + 27, _v[133], _v[134], 0, 0, 240, 240, 0, 0);
                        } else {
                            drawScaledImage(getGalImage(getGalIndex(_v[106]), page * 6 + part + 4, true), _v[135] + drawX,
                                    _v[136] + drawY, _v[133], _v[134], 0, 0, 240, 240, 0, 0);
                        }
                    }
                    setRenderTarget(-1);
                }
                if (_v[103] == 2 && (fixedScale == 0 && stillImage == 0)) {
                    if (page == 3) {
                        draw_effect(2, effectDir);
                    } else if (effectNo == -1) {
                        effectNo = random.nextInt(2);
                        draw_effect(effectNo, effectDir);
                    } else {
                        draw_effect(effectNo, effectDir);
                    }
                }
                int currentState = _v[103];
                if (_v[128] <= 2 && _v[103] == 1 && fixedScale == 1) {
                    _v[128]++;
                }
                if (fixedScale == 0) {
                    if (GalSDK.galImageDLflag == 2 && _v[103] == 4) {
                        drawMessage();
                    }
                } else if (GalSDK.galImageDLflag == 2 && _v[103] == 4) {
                    drawMessage();
                }
                if (_v[103] < 2 && fixedScale == 1) {
                    setBGM(-1);
                }
                _v[154]++;
                if (_v[154] > 80) {
                    _v[154] = 0;
                }
                String msg;
                if (GalSDK.galImageDLflag < 2) {
                    setRenderTarget(-1);
                    msg = _v[154] % 3 == 0 ? "\u901a\u4fe1\u4e2d.  "
                            : _v[154] % 3 == 1 ? "\u901a\u4fe1\u4e2d.. " : "\u901a\u4fe1\u4e2d...";
                } else {
                    if (GalSDK.galImageDLflag != 2) {
                        if (GalSDK.galImageDLflag == 3) {
                            setMessage(getText(14), 2, 0, 4, false);
                            GalSDK.galImageDLflag = 4;
                        } else if (GalSDK.galImageDLflag == 4) {
                            if (actMessage() == 1) {
                                if (getKeyTrg(40960)) {
                                    setCursor(1 - getCursor());
                                    setSE(_v[126]);
                                } else if (getKeyTrg(65536)) {
                                    setSE(_v[156]);
                                    if (getCursor() == 0) {
                                        GalSDK.galImageDLflag = 0;
                                        _v[103] = 2;
                                        _v[129] = 0;
                                    } else {
                                        setMessage(getText(33), 2, 0, 4, false);
                                        GalSDK.galImageDLflag = 5;
                                    }
                                }
                            }
                            drawMessage();
                        } else if (GalSDK.galImageDLflag == 5) {
                            if (actMessage() == 1) {
                                if (getKeyTrg(40960)) {
                                    setCursor(1 - getCursor());
                                    setSE(_v[126]);
                                } else if (getKeyTrg(65536)) {
                                    setSE(_v[156]);
                                    if (getCursor() == 0) {
                                        return -2;
                                    }
                                    GalSDK.galImageDLflag = 3;
                                }
                            }
                            drawMessage();
                        }
                    }
                    msg = "";
                }
                if (stringWidth(msg) > 0) {
                    setColor(0, 0, 255);
                    fillRect(480 - (stringWidth(msg) + 3), 0, stringWidth(msg) + 6, stringHeight() + 6, 1);
                    setColor(100, 100, 255);
                    fillRect(480 - (stringWidth(msg) + 2), 1, stringWidth(msg) + 4, stringHeight() + 4, 1);
                    setColor(255, 255, 255);
                    drawString(msg, 480 - stringWidth(msg), stringHeight(msg) / 2, 0, 1);
                }
                repaint();
                serviceRepaints();
                soundUpdate();
            } catch (Exception e1) {
                e = e1;
                break;
            }
        }
        e.printStackTrace();
        return result;
    }

}
