package com.veldevo.gk2a.GalSDK;
import com.veldevo.gk2a.GkSound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

public class GalSDK
    implements Runnable {
  private static GalMidlet galMidlet;
  private static GalSDK self = null;

  public static GalMidlet getMidlet() {
    return galMidlet;
  }

  public static GalSDK get() {
    return self;
  }


  private static int[] _v = new int[160]; // 変数
  protected static String[] _s = new String[12]; // 文字列変数
  protected static long[] _l = new long[7]; // 変数

  protected static final int BSKEY_0 = 0x0001;
  protected static final int BSKEY_1 = 0x0002;
  protected static final int BSKEY_2 = 0x0004;
  protected static final int BSKEY_3 = 0x0008;
  protected static final int BSKEY_4 = 0x0010;
  protected static final int BSKEY_5 = 0x0020;
  protected static final int BSKEY_6 = 0x0040;
  protected static final int BSKEY_7 = 0x0080;
  protected static final int BSKEY_8 = 0x0100;
  protected static final int BSKEY_9 = 0x0200;

  protected static final int BSKEY_ASTERISK = 0x0400;
  protected static final int BSKEY_POUND = 0x0800;
  protected static final int BSKEY_LEFT = 0x1000;
  protected static final int BSKEY_UP = 0x2000;
  protected static final int BSKEY_RIGHT = 0x4000;
  protected static final int BSKEY_DOWN = 0x8000;
  protected static final int BSKEY_SELECT = 0x10000;
  protected static final int BSKEY_SOFT1 = 0x20000;

  protected static final int BSKEY_SOFT2 = 0x40000;
  protected static final int BSKEY_SOFT4 = 0x80000;

  protected static final int BSKEY_ALL = 0x7ffff;
  private static int[][] soundTable;
  private static GkSound[] bgm;
  private static int[] bgmtype;
// Resourceタイプ
  protected static final int LOAD_IMAGE = 0;
  protected static final int LOAD_TEXT = 1;
  protected static final int LOAD_SOUND = 2;
  protected static final int LOAD_TEXTURE = 3;
  protected static final int LOAD_PASS = 4;
  protected static final int LOAD_SOUND_MMF = 5;

  protected static final int SOFT_1 = 0;
  protected static final int SOFT_2 = 1;
// その他の変数
  protected static final int SND_STOP = -1;

  protected static final int RESOURCE_LOAD = 0;
  protected static final int DOWN_LOAD = 1;

  protected static final int DLG_TOP = 1;
  protected static final int DLG_CENTER = 4;
  protected static final int DLG_BOTTOM = 7;

  protected static final int GAL_MSG_START = 0;
  protected static final int GAL_MSG_WIN = 1;
  protected static final int GAL_MSG_LOSE = 2;

  private static int max_gal = 4;
  private static int max_gal_save = 4;

  protected final static int DRAW_NORMAL = 0;
  protected final static int DRAW_RENDER = 1;

  private static byte[] buffer;
  private static CHttp hcex = null;
  private static InputStream is = null;

  private static int[] crc_table = null;
  private static byte[] galbuf = null;
  public static byte[][] galImagebuf = new byte[7][97280];
  private static byte[] galImagebuf_temp = new byte[97280];

  static private String[][] galTextAll = new String[max_gal][1024];

  private static Image[][] galImage = new Image[max_gal][34];
  public static int[][] galSave = new int[max_gal_save][4]; // 選ばれているギャルの個別セーブデータ


  protected static final int RASTER_NONE = 0;
  protected static final int RASTER_ROTATE90 = 1;
  protected static final int RASTER_ROTATE180 = 2;
  protected static final int RASTER_ROTATE270 = 3;
  protected static final int RASTER_REVERSEX = 4;
  protected static final int RASTER_REVERSEY = 5;

  protected static final int FONT_SMALL = 0;
  protected static final int FONT_MEDIUM = 1;
  protected static final int FONT_LARGE = 2;

  public static GalSDKMatrix matt;
  public static GalSDKTexture[] galtex = new GalSDKTexture[2];
  public static GalSDKTexture G_Tex = null;
  public static GalSDKPrimitive[] pri = new GalSDKPrimitive[1];

  private GkSound currentBgm;

  private static Image[] renImg;
  private static Image[] image;
  private static String[] text;

  private int currentFont;

  public static String search_select_name = "default_name_a";
  public static String sample_name = "default_name_b";
  // 内部ワーク
  private static String url_string;

  //サイトにジャンプするためのURL
  private static String siteJumpURL = null;
  private static String authMessage = null;
  protected static final int AUTH_FLG_MEMBER = 1;
  protected static final int AUTH_FLG_NO_GAL = 2;
  protected static final int AUTH_FLG_NO_GALFLG = 4;
  protected static final int AUTH_FLG_CON_ERROR = 8;
  protected static final int AUTH_FLG_NO_UID = 16; // 認証未済
  protected static final int AUTH_FLG_VERUP = 32;
  protected static final int AUTH_SUID_FAILED = 64;
  // アクティブフラグ
  private static boolean activeFlag = true;

  private static int galImageDLflag;
  private boolean loadErrorFlag;
  protected int loading_gal_err_flag;
  private int dl_clear_count;
  private int tryal_galid_save;

  private Image Mosaic_Img1 = null;
  private Image Mosaic_Img2 = null;
  private int move_flag = 0;
  private String V_MIF_VER = "1.0.0";
  private String V_MOD_VER = "1.0.0";
  private int now_volume = 0;

  protected static DataOutputStream dos;
  protected static DataInputStream dis;
  private static boolean drawLoading = false;

  private static long startTimer = 0;

  // タッチインターフェース用
  protected static int touchPositionX = 0;
  protected static int touchPositionY = 0;
  protected static int touchStatus = 0;
  // タッチの処理を有効にするか
  protected static boolean touchEnable = false;

  protected static boolean softKeyFourEnable = false;
  private static boolean softKeyLong = false;

  private static String[] galText;
  private static String[] mesStr;
  private static String[] mesStr2;

  private static Image[] thumImage = new Image[2];

  // 汎用SDK変数

  private static String[] _sps = new String[4];

  public int[] _gv = new int[40];
  public int[][] _gvv = new int[10][];
  public String[] _gs = new String[10];
  public String[][] _gss = new String[10][];
  public int[][] machiuke_save = new int[10][11];
  public Random rnd = new Random();

  public GalSDK(GalMidlet m, int max_gal) {
    self = this;
    // 使用クラスの変数の初期化
    galMidlet = m;
    // 変数の初期化
    _v[56] = 50;
    _v[38] = 1;
    _v[39] = 0;
    _v[45] = SND_STOP; // 再生する音がない、に設定
    _v[47] = 1;
    _v[48] = 1;
    _v[90] = 1;
    _v[96] = 0;
    _v[97] = 1;

    _s[3] = "";

    int i, j;
    int v; //一時変数

    // CRC32テーブル生成
    crc_table = new int[256];
    for (i = 0; i < 256; i++) {
      v = i;
      for (j = 0; j < 8; j++) {
        if ( (v & 0x01) != 0) {
          v = (v >>> 1) ^ 0xedb88320;
        }
        else {
          v = v >>> 1;
        }
      }
      crc_table[i] = v;
    }
    GalSDK.max_gal = max_gal;
    this.max_gal_save = max_gal;
    galImage = new Image[GalSDK.max_gal][34];
    galTextAll = new String[GalSDK.max_gal][1024];
    galSave = new int[max_gal_save][4];

    _load(max_gal);
  }

  public static void oput(String s) {
    System.out.println(s);
  }

  public void windowTouchState(int x, int y, int touchStatus) {
    if (touchStatus == 0) {
      touchEnable = true;
    }
    this.touchPositionX = x;
    this.touchPositionY = y;
    this.touchStatus = touchStatus;
  }



  protected final void init(int sx, int sy, int img_num, int ren_num,
                            int txt_num, int snd_num, int dl_num, int[] sesec,
                            String _mif,
                            String _mod) {
    // Canvasを生成した直後などに呼び出すと準備OK
    // sx,sy=クライアントの幅、高さ
    _v[51] = sx;
    _v[52] = sy;
    _v[54] = img_num;
    _v[55] = ren_num; // レンダリングバッファ数
    _v[84] = txt_num;
    _v[40] = snd_num;
    _v[117] = dl_num;
    if (sesec != null && sesec.length > 1) {
      _v[126] = sesec[0];
      _v[156] = sesec[1];
      oput("V_CURSRL_MOVE_SE = " + _v[126]);
      oput("V_CURSRL_SELECT_SE = " + _v[156]);
    }
    this.V_MIF_VER=_mif;
    this.V_MOD_VER=_mod;

    _v[49] = (this.getWidth() - sx) >> 1;
    _v[50] = (this.getHeight() - sy) >> 1;
    _v[57] = sx;
    _v[58] = sy;

    // イメージ配列確保
    image = new Image[img_num];
    // レンダリングバッファ配列確保
    renImg = new Image[ren_num + 1];
    // テキスト配列確保
    text = new String[txt_num];
    // BGM配列確保
    bgm = new GkSound[snd_num];
    bgmtype = new int[snd_num];
    renImg[0] = Image.createImage(sx, sy, currentFont);
    oput("GalSDK init バックバッファを生成");
    // 初期化
    this.setColor(0, 0, 0);
    this.fillRect(0, 0, sx, sy);
    // Sound用変数初期化
    soundTable = new int[_v[40]][];
    _v[93] = 0;
  }

  private int getHeight() {
    return GalSDK.getMidlet().getVirtualDevice().getScreenHeight();
  }

  private int getWidth() {
    return GalSDK.getMidlet().getVirtualDevice().getScreenWidth();
  }

  protected final boolean setBuffer(byte[] b, String name) {
    buffer = b;
    byte[] bb = GalSDK.getMidlet().getVirtualDevice().loadFile(name);
    System.arraycopy(bb, 0, buffer, 0, bb.length);
    return true;
  }

  // buffer[]のオフセット表からkind種別のnum番目のリソースを読み込む
  protected final boolean loading(int kind, int num) {
    if (kind == LOAD_PASS) {
      _v[80]++;
      return true; // Passも成功で返す
    }
    int pos = num * 4 + 2;
    boolean ret = true;
    try {
      int offset = (int) byteToIntBig(buffer, pos);
      int size = (int) byteToIntBig(buffer, pos + 4) - offset;

      switch (kind) {
        case LOAD_IMAGE:
          image[num] = Image.createImage(buffer, offset, size);
          break;
        case LOAD_TEXT:
          text[num] = new String(buffer, offset, size - 1, "Shift_JIS"); //終端記号削る
          break;
        case LOAD_SOUND:
          oput("LOAD_SOUND OK=" + num);
          bgm[num] = null;
          bgm[num] = GalSDK.getMidlet().getVirtualDevice().createSound(null, 0, 0, num);
          break;
        case LOAD_SOUND_MMF:
          oput("LOAD_SOUND_MMF OK=" + num);
          break;
        case LOAD_TEXTURE:
          galtex[num] = GalSDKTexture.createTexture(buffer, offset, size, true);
          break;
        default:
          ret = false;
      }
      System.gc();

    }
    catch (Exception e) {
      oput("Loading error =" + e + " && num = " + num + " type = " + kind);
      ret = false;
    }
    _v[80]++;
    return ret;

  }

  protected final boolean loadImage(int n, byte[] dat) {
    boolean b = true;
    if (this.image[n] == null) {
      buffer = dat;
      if (!loading(LOAD_IMAGE, n)) {
        b = false; // 画像読み込みに失敗
      }
    }
    return b;
  }

  protected final void loadImageChangePalette(int src, int dst, byte[] dat, byte[] pal,
                                              int index, int size) {

    int num = src * 4 + 2;
    int offset = (int) byteToIntBig(dat, num);
    int bitmapSize = (int) byteToIntBig(dat, num + 4) - offset;
    byte[] buffer = new byte[bitmapSize];
    System.arraycopy(dat, offset, buffer, 0, bitmapSize);

    // PNGのチャンクを順に辿り、PLTEチャンクを差し替える
    int i = 33;
    while (true) {
      try {
        int pos = i;

        int chunk_length =
            (buffer[pos + 0] & 0xff) << 24 | (buffer[pos + 1] & 0xff) << 16 | (buffer[pos + 2] & 0xff) << 8 |
            (buffer[pos + 3] & 0xff) << 0;
        pos += 4;
        int chunk_type =
            (buffer[pos + 0] & 0xff) << 24 | (buffer[pos + 1] & 0xff) << 16 | (buffer[pos + 2] & 0xff) << 8 |
            (buffer[pos + 3] & 0xff) << 0;
        pos += 4;
        if (chunk_type == 0x504c5445) { // PLTE
          System.arraycopy(pal, index, buffer, pos, size);
          int crc = createCRC(buffer, pos - 4, size + 4);
          buffer[pos + size + 0] = (byte) (crc >>> 24 & 0xff);
          buffer[pos + size + 1] = (byte) (crc >>> 16 & 0xff);
          buffer[pos + size + 2] = (byte) (crc >>> 8 & 0xff);
          buffer[pos + size + 3] = (byte) (crc >>> 0 & 0xff);
          image[dst] = Image.createImage(buffer, 0, bitmapSize);

          return;
        }
        chunk_length += 4; // CRC分。
        i = pos + chunk_length;
      }
      catch (Exception e) {
        oput("Loading error2 =" + e);
        return;
      }

    }
  }

  protected final void releaseImage(int n) {
    if (this.image[n] != null) {

      this.image[n].dispose();
      this.image[n] = null;
      System.gc();
    }
  }

  protected final boolean releaseImage(int n, int m) {
    if (n < 0 || m + n > _v[54]) {
      return false;
    }

    for (int i = n; i < m + n; i++) {
      if (this.image[i] != null) {
        this.image[i].dispose();
      }
      this.image[i] = null;
    }
    System.gc();
    return true;
  }

  protected final void releaseAllImage() {
    int i;
    for (i = 0; i < _v[54]; i++) {
      if (this.image[i] != null) {
        this.image[i].dispose();
      }
      this.image[i] = null;
    }
    System.gc();
  }

  protected final Image getImage(int n) {
    if (n < 0 || n >= _v[54]) {
      return null;
    }
    return this.image[n];
  }

  protected final boolean setImage(Image img, int n) {
    // Imageを指定インデックスにセットする
    if (n < 0 || n >= _v[54]) {
      return false;
    }
    this.image[n] = img;
    return true;
  }

  protected final String getText(int n) {
    if (n >= _v[84]) {
      return null;
    }
    return text[n];
  }

  protected final boolean setText(String s, int n) {
    if (n >= _v[84]) {
      return false;
    }
    this.text[n] = s;
    return true;
  }

  protected String sprintf(String format, String[] values) {
    int tail;
    int begin;
    int key;
    char type;
    String value;
    boolean pads;
    int surplus = 0;
    String result = "";
    while ( (tail = format.indexOf("%")) != -1) {
      begin = tail + 1;
      if (format.charAt(begin) == '%') {
        result += format.substring(0, begin);
        format = format.substring(begin + 1);
        continue;
      }
      pads = false;
      if (format.charAt(begin) == '0') {
        pads = true;
        begin++;
      }
      key = -1;
      if ('1' <= format.charAt(begin) && format.charAt(begin) <= '9') {
        key = format.charAt(begin) - '0';
        begin++;
      }

      type = format.charAt(begin);
      result += format.substring(0, tail);
      format = format.substring(begin + 1);

      switch (type) {
        case 'd':
        case 's':
          // 文字列置換
          value = values[surplus++];
          if (value.length() < key) {
            for (int i = 0, length = key - value.length(); i < length;
                 i++) {
              if (pads) {
                value = "0" + value;
              }
              else {
                value = " " + value;
              }
            }
          }
          result += value;
          break;
        case 'n': // プレイヤーの名前
          if (!"".equals(_s[3])) {
            result += _s[3] + "さん";
          }
          break;
      }

    }
    return result + format.substring(0);
  }

  protected final boolean setFont(int size) {
    currentFont = size;
    for (int i = 0; i < renImg.length; i++){
          if (renImg[i] != null) {
         renImg[i].setFontSize(this.getMidlet().getVirtualDevice().getFontTextSize(currentFont));
          }
    }

    return true;
  }

  protected final int stringWidth(String s) {
    return this.getMidlet().getVirtualDevice().getStringWidth(currentFont, s);
  }

  protected final int stringHeight(String s) {
    return this.getMidlet().getVirtualDevice().getStringHeight(currentFont);
  }

  protected final void setSoftKey(int n, String s) {
      getMidlet().getVirtualDevice().setSoftKeyLabel(n, s);
  }

  protected final boolean getKeyPress(int k) {
    return (_v[85] & k) != 0;
  }

  protected final boolean getKeyTrg(int k) {
    return (_v[86] & k) != 0;
  }

  protected final boolean getKeyRelease(int k) {
    return (_v[87] & k) != 0;
  }

  protected final int getKeyCount(int k) {
    int ret = 0;
    for (int i = 0; i < 18; i++) {
      if ( (k & (1 << i)) != 0) {
        ret += _v[i] & 0x7fffffff;
      }
    } //end of i
    return ret;
  }

  protected final void keyClear() {
    this._v[85] = 0; // BSTATE
    this._v[86] = 0; // KEYTRG 新しく押されたキー(0 -> 1に変更)
    this._v[87] = 0; // KEYRELEASE 離されたキー(1 -> 0に変更)
    this._v[91] = 0; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[92] = 0; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
  }

  private void keyPress(int key, int offset) {
    this._v[91] |= key; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[85] |= key; // BSTATE 押されているキー
    offset += 19;
    if ( (this._v[offset] & 0x80000000) == 0) {
      this._v[offset] |= 0x80000000;
      this._v[offset]++;
    }
  }

  private void keyRelease(int key, int offset) {
    this._v[92] |= key; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
    this._v[85] &= ~key; // BSTATE 押されているキー
    offset += 19;
    this._v[offset] &= 0x7fffffff;
  }

  protected final void keyUpdate() {
    System.arraycopy(this._v, 19, this._v, 0, 19);
    for (int i = 0; i < 19; i++) {
      this._v[i + 19] &= 0x80000000;
    }
    this._v[86] = this._v[91]; // KEYTRG 新しく押されたキー(0 -> 1に変更)
    this._v[87] = this._v[92]; // KEYRELEASE 離されたキー(1 -> 0に変更)
    this._v[88] = this._v[85]; // 押されているキーの控え
    this._v[91] = 0; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[92] = 0; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
  }

}
