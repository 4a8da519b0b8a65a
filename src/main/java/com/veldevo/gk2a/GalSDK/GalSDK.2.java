package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.BsSDK.URLDecoder;
import com.veldevo.gk2a.GkCanvas;
import java.io.InputStream;

public class GalSDK implements Runnable {
 
    private static int[] crc_table;
    
    private static InputStream is;
    
    private static int[] _v = new int[160];
    protected static long[] _l = new long[7];
    protected static String[] _s = new String[12];
    
    private int currentFont;

    private static Image[] renImg;
    
    private static String siteJumpURL;
    private static String authMessage;
    
    private static boolean activeFlag;
    
    private static boolean drawLoading;
    private static long startTimer;
    
    private static int max_gal_save = 4;
    
    public static int[][] galSave;
    
    private static CHttp hcex;
    
    protected static int touchPositionX;
    protected static int touchPositionY;
    protected static int touchStatus;
    protected static boolean touchEnable;
    protected static boolean softKeyFourEnable;
    private static boolean softKeyLong;
    
    final void processKeyPress(int i, int x, int y) {
        switch (i) {
        case 1:
            this.keyPress(i, 0);
            break;
        case 2:
            this.keyPress(i, 1);
            break;
        case 4:
            this.keyPress(i, 2);
            break;
        case 8:
            this.keyPress(i, 3);
            break;
        case 16:
            this.keyPress(i, 4);
            break;
        case 32:
            this.keyPress(i, 5);
            break;
        case 64:
            this.keyPress(i, 6);
            break;
        case 128:
            this.keyPress(i, 7);
            break;
        case 256:
            this.keyPress(i, 8);
            break;
        case 512:
            this.keyPress(i, 9);
            break;
            
        case 1024:
            this.keyPress(i, 10);
            break;
        case 2048:
            this.keyPress(i, 11);
            break;
        case 4096:
            this.keyPress(i, 12);
            break;
        case 8192:
            this.keyPress(i, 13);
            break;
            
        case 16384:
            this.keyPress(i, 14);
            break;
        case 32768:
            this.keyPress(i, 15);
            break;
        case 65536:
            this.keyPress(i, 16);
            break;
        case 131072:
            this.keyPress(i, 17);
            break;
            
        case 262144:
            this.keyPress(i, 18);
            break;
            
        case 524288:
            System.out.println("checkTouchA");
            if (softKeyFourEnable) {
                if (!softKeyLong) {
                    this.keyPress(65536, 16);

                    softKeyLong = true;
                }
                System.out.println("checkTouchB");
            } else {
                this.keyPress(i, 19);
                System.out.println("checkTouchC");
                GalSDK.touchPositionX = x;
                GalSDK.touchPositionY = y;
                touchStatus = 0;
                touchEnable = true;
            }
            break;
            
        default:
            break;
        }
        
        keyPressEvent(i);
    }
    
    final void processKeyRelease(int i, int x, int y) {
        switch (i) {
        case 1:
            this.keyRelease(i, 0);
            break;
        case 2:
            this.keyRelease(i, 1);
            break;
        case 4:
            this.keyRelease(i, 2);
            break;
        case 8:
            this.keyRelease(i, 3);
            break;
        case 16:
            this.keyRelease(i, 4);
            break;
        case 32:
            this.keyRelease(i, 5);
            break;
        case 64:
            this.keyRelease(i, 6);
            break;
        case 128:
            this.keyRelease(i, 7);
            break;
        case 256:
            this.keyRelease(i, 8);
            break;
        case 512:
            this.keyRelease(i, 9);
            break;
            
        case 1024:
            this.keyRelease(i, 10);
            break;
        case 2048:
            this.keyRelease(i, 11);
            break;
        case 4096:
            this.keyRelease(i, 12);
            break;
        case 8192:
            this.keyRelease(i, 13);
            break;
            
        case 16384:
            this.keyRelease(i, 14);
            break;
        case 32768:
            this.keyRelease(i, 15);
            break;
        case 65536:
            this.keyRelease(i, 16);
            break;
        case 131072:
            this.keyRelease(i, 17);
            break;
            
        case 262144:
            this.keyRelease(i, 18);
            break;
            
        case 524288:
            if (softKeyFourEnable) {
                this.keyRelease(65536, 16);
                
                softKeyLong = false;
            } else {
                GalSDK.touchPositionX = x;
                GalSDK.touchPositionY = y;
                touchStatus = 1;
            }
            break;
            
        default:
            break;
        }
        
        keyReleaseEvent(i);
    }
    
    protected final boolean writeFile(String filename, byte[] data, int size) {
        int res;

        try {
            getMidlet().getVirtualDevice().writeFile(filename, data);
            res = 1;
        } catch (Exception e) {
            res = 0;
        }

        if (res == 0) {
            return false;
        } else {
            return true;
        }
    }

    protected final boolean readFile(String filename, byte[] data, int size) {
        try {
            byte[] tmp = getMidlet().getVirtualDevice().readFile(filename);
            System.arraycopy(tmp, 0, data, 0, size);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    
    private final void _save() {
        byte[] b = new byte[256];
        int trph = 0;

        intToByte(b, trph, _v[74]);
        trph += 4;
        intToByte(b, trph, _v[75]);
        trph += 4;
        longToByte(b, trph, _l[2]);
        trph += 8;
        longToByte(b, trph, _l[3]);
        trph += 8;
        intToByte(b, 24, _v[107]);
        trph += 4;
            oput("_save \u4fdd\u5b58\u30ae\u30e3\u30eb\u6570="+_v[107]);
            intToByte(b, 28, _s[3].getBytes().length);
            trph += 4;
            System.arraycopy(_s[3].getBytes(), 0, b, trph, _s[3].getBytes().length);
            trph = 48;
            oput("Save Start");
            for (int i = 0; i < max_gal_save; i++) {
                for (int i2 = 0; i2 < 4; i2++) {
                    intToByte(b, trph, galSave[i][i2]);
                    trph += 4;
                }
            }
            oput("Save End");
        writeFile("_system", b, b.length);
    }

    private final void _load(int count) {
        int trph = 0; 
        
        byte b[] = new byte[256];
        if(!readFile("_system", b, b.length))
        {
            _v[74] = 1; 
            _save();
        }

        trph += 4; // もういらない
        _v[75] = byteToInt(b, trph) ;
        trph += 4;
        _l[2] = byteToLong(b, trph) ;
        trph += 8;
        _l[3] = byteToLong(b, trph) ;
        trph += 8;
        _v[107] = byteToInt(b, 24) ;
        int nlen = byteToInt(b, 28);
        if(nlen != 0)
        {
            _s[3] = new String(b, 32, nlen);
        }
        trph = 48;
        for (int i = 0; i < count; i++) {
            for (int i2 = 0; i2 < 4; i2++) {
                galSave[i][i2] = byteToInt(b, trph);
                trph += 4;
            }
        }
    }
    
    protected final int byteToIntBig(byte[] value, int off) {
        int num = 0;
        
        int i = off;
        while (i < off + (Integer.SIZE >> 3)) {
            num |= ((int)value[i] & 0xFF) << ((i - off) << 3);
            i++;
        }
        
        return num;
    }
    
    protected final int byteToInt(byte[] value, int off) {
        int num = 0;
        
        int i = off;
        while (i < off + (Integer.SIZE >> 3)) {
            num |= ((int)value[i] & 0xFF) << (((off + (Integer.SIZE >> 3)) - i - 1) << 3);
            i++;
        }
        
        return num;
    }
    
    protected final void intToByte(byte[] barray, int off, int value) {
        barray[off + 0] = (byte)((value >> 24) & 0xFF);
        barray[off + 1] = (byte)((value >> 16) & 0xFF);
        barray[off + 2] = (byte)((value >> 8) & 0xFF);
        barray[off + 3] = (byte)((value >> 0) & 0xFF);
    }
    
    protected final long byteToLong(byte[] value, int off) {
        long num = 0L;
        for(int i = off; i < off + Long.SIZE / 8; i++) {
            num |= ((long)value[i] & 0xFF) << (((off + Long.SIZE / 8) - i - 1) << 3);
        }
        return num;
    }
    
    protected final void longToByte(byte[] barray, int off, long value) {
        for (int i = 0; i < Long.SIZE >> 3; i++) {
            barray[off + i] = (byte)((value >> ((Long.SIZE >> 3) - 1 - i << 3)) & 0xFF);
        }
    }
    
    protected final int createCRC(byte[] buf, int ofs, int size) {
        int im;
        int i;
        im = ofs + size;
        int num = -1;
        
        for (i = ofs; i < im; i++) {
            num = (num >>> 8) ^ crc_table[(num ^ buf[i]) & 0xFF];
        }
        
        return ~num;
    }

    protected final void srand(long seed)
    {
        _l[6] = seed;//随机数发生器用
    }
    
    // 線型合同法
    protected final int rand()
    {
        _l[6] = (1103515245L * (long)_l[6] + 12345)&0xFFFFFFFF;
        return (int) ((_l[6] & 0x7fffffff)%32768); 
    }
    
    // 「Loading」の後に「.」をつける
    protected final String _loadString(String i)
    {
        for (int i2 = 0; i2 < 3; i2++)
        {
            if (i2 < _v[73])
            {
                i += ".";
            } else {
                i += " ";
            }
        }
        _v[73] = (_v[73] + 1) % 4;
        return i;
    }
    
    protected final void setVib(int ms) {
        if (_v[90] == 0) return;
        _l[5] = ms + System.currentTimeMillis();
        getMidlet().getVirtualDevice().vibrate(ms);
    }
    
    protected final void setVibFlg(boolean flag) {
        _v[90] = flag?1:0;
    }
    
    public final void waitTime() {
        _l[1] = _v[56] - (System.currentTimeMillis() - _l[0]);
        
        if (_l[1] > 0 && _l[1] > _v[56]) _l[1] = _v[56];
        if (_l[1] > 0)
        {
            try {
                Thread.sleep(_l[1]);
            } catch (InterruptedException e) {
            }
        }
        _l[0] = System.currentTimeMillis();
    }
    
    public final void resume() {
        _v[53] = 1;
        _v[38] = 1;
    }
    
    protected final void setFPS(int fps) {
        _v[56] = 1000 / fps;
    }
    
    public final void run() {
        _l[0] = System.currentTimeMillis(); 
        while(true)
        {
            waitTime();
            mainLoop();
        }
    }

    public String getDeviceId() {
        return getMidlet().getVirtualDevice().getDeviceId();
    }

    public String getRegistrationID() {
        return getMidlet().getVirtualDevice().getRegistrationID("registrationID");
    }

    public String getNoMemberDialogMessage() {
        return getMidlet().getVirtualDevice().getNoMemberDialogMessage();
    }

    public int getNoMemberDialogCursorNum() {
        return getMidlet().getVirtualDevice().getNoMemberDialogCursorNum();
    }

    public String getNoMemberSiteJumpUrl(int i) {
        return getMidlet().getVirtualDevice().getNoMemberSiteJumpUrl(i);
    }
    
    public void drawLoadingStart() {
        drawLoading = true;
        startTimer = System.currentTimeMillis();
    }
    
    public void drawLoadingEnd() {
        drawLoading = false;
    }
    
    protected final int memberCheck(String url, String url2) {
        int ret = 0x0000;
        _v[72] = 0;
        
        if (_v[75]==1) {
            long systime = System.currentTimeMillis();

            if (((systime/1000) > (_l[2] + _l[3])))
            {
                _v[75] = 0;
            }

            _save();

            if (_v[75]==1) {
                ret = 1;
                _v[72] = 5;
            }
        }
        
        _v[73] = 0;
        while (true)
        {
            waitTime();
            keyUpdate();
            switch (_v[72]) {
            case 0:
                setMessageFont(0);
                setMessage(_loadString(getText(16)), 
                        120,200,0,0,4,false, true);
                _v[72] = 1;
            case 1:
                if (actMessage() == 2) {
                    _v[72] = 2;
                    oput("memberCheck url = " + url);
                    httpConnectPost(url);
                }
                break;
                
            case 2:
                setMessage(_loadString(getText(16)), 
                        120,200,0,0,4, true, true);
                actMessage();
                if ( !httpNowConnect() ) {
                    _v[72] = 3;
                    if ( httpGetError() != null ) {
                        _v[72] = 100;
                    }
                    else{
                        _s[6] = httpGetString();                         
                    }
                    httpClose();
                }
                break;
                
            case 3:
                System.out.println("_s[6] = " + _s[6]);
                _v[75] = Integer.parseInt( _s[6].substring(0, _s[6].indexOf(",")) ); // 会員状態
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _l[3] = Long.parseLong( _s[6].substring(0,_s[6].indexOf(",")) ); // 有効期間 秒単位
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _s[3] = URLDecoder.decode( _s[6].substring(0,_s[6].indexOf(",")) );
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _s[4] = _s[6].substring(0,_s[6].indexOf(",")); // サーバーより送られてきたメッセージ
                authMessage = _s[6].substring(0,_s[6].indexOf(","));
                siteJumpURL = _s[6].substring( _s[6].indexOf(",")+1 );

                _l[2] = System.currentTimeMillis() / 1000; // ライセンスチェックした時間をセーブ
                _save();
                _v[72] = 4;
                
                if (_v[75] == 4) {
                    ret |= 0x40;
                    setMessage( _s[4],0,0, (0)|4,false );
                } else if (_v[75] == 3) {
                    ret |= 0x20;
                    setMessage( _s[4],0,0, (0)|4,false );
                } else if (_v[75] == 1) {
                    ret |= 1;
                    setMessage( _s[4],0,0, (0)|4,false );
                } else {
                    ret &= ~(1);
                    if (_v[75] != 0) {
                        ret |= 0x10;
                    }
                    setMessage( _s[4],0,0, (0)|4,false );
                }
            case 4:
                if (actMessage() == 2) {
                    _v[72] = 5;
                }
                break;
            case 5:
                checkGalData(false);
                if (_v[107] == 0) {
                    int trph = galDownload(0, url2);
                    if (trph == 1)
                    {
                        ret |= 4;
                    } else if (trph == 2) {
                        ret |= 2;
                    }
                }
                return ret;
            case 100: //エラー
                setMessage( getText(14),2,0, (0)|4,false );
                _v[72] = 101;
            case 101: //エラー表示
                if (actMessage() == 1)
                {
                    if (getKeyTrg(40960))
                    {
                        setCursor(1-getCursor());
                        setSE(_v[126]);
                    }
                    else if(getKeyTrg(65536))
                    {
                        setSE(_v[156]);
                        if (getCursor() != 0)
                        {
                            ret |= 8;
                            return ret;
                        }
                        _v[72] = 0;
                    }
                }
                break;
            }
            
            drawTitle(1);
            drawMessage();
            repaint();
            serviceRepaints();
            soundUpdate();
            vibUpdate();
        }
    }
    
    public final String getJumpURL() {
        return siteJumpURL;
    }
    
    public final void resetJumpURL() {
        siteJumpURL = null;
    }
    
    public final String getAuthMessage() {
        return authMessage;
    }
    
    public final void resetAuthMessage() {
        authMessage = null;
    }
    
    public final void setActiveState(boolean flag) {
        activeFlag = flag;
    }
    
    public final boolean getActive() {
        return activeFlag;
    }
    
    protected final int httpGetLength() {
        return hcex == null ? 0 : hcex.getLength();
    }
    
    protected final int httpGetSize() {
        return hcex == null ? 0 : hcex.getSize();
    }
    
    protected final boolean httpNowConnect() {
        return hcex == null ? false : hcex.nowConnect();
    }
    
    protected final Exception httpGetError() {
        return hcex == null ? null : hcex.getError();
    }
    
    protected final String httpGetString() {
        return hcex == null ? null : hcex.getString();
    }
    
    protected final void httpConnect(String url) {
        hcex = new CHttp();
        hcex.connect(url);
    }
    
    protected final void httpConnectPost(String url) {
        hcex = new CHttp();
        hcex.connectPost(url);
    }

    protected final void httpConnect(String url, byte[] data, int size) {
        hcex = new CHttp();
        hcex.connect(url, data, size);
    }

    protected final void httpClose() {
        hcex = null;
        System.gc();
    }
    
    protected final void siteJump(String url) {
        getMidlet().getVirtualDevice().browseURL(url);
    }
    
    protected final void launchAppli(String bundleid, String classname, String url) {
        getMidlet().getVirtualDevice().newIntentLaunch(bundleid, classname, url);
    }
    
    protected final boolean setClearColor(int r, int g, int b) {
        if(r < 0 || r > 255 
                || g < 0 || g > 255 
                || b < 0 || b > 255 ) {
            return false;
        } else {
            _v[39] = ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            _v[38] = 1;
            return true;
        }
    }
    
    public final void drawUpdate() {
        GkCanvas graphics = getMidlet().getVirtualDevice().lockScreenGraphics();
        if(graphics != null) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), 2);
            
            graphics.drawScale(
                    renImg[0].getImage(), 0, 0, getWidth(), getHeight(), GkCanvas.Raster.NONE,
                    0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), GkCanvas.Anchor.values()[0]);

            if (drawLoading) {
                graphics.setColor(0, 0, 0);

                String s = "";

                int tmp = (int) ((System.currentTimeMillis() - startTimer) / 100) % 4;
                switch (tmp) {
                case 0:
                    s = "Loading";
                    break;
                case 1:
                    s = "Loading.";
                    break;
                case 2:
                    s = "Loading..";
                    break;
                case 3:
                    s = "Loading...";
                    break;
                }

                int strW = getMidlet().getVirtualDevice().getStringWidth(3, "Loading.....");
                int strH = getMidlet().getVirtualDevice().getStringHeight(3);

                graphics.drawString(s, graphics.getCanvasWidth() - strW, (int)(graphics.getCanvasHeight() * 0.74f) - strH / 2, 0, 1);
            }
    
            getMidlet().getVirtualDevice().unlockScreenAndPost();
        }
    }
    
    protected final boolean createRenderTarget(int index, int width, int height) {
        if(index >= _v[55] || index < 0) 
            return false;
        else {
            renImg[index + 1] = Image.createImage(width, height, currentFont);
            return true;
        }
    }
    
    protected final boolean releaseRenderTarget(int index) {
        if(index >= _v[55] || index < 0) 
            return false;
        else {
            if(renImg[index + 1] != null)
                renImg[index + 1].dispose();
            renImg[index + 1] = null;
            System.gc();
            return true;
        }
    }
    
    protected final boolean setRenderTarget(int index) {
        int cont = _v[89];
        if(index >= _v[55]) {
            return false;
        } else {
            if(index < 0)
                _v[89] = 0;
            else
                _v[89] = index + 1;
            if(renImg[_v[89]] == null){
                _v[89] = cont;
                return false;
            } 
        }
        return true;
    }
    
    protected final Image getRenderTargetImage(int index) {
        index++;
        if(index < 0 || index >= 1 + _v[55])
            return null;
        else 
            return renImg[index];
    }
    
    protected final boolean drawImage(Image img, int x, int y, int ax, int ay) {
        if(img == null)
            return false;
        else {
            return drawImage(img, x, y, 0, 0, img.getWidth(), img.getHeight(), ax, ay);
        }
    }
}
