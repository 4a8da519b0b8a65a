package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class BsCanvas {
  
  public static final int MAX_V = 256;
  public static final int MAX_S = 6;
  public static final int MAX_L = 6;
  
  public static final int RASTER_NONE = 0;
  public static final int RASTER_ROTATE90 = 1;
  public static final int RASTER_ROTATE180 = 2;
  public static final int RASTER_ROTATE270 = 3;
  public static final int RASTER_REVERSEX = 4;
  public static final int RASTER_REVERSEY = 5;
  
  public static final int FONT_SMALL = 0;
  public static final int FONT_NORMAL = 1;
  public static final int FONT_MEDIUM = 2;
  public static final int FONT_LARGE = 3;
  
  public static final int CTYPE_DOCOMO = 0;
  public static final int CTYPE_SOFTBANK = 1;
  public static final int CTYPE_AU_1 = 2;
  public static final int CTYPE_AU_2 = 3;
  public static final int CTYPE_MIDP20_CHINA = 4;
  public static final int CTYPE_NONE = 5;
  public static final int CTYPE_THIS = 5;
  
  public static final int CSTYPE_DOJA30 = 0;
  public static final int CSTYPE_DOJA35 = 1;
  public static final int CSTYPE_DOJA40 = 2;
  public static final int CSTYPE_DOJA40LE = 3;
  public static final int CSTYPE_DOJA41 = 4;
  public static final int CSTYPE_DOJA41LE = 5;
  public static final int CSTYPE_DOJA50 = 6;
  public static final int CSTYPE_DOJA50LE = 7;
  public static final int CSTYPE_P5 = 8;
  public static final int CSTYPE_P6 = 9;
  public static final int CSTYPE_P7 = 10;
  public static final int CSTYPE_3GC = 11;
  public static final int CSTYPE_3GCCORE = 12;
  public static final int CSTYPE_NONE =13;
  public static final int CSTYPE_DOJA51 = 14;
  public static final int CSTYPE_DOJA51LE = 15;
  public static final int CSTYPE_STAR10 = 16;
  public static final int CSTYPE_THIS = 13;
  
  public static final int ROTATE_AXISX = 0;
  public static final int ROTATE_AXISY = 1;
  public static final int ROTATE_AXISZ = 2;
  
  private static String[] text;
  private static int[] registers = new int[MAX_V];
  
  private static String[] strings = new String[MAX_S];
  private static long[] longs = new long[MAX_L];
  private int V_SCREEN_X;
  private int V_SCREEN_Y;
  private static BsRenderTarget backBuffer;
  private static BsRenderTarget nowRenderTarget;
  private static BsMain mainApp;
  private static DataInputStream dis;
  private static DataOutputStream dos;
  
  // key registers: 0-18 counts of last frame, 19-37 live counts (bit 31 = held),
  // 38 held keys, 39 pressed keys, 40 released keys, 41 previous held keys,
  // 42/43 keys pressed/released since last update
  private void keyPress(int keyCode, int keyNo) {
    registers[42] |= keyCode;
    registers[38] |= keyCode;
    if((registers[19 + keyNo] & 0x80000000) == 0) {
      registers[19 + keyNo] |= 0x80000000;
      registers[19 + keyNo]++;
    }
  }
  
  private void keyRelease(int keyCode, int keyNo) {
    registers[43] |= keyCode;
    registers[38] &= ~keyCode;
    registers[19 + keyNo] &= 0x7fffffff;
  }
  
  void setSoftKey(int Index, String Label) {
    getMain().getVirtualDevice().setSoftKeyLabel(Index, Label);
  }
  
  boolean isKeyPress(int keyCode) {
    return((registers[38] & keyCode) != 0);
  }
  
  boolean isKeyTrg(int keyCode) {
    return((registers[39] & keyCode) != 0);
  }
  
  boolean isKeyRelease(int keyCode) {
    return((registers[40] & keyCode) != 0);
  }
  
  int getKeyCount(int keyCode) {
    int keyCount = 0;
    for(int i = 0; i < 19; i++) {
      if((keyCode & (1 << i)) != 0) {
        keyCount += registers[i] & 0x7fffffff;
      }
    }
    return keyCount;
  }
  
  void keyClear() {
    registers[38] = 0;
    registers[39] = 0;
    registers[40] = 0;
    registers[42] = 0;
    registers[43] = 0;
  }
  
  void keyUpdate() {
    System.arraycopy(registers, 19, registers, 0, 19);
    for(int i=0; i<19; i++) {
      registers[19 + i] &= 0x80000000;
    }
    registers[39] = registers[42];
    registers[40] = registers[43];
    registers[41] = registers[38];
    registers[42] = 0;
    registers[43] = 0;
  }
  
  // each key code is a single bit; the key number is its bit index
  final void processKeyPress(int cavkeycode) {
    switch(cavkeycode) {
      case 1:
        keyPress(cavkeycode, 0);
        break;
      case 2:
        keyPress(cavkeycode, 1);
        break;
      case 4:
        keyPress(cavkeycode, 2);
        break;
      case 8:
        keyPress(cavkeycode, 3);
        break;
      case 16:
        keyPress(cavkeycode, 4);
        break;
      case 32:
        keyPress(cavkeycode, 5);
        break;
      case 64:
        keyPress(cavkeycode, 6);
        break;
      case 128:
        keyPress(cavkeycode, 7);
        break;
      case 256:
        keyPress(cavkeycode, 8);
        break;
      case 512:
        keyPress(cavkeycode, 9);
        break;
      case 1024:
        keyPress(cavkeycode, 10);
        break;
      case 2048:
        keyPress(cavkeycode, 11);
        break;
      case 4096:
        keyPress(cavkeycode, 12);
        break;
      case 8192:
        keyPress(cavkeycode, 13);
        break;
      case 16384:
        keyPress(cavkeycode, 14);
        break;
      case 32768:
        keyPress(cavkeycode, 15);
        break;
      case 65536:
        keyPress(cavkeycode, 16);
        break;
      case 131072:
        keyPress(cavkeycode, 17);
        break;
      case 262144:
        keyPress(cavkeycode, 18);
    }
    keyPressEvent(cavkeycode);
  }
  
  final void processKeyRelease(int cavkeycode) {
    switch(cavkeycode) {
      case 1:
        keyRelease(cavkeycode, 0);
        break;
      case 2:
        keyRelease(cavkeycode, 1);
        break;
      case 4:
        keyRelease(cavkeycode, 2);
        break;
      case 8:
        keyRelease(cavkeycode, 3);
        break;
      case 16:
        keyRelease(cavkeycode, 4);
        break;
      case 32:
        keyRelease(cavkeycode, 5);
        break;
      case 64:
        keyRelease(cavkeycode, 6);
        break;
      case 128:
        keyRelease(cavkeycode, 7);
        break;
      case 256:
        keyRelease(cavkeycode, 8);
        break;
      case 512:
        keyRelease(cavkeycode, 9);
        break;
      case 1024:
        keyRelease(cavkeycode, 10);
        break;
      case 2048:
        keyRelease(cavkeycode, 11);
        break;
      case 4096:
        keyRelease(cavkeycode, 12);
        break;
      case 8192:
        keyRelease(cavkeycode, 13);
        break;
      case 16384:
        keyRelease(cavkeycode, 14);
        break;
      case 32768:
        keyRelease(cavkeycode, 15);
        break;
      case 65536:
        keyRelease(cavkeycode, 16);
        break;
      case 131072:
        keyRelease(cavkeycode, 17);
        break;
      case 262144:
        keyRelease(cavkeycode, 18);
    }
    keyReleaseEvent(cavkeycode);
  }
  
  public void keyPressEvent(int keyCode) {
  }
  
  public void keyReleaseEvent(int keyCode) {
  }
  
  public boolean setFont(int font) {
    this.nowFont = font;
    return true;
  }
  
  public int stringWidth(String str) {
    return getMain().getVirtualDevice().getStringWidth(nowFont, str);
  }
  
  public int stringHeight() {
    return getMain().getVirtualDevice().getStringHeight(nowFont);
  }
  
  static int SET_RGB(int r, int g, int b)
  { return (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF); }
  
  static int GET_R(final int rgb)
  { return (rgb) >> 16 & 0xFF; }
  
  static int GET_G(final int rgb)
  { return (rgb) >> 8 & 0xFF; }
  
  static int GET_B(final int rgb)
  { return (rgb & 0xFF); }

  public void drawUpdate() {
    GkCanvas graphics = getMain().getVirtualDevice().lockScreenGraphics();
    if(graphics != null) {
      // register 50 holds the clear color
      graphics.setColor(GET_R(registers[50]), GET_G(registers[50]), GET_B(registers[50]));
      graphics.fillRect(0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), 1);
      graphics.drawScale(backBuffer.getImage().getImage(), 0, 0, backBuffer.getWidth(), backBuffer.getHeight(), GkCanvas.Raster.NONE, 0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), GkCanvas.Anchor.TOPLEFT);
      getMain().getVirtualDevice().unlockScreenAndPost();
    }
  }
  
  public void drawSecurityLogo() {
    // security logo flag
    registers[54] = 1;
  }
  
  public boolean drawLogo(byte[] logo) {
    drawSecurityLogo();
    return true;
  }
  
  public void setRenderTarget(BsRenderTarget rt) {
    if(rt == null)
      nowRenderTarget = backBuffer;
    else
      nowRenderTarget = rt;
  }
  
  public boolean setClearColor(int r, int g, int b) {
    if((r < 0) || (r > 255) || (g < 0) || (g > 255) || (b < 0) || (b > 255)) {
      return false;
    }
    registers[50] = SET_RGB(r, g, b);
    registers[49] = 1;
    return true;
  }
  
  public void setColor(int r, int g, int b) {
    nowRenderTarget.getGraphics().setColor(r, g, b);
    registers[51] = SET_RGB(r, g, b);
  }
  
  public void drawLine(int x1, int y1, int x2, int y2) {
    nowRenderTarget.getGraphics().drawLine(x1, y1, x2, y2, 1);
  }
  
  public void drawRect(int x, int y, int w, int h) {
    if(w <= 0 || h <= 0)
      return;
    nowRenderTarget.getGraphics().drawRect(x, y, w, h, 1);
  }
  
  public void fillRect(int x, int y, int w, int h) {
    if(w <= 0 || h <= 0)
      return;
    nowRenderTarget.getGraphics().fillRect(x, y, w, h, 1);
  }

  public void fillRectEx(int x, int y, int w, int h, int r, int g, int b) {
  	setColor(r, g, b);
  	if(w <= 0 || h <= 0)
  		return;
  	nowRenderTarget.getGraphics().fillRectAlpha(x, y, w, h, 100, 1);
  }
  
  public void setClip(int x, int y, int w, int h) {
  }
  
  public void drawString(String str, int x, int y, int anchor) {
    if((anchor - 2) % 3 == 0)
      x -= stringWidth(str);
    else if((anchor - 1) % 3 == 0)
      x -= stringWidth(str) >> 1;
    if(anchor > 5)
      y -= stringHeight();
    else if(anchor > 2)
      y -= stringHeight() >> 1;
    nowRenderTarget.getImage().getRenderTarget().setFontSize(getMain().getVirtualDevice().getFontTextSize(nowFont));
    nowRenderTarget.getGraphics().drawString(str, x, y + stringHeight(), 0, 1);
  }
  
  public boolean drawImage(BsImage image, int dstx, int dsty, int mod, int rotate) {
    if(image == null)
      return false;
    if(mod == 0 && rotate == 0) {
      nowRenderTarget.getGraphics().drawImage(image.getImage(), dstx, dsty, GkCanvas.Anchor.TOPLEFT);
      return true;
    }
    return drawImage(image, dstx, dsty, 0, 0, image.getWidth(), image.getHeight(), mod, rotate);
  }

  public boolean drawImage(BsImage image, int dstx, int dsty, int clipx, int clipy, int clipw, int cliph, int mod, int rotate) {
    if(image == null || clipx < 0 || clipy < 0 || clipw <= 0 || cliph <= 0)
      return false;
    nowRenderTarget.getGraphics().drawRegion(image.getImage(), clipx, clipy, clipw, cliph, GkCanvas.Raster.values()[rotate], dstx, dsty, GkCanvas.Anchor.values()[mod]);
    return true;
  }
  
  public boolean drawScaledImage(BsImage image, int dstx, int dsty, int dstw, int dsth, int clipx, int clipy, int clipw, int cliph, int mod, int rotate) {
    if(image == null) {
      System.out.println("Attempt to draw a NULL image");
      return false;
    }
    nowRenderTarget.getGraphics().drawScale(image.getImage(), clipx, clipy, clipw, cliph, GkCanvas.Raster.values()[rotate], dstx, dsty, dstw, dsth, GkCanvas.Anchor.values()[mod]);
    return true;
  }
  
  public boolean drawScaledImage(BsImage image, int dstx, int dsty, int dstw, int dsth, int clipx, int clipy, int clipw, int cliph, int mod, float angle) {
    return false;
  }
  
  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    nowRenderTarget.getGraphics().fillPolygon(xPoints, yPoints, nPoints);
  }
  
  public BsImage getBackBufferImage() {
    return backBuffer.getImage();
  }
  
  public int getHeight() {
    return getMain().getVirtualDevice().getScreenHeight();
  }
  
  public int getWidth() {
    return getMain().getVirtualDevice().getScreenWidth();
  }
  
  public int getCareerID() {
    return CTYPE_THIS;
  }
  
  public int getCareerSubID() {
    return CSTYPE_THIS;
  }
  
  public String getVersion() {
    return "Gt2A_" + SDK_VERSION;
  }
  
  public String getSourceURL() {
    return getMain().getAppProperty("SourceURL");
  }
  
  public String getHostURL() {
    String url = getSourceURL();
    int hostpos = url.indexOf("//");
    if(hostpos == -1)
      return null;
    int strpos = url.substring(hostpos + 2).indexOf('/');
    if(strpos == -1)
      return url + "/";
    strpos += hostpos + 2;
    return url.substring(0, strpos + 1);
  }
  
  public String getParam(int index) {
    return getMain().getAppProperty("Param" + index);
  }
  
  public void siteJump(String url) {
    getMain().getVirtualDevice().browseURL(url);
  }
  
  public String sprintf(String format, String[] args) {
    return String.format(format, (Object[])args);
  }
  
  static BsMain getMain() {
    return mainApp;
  }
  
  static GkCanvas getNowGraphics() {
    return nowRenderTarget.getGraphics();
  }
  
  public void setFullScreen(boolean sw) {
  }
  
  public static void oput(String str) {
    System.out.println(str);
  }
  
  public BsCanvas(BsMain mainApp, int width, int height) {
    BsCanvas.mainApp = mainApp;
    int actWidth = getWidth();
    int actHeight = getHeight();
    V_SCREEN_X = ((actWidth - width) / 2);
    V_SCREEN_Y = ((actHeight - height) / 2);
    backBuffer = new BsRenderTarget(width, height);
    setRenderTarget(null);
    setFont(FONT_NORMAL);
    setColor(0, 0, 0);
    fillRect(0, 0, width, height);
    // 49: clear color set flag, 50: clear color
    registers[49] = 1;
    registers[50] = 16777215;
  }
  
  boolean writeFile(int fileId, byte[] content, int dataLen) {
    try {
      getMain().getVirtualDevice().writeFile("save_" + fileId + ".dat", content);
    }
    catch(Exception e) {
      return false;
    }
    return true;
  }
  
  boolean readFile(int fileId, byte[] content, int dataLen) {
    try {
      System.arraycopy(getMain().getVirtualDevice().readFile("save_" + fileId + ".dat"), 0, content, 0, dataLen);
    }
    catch(Exception e) {
      return false;
    }
    return true;
  }
  
  byte[] loadResFile(String key) {
    byte[] buf = null;
    try {
      buf = getMain().getVirtualDevice().loadFile(key);
    }
    catch(Exception e) {
      return null;
    }
    return buf;
  }
  
  boolean loadResFile(String key, byte[] data, int dataLen) {
    byte[] buf = loadResFile(key);
    if (buf == null) {
      return false;
    }
    System.arraycopy(buf, 0, data, 0, dataLen);
    return true;
  }
  
  public void setVibration(int len) {
    getMain().getVirtualDevice().vibrate(len);
  }
  
  public void vibrationUpdate() {
  }
  
  private static final String SDK_VERSION = "1.0";
  private int nowFont;
}
