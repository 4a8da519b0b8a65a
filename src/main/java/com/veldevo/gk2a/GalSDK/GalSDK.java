/*
 * A game runtime base class for a virtual handset: it keeps shared state in the numbered static
 * registers _v, _s and _l and drives every screen through them. Key events enter through
 * processKeyPress and processKeyRelease and become per-frame masks once keyUpdate runs. Drawing
 * goes to the render target chosen by _v[89], and drawUpdate scales the back buffer renImg[0] onto
 * the device screen. The constructor loads the "_system" save file, and init must run before any
 * drawing because it allocates the back buffer and the image, text and sound arrays. Blocking
 * flows such as memberCheck and galDownload each run their own frame loop with the state in
 * _v[103], calling setMessage once and then actMessage and drawMessage every frame.
 */
package com.veldevo.gk2a.GalSDK;
import com.veldevo.gk2a.GkSound;
import com.veldevo.gk2a.GkCanvas;
import com.veldevo.gk2a.BsSDK.URLDecoder;
import com.veldevo.gk2a.BsSDK.BsImage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * Each constructor writes the new instance into the static self, and run() returns once a newer
 * instance has taken that slot, so only the latest instance drives frames. Nearly all state is
 * static and therefore shared between instances. The hooks at the end (mainLoop, drawTitle,
 * draw_effect, keyPressEvent and others) are empty here, so a subclass supplies their behaviour by
 * overriding them.
 */
public class GalSDK
    implements Runnable {
  /**
   * Set by the constructor; every device call in this class goes through
   * getMidlet().getVirtualDevice().
   */
  private static GalMidlet galMidlet;
  private static GalSDK self = null;

  public static GalMidlet getMidlet() {
    return galMidlet;
  }

  public static GalSDK get() {
    return self;
  }


  /**
   * Register file shared by all methods. Slots 0–18 hold the previous frame's per-key counters and
   * 19–37 the current ones; 85–92 hold key bitmasks; 89 is the active render target; 103 is the
   * state of whichever blocking loop is running; 59–71 and 95–102 describe the current message
   * window. Other slots are explained where they are used.
   */
  private static int[] _v = new int[160]; // 変数
  /**
   * Slot 1 holds the text being wrapped, 3 the player name stored at bytes 32–47 of the save file,
   * 6 the server reply being parsed, 7 the folder name for data type 1, and 8 a label shown during
   * downloads.
   */
  protected static String[] _s = new String[12]; // 文字列変数
  /**
   * Slot 0 is the start time of the current frame, 1 the computed sleep, 2 and 3 the licence check
   * time and validity in seconds, 5 the vibration end time, and 6 the rand() state.
   */
  protected static long[] _l = new long[7]; // 変数

  /**
   * One bit per key. The bit position also selects the key's counter: BSKEY_5 is 1 << 5, so its
   * counters are _v[5] for the previous frame and _v[19 + 5] for the current one.
   */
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

  /**
   * Bits 0 to 18, from BSKEY_0 up to BSKEY_SOFT2. BSKEY_SOFT4 (bit 19) lies outside this mask.
   */
  protected static final int BSKEY_ALL = 0x7ffff;
  /**
   * Row n keeps the up-to-three ints given to createSound for sound n. init sizes the table to the
   * sound count.
   */
  private static int[][] soundTable;
  /**
   * One sound object per number, used for both music and effects. LOAD_SOUND fills the entries;
   * setBGM plays them looping and setSE plays them once.
   */
  private static GkSound[] bgm;
  /**
   * Set by createSound: 0 for an effect that loops, 1 for looping music, 2 for a one-shot effect,
   * 3 for one-shot music.
   */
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

  /**
   * Both are replaced by the constructor's argument before any gallery array is sized.
   */
  private static int max_gal = 4;
  private static int max_gal_save = 4;

  protected final static int DRAW_NORMAL = 0;
  protected final static int DRAW_RENDER = 1;

  /**
   * The current resource pack. setBuffer and loadImage point it at a byte array, and loading()
   * reads its offset table.
   */
  private static byte[] buffer;
  /**
   * Only one request exists at a time. Each httpConnect variant replaces it and httpClose drops
   * it; while it is null, the http* getters return 0, false or null.
   */
  private static CHttp hcex = null;
  private static InputStream is = null;

  private static int[] crc_table = null;
  /**
   * The 5120-byte text section of a stored gallery. It is allocated on the first setGalBuffer and
   * then reused.
   */
  private static byte[] galbuf = null;
  /**
   * Seven 97280-byte image sections. setGalBuffer fills slots 0 and 1 from a stored file,
   * connectGalImage fills later slots from the network, and loadGalImage decodes slot texID.
   */
  public static byte[][] galImagebuf = new byte[7][97280];
  /**
   * Receive buffer for connectGalImage; its whole content is copied into galImagebuf once a
   * request ends.
   */
  private static byte[] galImagebuf_temp = new byte[97280];

  /**
   * Row per gallery index as returned by getGalIndex, each row holding that gallery's text
   * entries. Entry 0 is the per-page direction string read by the slide shows.
   */
  static private String[][] galTextAll = new String[max_gal][1024];

  /**
   * 34 decoded images per gallery index. Slots 0–3 come from section 0; section t (1–5) provides a
   * group of six starting at 4 + 6·(t − 1), of which loadGalImage fills the first three.
   */
  private static Image[][] galImage = new Image[max_gal][34];
  /**
   * Per saved gallery: [0] gallery id, [1] clear level, [2] display position, [3] storage slot
   * (the stored file is "_galdat" + (slot + 1)). Only the first _v[107] rows are live.
   */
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

  /**
   * The sound last started by setBGM. Comparing against it stops the same music from restarting on
   * every call.
   */
  private GkSound currentBgm;

  /**
   * Slot 0 is the back buffer created by init and shown by drawUpdate. Render target i lives in
   * slot i + 1, so the array has ren_num + 1 entries.
   */
  private static Image[] renImg;
  private static Image[] image;
  private static String[] text;

  /**
   * Font size index used for text metrics and when new render images are created.
   */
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

  /**
   * Progress of connectGalImage as used by the slide shows: 0 start a request, 1 waiting, 2 data
   * ready, 3 error, 4 retry dialog shown, 5 give-up confirmation shown.
   */
  private static int galImageDLflag;
  /**
   * Set to true before each load or request. resumeLoadError clears it, which makes running loads
   * return -3 and the request loops switch to their error state.
   */
  private boolean loadErrorFlag;
  protected int loading_gal_err_flag;
  /**
   * Clear level parsed from the download reply; it is stored as galSave[n][1] when the gallery row
   * is added.
   */
  private int dl_clear_count;
  private int tryal_galid_save;

  /**
   * When both are non-null the slide shows draw them over the third picture tile; moving to the
   * next page clears them.
   */
  private Image Mosaic_Img1 = null;
  private Image Mosaic_Img2 = null;
  private int move_flag = 0;
  private String V_MIF_VER = "1.0.0";
  private String V_MOD_VER = "1.0.0";
  /**
   * The last non-zero volume passed to setVolume.
   */
  private int now_volume = 0;

  protected static DataOutputStream dos;
  protected static DataInputStream dis;
  /**
   * While true, drawUpdate adds an animated "Loading" caption, timed from startTimer.
   */
  private static boolean drawLoading = false;

  private static long startTimer = 0;

  // タッチインターフェース用
  protected static int touchPositionX = 0;
  protected static int touchPositionY = 0;
  protected static int touchStatus = 0;
  // タッチの処理を有効にするか
  protected static boolean touchEnable = false;

  /**
   * setMessage turns this on for messages without choices. In that case the 524288 key code acts
   * as a SELECT press instead of a touch, and softKeyLong keeps it to one press per hold.
   */
  protected static boolean softKeyFourEnable = false;
  private static boolean softKeyLong = false;

  /**
   * Text entries of the gallery last read by setGalBuffer; the entry count comes from the
   * section's first two bytes.
   */
  private static String[] galText;
  /**
   * Wrapped lines of the current message. mesStr2 is an alternative set built by setMessageCOL
   * when sStrNo2 is 1 and drawn by drawMessage2.
   */
  private static String[] mesStr;
  private static String[] mesStr2;

  /**
   * Slot 0 holds the masked thumbnail built by loadThumImage.
   */
  private static Image[] thumImage = new Image[2];

  // 汎用SDK変数

  private static String[] _sps = new String[4];

  /**
   * General ints shared with the caller. For example 5 and 6 are search flags with 31 and 32 their
   * last-fetched copies, 8–11 the last message window rectangle, 12 the second-cursor switch, 18
   * the selected gallery id, and 26 the background selector.
   */
  public int[] _gv = new int[40];
  /**
   * Row 0 holds the gallery ids of the fetched list and row 1 their status codes, both filled by
   * GalListDataDownload.
   */
  public int[][] _gvv = new int[10][];
  public String[] _gs = new String[10];
  /**
   * Lists parsed from server replies: rows 0–5 by SearchDataDownload, 6 by GalListDataDownload, 7
   * and 8 by GalAppListDataDownload.
   */
  public String[][] _gss = new String[10][];
  public int[][] machiuke_save = new int[10][11];
  public Random rnd = new Random();

  /**
   * The order matters: the gallery arrays are resized to max_gal before _load fills galSave, and
   * _load writes the save file first when none exists.
   */
  public GalSDK(GalMidlet m, int max_gal) {
    self = this;
    activeFlag = true; // 新しい起動は前の起動のサスペンドを引き継がない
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

    // An empty name makes sprintf's %n add nothing until a name is loaded or received.
    _s[3] = "";

    int i, j;
    int v; //一時変数

    // CRC32テーブル生成
    crc_table = new int[256];
    // Each entry shifts the byte eight times through the reflected polynomial 0xedb88320, giving
    // the lookup table that createCRC indexes; entry 0 stays 0.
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
    // The parameter shadows the static field, so the class name is needed to reach the field.
    GalSDK.max_gal = max_gal;
    this.max_gal_save = max_gal;
    galImage = new Image[GalSDK.max_gal][34];
    galTextAll = new String[GalSDK.max_gal][1024];
    galSave = new int[max_gal_save][4];

    // Reads count galSave rows, so the argument must not exceed the number of rows just allocated.
    _load(max_gal);
  }

  public static void oput(String s) {
    System.out.println(s);
  }

  /**
   * Status 0 (touch down) enables touch handling; other statuses only record the position. The
   * this-qualified names are the static fields.
   */
  public void windowTouchState(int x, int y, int touchStatus) {
    if (touchStatus == 0) {
      touchEnable = true;
    }
    this.touchPositionX = x;
    this.touchPositionY = y;
    this.touchStatus = touchStatus;
  }



  /**
   * Must run after the constructor and before any draw call, since every drawing method indexes
   * renImg[_v[89]] and the image, text and sound arrays are created here.
   */
  protected final void init(int sx, int sy, int img_num, int ren_num,
                            int txt_num, int snd_num, int dl_num, int[] cursorSE,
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
    // Both sounds are taken only when at least two entries are given; otherwise _v[126] and
    // _v[156] keep their earlier values.
    if (cursorSE != null && cursorSE.length > 1) {
      _v[126] = cursorSE[0];
      _v[156] = cursorSE[1];
      oput("V_CURSRL_MOVE_SE = " + _v[126]);
      oput("V_CURSRL_SELECT_SE = " + _v[156]);
    }
    this.V_MIF_VER=_mif;
    this.V_MOD_VER=_mod;

    // Centres the client area on the screen; for example a 480-pixel-wide screen and sx = 240 give
    // an offset of (480 − 240) >> 1 = 120.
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
    // The back buffer has the client size and uses the current font index.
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

  /**
   * Copies the whole file into b, so b must be at least as long as the file or arraycopy throws.
   * It returns true in every other case, and later loading() calls read from b.
   */
  protected final boolean setBuffer(byte[] b, String name) {
    buffer = b;
    byte[] bb = GalSDK.getMidlet().getVirtualDevice().loadFile(name);
    System.arraycopy(bb, 0, buffer, 0, bb.length);
    return true;
  }

  // buffer[]のオフセット表からkind種別のnum番目のリソースを読み込む
  protected final boolean loading(int kind, int num) {
    // A pass is counted as a finished load without reading anything.
    if (kind == LOAD_PASS) {
      _v[80]++;
      return true; // Passも成功で返す
    }
    // Entry num of the table is a 4-byte offset at 2 + num·4, least-significant byte first, and
    // the resource ends where entry num + 1 begins. For example, num = 3 reads the offsets at
    // bytes 14 and 18.
    int pos = num * 4 + 2;
    boolean ret = true;
    try {
      int offset = byteToIntBig(buffer, pos);
      int size = byteToIntBig(buffer, pos + 4) - offset;

      switch (kind) {
        case LOAD_IMAGE:
          image[num] = Image.createImage(buffer, offset, size);
          break;
        case LOAD_TEXT:
          // Decoded as Shift_JIS, with the final byte left out.
          text[num] = new String(buffer, offset, size - 1, "Shift_JIS"); //終端記号削る
          break;
        case LOAD_SOUND:
          oput("LOAD_SOUND OK=" + num);
          bgm[num] = null;
          // The sound is created by number on the device; the bytes of the pack are not used.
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
      // Frees memory after each resource, since the packs and decoded images can be large.
      System.gc();

    }
    catch (Exception e) {
      oput("Loading error =" + e + " && num = " + num + " type = " + kind);
      ret = false;
    }
    // The load counter advances for every attempt, failed or not, so a progress display that reads
    // it still reaches its end.
    _v[80]++;
    return ret;

  }

  /**
   * Only loads when the slot is empty. It points the shared buffer at dat first, so later
   * loading() calls also read dat.
   */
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

    // Resource src is located with the same offset table as loading() and copied out of dat, so
    // dat itself stays unchanged.
    int num = src * 4 + 2;
    int offset = byteToIntBig(dat, num);
    int bitmapSize = byteToIntBig(dat, num + 4) - offset;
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
          // The palette is copied over the chunk data without changing the length field, so size
          // should match the chunk's own length; the CRC goes right after size bytes.
          System.arraycopy(pal, index, buffer, pos, size);
          // As PNG requires, the CRC covers the chunk type plus the data and is stored
          // most-significant byte first.
          int crc = createCRC(buffer, pos - 4, size + 4);
          buffer[pos + size + 0] = (byte) (crc >>> 24 & 0xff);
          buffer[pos + size + 1] = (byte) (crc >>> 16 & 0xff);
          buffer[pos + size + 2] = (byte) (crc >>> 8 & 0xff);
          buffer[pos + size + 3] = (byte) (crc >>> 0 & 0xff);
          image[dst] = Image.createImage(buffer, 0, bitmapSize);

          return;
        }
        // Steps over this chunk's data and CRC to the next chunk's length field.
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

  /**
   * Frees m slots starting at n; for example n = 2, m = 3 frees slots 2–4 and needs at least five
   * image slots. It returns false without freeing anything when the range does not fit.
   */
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

  /**
   * Returns null for an index outside 0 … image count − 1.
   */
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

  /**
   * Only the upper bound is checked here.
   */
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

  /**
   * Handles %%, %n and %[0][1-9]d or s. Both d and s take the next entry of values in order, and
   * the single width digit pads on the left with spaces, or with zeros after a 0. For example
   * "%03d%%" with {"7"} gives "007%". Any other type letter drops the directive.
   */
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
          // Without a width, key is −1, so no padding happens.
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
        // %n uses no entry of values.
        case 'n': // プレイヤーの名前
          if (!"".equals(_s[3])) {
            result += _s[3] + "さん";
          }
          break;
      }

    }
    // Whatever follows the last directive is appended unchanged.
    return result + format.substring(0);
  }

  /**
   * Applies the new size to every render image that already exists; images created later get it
   * through currentFont.
   */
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

  /**
   * Height depends only on the current font, so s is not used.
   */
  protected final int stringHeight(String s) {
    return this.getMidlet().getVirtualDevice().getStringHeight(currentFont);
  }

  protected final void setSoftKey(int n, String s) {
      getMidlet().getVirtualDevice().setSoftKeyLabel(n, s);
  }

  /**
   * True while the key is held, as of the last keyUpdate; getKeyTrg is true only in the frame the
   * key went down and getKeyRelease only in the frame it went up.
   */
  protected final boolean getKeyPress(int k) {
    return (_v[85] & k) != 0;
  }

  protected final boolean getKeyTrg(int k) {
    return (_v[86] & k) != 0;
  }

  protected final boolean getKeyRelease(int k) {
    return (_v[87] & k) != 0;
  }

  /**
   * Adds up, for each key of the mask among bits 0–17, how many presses the previous frame
   * counted, with the held flag masked off. For example BSKEY_1 | BSKEY_2 gives _v[1] + _v[2].
   */
  protected final int getKeyCount(int k) {
    int ret = 0;
    for (int i = 0; i < 18; i++) {
      if ( (k & (1 << i)) != 0) {
        ret += _v[i] & 0x7fffffff;
      }
    } //end of i
    return ret;
  }

  /**
   * Clears all masks but leaves the per-key counters as they are.
   */
  protected final void keyClear() {
    this._v[85] = 0; // BSTATE
    this._v[86] = 0; // KEYTRG 新しく押されたキー(0 -> 1に変更)
    this._v[87] = 0; // KEYRELEASE 離されたキー(1 -> 0に変更)
    this._v[91] = 0; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[92] = 0; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
  }

  /**
   * Bit 31 of the counter marks the key as held, so repeated press events during one hold count
   * once. A first press turns a counter of 0 into 0x80000001. Offset 19 maps to slot 38, outside
   * the counter range, so touch gets no counter.
   */
  private void keyPress(int key, int offset) {
    this._v[91] |= key; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[85] |= key; // BSTATE 押されているキー
    offset += 19;
    if (offset < 38 && (this._v[offset] & 0x80000000) == 0) { // タッチ(19)にはカウンタがない
      this._v[offset] |= 0x80000000;
      this._v[offset]++;
    }
  }

  /**
   * Clearing bit 31 lets the next press be counted again.
   */
  private void keyRelease(int key, int offset) {
    this._v[92] |= key; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
    this._v[85] &= ~key; // BSTATE 押されているキー
    offset += 19;
    if (offset < 38) this._v[offset] &= 0x7fffffff;
  }

  /**
   * Must run once per frame before any key query; every blocking loop calls it right after
   * waitTime. The current counters move to slots 0–18 and then keep only their held flag, so each
   * count covers exactly one frame.
   */
  protected final void keyUpdate() {
    System.arraycopy(this._v, 19, this._v, 0, 19);
    for (int i = 0; i < 19; i++) {
      this._v[i + 19] &= 0x80000000;
    }
    // Presses and releases gathered since the last call become this frame's triggers and releases,
    // and the gathering masks start empty again.
    this._v[86] = this._v[91]; // KEYTRG 新しく押されたキー(0 -> 1に変更)
    this._v[87] = this._v[92]; // KEYRELEASE 離されたキー(1 -> 0に変更)
    this._v[88] = this._v[85]; // 押されているキーの控え
    this._v[91] = 0; // BSTATE_PRESS 押されたキー(0 -> 1に変更)
    this._v[92] = 0; // BSTATE_RELEASE 離されたキー(1 -> 0に変更)
  }

    
    final void processKeyPress(int key, int x, int y) {
        // Each single-bit key code maps to its bit position; any other code only reaches
        // keyPressEvent.
        switch (key) {
        case 1:
            this.keyPress(key, 0);
            break;
        case 2:
            this.keyPress(key, 1);
            break;
        case 4:
            this.keyPress(key, 2);
            break;
        case 8:
            this.keyPress(key, 3);
            break;
        case 16:
            this.keyPress(key, 4);
            break;
        case 32:
            this.keyPress(key, 5);
            break;
        case 64:
            this.keyPress(key, 6);
            break;
        case 128:
            this.keyPress(key, 7);
            break;
        case 256:
            this.keyPress(key, 8);
            break;
        case 512:
            this.keyPress(key, 9);
            break;
            
        case 1024:
            this.keyPress(key, 10);
            break;
        case 2048:
            this.keyPress(key, 11);
            break;
        case 4096:
            this.keyPress(key, 12);
            break;
        case 8192:
            this.keyPress(key, 13);
            break;
            
        case 16384:
            this.keyPress(key, 14);
            break;
        case 32768:
            this.keyPress(key, 15);
            break;
        case 65536:
            this.keyPress(key, 16);
            break;
        case 131072:
            this.keyPress(key, 17);
            break;
            
        case 262144:
            this.keyPress(key, 18);
            break;
            
        // Key code 524288 is BSKEY_SOFT4. While soft key four is enabled it becomes one SELECT
        // press per hold; otherwise it is recorded as a touch at (x, y) with status 0.
        case 524288:
            System.out.println("checkTouchA");
            if (softKeyFourEnable) {
                if (!softKeyLong) {
                    this.keyPress(65536, 16);

                    softKeyLong = true;
                }
                System.out.println("checkTouchB");
            } else {
                this.keyPress(key, 19);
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
        
        // The hook runs for every code, after the key state has been updated.
        keyPressEvent(key);
    }

    
    final void processKeyRelease(int key, int x, int y) {
        // Mirrors processKeyPress: each key code clears its held state at the same offset.
        switch (key) {
        case 1:
            this.keyRelease(key, 0);
            break;
        case 2:
            this.keyRelease(key, 1);
            break;
        case 4:
            this.keyRelease(key, 2);
            break;
        case 8:
            this.keyRelease(key, 3);
            break;
        case 16:
            this.keyRelease(key, 4);
            break;
        case 32:
            this.keyRelease(key, 5);
            break;
        case 64:
            this.keyRelease(key, 6);
            break;
        case 128:
            this.keyRelease(key, 7);
            break;
        case 256:
            this.keyRelease(key, 8);
            break;
        case 512:
            this.keyRelease(key, 9);
            break;
            
        case 1024:
            this.keyRelease(key, 10);
            break;
        case 2048:
            this.keyRelease(key, 11);
            break;
        case 4096:
            this.keyRelease(key, 12);
            break;
        case 8192:
            this.keyRelease(key, 13);
            break;
            
        case 16384:
            this.keyRelease(key, 14);
            break;
        case 32768:
            this.keyRelease(key, 15);
            break;
        case 65536:
            this.keyRelease(key, 16);
            break;
        case 131072:
            this.keyRelease(key, 17);
            break;
            
        case 262144:
            this.keyRelease(key, 18);
            break;
            
        // Releases the simulated SELECT and re-arms it for the next hold, or records a touch
        // release with status 1.
        case 524288:
            if (softKeyFourEnable) {
                this.keyRelease(65536, 16);
                
                softKeyLong = false;
            } else {
                this.keyRelease(key, 19);
                GalSDK.touchPositionX = x;
                GalSDK.touchPositionY = y;
                touchStatus = 1;
            }
            break;
            
        default:
            break;
        }
        
        keyReleaseEvent(key);
    }

    
    /**
     * size is not used; the whole data array is written. Returns false when the device throws.
     */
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


    /**
     * Copies the first size bytes of the file into data. A missing file, a shorter file or any
     * device error gives false.
     */
    protected final boolean readFile(String filename, byte[] data, int size) {
        try {
            byte[] tmp = getMidlet().getVirtualDevice().readFile(filename);
            System.arraycopy(tmp, 0, data, 0, size);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    
    /**
     * Layout (big-endian): 0–3 _v[74], 4–7 member state, 8–15 last check time, 16–23 validity,
     * 24–27 gallery count, 28–31 name length, 32–47 name, then 16 bytes per gallery from 48. Four
     * galleries use 112 of the 256 bytes, and the layout fits as long as max_gal_save is at most
     * 13.
     */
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
        // Written at a fixed offset; trph is 24 at this point anyway, so the running offset stays
        // in step.
        intToByte(b, 24, _v[107]);
        trph += 4;
            oput("_save \u4fdd\u5b58\u30ae\u30e3\u30eb\u6570="+_v[107]);
            String name = _s[3]; // 名前は32から16バイトまで
            while (name.getBytes().length > 16) name = name.substring(0, name.length() - 1);
            intToByte(b, 28, name.getBytes().length);
            trph += 4;
            System.arraycopy(name.getBytes(), 0, b, trph, name.getBytes().length);
            // Gallery rows always start at 48, whatever length the name had.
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
        // With no save file, defaults are written first. Parsing then continues on the still-empty
        // buffer, so every field loads as 0 and the name stays as it was.
        if(!readFile("_system", b, b.length))
        {
            _v[74] = 1; 
            _save();
        }

        // The first int is skipped when loading.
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
            // Decoded with the same default charset that _save used to encode it.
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

    
    /**
     * Least-significant byte first: the bytes 10 00 00 00 give 16. Resource and gallery offset
     * tables are read with this method.
     */
    protected final int byteToIntBig(byte[] value, int off) {
        int num = 0;
        
        int i = off;
        while (i < off + (Integer.SIZE >> 3)) {
            num |= (value[i] & 0xFF) << ((i - off) << 3);
            i++;
        }
        
        return num;
    }

    
    /**
     * Most-significant byte first, matching intToByte: the bytes 00 00 01 00 give 256. The save
     * file and readStorage use this order.
     */
    protected final int byteToInt(byte[] value, int off) {
        int num = 0;
        
        int i = off;
        while (i < off + (Integer.SIZE >> 3)) {
            num |= (value[i] & 0xFF) << (((off + (Integer.SIZE >> 3)) - i - 1) << 3);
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

    
    /**
     * Most-significant byte first, the inverse of longToByte.
     */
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

    
    /**
     * Table-driven CRC-32 starting from all ones and inverted at the end, as PNG chunks use.
     * Masking the index with 0xFF removes the sign extension of negative bytes.
     */
    protected final int createCRC(byte[] buf, int ofs, int size) {
        int end;
        int i;
        end = ofs + size;
        int num = -1;
        
        for (i = ofs; i < end; i++) {
            num = (num >>> 8) ^ crc_table[(num ^ buf[i]) & 0xFF];
        }
        
        return ~num;
    }


    protected final void srand(long seed)
    {
        // Seed for rand().
        _l[6] = seed;//随机数发生器用
    }

    
    // 線型合同法
    protected final int rand()
    {
        // Linear congruential step using multiplier 1103515245 and increment 12345; the low 31
        // bits are reduced modulo 32768, giving 0–32767. A seed of 0 gives 12345 on the first
        // call.
        _l[6] = (1103515245L * _l[6] + 12345)&0xFFFFFFFF;
        return (int) ((_l[6] & 0x7fffffff)%32768); 
    }

    
    // 「Loading」の後に「.」をつける
    protected final String _loadString(String s)
    {
        for (int i = 0; i < 3; i++)
        {
            if (i < _v[73])
            {
                s += ".";
            } else {
                s += " ";
            }
        }
        _v[73] = (_v[73] + 1) % 4;
        return s;
    }

    
    /**
     * Does nothing while vibration is disabled; otherwise the end time is kept in _l[5].
     */
    protected final void setVib(int ms) {
        if (_v[90] == 0) return;
        _l[5] = ms + System.currentTimeMillis();
        getMidlet().getVirtualDevice().vibrate(ms);
    }

    
    protected final void setVibFlg(boolean flag) {
        _v[90] = flag?1:0;
    }

    
    /**
     * Sleeps whatever remains of the frame period since the last stamp. With a 50 ms period and 20
     * ms already spent it sleeps 30 ms; after an overrun it does not sleep. The cap to one period
     * only applies when the clock went backwards.
     */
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

    
    /**
     * Whole milliseconds: 30 fps gives 33 ms. An fps of 0 throws ArithmeticException.
     */
    protected final void setFPS(int fps) {
        _v[56] = 1000 / fps;
    }

    
    /**
     * Paces each frame before calling mainLoop and stops as soon as another instance has
     * registered itself.
     */
    public final void run() {
        _l[0] = System.currentTimeMillis(); 
        while(true)
        {
            waitTime();
            if (self != this) return; // 新しいゲームが生成されたら終わる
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

    
    /**
     * Blocks until the check ends. Return bits match the AUTH_FLG values: 1 member, 2 download
     * cancelled, 4 nothing to download, 8 gave up after an error, 16 other non-zero state, 32
     * state 3, 64 state 4.
     */
    protected final int memberCheck(String url, String url2) {
        int ret = 0x0000;
        _v[72] = 0;
        
        // A cached member state is trusted until check time + validity; for example _l[2] = 1000
        // and _l[3] = 86400 are valid up to second 87400. In that case the request is skipped by
        // starting at state 5. The save is rewritten either way.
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
            // Falls through, so the request can start in the same frame once the message has
            // opened.
            case 0:
                setMessageFont(0);
                setMessage(_loadString(getText(16)), 
                        120,200,0,0,4,false, true);
                _v[72] = 1;
            case 1:
                // The request starts only after the loading message has fully opened.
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
                // Once the request ends, an error leads to state 100; otherwise the reply is kept
                // in _s[6]. The connection is dropped in both cases.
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
                // Reply fields are comma-separated: state, validity in seconds, URL-encoded name,
                // message, and then the rest as the jump URL, which may itself contain commas.
                _v[75] = Integer.parseInt( _s[6].substring(0, _s[6].indexOf(",")) ); // 会員状態
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _l[3] = Long.parseLong( _s[6].substring(0,_s[6].indexOf(",")) ); // 有効期間 秒単位
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _s[3] = URLDecoder.decode( _s[6].substring(0,_s[6].indexOf(",")) );
                _s[6] = _s[6].substring( _s[6].indexOf(",")+1 );
                _s[4] = _s[6].substring(0,_s[6].indexOf(",")); // サーバーより送られてきたメッセージ
                authMessage = _s[6].substring(0,_s[6].indexOf(","));
                siteJumpURL = _s[6].substring( _s[6].indexOf(",")+1 );

                // Stored in seconds so that the comparison at the start of this method uses the
                // same unit as the validity.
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
                    // Any state other than 1, 3 or 4 clears the member bit; a non-zero one also
                    // sets 16.
                    ret &= ~(1);
                    if (_v[75] != 0) {
                        ret |= 0x10;
                    }
                    setMessage( _s[4],0,0, (0)|4,false );
                }
            // Falls through from state 3 so the result message is processed in the same frame.
            case 4:
                if (actMessage() == 2) {
                    _v[72] = 5;
                }
                break;
            case 5:
                // A default gallery is downloaded only when none is stored yet, with url2 passed
                // as the suid. The download's result 1 maps to bit 4 and result 2 to bit 2.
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
                // The short setMessage form with pageCount 2 builds a two-choice dialog, and the
                // next state falls through to handle it at once.
                setMessage( getText(14),2,0, (0)|4,false );
                _v[72] = 101;
            case 101: //エラー表示
                // Choices stay in state 1, so input is read there. 40960 is BSKEY_UP | BSKEY_DOWN,
                // and either key toggles the cursor between 0 and 1. SELECT on 0 restarts the
                // check and on 1 returns with bit 8.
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
            
            // Every frame redraws the title and message, presents the result, and updates sound
            // and vibration.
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

    
    /**
     * Each request gets a new CHttp; the loops then poll httpNowConnect every frame until it is
     * false before reading the result.
     */
    protected final void httpConnect(String url) {
        hcex = new CHttp();
        hcex.connect(url);
    }

    
    protected final void httpConnectPost(String url) {
        hcex = new CHttp();
        hcex.connectPost(url);
    }


    /**
     * Passes a receive array and a start position, as galDownload does with its buffers.
     */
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

    
    /**
     * Packs the colour as 0xRRGGBB, so (255, 128, 0) becomes 0xFF8000. Out-of-range parts are
     * refused and leave the colour unchanged.
     */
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

    
    /**
     * Only draws when the screen can be locked. The screen is cleared to white, then the back
     * buffer, sampled over the device screen size, is stretched across the whole canvas.
     */
    public final void drawUpdate() {
        GkCanvas graphics = getMidlet().getVirtualDevice().lockScreenGraphics();
        if(graphics != null) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), 2);
            
            graphics.drawScale(
                    renImg[0].getImage(), 0, 0, getWidth(), getHeight(), GkCanvas.Raster.NONE,
                    0, 0, graphics.getCanvasWidth(), graphics.getCanvasHeight(), GkCanvas.Anchor.TOPLEFT);

            if (drawLoading) {
                graphics.setColor(0, 0, 0);

                String s = "";

                // Advances every 100 ms through four captions; 250 ms after drawLoadingStart gives
                // 2, so "Loading..".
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

                // Measured on the longest text, so the caption keeps its left edge while the dots
                // change; it sits at 74% of the canvas height.
                int strW = getMidlet().getVirtualDevice().getStringWidth(3, "Loading.....");
                int strH = getMidlet().getVirtualDevice().getStringHeight(3);

                graphics.drawString(s, graphics.getCanvasWidth() - strW, (int)(graphics.getCanvasHeight() * 0.74f) - strH / 2, 0, 1);
            }
    
            getMidlet().getVirtualDevice().unlockScreenAndPost();
        }
    }

    
    /**
     * Index i is stored in slot i + 1, and valid indexes are 0 … render target count − 1. The slot
     * is overwritten, so setGalBuffer and the slide shows release a target before creating it
     * again.
     */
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

    
    /**
     * A negative index selects the back buffer. When the chosen slot is empty, the previous target
     * stays selected and false is returned.
     */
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

    
    /**
     * Takes the same numbering as setRenderTarget: −1 returns the back buffer, which the mask
     * builders sample for their background colour.
     */
    protected final Image getRenderTargetImage(int index) {
        index++;
        if(index < 0 || index >= 1 + _v[55])
            return null;
        else 
            return renImg[index];
    }

    
    /**
     * ax is the anchor and ay the raster index; the whole image is drawn at its own size.
     */
    protected final boolean drawImage(Image img, int x, int y, int ax, int ay) {
        if(img == null)
            return false;
        else {
            return drawImage(img, x, y, 0, 0, img.getWidth(), img.getHeight(), ax, ay);
        }
    }


    protected final boolean drawImage(Image image, int x, int y, int sx, int sy, int w, int h, int anchor, int raster) {
        if (image == null) {
            return false;
        }
        // Anchor and raster are ordinals into the GkCanvas enums, so an out-of-range value throws.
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


    /**
     * Returns −1 when the slot is empty or past the image count.
     */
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


    /**
     * The colour is set even when the size is not positive and nothing is drawn; the fill uses
     * alpha 100.
     */
    protected final void fillRectEx(int x, int y, int w, int h, int r, int g, int b) {
        setColor(r, g, b);
        if (w > 0 && h > 0) {
            renImg[_v[89]].getRenderTarget().getGraphics().fillRectAlpha(x, y, w, h, 100, 2);
        }
    }


    /**
     * Anchors 2, 5 and 8 move left by half the width and 1, 4 and 7 by a quarter; above 5 moves up
     * by half the height and 3–5 by a quarter. For example anchor 4, width 100, height 20 at (120,
     * 100) draws at x 95 with baseline 105. Anchor 0 draws at x with baseline y + height/2.
     */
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


    /**
     * The full-size counterpart: 2, 5 and 8 move by the whole width and 1, 4 and 7 by half; above
     * 5 moves up by the height and 3–5 by half. For example anchor 4, width 100, height 20 at
     * (120, 100) draws at x 70 with baseline 100.
     */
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


    /**
     * Three nested one-pixel outlines shading from orange to yellow, around a black fill with
     * alpha 100. The 7-pixel minimum keeps at least one pixel of fill.
     */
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


    /**
     * The same frame with two pixels between outlines and drawn with the given raster; the fill
     * only appears when w and h exceed 12.
     */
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


    /**
     * Parameters give the destination rectangle first and then the source rectangle. This BsImage
     * form uses drawScale without alpha, while the Image forms use drawImageRectScale with a fixed
     * or given alpha.
     */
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


    /**
     * Returns src_img unchanged for a null image, a non-positive size or a block size outside 2 …
     * min(width, height) − 1. Otherwise each block becomes the opaque average of its pixels that
     * differ from the background colour; a block holding only background becomes 0 (fully
     * transparent). The result has the region's size.
     */
    public final Image CreateMosaic(Image src_img, int s_x, int s_y, int s_width, int s_height, int b_size) {
        int[] tempArray2 = new int[s_width * s_height];
        int[] tempArray1 = new int[s_width * s_height];
        if (src_img == null || s_width <= 0 || s_height <= 0 || b_size < 2 || b_size >= s_width || b_size >= s_height) {
            return src_img;
        }
        // Last-column and last-row blocks use the remainder; a width of 10 with blocks of 4 gives
        // widths 4, 4 and 2.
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
        // x and y only count the pixels; idx walks the region row by row.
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


    /**
     * The same per-pixel rule as createImageWithMask, but the background is read as a whole region
     * of the image's size.
     */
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


    /**
     * Every pixel that is not fully transparent gets target as its alpha, so 128 turns 0xFFRRGGBB
     * into 0x80RRGGBB; fully transparent pixels stay as they are.
     */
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


    /**
     * 1 lets SELECT jump the typing to the next ∇ mark or the end (see actMessage); the slide-show
     * captions switch it on and off.
     */
    protected final void setMessageFlag(int flag) {
        _v[155] = flag;
    }


    protected final int setMessage(String mst, int fontnum, int mst_h, int mst_type, boolean nFlag) {
        // Type 1 places the text at y 4, type 4 at 148 and any other at 230, matching DLG_TOP,
        // DLG_CENTER and DLG_BOTTOM. fontnum becomes the choice count, so setMessage(text, 2, 0,
        // 4, false) is the two-choice dialog the error states use.
        return setMessage(mst, mst_type == 1?4:(mst_type == 4?148:230), 200, fontnum, mst_h, mst_type, nFlag, false);
    }


    protected final int setMessage(String mst, int mst_y, int mst_s_y, int fontnum, int mst_h, int mst_type, boolean OtherPadFlag, boolean GameBackFash) {
        // Maps its arguments onto the full form: x 120, line width 180, mst_s_y as the maximum
        // height, fontnum as the choice count, mst_h as the start cursor, mst_type as the
        // alignment, and 1 or 4 opening frames. A y of 120 moves down 27 when the client height is
        // not 240.
        return setMessage(mst, 120, _v[58] != 240 && mst_y == 120?mst_y + 27:mst_y, 180, mst_s_y, fontnum, mst_h, mst_type, OtherPadFlag?1:4, GameBackFash, true);
    }


	/**
	 * A list-window variant of the full setMessage. It can fill mesStr2 instead of mesStr, records
	 * sStrNo in _v[138] for drawMessage's status icons, and uses addX undoubled as the opening
	 * frame count. It does not touch the soft-key-four mapping.
	 */
	protected final int setMessageCOL(String s, int x, int y, int fixedWidth, int lineWidth, int maxHeight,
			int pageCount, int startPage, int offsetFlag, int addX, boolean skip, boolean light, int sStrNo,
			int sStrNo2) {
		x *= 2;
		y *= 2;
		lineWidth *= 2;
		maxHeight *= 2;
		_v[67] = 0;
		_v[66] = 0;
		_v[70] = 0;
		_v[101] = maxHeight;
		_v[138] = sStrNo;
		int fitHeight;
		// An offset flag above 9 means the height is extended by maxHeight rounded down to whole
		// lines.
		if (offsetFlag > 9) {
			offsetFlag -= 9;
			fitHeight = 1;
		} else
			fitHeight = 0;
		_v[139] = 0;
		int offset = 0;
		// the first pass counts the lines, the second pass stores them
		for (int pass = 0; pass < 2; ++pass) {
			if (pass == 1) {
				if (sStrNo2 == 0) {
					// sStrNo2 chooses which line array the second pass fills; any other value
					// builds no array.
					mesStr = new String[_v[65]];
				} else if (sStrNo2 == 1) {
					mesStr2 = new String[_v[65]];
				}
			}
			_v[64] = 0;
			_v[65] = 0;
			_v[69] = 0;
			_s[1] = s;
			offset = 0;
			int next;
			for (int j = 0; j < _s[1].length(); j = next + 1) {
				next = -1;
				if (j != _s[1].length() && this.stringWidth(_s[1].substring(0, j)) + offset < lineWidth
						&& _s[1].charAt(j) != '_' && _s[1].charAt(j) != '＿'
						&& _s[1].charAt(j) != '∇' && _s[1].charAt(j) != ';') {
					next = j;
				} else {
					// characters that must not start a line stay on the current one
					if (j < _s[1].length()) {
						for (int k = 0; k < 35; ++k) {
							if (_s[1].charAt(j) == "\u3001\u3002\uff0c\uff0e\u30fb\uff1f\uff01\u309b\u309c\u30fd\u30fe\u309d\u309e\u3005\u30fc\uff09\uff3d\uff5d\u300d\u300f!),.:?]}\u3002\u300d\u3001\u30fb\u30fc\u309b\u309c"
									.charAt(k)) {
								if (this.stringWidth(_s[1].substring(0, j)) + offset >= lineWidth) {
									--j;
									break;
								}
								++j;
								break;
							}
						}
					}
					if (j == _s[1].length()) {
						break;
					}
					if (_s[1].charAt(j) == ';') {
						offset = ((image[0].getWidth() + 4) * 2);
					}
					if (this.stringWidth(_s[1].substring(0, j)) + offset > _v[64]) {
						_v[64] = this.stringWidth(_s[1].substring(0, j)) + offset;
					}
					if (_s[1].charAt(j) == ';') {
						_v[67] = startPage;
						_v[66] = pageCount - 1;
						if (j == 0 && s.length() == _s[1].length()) {
							_v[69] = 1;
							_s[1] = _s[1].substring(j + 1);
							continue;
						}
						if (_v[69] == 0) {
							_v[69] = _v[65] + 2;
						}
					}
					if (pass == 1) {
						if (_s[1].charAt(j) == '∇') {
							if (sStrNo2 == 0) {
								mesStr[_v[65]] = _s[1].substring(0, j + 1);
							} else if (sStrNo2 == 1) {
								mesStr2[_v[65]] = _s[1].substring(0, j + 1);
							}
						} else if (sStrNo2 == 0) {
							mesStr[_v[65]] = _s[1].substring(0, j);
						} else if (sStrNo2 == 1) {
							mesStr2[_v[65]] = _s[1].substring(0, j);
						}
					}
					++_v[65];
					if (_s[1].charAt(j) != '_' && _s[1].charAt(j) != '＿'
							&& _s[1].charAt(j) != ';' && _s[1].charAt(j) != '∇') {
						_s[1] = _s[1].substring(j);
					} else {
						_s[1] = _s[1].substring(j + 1);
					}
				}
			}
			if (_v[69] == 0) {
				++_v[65];
			}
		}
		if (_v[69] == 0) {
			if (sStrNo2 == 0) {
				mesStr[_v[65] - 1] = _s[1];
			} else if (sStrNo2 == 1) {
				mesStr2[_v[65] - 1] = _s[1];
			}
			if (this.stringWidth(_s[1]) + offset > _v[64]) {
				_v[64] = this.stringWidth(_s[1]) + offset;
			}
		}
		// A fixed width gives a window sized for 11 rows whatever the text; sStrNo 1 widens it for
		// the icon column.
		if (fixedWidth != 0) {
			if (sStrNo == 0) {
				_v[61] = 48 + (image[0].getWidth() + 4) * 2 + fixedWidth;
			} else {
				_v[61] = 48 + (image[0].getWidth() + 40) * 2 + fixedWidth;
			}
			_v[62] = 24 + (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) * 11 - ((_v[69] == 0) ? 2 : 4);
		} else {
			if (sStrNo == 0) {
				_v[61] = 24 + _v[64];
			} else {
				_v[61] = 24 + _v[64] + 80 + 48;
			}
			_v[62] = 24 + (_v[65] + 1) * (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) - ((_v[69] == 0) ? 2 : 4);
		}
		if (_v[69] == 0) {
			_v[62] += this.stringHeight();
		} else if (_v[69] > 1) {
			_v[62] += this.stringHeight() >> 1;
		}
		if (fitHeight == 1) {
			// Rounds maxHeight down to whole lines; for example 200 with 20-pixel lines adds 200.
			_v[62] += maxHeight / this.stringHeight() * this.stringHeight();
		} else if (_v[62] >= _v[101]) {
			// Too tall: keeps maxHeight/lineHeight − 2 lines visible and stores in _v[66] how many
			// lines must scroll.
			_v[66] = _v[65] - (_v[101] / this.stringHeight() - 2);
			_v[62] = 16 + (_v[65] - _v[66] + 1) * this.stringHeight();
		}
		_v[108] = 0;
		if (skip) {
			_v[108] = 1;
			_v[62] -= this.stringHeight();
		}
		_v[59] = x;
		switch (offsetFlag % 3) {
			case 1: {
				_v[59] = x - (_v[61] >> 1);
				break;
			}
			case 2: {
				_v[59] = x - _v[61];
				break;
			}
		}
		_v[62] += _v[157] * _v[65];
		_v[60] = y;
		switch (offsetFlag / 3) {
			case 1: {
				_v[60] = y - (_v[62] >> 1);
				break;
			}
			case 2: {
				_v[60] = y - _v[62];
				break;
			}
		}
		_v[99] = 0;
		_v[121] = _v[59] - 12;
		_v[95] = _v[60] + (_v[62] >> 1);
		_v[122] = _v[61] + 20;
		_v[71] = 0;
		_v[123] = _v[60] - 12;
		_v[124] = _v[62] + 20;
		_v[98] = addX;
		_v[125] = 0;
		// Opening frames are not doubled in this variant.
		int frame = _v[98];
		while (frame > 0) {
			_v[125] += frame--;
		}
		if (light) {
			_v[120] = 1;
		} else {
			_v[120] = 0;
		}
		_v[100] = 0;
		this.actMessage();
		return _v[66];
	}


	/**
	 * Coordinates and sizes are given in half units and doubled here. Text is cut into lines no
	 * wider than lineWidth. '_' and '＿' force a break and are removed, '∇' ends a line and stays
	 * as a wait mark, and ';' ends a choice line. It returns the scroll or cursor maximum _v[66].
	 */
	protected final int setMessage(String s, int x, int y, int lineWidth, int maxHeight, int pageCount,
			int startPage, int align, int frames, boolean skip, boolean light) {
		x *= 2;
		y *= 2;
		lineWidth *= 2;
		maxHeight *= 2;
		frames *= 2;
		// Only messages without choices let key 524288 act as SELECT.
		if (pageCount > 0) {
			softKeyFourEnable = false;
		} else {
			softKeyFourEnable = true;
		}
		if (align > 9) {
			align -= 9;
		}
		boolean fixedHeight = false;
		// A negative maxHeight fixes the window height to its absolute value.
		if (maxHeight < 0) {
			maxHeight = -maxHeight;
			fixedHeight = true;
		}
		_v[67] = 0;
		_v[66] = 0;
		_v[70] = 0;
		_v[101] = maxHeight;
		_v[138] = 0;
		int offset = 0;
		// the first pass counts the lines, the second pass stores them
		for (int pass = 0; pass < 2; ++pass) {
			if (pass == 1) {
				mesStr = new String[_v[65]];
			}
			_v[64] = 0;
			_v[65] = 0;
			_v[69] = 0;
			_s[1] = s;
			offset = 0;
			int next;
			// While the text so far fits and no break mark is met, next = k moves on by one
			// character. On a break, next = −1 restarts the scan at 0 on the shortened remainder.
			for (int k = 0; k < _s[1].length(); k = next + 1) {
				next = -1;
				if (k != _s[1].length() && this.stringWidth(_s[1].substring(0, k)) + offset < lineWidth
						&& _s[1].charAt(k) != '_' && _s[1].charAt(k) != '＿'
						&& _s[1].charAt(k) != '∇' && _s[1].charAt(k) != ';') {
					next = k;
				} else {
					// characters that must not start a line stay on the current one
					if (k < _s[1].length()) {
						for (int m = 0; m < 35; ++m) {
							if (_s[1].charAt(k) == "\u3001\u3002\uff0c\uff0e\u30fb\uff1f\uff01\u309b\u309c\u30fd\u30fe\u309d\u309e\u3005\u30fc\uff09\uff3d\uff5d\u300d\u300f!),.:?]}\u3002\u300d\u3001\u30fb\u30fc\u309b\u309c"
									.charAt(m)) {
								if (this.stringWidth(_s[1].substring(0, k)) + offset >= lineWidth) {
									--k;
									break;
								}
								++k;
								break;
							}
						}
					}
					// The scan reached the end without a break; the remainder becomes the last
					// line after the passes.
					if (k == _s[1].length()) {
						break;
					}
					if (_s[1].charAt(k) == ';') {
						// Later lines are measured with the cursor graphic's width added in front.
						offset = ((image[0].getWidth() + 4) * 2);
					}
					if (this.stringWidth(_s[1].substring(0, k)) + offset > _v[64]) {
						_v[64] = this.stringWidth(_s[1].substring(0, k)) + offset;
					}
					if (_s[1].charAt(k) == ';') {
						_v[67] = startPage;
						_v[66] = pageCount - 1;
						// A ';' at the very start makes the whole message a choice list (mode 1)
						// and removes the mark.
						if (k == 0 && s.length() == _s[1].length()) {
							_v[69] = 1;
							_s[1] = _s[1].substring(k + 1);
							continue;
						}
						// Otherwise choices begin on the line after this one: drawMessage treats
						// lines from index _v[69] − 1 as items.
						if (_v[69] == 0) {
							_v[69] = _v[65] + 2;
						}
					}
					if (pass == 1) {
						// The wait mark stays as the last character of its line.
						if (_s[1].charAt(k) == '∇') {
							mesStr[_v[65]] = _s[1].substring(0, k + 1);
						} else {
							mesStr[_v[65]] = _s[1].substring(0, k);
						}
					}
					++_v[65];
					if (_s[1].charAt(k) != '_' && _s[1].charAt(k) != '＿'
							&& _s[1].charAt(k) != ';' && _s[1].charAt(k) != '∇') {
						_s[1] = _s[1].substring(k);
					} else {
						_s[1] = _s[1].substring(k + 1);
					}
				}
			}
			// Without choices the remainder after the last break is one more line. In choice mode
			// only text followed by a break mark becomes a line, so each item must end with ';' or
			// '_'.
			if (_v[69] == 0) {
				++_v[65];
			}
		}
		if (_v[69] == 0) {
			mesStr[_v[65] - 1] = _s[1];
			if (this.stringWidth(_s[1]) + offset > _v[64]) {
				_v[64] = this.stringWidth(_s[1]) + offset;
			}
		}
		_v[61] = 6 + _v[64];
		// Line pitch is height + 2, or + 4 with choices. For example three plain 20-pixel lines
		// give 6 + 3·22 − 2 = 70, and then + 20 = 90.
		_v[62] = 6 + _v[65] * (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) - ((_v[69] == 0) ? 2 : 4);
		if (_v[69] == 0) {
			_v[62] += this.stringHeight();
		} else if (_v[69] > 1) {
			_v[62] += this.stringHeight() >> 1;
		}
		if (_v[62] >= _v[101]) {
			// Scrolls the overflow: with a height of 20 and a maximum of 200, 200/22 = 9 rows are
			// used, and 12 lines give _v[66] = 12 − 7 = 5 and a height of 16 + 9·22 = 214.
			_v[66] = _v[65] - (_v[101] / (this.stringHeight() + 2) - 2);
			_v[62] = 16 + (_v[65] - _v[66] + 2) * (this.stringHeight() + 2);
		}
		if (fixedHeight) {
			_v[62] = maxHeight;
		}
		_v[108] = 0;
		// Skip mode shows the text complete at once (see actMessage) and drops one line of height.
		if (skip) {
			_v[108] = 1;
			_v[62] -= this.stringHeight();
		}
		_v[59] = x;
		// Alignment modulo 3 gives left, centre or right; alignment divided by 3 gives top, middle
		// or bottom.
		switch (align % 3) {
			case 1: {
				_v[59] = x - (_v[61] >> 1);
				break;
			}
			case 2: {
				_v[59] = x - _v[61];
				break;
			}
		}
		// Adds the extra spacing from setMesSpaceY for every line.
		_v[62] += _v[157] * _v[65];
		_v[60] = y;
		switch (align / 3) {
			case 1: {
				_v[60] = y - (_v[62] >> 1);
				break;
			}
			case 2: {
				_v[60] = y - _v[62];
				break;
			}
		}
		_v[99] = 0;
		// The window starts with no height at its vertical centre (_v[95], _v[71]) and opens
		// toward top _v[123] and height _v[124], 12 pixels outside the text on each side.
		_v[121] = _v[59] - 12;
		_v[95] = _v[60] + (_v[62] >> 1);
		_v[122] = _v[61] + 20;
		_v[71] = 0;
		_v[123] = _v[60] - 12;
		_v[124] = _v[62] + 20;
		_v[98] = frames;
		_v[125] = 0;
		// _v[125] = frames + (frames − 1) + … + 1, so the per-frame steps in actMessage add up to
		// the full height; 8 frames give 36.
		int frame = _v[98];
		while (frame > 0) {
			_v[125] += frame--;
		}
		if (light) {
			_v[120] = 1;
		} else {
			_v[120] = 0;
		}
		_v[100] = 0;
		// Runs the first step at once, so the window has already begun opening when this returns.
		this.actMessage();
		return _v[66];
	}


	/**
	 * Call once per frame; returns _v[70]: 0 opening, 1 typing or waiting for a choice, 2
	 * complete. Choice messages never type, so they stay in 1 and the loops read the cursor there.
	 */
	protected final int actMessage() {
		if (_v[70] == 0) {
			// Each frame grows the height by _v[124]·remaining/_v[125] and moves the top up by
			// half that, so with 8 frames the steps are 8/36, 7/36, … of the height. The last
			// frame snaps to the exact values.
			_v[95] -= _v[124] * _v[98] / (_v[125] << 1);
			_v[71] += _v[124] * _v[98] / _v[125];
			if (--_v[98] <= 0) {
				_v[95] = _v[123];
				_v[71] = _v[124];
				_v[70] = 1;
			}
		}
		if (_v[70] > 0) {
			// Makes the cursor bob between −2 and 2.
			_v[96] += _v[97];
			if (_v[96] == -2 || _v[96] == 2) {
				_v[97] *= -1;
			}
			// One character per frame. Reaching the end of a line moves to the next line; passing
			// the visible rows or the last line advances _v[67], and passing _v[66] marks the
			// message complete. The flag _v[155] does not change this step.
			if (--_v[102] <= 0) {
				_v[102] = 1;
				if (_v[155] == 1) {
					if (_v[70] == 1 && _v[69] == 0 && ++_v[99] > mesStr[_v[100]].length()) {
						_v[99] = 0;
						if (++_v[100] >= _v[101] / this.stringHeight() - 1 || _v[100] == _v[65]) {
							if (++_v[67] > _v[66]) {
								_v[67] = _v[66];
								_v[100] = _v[65] - 1;
								_v[99] = mesStr[_v[100]].length();
								_v[70] = 2;
							}
						}
					}
				} else if (_v[70] == 1 && _v[69] == 0 && ++_v[99] > mesStr[_v[100]].length()) {
					_v[99] = 0;
					if (++_v[100] >= _v[101] / this.stringHeight() - 1 || _v[100] == _v[65]) {
						if (++_v[67] > _v[66]) {
							_v[67] = _v[66];
							_v[100] = _v[65] - 1;
							_v[99] = mesStr[_v[100]].length();
							_v[70] = 2;
						}
					}
				}
				// Completes the message when the current line runs past the last one.
				if (_v[100] >= _v[65]) {
					_v[67] = _v[66];
					_v[100] = _v[65] - 1;
					_v[99] = mesStr[_v[100]].length();
					_v[70] = 2;
				}
			}
			// On a ∇ the jump is skipped, because drawMessage handles the wait there. Otherwise
			// the typing jumps to the next ∇ or the last character, scrolling _v[67] by the lines
			// jumped once the view has reached its scrolled part.
			if (_v[155] == 1 && _v[70] == 1 && this.getKeyTrg(BSKEY_SELECT) && _v[100] < mesStr.length) {
				boolean jump = false;
				if (_v[99] > 0 && _v[99] < mesStr[_v[100]].length()) {
					if (mesStr[_v[100]].charAt(_v[99]) == '∇') {
						jump = false;
					} else {
						jump = true;
					}
				} else {
					jump = true;
				}
				if (jump) {
					// jump ahead to the next wait mark or to the end of the text
					for (int line = _v[100], markLine = 0, markPos = 0; line < mesStr.length; ++line) {
						for (int pos = 0; pos < mesStr[line].length(); ++pos) {
							if (mesStr[line].charAt(pos) == '∇'
									|| line == mesStr.length - 1 && pos == mesStr[line].length() - 1) {
								markLine = line;
								markPos = pos;
								break;
							}
						}
						if (markLine != 0 || markPos != 0) {
							if (_v[100] != markLine && _v[100] >= _v[65] - _v[66] - 1) {
								_v[67] += markLine - _v[100];
							}
							if (_v[100] < markLine) {
								_v[100] = markLine;
								_v[99] = markPos;
								if (_v[100] >= mesStr.length) {
									_v[100] = mesStr.length - 1;
								}
							} else if (_v[99] <= markPos) {
								_v[99] = markPos;
							}
							// Makes the next frame advance at once.
							_v[102] = 0;
							break;
						}
					}
				}
			}
			// Skip mode forces the complete state every frame.
			if (_v[108] == 1) {
				_v[67] = _v[66];
				_v[100] = _v[65] - 1;
				_v[99] = mesStr[_v[100]].length();
				_v[70] = 2;
			}
		}
		return _v[70];
	}


	/**
	 * Call after actMessage each frame. The window rectangle is copied to _gv[8..11] for
	 * drawMessage2. Plain text draws from line _v[67] up to the current line, which shows only its
	 * first _v[99] characters.
	 */
	protected final void drawMessage() {
		if(_v[120]==1){
			_gv[8]=_v[121];_gv[10]=_v[95];_gv[9]=_v[122];_gv[11]=_v[71];
			drawMessageWindow(_v[121],_v[95],_v[122],_v[71], 1);
		}

		if (_v[70] > 0) {
			int x = _v[59] + 4;
			int y = _v[60] + 12;

			_s[0] = _s[1];

			boolean selectFlag = false;
			int limit = _v[100];
			int top_index = 0;
			for (int i = top_index; i < mesStr.length; ++i) {

				if (_v[69] == 0) {
					if (i == top_index) {
						// In plain mode the first pass jumps to the first visible line, and
						// anything after the typing position is left out.
						i = _v[67];
					} else if (i > limit) {
						break;
					}
				} else if (_v[69] == 1) {
					x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
					if (i == _v[67]) {
						selectFlag = true;
						drawScaledImage(image[0], _v[59] + 4, y + (stringHeight() >> 1) - 8 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
					} else {
						selectFlag = false;
					}

					if (_gv[12] == 0) {
						if (i == _v[67]) {
							selectFlag = true;
							drawScaledImage(image[0], _v[59] + 4, y + ((stringHeight() >> 1) - 8) + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						}

						// For a list with icons, galleries already saved are forced to status 5.
						// Status 0 draws image 42 plus an animated quarter of image 18, 1–3 draw
						// images 43, 40 and 5 + status, 4 draws image 41, and the others image 19.
						// Rows are indexed with 10 items per page.
						if (_v[138] == 1 && _gv[15] > 0) {
							for (int j = 0; j < max_gal_save; j++) {
								if (galSave[j][0] == _gvv[0][i + _gv[14] * 10]) {
									_gvv[1][i + _gv[14] * 10] = 5;
									break;
								}
							}

							if (_gvv[1][i + _gv[14] * 10] == 0) {
								drawScaledImage(image[42], _v[121] + _v[122] - image[42].getWidth() * 2 - 24, y + ((stringHeight() >> 1) - 8), image[42].getWidth() * 2, image[42].getHeight() * 2, 0, 0, image[42].getWidth(), image[42].getHeight(), 3, 0, 1);

								// pick the sprite quarter of image[18] for the current animation step
								int imgx = 0;
								int imgy = 0;
								// Each quarter shows for two calls, since _v[139] rises once per
								// call; step 6 restarts the cycle.
								if (_v[139] / 2 % 7 == 0) {
									imgx = image[18].getWidth() / 2;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 1) {
									imgx = 0;
									imgy = 0;
								} else if (_v[139] / 2 % 7 == 2) {
									imgx = 0;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 3) {
									imgx = image[18].getWidth() / 2;
									imgy = 0;
								} else if (_v[139] / 2 % 7 == 4) {
									imgx = 0;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 5) {
									imgx = 0;
									imgy = 0;
								} else {
									_v[139] = 0;
									imgx = image[18].getWidth() / 2;
									imgy = image[18].getHeight() / 2;
								}
								drawScaledImage(image[18], _v[121] + _v[122] - image[42].getWidth() * 2 - 6
										+ image[42].getWidth() / 2 * 2, y + ((stringHeight() >> 1) - 8), image[18].getWidth(), image[18].getHeight(), imgx, imgy, image[18].getWidth() / 2, image[18].getHeight() / 2, 3, 0, 1);
							} else if (_gvv[1][i + _gv[14] * 10] > 0 && _gvv[1][i + _gv[14] * 10] < 4) {

								int frameX = _v[121] + _v[122] - (image[17].getWidth() + 8) * 2 + 15;
								int galImg = _gvv[1][i + _gv[14] * 10] + 5;
								drawScaledImage(image[43], frameX, y + ((stringHeight() >> 1) - 8), image[43].getWidth() * 2, image[43].getHeight() * 2, 0, 0, image[43].getWidth(), image[43].getHeight(), 3, 0, 1);

								drawScaledImage(image[40], frameX + image[43].getWidth() * 2, y + ((stringHeight() >> 1) - 8), image[40].getWidth() * 2, image[40].getHeight() * 2, 0, 0, image[40].getWidth(), image[40].getHeight(), 3, 0, 1);

								drawScaledImage(image[galImg], frameX + (image[43].getWidth() + image[40].getWidth()) * 2, y + ((stringHeight() >> 1) - 8), image[galImg].getWidth() * 2, image[galImg].getHeight() * 2, 0, 0, image[galImg].getWidth(), image[galImg].getHeight(), 3, 0, 1);

							} else if (_gvv[1][i + _gv[14] * 10] == 4) {
								drawScaledImage(image[41], _v[121] + _v[122] - (image[42].getWidth() + 8) * 2, y + ((stringHeight() >> 1) - 8), image[41].getWidth() * 2, image[41].getHeight() * 2, 0, 0, image[41].getWidth(), image[41].getHeight(), 3, 0, 1);
							} else {
								drawScaledImage(image[19], _v[121] + _v[122] - (image[17].getWidth() + 8) * 2 + 15, y + ((stringHeight() >> 1) - 8), image[19].getWidth() * 2, image[19].getHeight() * 2, 0, 0, image[19].getWidth(), image[19].getHeight(), 3, 0, 1);
							}
						}
					}
				} else {
					// Mixed mode: lines before _v[69] − 1 are plain text, and from there they are
					// items placed a quarter line lower and indented.
					if (i == _v[69] - 1){
						x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
						y += stringHeight() >> 2;
					}

					if (i - _v[69] + 1 == _v[67]) {
						drawScaledImage(image[0], _v[59] + 4, y + (stringHeight() >> 1) - 8 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						selectFlag = true;
					} else {
						selectFlag = false;
					}
				}

				// The selected item gets a white outline by drawing the text shifted 2 pixels in
				// four directions, then red text on top.
				if (selectFlag) {
					setColor(255,255,255);
					drawString(mesStr[i], x - 2, y, 0, 1);
					drawString(mesStr[i], x +2, y, 0, 1);

					drawString(mesStr[i], x, y -2, 0, 1);
					drawString(mesStr[i], x, y +2, 0, 1);

					setColor(255, 0, 0);
					drawString(mesStr[i], x, y, 0, 1);

					System.out.println("x = " + x);
					System.out.println("y = " + y);
					System.out.println("mesStr[i] = " + mesStr[i]);

					selectFlag = false;
				} else {
					setColor(255, 255, 255);

					if (_v[69] == 0) {
						if (i == _v[100]) {
							drawString(mesStr[i].substring(0, _v[99]), x, y, 0, 1);

							// On a wait mark the marker is drawn at the bottom-right. While SELECT
							// is not held, undoing the character step actMessage will make keeps
							// the typing on the mark. Holding SELECT removes the mark from the
							// line and lets typing continue; when only an empty line follows, the
							// message completes.
							if (_v[99] < mesStr[i].length() && mesStr[i].charAt(_v[99]) == '∇') {
								drawScaledImage(image[0], _v[59] + _v[61] - 2, _v[60] + _v[62] - 4 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 8, 0, 1);
								if (getKeyPress(BSKEY_SELECT)) {
									mesStr[i] = mesStr[i].substring(0, _v[99]);
									if (mesStr.length == i + 2 && mesStr[i + 1].length() == 0) {
										_v[67] = _v[66]>0?_v[66]-1:0;
										_v[100] = _v[65] - 2;
										_v[99] = mesStr[_v[100]].length();
										_v[70] = 2;
									}
									break;
								}
								_v[99]--;
								_v[102] = 0;
							}

							break;
						} else {
							drawString(mesStr[i], x, y, 0, 1);
						}
					} else {
						drawString(mesStr[i], x, y, 0, 1);
					}
				}
				y += stringHeight() + (_v[69]==0?2:4);
			}
		}

		// Animation counter for the status icons, wrapping after 1000.
		if (_v[138] >= 0) {			
			++_v[139];
			if (_v[139] > 1000) {
				_v[139] = 0;
			}
		}
	}


	protected final void setMoveFlag(int i, int v) {
		_gv[12] = i;
		_v[120] = v;


	}


	/**
	 * Plain messages clamp the value to 0 … _v[66], while choice lists wrap around; with _v[66] =
	 * 1, setCursor(2) gives 0 and setCursor(−1) gives 1.
	 */
	protected final void setCursor(int c) {
		_v[67] = c;
		if (_v[67] > _v[66]) {
			if (_v[69] == 0) {
				_v[67] = _v[66];
			} else {
				_v[67] = 0;
			}
		} else if (_v[67] < 0) {
			if (_v[69] == 0) {
				_v[67] = 0;
			} else {
				_v[67] = _v[66];
			}
		}
	}


	protected final int getCursor() {
		return _v[67];
	}


	/**
	 * The number of lines that fit in the maximum height, plus one.
	 */
	protected final int getMessageLine() {
		return _v[101] / stringHeight() + 1;
	}


	/**
	 * Draws mesStr2 shifted by (x_add, y_add), with the window rectangle saved by the last
	 * drawMessage. Every line is indented like an item, and plain lines have no extra gap.
	 */
	protected final void drawMessage2(int x_add, int y_add) {
		if (mesStr2 == null)
			return;

		if(_v[120]==1)
			drawMessageWindow(_gv[8]+x_add,_gv[10]+y_add,_gv[9],_gv[11], 1);

		move_flag=1;

		if (_v[70] > 0) {

			int x = _v[59];
			int y = _v[60] + 12;

			_s[0] = _s[1];

			for (int i = 0; i < mesStr2.length; i++) {
				x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
				setColor(255, 255, 255);
				if (_v[69] == 0) {
					if (i == _v[100]) {
						drawString(mesStr2[i].substring(0, _v[99]), x+x_add, y+y_add, 0, 1);

						if (_v[99] < mesStr2[i].length() && mesStr2[i].charAt(_v[99]) == '∇') {
							drawImage(image[0], _v[59] + _v[61] - 2, _v[60] + _v[62] - 4 + _v[96], 8, 0);
							if (getKeyPress(BSKEY_SELECT)) {
								mesStr2[i] = mesStr2[i].substring(0, _v[99]);
								if (mesStr2.length == i + 2
										&&
										mesStr2[i + 1].length()
										== 0) {
									_v[67] = _v[66]>0?_v[66]-1:0;
									_v[100] =
											_v[65]
													- 2;
									_v[99]
											= mesStr2[_v[100]].length();
									_v[70] = 2;
								}
								return;
							}
							_v[99]--;
							_v[102] = 0;
						}
						return;
					} else {
						drawString(mesStr2[i], x+x_add, y+y_add, 0, 1);
					}
				} else {
					drawString(mesStr2[i], x+x_add, y+y_add, 0, 1);
				}
				y += stringHeight() + (_v[69]==0?0:4);
			}
		}
	}


	static GkCanvas getNowGraphics() {
		return renImg[_v[89]].getRenderTarget().getGraphics();
	}


	/**
	 * A volume of 0 is applied but not remembered. Each step is worth 26 of 127 and the result is
	 * sent as a percentage: 3 → 78 → 61%, while 5 → 130 is capped at 127 → 100%.
	 */
	protected final void setVolume(int volume) {

		if (volume != 0)
			now_volume = volume;
		// each step is worth 26 of a 127 maximum, converted to percent for the player
		int vol = volume * 26;
		if (vol > 127)
			vol = 127;

		for (int i = 0; i < bgm.length; ++i) {
			if (bgm[i] != null)
				bgm[i].setVolume((int) ((float) vol / 127 * 100));
		}
	}



	/**
	 * Returns −1 for null data or more than three ints; otherwise it stores a copy, records the
	 * type, and returns the new slot.
	 */
	protected final int createSound(int[] data, int size, boolean BGM) {
		if (size > 3 || data == null)
			return -1;

		soundTable[_v[93]] = new int[size];
		for (int i = 0; i < size; ++i) {
			soundTable[_v[93]][i] = data[i];
		}
		if(!BGM){
			bgmtype[_v[93]]=0;//se&loop
		}else{
			bgmtype[_v[93]]=1;//bgm&loop
		}
		return _v[93]++;
	}


	protected final int createSound(int[] data, int size, boolean BGM, boolean loop) {
		if (size > 3 || data == null)
			return -1;

		soundTable[_v[93]] = new int[size];
		for (int i = 0; i < size; ++i) {
			soundTable[_v[93]][i] = data[i];
		}
		if(!BGM){
			if(loop){
				bgmtype[_v[93]]=0;//se&loop
			}else{
				bgmtype[_v[93]]=2;//se
			}
		}else{
			if(loop){
				bgmtype[_v[93]]=1;//bgm&loop
			}else{
				bgmtype[_v[93]]=3;//bgm
			}
		}
		return _v[93]++;
	}


	/**
	 * Turning sound on restarts the remembered music and resets the remembered effect; turning it
	 * off stops both.
	 */
	protected final void setSoundFlg(boolean flg) {

		if (flg) {
			_v[46] = 1;

			setBGM(_v[45]);
			setSE(-1);
		} else {
			_v[46] = 0;
			stopSound(0);
			stopSound(1);

		}


	}


	/**
	 * Turning music back on restarts the remembered track only while sound as a whole is on.
	 */
	protected final void setBGMFlg(boolean flg) {

		if (flg){
			_v[47] = 1;

			if(_v[46] == 1){
				setBGM(_v[45]);
			}

		}else{
			_v[47] = 0;
			stopSound(0);
		}

	}


	protected final void setSEFlg(boolean flg) {

		if (flg)
			_v[48] = 1;
		else {
			_v[48] = 0;
			stopSound(1);
		}
	}


	/**
	 * −1 stops the current music. While music is disabled the number is only remembered, so
	 * setBGMFlg(true) can start it later. The same track is restarted only when its status is 2.
	 */
	protected final void setBGM(int num) {
		if (num > _v[40])
			return;

		if (num == -1) {
			if (currentBgm != null)
				currentBgm.stop();
		} else {
			if(_v[47] == 0){
				_v[45] = num;
				return;
			}else{
				if (bgm[num] != currentBgm
						||
						(currentBgm != null
								&&
								currentBgm.getStatus()
								== 2)) {
					if (currentBgm != null)
						currentBgm.stop();
					if (null != bgm[num]){
						bgm[num].play(true);
					}

					currentBgm = bgm[num];
				}
			}
		}
		_v[45] = num;
	}


	/**
	 * The number is remembered even when effects are disabled, so stopSound can find it. A sound
	 * in status 1 is stopped before replaying once.
	 */
	protected final void setSE(int num) {
		_v[43] = num;
		if (num != -1) {
			if (_v[48] == 0)
				return;

			if (null != bgm[num]) {
				if (bgm[num].getStatus() == 1)
				bgm[num].stop();
				bgm[num].play(false);
			}
		}
	}



	/**
	 * Kind 0 stops the music and kind 1 the last effect.
	 */
	private void stopSound(int kind) {
		if(currentBgm != null){
			if(kind == 0){
				currentBgm.stop();
			}
		}
		if(kind == 1){
			if(_v[43]!=-1){
				if(bgm[_v[43]] != null && bgm[_v[43]].getStatus() == 1)
					bgm[_v[43]].stop();
			}
		}
	}


	/**
	 * Returns 0 when s is not a number.
	 */
	private final int atoi(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}


	/**
	 * @param folder_name フォルダ名
	 */
	protected final void setFolderName(String folder_name) {
		_s[7] = folder_name;
	}


	/*
	 * type 0 and 1 look targetName up in the listed data folders;
	 * any other type gives the quiz pack folder.
	 */
	private final String getFilePath(String targetName, int type) {

		String filename = null;

		// Types 0 and 1 look the name up in the listed folders: even rows for type 0 and odd rows
		// for type 1, rows 0–3. The folder is the image folder for type 0 and _s[7] for type 1.
		if (type < 2) {
			String[][] dir = checkGalData(true);
			if (dir == null) {
				return null;
			}

			for (int i = type; i < 4; i += 2) {
				if (dir[i] == null) {
					continue;
				}
				for (int j = 0; j < dir[i].length; j++) {
					if (dir[i][j].equals(targetName)) {
						String root = "file://" + "Other Documents/";

						filename = root;

						filename += (type == 0 ? "GalsKissImage/" : _s[7] + "/");
						break;
					}
				}

				if (filename != null) {
					break;
				}
			}
		} else {
			if (isSDCard()) {
				if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				} else if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				}
			} else {
				if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				}
			}
		}

		return filename;
	}


	/**----------------------------データの保存処理-----------------------**/
	protected final String[][] checkGalData(boolean flg) {
		return null;
	}


	/**
	 * Type 0 writes to the image folder, 1 to the _s[7] folder, 2 or more to the quiz pack folder,
	 * and a negative type to the documents root. −2 or −3 come back when the folder check fails,
	 * and 0 after the write; device exceptions pass through.
	 */
	protected final int writeStorage(String password, String fileName, int dataType, byte buf[]) {
		String dirName = null;
		if (dataType == 0) {
			dirName = "Other Documents/" + "GalsKissImage/";
			if (!checkalFolder(password, "GalsKissImage/", true))
				return -2;
		}
		else if (dataType == 1) {
			dirName = "Other Documents/" + _s[7] + "/";
			if (!checkalFolder(password, _s[7] + "/", true))
				return -3;
		}
		else if (dataType >= 2) {
			dirName = "Other Documents/" + "GalsQuiz_Pack/";
			if (!checkalFolder(password, "GalsQuiz_Pack/", true)) {
				return -3;
			}
		} else {
			dirName = "Other Documents/";
		}
		getMidlet().getVirtualDevice().writeFile(dirName + fileName, buf);
		
		System.out.println(dataType + " : " + dirName + fileName);
		System.out.println("buf : " + buf.length);
		
		return 0;
	}


	/**
	 * info[0] receives error codes, info[1] the payload length, and info[3] and info[2] the two
	 * ints that follow. Types 0 and 1 read a 4-byte big-endian length L, then L + 4 bytes; over
	 * 130 KiB, or a short read, gives −3. Types 2 and up read one block of 23 KiB, or 60 KiB for
	 * type 6.
	 */
	protected final byte[] readStorage(String fileName, int dataType, int info[]) {
		byte buf[] = null;
		if (info == null || info.length < 3) {
			if (info != null) {
				info[0] = -1;
			}
			return null;
		}
		String dirName = getFilePath(fileName, dataType);
		if (dirName == null) {
			info[0] = -2;
			return null;
		}
		InputStream inputstream;
		try {
			inputstream = getMidlet().getVirtualDevice().openFileInputStream(dirName + fileName);
			if (dataType >= 2) {
				if(dataType==6) {
					buf = new byte[60 * 1024];
					inputstream.read(buf);
				}else {
					buf = new byte[23 * 1024];
					inputstream.read(buf);
				}
			} else {
				byte buf2[] = new byte[4];
				inputstream.read(buf2);
				info[1] = byteToInt(buf2, 0);
				if (info[1] > 130 * 1024) {
					info[0] = -3;
				} else {
					byte buf3[] = new byte[info[1] + 4];
					try {
						if (inputstream.read(buf3) != info[1] + 4) {
							info[0] = -3;
						} else {
							inputstream.read(buf2);
							info[3] = byteToInt(buf2, 0);
							inputstream.read(buf2);
							info[2] = byteToInt(buf2, 0);
							buf = buf3;
						}
					} catch (Exception exception) {
						return buf3;
					}
				}
			}
		} catch (Exception exception1) {
			return buf;
		}
		try {
			inputstream.close();
		} catch (Exception exception2) {
		}
		return buf;
	}


	/**
	 * Deletes up to twice; false as soon as a delete throws, true when no path is found.
	 */
	private final boolean deleteFile(String fileName, int dataType) {
		String dirname;
		boolean b = true;
		for(int i=0;i<2;i++) {
			dirname = getFilePath(fileName, dataType);
			if (dirname == null)
				return b;
			try {
				getMidlet().getVirtualDevice().deleteFile(dirname + fileName);
			} catch (Exception exception) {
				b = false;
			}
			if(!b)return false;
		}
		return true;
	}

/**********************Gal関連の処理*****************************/

	protected final void errDeleteGal(String fileName, int dataType) {
		_v[103] = 0;
		while (true) {
			waitTime();
			keyUpdate();
			if (_v[103] == 0) {
				_v[103] = 1;
				setMessageFont(0);
				setMessage(getText(18), 120, 200, 0, 0, 4, false, true);
			}
			if (actMessage() == 2 && getKeyTrg(BSKEY_SELECT)) {
				if (deleteFile(fileName, dataType)) {
					return;
				}
				_v[103] = 0;
			}
			drawTitle(1);
			drawMessage();
			repaint();
			serviceRepaints();
			soundUpdate();
		}
	}

	
	/**
	 * 0 when the gallery is already saved, otherwise 3, which galDownload reads as a new download.
	 */
	private final int checkGalDataType(int galId) {
		for (int i = 0; i < _v[107]; i++) {
				if(galSave[i][0]==galId) return 0;
		}
		return 3;
	}


	/**
	 * Sends the clear report (message 25's URL with the ids) and blocks until it is confirmed. A
	 * reply of "2" is handled like a connection error. In the retry dialog, cursor 0 sends again
	 * and 1 gives up.
	 */
	protected final void saveClearData(int galId, int galKind,String suid) {		
		setSoftKey(1, "    ");
		_v[103] = 0;
		while (true) {
			waitTime();
			keyUpdate();
			switch (_v[103]) {
			case 0: // '\0'
				_v[103] = 1;
				setMessageFont(0);
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, false, true);
				break;
			case 1:
				if (actMessage() == 2) {
					_v[103] = 2;
					httpConnect(getText(25) + _v[117] + "&gal_id=" + galId+"&cls="+galKind+"&suid="+suid);
				}
				break;
			case 3:
				if (actMessage() == 2) {
                    if(getKeyTrg(BSKEY_SELECT)) return;
				}
				break;
			case 2:
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, true, true);
				actMessage();
				if (!httpNowConnect()) {
					if (httpGetError() != null || "2".equals(httpGetString())) {
						_v[103] = 10;
					} else {
						_s[6] = httpGetString();
						_v[103] = 3;
						setMessage(getText(20), 120, 200, 0, 0, 4, false, true);
					}
				}
				break;
			case 10:
				_v[103] = 11;
				setMessage(getText(14), 2, 0, 4, false);
			case 11: 
				if (actMessage() == 1) {
					if (getKeyTrg(40960)) {
						setCursor(1 - getCursor());
						setSE(_v[126]);
					} else if (getKeyTrg(BSKEY_SELECT)) {
						setSE(_v[156]);
						if (getCursor() == 0) {
							_v[103] = 0;
						} else {
							return;
						}
					}
				}
				break;

			default:
				break;
			}
			drawTitle(1);
			drawMessage();
			repaint();
			serviceRepaints();
			soundUpdate();
		}
	}

	/**
	 * Returns the gallery's display position, which also indexes galImage and galTextAll, or −1
	 * when it is not saved.
	 */
	protected final int getGalIndex(int galId) {
		for(int i=0;i<_v[107];i++) {
			if(galId==galSave[i][0]) return galSave[i][2];
		}
		return -1;
	}

	
	/**
	 * Orders ids by display position: rows {id 7, position 1} and {id 3, position 0} give {3, 7}.
	 * Positions with no row stay 0.
	 */
	protected final int[] getGalList() {
		if(_v[107]<0){
			_v[107]=0;
		}
		checkGalData(false);
		int[] buf=new int[_v[107] ];
		for(int i=0;i<_v[107];i++) {
			for(int j=0;j<_v[107];j++) {
				if(i==galSave[j][2]) {
					buf[i]=galSave[j][0];
					break;
				}
			}
		}
		return buf;
	}

	/**
	 * Clear levels in the same display order as getGalList.
	 */
	protected final int[] getClearList() {
		int[] buf=new int[_v[107]];
		for(int i=0;i<_v[107];i++) {
			for(int j=0;j<_v[107];j++) {
				if(i==galSave[j][2]) {
					buf[i]=galSave[j][1];
					break;
				}
			}
		}
		return buf;
	}


	/**
	 * Frees all gallery images, waits for the loading message to open, then loads each saved
	 * gallery's buffer and its images from sections 0 and 1, collecting text entry 1 of each.
	 * Returns null when any gallery failed or none are saved.
	 */
	protected final String[] loadGalFace() {
		boolean galflag=true;
		String buf[]=new String[_v[107]];
		
		setSoftKey(0, "    ");
		setSoftKey(1, "    ");
		
		checkGalData(false);
		int[] galids=getGalList();
		
		releaseGalAllImage();
		// Keeps the dot counter of _loadString inside its cycle.
		if(_v[73]<0||_v[73]>4){
			_v[73]=0;
		}
		setMessageFont(0);
		setMessage(_loadString(getText(15)), 120, 200, 0, 0, 4, false, true);
		boolean flag1=true;
		while(flag1) {
			waitTime();
			if(actMessage()==2) flag1=false;
			drawTitle(1);
			drawMessage();
			repaint();
			serviceRepaints();
		}
		for(int i=0;i<_v[107];i++) {
			if(setGalBuffer(galids[i])!=0) {
				galflag=false;
			}else{
				buf[i]=galText[1];
				loadGalImage(0);
				loadGalImage(1);
			}
		}
		System.gc();
		return galflag&&buf.length!=0?buf:null;
		
	}


	/**
	 * Running loads see the flag at their next check and return −3.
	 */
	protected final void resumeLoadError() {
		loadErrorFlag=false;
	}

	
	/**
	 * The stored file holds section 0 (30720 bytes) at 0, section 1 (97280 bytes) at 30720, and
	 * the text (5120 bytes) at 128000, 130 KiB in all. Returns 0, or −1 when the id is not saved,
	 * −2 when reading or decoding fails, and −3 when interrupted.
	 */
	protected final int setGalBuffer(int galId){// 30720+97280+5120
		int[] size;
		byte[] dataBuf;
		int k_size=0;
		loadErrorFlag=true;
		int dataidx=-1;
		// 指定idのgal描画データを展開する。 ①ダウンロードしたデータを、描画用に処理して格納する ②データがあるかチェックする
		try {
			for (int i = 0; i < _v[107]; i++) {
				if (galId == galSave[i][0]) {
					dataidx = galSave[i][3];
					break;
				}
			}
			if (dataidx == -1)
				return -1;
			size = new int[] { 0, 30720, 97280, 5120 };
			oput("読み込み開始=" + galId);
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
		try {
			if (galbuf == null) {
				galbuf = new byte[size[3]];
			}
			// GALページのデータの読み込むリソース名 （_galdat1）などが決まる。
			dataBuf=getMidlet().getVirtualDevice().readFile("_galdat" + (dataidx + 1));
			for (int j = 0; j < 3; j++) {
				if(!loadErrorFlag) {
					oput("★サスペンド読み込みエラー");
					return -3;
				}
				// k_size sums the earlier section sizes: 0, then 30720, then 128000.
				k_size += size[j];
				oput("k_size=" + k_size+" f_size="+size[j+1] );
				if (j < 2){
					System.arraycopy(dataBuf, k_size, galImagebuf[j], 0, size[j + 1]);
				}else{
					System.arraycopy(dataBuf, k_size, galbuf, 0, size[j + 1]);
				}
			}

			// The text count is the first two bytes, least-significant first, followed by an
			// offset table like the resource packs; each entry drops its last byte.
			_v[115] = ((galbuf[1] & 0xff) << 8) | ((galbuf[0] & 0xff) << 0);
			galText = new String[_v[115]];

			oput("MAX_GAL_TEXT=" + _v[115]);

			for (int j = 0; j < _v[115]; j++) {
				if(!loadErrorFlag) {
					oput("★サスペンド読み込みエラー");
					return -3;
				}
				int st = byteToIntBig(galbuf, (j * 4) + 2);
				int len = byteToIntBig(galbuf, (j * 4) + 6) - st;
				galText[j] = new String(galbuf, st, len - 1, "Shift_JIS");
				System.out.println("galText[j] = "+ galText[j]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		try {
			releaseRenderTarget(2);
			releaseRenderTarget(3);

			createRenderTarget(2, 240, 296);
			createRenderTarget(3, 240, 296);
			// Selects this gallery for loadGalImage and stores its text at its display position.
			_v[106] = galId;
			galTextAll[getGalIndex(galId)]=null;
			galTextAll[getGalIndex(galId)] = galText;
			
			releaseRenderTarget(2);
			releaseRenderTarget(3);
			
			createRenderTarget(2, 240, 296);
			createRenderTarget(3, 240, 296);
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
		return 0;
	}

	
	protected final void setSelectGalID(int galID) {
		_v[106] = galID;
	}

	
	/**
	 * Decodes section texID of the gallery selected in _v[106], so setGalBuffer or setSelectGalID
	 * must come first. Section 0 gives slots 0–3. Sections 1–5 hold three pictures and their three
	 * masks, which are merged and stored in slots 4 + 6·(texID − 1) to + 2; texID 2 fills 10–12.
	 * Section 6 does nothing.
	 */
	protected final int loadGalImage( int texID) {
		int ids=getGalIndex(_v[106]);
		loadErrorFlag=true;
		if(ids==-1) return -1;
		if(galImagebuf==null) return -2;
		if(texID>=7){
			return -1;
		}else
		try{
			if(texID==0) {
				
				int[] idx={0,1,2,3};
				int[] start={byteToIntBig(galImagebuf[texID], 2),byteToIntBig(galImagebuf[texID], 6),byteToIntBig(galImagebuf[texID], 10),byteToIntBig(galImagebuf[texID], 14)};
				int[] size={byteToIntBig(galImagebuf[texID], 6)-start[0],byteToIntBig(galImagebuf[texID], 10)-start[1],byteToIntBig(galImagebuf[texID], 14)-start[2],byteToIntBig(galImagebuf[texID], 18)-start[3]};
				for(int i=0;i<idx.length;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					galImage[ids][idx[i]]=Image.createImage(galImagebuf[texID], start[i], size[i]);
				}
			}else if(texID!=6){
				Image[] backs=new Image[6];
				int[] idx={4,5,6,7,8,9};
				int[] idx1={10,11,12,13,14,15};
				int[] idx2={16,17,18,19,20,21};
				int[] idx3={22,23,24,25,26,27};
				int[] idx4={28,29,30,31,32,33};
				int[] start ={byteToIntBig(galImagebuf[texID], 2),byteToIntBig(galImagebuf[texID], 6),byteToIntBig(galImagebuf[texID], 10),byteToIntBig(galImagebuf[texID], 14),byteToIntBig(galImagebuf[texID], 18),byteToIntBig(galImagebuf[texID], 22)};
				int[] size  = {byteToIntBig(galImagebuf[texID], 6)-start[0],byteToIntBig(galImagebuf[texID], 10)-start[1],byteToIntBig(galImagebuf[texID], 14)-start[2],byteToIntBig(galImagebuf[texID], 18)-start[3],byteToIntBig(galImagebuf[texID], 22)-start[4],byteToIntBig(galImagebuf[texID], 26)-start[5]};
				for(int i=0;i<backs.length;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					int id=0;
					if(texID==1) id=idx[i];
					else if(texID==2) id=idx1[i];
					else if(texID==3) id=idx2[i];
					else if(texID==4) id=idx3[i];
					else if(texID==5) {
						id=idx4[i];
						
					}
					backs[i]=Image.createImage(galImagebuf[texID], start[i], size[i]);
				}
				for(int i=0;i<3;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					int id=0;
					if(texID==1) id=idx[i];
					else if(texID==2) id=idx1[i];
					else if(texID==3) id=idx2[i];
					else if(texID==4) id=idx3[i];
					else if(texID==5) id=idx4[i];
					// The back buffer's top-left pixel is the background sample for the mask
					// merge.
					galImage[ids][id]= createImageWithMask(getRenderTargetImage(-1), backs[i], backs[i+3], 0, 0, 240, 240,true);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return -2;
		}
	
		System.gc();
	return 0;
	}

	
	/**
	 * Same as loadGalImage but merged with createImageWithMask2, which samples a whole background
	 * region.
	 */
	protected final int loadGalImageEx( int texID) {
		int ids=getGalIndex(_v[106]);
		loadErrorFlag=true;
		if(ids==-1) return -1;
		if(galImagebuf==null) return -2;
		if(texID>=7){
			return -1;
		}else
		try{
			if(texID==0) {
				
				int[] idx={0,1,2,3};
				int[] start={byteToIntBig(galImagebuf[texID], 2),byteToIntBig(galImagebuf[texID], 6),byteToIntBig(galImagebuf[texID], 10),byteToIntBig(galImagebuf[texID], 14)};
				int[] size={byteToIntBig(galImagebuf[texID], 6)-start[0],byteToIntBig(galImagebuf[texID], 10)-start[1],byteToIntBig(galImagebuf[texID], 14)-start[2],byteToIntBig(galImagebuf[texID], 18)-start[3]};
				for(int i=0;i<idx.length;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					galImage[ids][idx[i]]=Image.createImage(galImagebuf[texID], start[i], size[i]);
				}
			}else if(texID!=6){
				Image[] backs=new Image[6];
				int[] idx={4,5,6,7,8,9};
				int[] idx1={10,11,12,13,14,15};
				int[] idx2={16,17,18,19,20,21};
				int[] idx3={22,23,24,25,26,27};
				int[] idx4={28,29,30,31,32,33};
				int[] start ={byteToIntBig(galImagebuf[texID], 2),byteToIntBig(galImagebuf[texID], 6),byteToIntBig(galImagebuf[texID], 10),byteToIntBig(galImagebuf[texID], 14),byteToIntBig(galImagebuf[texID], 18),byteToIntBig(galImagebuf[texID], 22)};
				int[] size  = {byteToIntBig(galImagebuf[texID], 6)-start[0],byteToIntBig(galImagebuf[texID], 10)-start[1],byteToIntBig(galImagebuf[texID], 14)-start[2],byteToIntBig(galImagebuf[texID], 18)-start[3],byteToIntBig(galImagebuf[texID], 22)-start[4],byteToIntBig(galImagebuf[texID], 26)-start[5]};
				for(int i=0;i<backs.length;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					int id=0;
					if(texID==1) id=idx[i];
					else if(texID==2) id=idx1[i];
					else if(texID==3) id=idx2[i];
					else if(texID==4) id=idx3[i];
					else if(texID==5) {
						id=idx4[i];
						
					}
					backs[i]=Image.createImage(galImagebuf[texID], start[i], size[i]);
				}
				for(int i=0;i<3;i++){
					if(!loadErrorFlag) {
						return -3;
					}
					int id=0;
					if(texID==1) id=idx[i];
					else if(texID==2) id=idx1[i];
					else if(texID==3) id=idx2[i];
					else if(texID==4) id=idx3[i];
					else if(texID==5) id=idx4[i];
					galImage[ids][id]= createImageWithMask2(getRenderTargetImage(-1), backs[i], backs[i+3], 0, 0, 240, 240,true);
				}
			}
		}catch(Exception e){
			return -2;
		}
	
		System.gc();
	return 0;
	}

	
	protected final void releaseGalAllImage() {
		for(int i=0;i<galImage.length;i++) {
			for(int j=0;j<galImage[i].length;j++) {
				galImage[i][j]=null;
			}
		}
		System.gc();
	}

	
	/**
	 * Takes a gallery id and resolves it to its display position.
	 */
	protected final void releaseGalImage(int galid,int imgidx) {
		int ids=getGalIndex(galid);
		if(ids!=-1&&imgidx>=0&& imgidx <=34) {
			galImage[ids][imgidx]=null;
			System.gc();
		}
	}


	// -----------------------------------------
	protected final Image getGalImage(int g, int i, boolean b) {

		if ((g != -1) && (i >= 0) && (i <= 34)) {

			if (b) {

				if (galImage[g][i] != null)
					return galImage[g][i];
			} else {
				if (galImage[g][i] != null)
					return galImage[g][i];
			}
		}

		return null;
	}


	protected final String getGalText(int i) {
		return galText[i];
	}


	protected final String getGalTextEx(int i, int j) {
		return galTextAll[i][j];
	}



	/**
	 * Removes the row, moves the rows below it up, clears the last row, then renumbers the display
	 * positions to close the gap. For example, positions {0, 2} left after removing 1 become {0,
	 * 1}. Storage slots are kept, so the freed file slot can be reused by galDownload. Clearing
	 * _gv[31], _gv[32] and _gs[2] makes GalListDataDownload fetch again.
	 */
	protected final int deleteGal(int gal_id) {

		try{
			_gv[31] = 0;
			_gv[32] = 0;
		    _gs[2] = null;
            int ind =  0;

            
            // When the id is not found, ind ends on the last row.
            for(ind = 0; ind< max_gal_save-1; ind++) {
            	if (galSave[ind][0] == gal_id) {
            		break;
            	}
            }

            // 見つかった位置から後ろを詰める
        	for(int i = ind; i< max_gal-1; i++) {
            	galSave[i][0] = galSave[i+1][0];
            	galSave[i][1] = galSave[i+1][1];
            	galSave[i][2] = galSave[i+1][2];
            	galSave[i][3] = galSave[i+1][3];
            }

        	galSave[max_gal_save-1][0] = 0;
        	galSave[max_gal_save-1][1] = 0;
        	galSave[max_gal_save-1][2] = 0;
        	galSave[max_gal_save-1][3] = 0;

        	_v[107]--;
        	if (_v[107] <= 0) _v[107] = 0;

            // 保存順の欠番を詰める
            for (int i = 0; i < _v[107]; i++) {
                int a = 0;
                for (a = 0; a < _v[107]; a++) {
                    if (galSave[a][2] == i) {
						break;
					}
                }

                if (a >= _v[107]) {
                    // 欠番より後ろを1つ前へ
                    for (int b = 0; b < _v[107]; b++) {
                        if (galSave[b][2] > i) galSave[b][2]--;
                    }
                    // Checks the same position again after shifting.
                    i--;
                }
            }
            
            _save();
            
            return 0;
		}catch(Exception e){
			return -1;
		}
		//0=成功、-1=失敗
	}

	
	/**
	 * ガルデータをダウンロードして保存します
	 *
	 * @param gal_id : ガルID
	 * @param suid : SUID
	 *
	 * @return 0=終了 1=ダウンロード対象なし 2=キャンセル
	 */
	protected final int galDownload(int gal_id, String suid) {

		// allbuf collects the whole 130 KiB file across both phases. The picture phase copies into
		// it without writing, and the text phase fills the text part and writes the file.
		byte[] allbuf = new byte[1024 * 130];
		byte[] textBuf = new byte[1024 * 130]; // テキストデータ覧

		byte[] imgbuf = new byte[1024 * 5]; // 画像データ2

		byte[][] imgbuf2 = new byte[8][1024 * 95]; // 画像データ

		byte[] buf = null; // データ保存用
		int pos = 0; // 表示位置

		boolean flag = true;

		int received = 0; // 受信済みサイズ

		int retFlag = 0;

		_v[103] = 0;

		// Every slot is in use, so the dialog for a full store is shown instead.
		if (_v[107] == max_gal) {
			_v[103] = 70;
		}

		setSoftKey(0, "    ");
		setSoftKey(1, "    ");
		setMessageFont(0);

		loadErrorFlag = true;

		while (flag) {

			waitTime();
			keyUpdate();

			switch (_v[103]) {
			// ---------------------------------------------
			// 事前確認中
			// ---------------------------------------------
			case 0:

				_v[103] = 1;
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, false, true);

			case 1:

				if (actMessage() == 2) {
					_v[103] = 2;
					_v[113] = 0;
					checkGalData(false);

					// The request lists the saved ids as "0,id,id,"; default=1 asks for the
					// starting gallery when none is stored.
					_s[0] = "0,";

					if (_v[107] > 0) {
						for (int i = 0; i < _v[107]; i++) {
							_s[0] = _s[0] + galSave[i][0] + ",";
						}
					}

					loadErrorFlag = true;
					httpConnect(getText(23) + _v[117] + "&lst=" + _s[0] + "&gal_id=" + gal_id + "&default="
							+ ((_v[107] > 0) ? 0 : 1) + "&suid=" + suid);
				}
				break;
				// ---------------------------------------------
				// 事前確認中
				// ---------------------------------------------
			case 2:
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, true, true);
				actMessage();

				if (!loadErrorFlag) {
					_v[103] = 100;
					httpClose();
				} else {

					if (!httpNowConnect()) {
						if (httpGetError() == null) {
							// "NG" is an error and "NO" means nothing to download. Otherwise the
							// comma fields after the first are: _s[3], the label _s[8], the
							// gallery id, the picture size, the text size and the clear level.
							if ("NG".equals(httpGetString())) {
								_v[103] = 100;
							} else {
								// ダウンロードするのでOK
								_s[6] = httpGetString();
								System.out.println("_s[6] = " + _s[6]);

								if ("NO".equals(_s[6])) {
									_v[103] = 50;
								} else {

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_s[3] = _s[6].substring(0, _s[6].indexOf(","));
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_s[8] = _s[6].substring(0, _s[6].indexOf(','));

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[104] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[110] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[111] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									dl_clear_count = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);

									_v[109] = checkGalDataType(_v[104]);

									_v[118] = 0;

									_v[103] = 40;

									// A new gallery starts the picture phase. It uses the lowest
									// storage slot no row uses; rows on slots 0 and 2 give 1.
									if (_v[109] != 0) {

										_v[103] = 10;
										_v[114] = 0;
										_v[112] = _v[110];

										// 新規空き場所を見つける
										_v[127] = 0;

										for (int i = 0; i < max_gal; i++) {

											int j = 0;
											for (j = 0; j < _v[107]; j++) {
												if (galSave[j][3] == i) {
													break;
												}
											}

											// 同じ領域が見つからなかった
											if (j >= _v[107]) {
												_v[127] = i;
												break;
											}
										}

										buf = textBuf;
									}

								}
							}
						} else {
							_v[103] = 100;
						}
					}
				}
				break;

				// ---------------------------------------------
				// 未対応データ
				case 40:
					// A gallery already saved shows message 12 and skips to the completion notice.
					_v[103] = 41;
					setMessage(getText(12), 120, 200, 0, 0, 4, false, true);

				case 41:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {
							_v[103] = 60;
						}
					}
					break;

					// ---------------------------------------------
					// ダウンロード対象なし
				case 50:
					_v[103] = 51;
					setMessage(getText(13), 120, 200, 0, 0, 4, false, true);

				case 51:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {
							flag = false;
							retFlag = 1;
						}
					}
					break;

					// ---------------------------------------------
					// 保存枠なし
				case 70:
					_v[103] = 71;
					setMessage(getText(19), 120, 200, 0, 0, 4, false, true);

				case 71:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {
							flag = false;
							retFlag = 0;
						}
					}
					break;

					// ---------------------------------------------
					// 通信エラー

				case 100:
					_v[103] = 101;
					setMessage(getText(14), 2, 0, 4, false);

				case 101:
					// Error dialog: cursor 0 resumes from _v[113], which is 0 before any download,
					// 12 during the data phases and 60 for the notice. Cursor 1 returns 2.
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {

							setCursor(1 - getCursor());
							setSE(_v[126]);

						} else if (getKeyTrg(BSKEY_SELECT)) {

							setSE(_v[156]);

							switch (getCursor()) {
							case 0:
								_v[103] = _v[113];
								loadErrorFlag = true;
								break;
							default:
								flag = false;
								retFlag = 2;
								break;
							}
						}
					}
					break;

					// ---------------------------------------------
					// ダウンロード
				case 10:
					_v[103] = 11;
					// Each phase starts by showing the label with message 1 (pictures) or 2 (text)
					// and waiting for SELECT.
					setMessage(_s[8] + getText(_v[114] + 1), 120, 200, 0, 0, 4, false, true);

				case 11:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {
							_v[103] = 12;
						}
					}
					break;

				case 12:
					_v[103] = 13;
					_sps[0] = "0";
					setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, false, true);

					pos = 0;
					received = 0;

				// ---------------------------------------------
				// ダウンロード
				case 13:
					if (actMessage() == 2) {
						_v[103] = 14;
						_v[113] = 12;
						_v[137] = 0;
					}

					break;

					// ---------------------------------------------
					// データDL
				case 14:
					_v[103] = 15;

					// The picture phase makes two requests, dl_id 0 and 1, into separate buffers;
					// the text phase requests into buf starting at the bytes already received.
					if (_v[114] == 0) {

						loadErrorFlag = true;
						httpConnect(getText(24) + _v[117] + "&gal_id=" + _v[104] + "&off=" + 0
								+ "&type=" + _v[114] + "&dl_id=" + _v[137] + "&suid=" + suid, imgbuf2[_v[137]], 0);
					} else {

						loadErrorFlag = true;
						httpConnect(getText(24) + _v[117] + "&gal_id=" + _v[104] + "&off=" + 0
								+ "&type=" + _v[114] + "&dl_id=" + _v[137] + "&suid=" + suid, buf, received);

						System.out.println("buf.length = "+buf.length);
						System.out.println("offset = " +   received);

						System.out.println("_v[111] = " +   _v[111]);
					}

					// 接続直後も受信状態を確認する

				case 15:
					// 表示ゲージ調整
					if (pos < received) {
						// The gauge moves 1% of the expected size per frame toward the bytes
						// received: 97280 expected gives steps of 972, so 40000 received shows 41%
						// after 41 frames.
						pos += _v[112] / 100;
						if (pos > received)
							pos = received;
					}

					_sps[0] = "" + ((pos * 100) / _v[112]);
					setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, true, true);
					actMessage();

					if (!loadErrorFlag) {
						_v[103] = 100;
						httpClose();
					} else {

						if (!httpNowConnect()) {
							if (httpGetError() != null) {
								_v[103] = 100;
								httpGetError().printStackTrace();
								System.out.println("ThrowA");
							} else {

								//単一サイズ
								httpGetLength();
								received += httpGetSize();

								_v[103] = 16;

								//複数時処理
								if (_v[114] == 0 && _v[137] < 1) {
									_v[103] = 14;
									_v[137]++;
								}
							}
						}
					}
					break;

				case 16:
					// After the last request the gauge keeps climbing until it reaches what was
					// received or 100%.
					pos += _v[112] / 100;
					if (pos > received) {
						_v[103] = 24;
						pos = received;
					} else {
						_sps[0] = "" + ((pos * 100) / _v[112]);
						if ((pos * 100) / _v[112] >= 100) {
							_v[103] = 24;
							pos = received;
						}
						setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, true, true);
					}

					actMessage();

					break;

				// ---------------------------------------------
				// ダウンロード完了表示
				case 24:
					_v[103] = 25;
					setMessage(getText(7), 120, 200, 0, 0, 4, false, true);

				case 25:
					if (actMessage() == 2) {
						_v[103] = 26;
					}
					break;

				// ---------------------------------------------
				// DLしたデータを保存する
				case 26:
					// ガルデータ保存更新
					_v[103] = 31;

					try {

						int[] f_size = {0,30720,97280,5120};


						// Picture data lands at 0 (30720 bytes) and 30720 (97280 bytes), matching
						// setGalBuffer's layout.
						if (_v[114] == 0) {
							int dst = 0;
							for (int i = 0; i <= _v[137]; i++) {
								oput(i+"画像をコピー");
								dst += f_size[i];
								System.arraycopy(imgbuf2[i], 0, allbuf, dst, f_size[i+1]);
							}

						} else {

							oput("テキストをコピー="+(_v[127]*(1024*135))+"\u301c"+ (_v[127]*(1024*135)+1024*130)+  "  dl_size="+allbuf.length);
							oput("bur length = "+buf.length);
							oput("allbuf length = "+allbuf.length);
							oput("f_size[1] length = "+f_size[1]);
							oput("f_size[2] length = "+f_size[2]);
							oput("f_size[3] length = "+f_size[3]);


							oput( "array copy start");

							// Text goes to 128000, after both picture sections, and the complete
							// file is then written to the chosen slot.
							System.arraycopy(buf, 0, allbuf, f_size[1]+f_size[2], f_size[3] );

							oput( "array copy end");

							getMidlet().getVirtualDevice().writeFile("_galdat"+(_v[127]+1), allbuf);
						}

					} catch (Exception e) {
						oput("保存失敗");
						_v[103] = 100;
						break;
					}
					break;

				case 31:
					_v[103] = 32;
					setMessage(getText(11), 120, 200, 0, 0, 4, false, true);

					//ファイル取得完了

				case 32:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {

							// After the text phase the gallery row is added at the next display
							// position and saved. After the picture phase, the text phase starts
							// with its own expected size and the 5 KiB buffer.
							if (_v[114] != 0) {
								_v[103] = 60;

								galSave[_v[107]][0] = _v[104];
								galSave[_v[107]][1] = dl_clear_count;
								galSave[_v[107]][2] = _v[107];
								galSave[_v[107]][3] = _v[127];

								_v[107]++;

								_save();

							} else {
								_v[103] = 10;
								_v[114] = 1;
								_v[112] = _v[111];

								buf = imgbuf;
							}

						}
					}
					break;

					// ---------------------------------------------
					// 完了通知
				case 60:
					_v[103] = 61;
					setMessage(getText(21), 120, 200, 0, 0, 4, false, true);

				case 61:
					if (actMessage() == 2) {
						loadErrorFlag = true;
						_v[103] = 62;
						_v[113] = 60;
						// A final request reports completion; once it ends without error, message
						// 22 waits for SELECT and the method returns 0.
						httpConnect(getText(26) + _v[117] + "&" + "" + "suid=" + suid);
					}
					break;

				case 62:
					if (!loadErrorFlag) {
						_v[103] = 100;
						httpClose();
					} else {

						if (!httpNowConnect()) {

							if (httpGetError() != null) {
								_v[103] = 100;
								break;
							} else {
								_v[103] = 63;
								setMessage(getText(22), 120, 200, 0, 0, 4, false, true);
								actMessage();
							}

						}
					}
					break;

				case 63:
					if (actMessage() == 2) {
						if (getKeyTrg(BSKEY_SELECT)) {
							flag = false;
						}
					}
					break;

					// ---------------------------------------------
			}

			drawTitle(1);
			drawMessage();
			repaint();
			serviceRepaints();
			soundUpdate();
		}

		return retFlag;
	}


	/**
	 * Presenting is synchronous here; serviceRepaints has nothing left to do.
	 */
	public void repaint() {
		drawUpdate();
	}


	public void drawLogo()
	{
		byte[] logo = new byte[8*1024];
		int prev, tmp, tmp2;

		try {
			// Requires logo240.dat to fit in 8 KiB.
			if (setBuffer(logo, "logo240.dat")) {

				prev = _v[56];
				_v[56] = 100;

				// Frames 0–17 are shown; the loop stops at 18. Frames last 100 ms, and frame 17 is
				// held for about one second.
				for (int i = 0; i < 8+8+3; i++) {

					if (i == 17) _v[56] = 1000;
					if (i >= 18) break;

					tmp = byteToIntBig(logo, 2+i*4 + 0);
					tmp2 = byteToIntBig(logo, 2+i*4 + 4);

					// Every frame decodes into image[0], replacing the previous one.
					image[0] = Image.createImage(logo, tmp,tmp2-tmp);

					// 背景色
					setColor(0xff, 0xff, 0xff);
					// The frame is drawn centred at (120, 148) on white, with a pink band from y
					// 296 downward.
					fillRect(0, 0, getWidth(), getHeight());

					drawImage(image[0], 120, 148, 4, 0);

					setColor(0xff, 0xdf, 0xde);
					fillRect(0, 240+56, 240, 240-136);			

					repaint();
					serviceRepaints();
					waitTime();
				}

				_v[56] = prev;

				System.gc();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Shows the pictures of gallery galNum as a scrolling slide show.
	 * Returns 0 when it ends, -1 when the images could not be prepared
	 * and -2 when the user gives up the download.
	 */
	protected final int setSlideShow(int galNum, int galDL, int galNowPage, int comNo, int switchBgm,
			int switchBtn) {
		Random random = new Random();
		_v[103] = 0;
		int result = 0;
		int flag = 1;
		int scrollStep = 0;
		int sx = 0, sy = 0;
		int imageHeight = 0, imageWidth = 0;
		int addsx = 0, addsy = 0;
		int effectNo = -1;
		int mosaicY = 0;
		int mosaicX = 0;
		int mosaicDir = 0;
		int effectDir = 0;
		boolean shiftDown = false;
		boolean stillImage = false;
		try {
			for (int c = 0; c < _v[107]; c++) {
				if (galSave[c][0] == galNum) {
					_v[116] = galSave[c][1];
					break;
				}
			}
			// Frees this gallery's decoded pictures before loading the page.
			for (int i = 0; i < galImage[getGalIndex(galNum)].length; i++) {
				releaseGalImage(galNum, i);
			}
			_v[106] = galNum;
			if (galDL != 0) {
				if (setGalBuffer(galNum) != 0) {
					return -1;
				}
			}
			setSoftKey(0, "    ");
			setSoftKey(1, "    ");
			setBGM(switchBgm);
			setMessageFont(0);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		while (flag != 0) {
			try {
				waitTime();
				keyUpdate();
				// The picture section for a page is its number plus one, for pages 0–4.
				int page = 1;
				if (galNowPage == 1) {
					page = 2;
				}
				if (galNowPage == 2) {
					page = 3;
				}
				if (galNowPage == 3) {
					page = 4;
				}
				if (galNowPage == 4) {
					page = 5;
				}
				if (_v[103] == 0) {
					galImageDLflag = 0;
					releaseRenderTarget(2);
					releaseRenderTarget(3);
					createRenderTarget(2, 240, 296);
					createRenderTarget(3, 240, 296);
				}
				// While one page shows, the following page's section is fetched through
				// connectGalImage. A stored gallery only fetches when its clear level allows
				// another page.
				if (page < 4) {
					if (galDL == 0) {
						galImageDLflag = connectGalImage(galImageDLflag, galNowPage, galNum);
					} else {
						if (_v[116] <= 1) {
							galImageDLflag = 2;
						} else if (galNowPage < _v[116] - 1) {
							galImageDLflag = connectGalImage(galImageDLflag, galNowPage, galNum);
						} else {
							galImageDLflag = 2;
						}
					}
				} else {
					galImageDLflag = 2;
				}
				// State 0 loads the page and picks the scroll from that page's character in text
				// entry 0. ↑ or ＊ scrolls up a column of three tiles from y 420, ↓ scrolls down,
				// and ← and → scroll a row of three tiles. ０, １ and ２ show tile 0, 1 or 2 still;
				// anything else is a single tile.
				switch (_v[103]) {
				case 0:
					_v[103] = 1;
					if (flag != 0) {
						drawTitle(1);
						if (loadGalImage(page) != 0) {
							flag = 0;
							result = -1;
						}
						char c = galTextAll[getGalIndex(galNum)][3]
						                                         .charAt(galNowPage);
						c = galTextAll[getGalIndex(galNum)][0].charAt(galNowPage);
						if (c == '↑' || c == '＊') {
							_v[131] = 0;
							effectDir = 0;
							addsx = 0;
							addsy = -4;
							mosaicDir = 0;
							shiftDown = false;
							imageHeight = 720;
							scrollStep = 4;
							sy = 420;
							sx = 0;
							imageWidth = 240;
						} else if (c == '↓') {
							_v[131] = 0;
							addsx = 0;
							addsy = 4;
							shiftDown = false;
							imageHeight = 720;
							scrollStep = 4;
							sy = 0;
							sx = 0;
							imageWidth = 240;
						} else if (c == '←') {
							// On a screen taller than 240, rows are drawn 27 pixels lower, with
							// black bars above and below.
							shiftDown = _v[58] > 240;
							_v[131] = 1;
							effectDir = 1;
							addsx = -4;
							addsy = 0;
							mosaicDir = 2;
							imageHeight = 240;
							scrollStep = 4;
							sy = 0;
							sx = 480;
							imageWidth = 720;
						} else if (c == '→') {
							shiftDown = _v[58] > 240;
							_v[131] = 1;
							effectDir = 2;
							addsx = 4;
							addsy = 0;
							mosaicDir = 1;
							imageHeight = 240;
							scrollStep = 4;
							sy = 0;
							sx = 0;
							imageWidth = 720;
						} else {
							if (c == '０') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								imageHeight = 720;
								scrollStep = 0;
								stillImage = true;
								sy = 0;
							} else if (c == '１') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								imageHeight = 720;
								scrollStep = 0;
								sy = 240;
							} else if (c == '２') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								imageHeight = 720;
								scrollStep = 0;
								sy = 480;
							} else {
								addsx = 0;
								addsy = 0;
								imageHeight = 240;
								scrollStep = 4;
								sy = 0;
							}
							sx = 0;
							imageWidth = 240;
						}
					}
					// Zoom 120 means 100%, and the tile size and offset start matching it.
					_v[128] = 0;
					_v[130] = 120;
					_v[133] = 240;
					_v[134] = 240;
					_v[135] = 0;
					_v[136] = 0;
					draw_effect(-1, effectDir);
					break;
				case 1:
					if (mosaicDir == 0) {
						mosaicX = 0;
						mosaicY = 120;
					} else {
						if (mosaicDir == 1) {
							mosaicX = 310;
						} else {
							mosaicX = 170;
						}
						mosaicY = 0;
					}
					// nextInt() % 2 can be −1, 0 or 1; −1 makes state 2 pick again with
					// nextInt(2).
					effectNo = random.nextInt() % 2;
					_v[103] = 2;
					setSoftKey(0, "    ");
					setSoftKey(1, "    ");
					break;
				case 2:
					// Auto-scrolls 4 pixels per frame until an edge between 0 and 480. SELECT in
					// stored mode multiplies the step by 500, which jumps to the edge. Holding any
					// key of 127316 (2, 4, 6, 8, the arrows or SELECT) doubles the speed.
					sx += addsx;
					sy += addsy;
					if (getKeyTrg(BSKEY_SELECT) && galDL != 0) {
						sx += addsx * 500;
						sy += addsy * 500;
					} else if (getKeyPress(127316)) {
						sx += addsx;
						sy += addsy;
					}
					_v[103] = 3;
					if (sx < 0) {
						sx = 0;
					} else if (sy < 0) {
						sy = 0;
					} else if (sx > 480) {
						sx = 480;
					} else if (sy > 480) {
						sy = 480;
					} else {
						_v[103] = 2;
					}
					break;
				case 3:
					// Waits 13 frames after the pictures are ready. Stored mode then goes straight
					// to free viewing; otherwise caption comNo is shown at the bottom.
					if (galImageDLflag == 2) {
						_v[129]++;
						if (_v[129] <= 13) {
							break;
						}
						if (galDL != 0) {
							_v[103] = 5;
							if (_v[103] == 5 && switchBtn == 0) {
								setSoftKey(0, "拡大");
								setSoftKey(1, "縮小");
							}
							break;
						}
						setMessageFlag(1);
						_v[103] = 4;
						setMessageFont(0);
						setMessage(galTextAll[getGalIndex(galNum)][comNo],
								_v[58] - 4, 100, 0, 0, 7, false, false);
					}
					// the message shown above is handled at once, like in state 4
				case 4:
					if (galImageDLflag == 2 && actMessage() == 2 && getKeyTrg(BSKEY_SELECT)
							&& _v[129] > 13) {
						setMessageFlag(0);
						_v[103] = 5;
						if (_v[103] == 5 && switchBtn == 0) {
							setSoftKey(0, "拡大");
							setSoftKey(1, "縮小");
						}
					}
					break;
				case 5:
					// Arrow keys pan by the scroll step within the zoomed picture: the limit is
					// offset + zoom·size/120 − 240, so zoom 120 and height 720 allow 0–480. A
					// picture smaller than the screen is pinned to 0.
					if (galImageDLflag <= 2) {
						if (getKeyPress(BSKEY_UP)) {
							if (_v[130] >= 120 || imageHeight != 240) {
								sy -= scrollStep;
								if (sy < _v[136]) {
									sy = _v[136];
								}
							} else {
								sy = 0;
							}
						} else if (getKeyPress(BSKEY_DOWN)) {
							if (_v[130] >= 120 || imageHeight != 240) {
								sy += scrollStep;
								if (sy > _v[136] + _v[130] * imageHeight / 120 - 240) {
									sy = _v[136] + _v[130] * imageHeight / 120 - 240;
								}
							} else {
								sy = 0;
							}
						} else if (getKeyPress(BSKEY_LEFT)) {
							if (_v[130] >= 120 || imageWidth != 240) {
								sx -= scrollStep;
								if (sx < _v[135]) {
									sx = _v[135];
								}
							} else {
								sx = 0;
							}
						} else if (getKeyPress(BSKEY_RIGHT)) {
							if (_v[130] >= 120 || imageWidth != 240) {
								sx += scrollStep;
								if (sx > _v[135] + _v[130] * imageWidth / 120 - 240) {
									sx = _v[135] + _v[130] * imageWidth / 120 - 240;
								}
							} else {
								sx = 0;
							}
						} else if (getKeyPress(BSKEY_SOFT1)) {
							if (switchBtn == 0) {
								_v[130]++;
								if (_v[130] >= 180) {
									_v[130] = 180;
									setSoftKey(0, "    ");
								}
								if (_v[130] == 179) {
									setSoftKey(0, "拡大");
								}
								if (_v[130] == 61) {
									setSoftKey(1, "縮小");
								}
							}
						} else if (getKeyPress(BSKEY_SOFT2) && switchBtn == 0) {
							_v[130]--;
							if (_v[130] <= 60) {
								_v[130] = 60;
								setSoftKey(1, "    ");
							}
							if (_v[130] == 179) {
								setSoftKey(0, "拡大");
							}
							if (_v[130] == 61) {
								setSoftKey(1, "縮小");
							}
							if (_v[130] < 120 && imageHeight == 240) {
								sy = 0;
							} else if (sy < _v[136]) {
								sy = _v[136];
							} else if (sy > _v[136] + _v[130] * imageHeight / 120 - 240) {
								sy = _v[136] + _v[130] * imageHeight / 120 - 240;
							}
							if (_v[130] >= 120 || imageWidth != 240) {
								if (sx < _v[135]) {
									sx = _v[135];
									oput("A  xp = " + sx);
								} else if (sx > _v[135] + _v[130] * imageWidth / 120 - 240) {
									sx = _v[135] + _v[130] * imageWidth / 120 - 240;
									oput("B  xp = " + sx);
								}
							} else {
								sx = 0;
							}
						}
					}
					// SELECT, once the next page's data is ready, frees the page and moves on or
					// ends.
					if (getKeyTrg(BSKEY_SELECT)) {
						if (galImageDLflag == 2) {
							Mosaic_Img1 = null;
							Mosaic_Img2 = null;
							_v[129] = 0;
							_v[103] = 0;
							for (int i = 0; i < galImage[getGalIndex(galNum)].length; i++) {
								releaseGalImage(galNum, i);
							}
							if (galDL != 0) {
								if (++galNowPage >= _v[116]) {
									flag = 0;
								}
							} else {
								flag = 0;
							}
						}
					}
					break;
				}
				if (_v[103] > 1) {
					if (_v[129] > 5 && switchBtn == 0) {
						drawTitle(1);
					} else {
						if (stillImage == false) {
							drawTitle(1);
						} else {
							drawTitle(1);
						}
					}
					// The tile size is zoom·2, and the offset 120 − zoom keeps the zoom centred:
					// zoom 180 gives 360-pixel tiles at −60.
					_v[133] = _v[130] * 240 / 120;
					_v[134] = _v[130] * 240 / 120;
					_v[135] = 120 - _v[130];
					_v[136] = 120 - _v[130];
					// Draws the three tiles of the row or column, each shifted by one tile minus
					// the scroll position.
					for (int i = 0; i < 3; i++) {
						int dx;
						int dy;
						int tx;
						int ty;
						if (_v[131] == 0) {
							dx = sx * -1;
							if (switchBtn == 1) {
								if (imageHeight > 240) {
									ty = i * 240;
								} else {
									ty = 0;
								}
							} else {
								if (imageHeight > _v[134]) {
									ty = _v[134] * i;
								} else {
									ty = 0;
								}
							}
							dy = ty - sy;
						} else {
							if (switchBtn == 1) {
								if (imageWidth > 240) {
									tx = i * 240;
								} else {
									tx = 0;
								}
							} else {
								if (imageWidth > _v[133]) {
									tx = _v[133] * i;
								} else {
									tx = 0;
								}
							}
							dx = tx - sx;
							dy = sy * -1;
						}
						if (switchBtn == 1) {
							if (shiftDown) {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy + 27,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
								if (Mosaic_Img1 != null && Mosaic_Img2 != null) {
									if (i == 2) {
										switch (mosaicDir) {
										case 0:
											drawImage(Mosaic_Img1,
													dx + mosaicX,
													dy + mosaicY - 480 + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX,
													dy + mosaicY - 480 + (240 - mosaicY) + 27,
													0,
													0);
											break;
										case 1:
											drawImage(Mosaic_Img1,
													dx + mosaicX - 480,
													dy + mosaicY + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX - 480 + (480 - mosaicX),
													dy + mosaicY + 27,
													0,
													0);
											break;
										case 2:
											drawImage(Mosaic_Img1,
													dx + mosaicX - 480,
													dy + mosaicY + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX - 480 + (240 - mosaicX),
													dy + mosaicY + 27,
													0,
													0);
											break;
										}
									}
								}
							} else {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
								if (Mosaic_Img1 != null && Mosaic_Img2 != null) {
									if (i == 2) {
										switch (mosaicDir) {
										case 0:
											drawImage(Mosaic_Img1,
													dx + mosaicX,
													dy + mosaicY - 480,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX,
													dy + mosaicY - 480 + (240 - mosaicY),
													0,
													0);
											break;
										case 1:
											drawImage(Mosaic_Img1,
													dx + mosaicX - 480,
													dy + mosaicY,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX - 480 + (480 - mosaicX),
													dy + mosaicY,
													0,
													0);
											break;
										case 2:
											drawImage(Mosaic_Img1,
													dx + mosaicX - 480,
													dy + mosaicY,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + mosaicX - 480 + (240 - mosaicX),
													dy + mosaicY,
													0,
													0);
											break;
										}
									}
								}
							}
						} else {
							if (shiftDown) {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage
												* 6
												+ i + 4, true),
										_v[135] + dx,
										_v[136] + dy + 27,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
							} else {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
							}
						}
					}
					setRenderTarget(-1);
				}
				// During the auto-scroll, page 3 uses effect 2 and other pages the effect picked
				// for the page.
				if (_v[103] == 2) {
					if (switchBtn == 0) {
						if (!stillImage) {
							if (galNowPage == 3) {
								draw_effect(2, effectDir);
							} else {
								if (effectNo == -1) {
									effectNo = random.nextInt(2);
									draw_effect(effectNo, effectDir);
								} else {
									draw_effect(effectNo, effectDir);
								}
							}
						}
					}
				}
				if (shiftDown) {
					setColor(0, 0, 0);
					fillRect(0, 0, 240, 27);
					fillRect(0, 267, 240, 29);
				}
				if (_v[128] <= 2 && _v[103] == 1 && switchBtn == 1) {
					_v[128]++;
				}
				if (switchBtn == 0) {
					if (galImageDLflag == 2 && _v[103] == 4) {
						drawMessage();
					}
				} else {
					if (galImageDLflag == 2) {
						if (_v[103] == 4) {
							drawMessage();
						}
					}
				}
				if (_v[103] < 2 && switchBtn == 1) {
					setBGM(-1);
				}
				_v[154]++;
				if (_v[154] > 80) {
					_v[154] = 0;
				}
				String msg = "";
				// The "通信中" badge blinks its dots while the next section is loading.
				if (galImageDLflag < 2) {
					setRenderTarget(-1);
					if (_v[154] % 3 == 0) {
						msg = "通信中.  ";
					} else if (_v[154] % 3 == 1) {
						msg = "通信中.. ";
					} else {
						msg = "通信中...";
					}
				} else if (galImageDLflag == 3) {
					setMessage(getText(14), 2, 0, 4, false);
					galImageDLflag = 4;
				} else if (galImageDLflag == 4) {
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {
							setCursor(1 - getCursor());
							setSE(_v[126]);
						} else {
							if (getKeyTrg(BSKEY_SELECT)) {
								setSE(_v[156]);
								if (getCursor() == 0) {
									galImageDLflag = 0;
									_v[103] = 2;
									_v[129] = 0;
								} else {
									setMessage(getText(33), 2, 0, 4, false);
									galImageDLflag = 5;
								}
							}
						}
					}
					drawMessage();
				} else if (galImageDLflag == 5) {
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {
							setCursor(1 - getCursor());
							setSE(_v[126]);
						} else {
							if (getKeyTrg(BSKEY_SELECT)) {
								setSE(_v[156]);
								if (getCursor() == 0) {
									return -2;
								} else {
									galImageDLflag = 3;
								}
							}
						}
					}
					drawMessage();
				}
				if (stringWidth(msg) > 0) {
					setColor(0, 0, 255);
					fillRect(240 - (stringWidth(msg) + 3),
							0, stringWidth(msg) + 6, stringHeight() + 6);
					setColor(100, 100, 255);
					fillRect(240 - (stringWidth(msg) + 2),
							1, stringWidth(msg) + 4, stringHeight() + 4);
					setColor(255, 255, 255);
					drawString(msg, 240 - stringWidth(msg),
							3, 0);
				}
				repaint();
				serviceRepaints();
				soundUpdate();
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		return result;
	}


    /**
     * The slide show of setSlideShow with the state switch written as labelled blocks. fixedScale
     * plays the part of switchBtn, and render targets take targetHeight. Differences include ↑
     * starting at 360, a mosaic row at 240, the caption at 292, a badge anchored at x 480, and a
     * pink fill below 296 for rows.
     */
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
                // The nested tests decode the state: 0, 1 and 2 come at the end of the chain; 3
                // handles its wait and then falls to the state-4 check after messageCheck; 5
                // leaves through stateDone.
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
                                                    if (getKeyPress(BSKEY_UP)) {
                                                        if (_v[130] >= 120 || imageHeight != 240) {
                                                            yp -= scrollStep;
                                                            if (yp < _v[136]) {
                                                                yp = _v[136];
                                                            }
                                                        } else {
                                                            yp = 0;
                                                        }
                                                    } else if (!getKeyPress(BSKEY_DOWN)) {
                                                        if (getKeyPress(BSKEY_LEFT)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp -= scrollStep;
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(BSKEY_RIGHT)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp += scrollStep;
                                                                if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(BSKEY_SOFT1)) {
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
                                                        } else if (getKeyPress(BSKEY_SOFT2) && fixedScale == 0) {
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
                                                if (getKeyTrg(BSKEY_SELECT)) {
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
                                                    if (getKeyPress(BSKEY_UP)) {
                                                        if (_v[130] >= 120 || imageHeight != 240) {
                                                            yp -= scrollStep;
                                                            if (yp < _v[136] - 50) {
                                                                yp = _v[136] - 50;
                                                            }
                                                        } else {
                                                            yp = 0;
                                                        }
                                                    } else if (!getKeyPress(BSKEY_DOWN)) {
                                                        if (getKeyPress(BSKEY_LEFT)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp -= scrollStep;
                                                                if (xp < _v[135]) {
                                                                    xp = _v[135];
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(BSKEY_RIGHT)) {
                                                            if (_v[130] >= 120 || imageWidth != 240) {
                                                                xp += scrollStep;
                                                                if (xp > _v[135] + _v[130] * imageWidth / 120 - 240) {
                                                                    xp = _v[135] + _v[130] * imageWidth / 120 - 240;
                                                                }
                                                            } else {
                                                                xp = 0;
                                                            }
                                                        } else if (getKeyPress(BSKEY_SOFT1)) {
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
                                                        } else if (getKeyPress(BSKEY_SOFT2) && fixedScale == 0) {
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
                                                if (getKeyTrg(BSKEY_SELECT)) {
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
                                            // State 5 skips the state-4 message check.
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
                                    if (GalSDK.galImageDLflag == 2 && actMessage() == 2 && getKeyTrg(BSKEY_SELECT)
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
                                if (getKeyTrg(BSKEY_SELECT) && buffered != 0) {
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
                            // The character is read and the result not kept.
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
                                        imageWidth = 720;
                                        xp = 0;
                                        dx = 4;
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
                    // Fills below the 296-pixel picture area when scrolling a row.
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
                // Effects run only while auto-scrolling, when the zoom is not fixed and the page
                // is not a still frame.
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
                                } else if (getKeyTrg(BSKEY_SELECT)) {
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
                                } else if (getKeyTrg(BSKEY_SELECT)) {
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
                    // The badge is drawn with raster 1 at the right edge of a 480-wide surface.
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


    /**
     * The level only goes up; the save is written even when the id is not found.
     */
    protected final void setGalClearValue(int gal_id, int clear_level) {
        for (int i = 0; i < _v[107]; i++) {
            if (gal_id != galSave[i][0]) continue;
            if (clear_level > galSave[i][1]) {
                galSave[i][1] = clear_level;
            }
            break;
        }
        _save();
    }


    protected final void TrialCheck(int t) {
        _v[132] = t;
    }


    protected final int Get_V_GAL_VALUE() {
        return _v[107];
    }


    protected final int[] GetGV() {
        return this._gv;
    }


    protected final int[][] GetGVV() {
        return this._gvv;
    }


    protected final String[] GetGS() {
        return this._gs;
    }


    protected final String[][] GetGSS() {
        return this._gss;
    }


    protected final int GalListDataDownload(String suid) {
        // the list for the current search conditions is already loaded
        if (this._gv[31] == this._gv[5] && this._gv[32] == this._gv[6] && this._gs[2] == this._gs[1]) {
            return 1;
        }
        this.setSoftKey(0, "    ");
        this.setSoftKey(1, "    ");
        _v[103] = 0;
        while (true) {
            this.waitTime();
            this.keyUpdate();
            // _v[103] holds the download state
            switch (_v[103]) {
                case 0: {
                    _v[103] = 1;
                    this.setMessageFont(0);
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, false, true);
                    break;
                }
                case 1: {
                    int result = this.actMessage();
                    if (result != 2) break;
                    _v[103] = 2;
                    this.checkGalData(false);
                    this.loadErrorFlag = true;
                    // Requests the list for the search flags; kugiri=10 matches the ten names per
                    // line parsed below.
                    this.httpConnect(this.getText(29) + _v[117] + "&kugiri=10" + "&m_serch_flag=" + this._gv[5] + "&m_name_flag=" + this._gv[6] + "&m_data_flag=" + this._gs[1] + "&suid=" + suid);
                    break;
                }
                case 2: {
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, true, true);
                    this.actMessage();
                    try {
                        if (!this.loadErrorFlag) {
                            _v[103] = 10;
                            this.httpClose();
                            break;
                        }
                        if (this.httpNowConnect()) break;
                        Exception e_code = this.httpGetError();
                        if (e_code != null) {
                            _v[103] = 10;
                            break;
                        }
                        url_string = this.httpGetString();
                        System.out.println("url_string = " + url_string);
                        _v[103] = 3;
                    }
                    catch (Exception ee) {
                        _v[103] = 10;
                    }
                    break;
                }
                case 3: {
                    try {
                        String temp = url_string;
                        // Reply lines: a flag (1 or other), the count N, N comma-terminated ids, N
                        // statuses, and then ceil(N/10) lines of names. For example N = 23 gives
                        // three name lines.
                        Integer getres = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        if (getres == 1) {
                            this._gv[0] = 1;
                        } else {
                            this._gv[0] = 0;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[7] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        // An empty list returns 0 without remembering the search.
                        if (this._gv[7] <= 0) {
                            return 0;
                        }
                        // A count larger than the remaining text is treated as a bad reply.
                        if (this._gv[7] > temp.length()) {
                            throw new IllegalArgumentException();
                        }
                        this._gvv[0] = new int[this._gv[7]];
                        int cntList1 = 0;
                        while (cntList1 < this._gv[7]) {
                            this._gvv[0][cntList1] = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                            temp = temp.substring(temp.indexOf(',') + 1);
                            ++cntList1;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gvv[1] = new int[this._gv[7]];
                        cntList1 = 0;
                        while (cntList1 < this._gv[7]) {
                            this._gvv[1][cntList1] = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                            temp = temp.substring(temp.indexOf(',') + 1);
                            ++cntList1;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        int NSeaStrings = this._gv[7] / 10;
                        if (this._gv[7] % 10 > 0) {
                            ++NSeaStrings;
                        }
                        this._gss[6] = new String[NSeaStrings];
                        cntList1 = 0;
                        while (cntList1 < NSeaStrings) {
                            this._gss[6][cntList1] = temp.substring(0, temp.indexOf('\n'));
                            temp = temp.substring(temp.indexOf('\n') + 1);
                            ++cntList1;
                        }
                        // Remembers the search so an identical call returns 1 at once.
                        this._gv[31] = this._gv[5];
                        this._gv[32] = this._gv[6];
                        this._gs[2] = this._gs[1];
                        return 1;
                    }
                    catch (Exception e) {
                        _v[103] = 10;
                    }
                    // parsing failed: continue with the error message
                }
                case 10: {
                    _v[103] = 11;
                    this.setMessage(this.getText(14), 2, 0, 4, false);
                }
                case 11: {
                    if (this.actMessage() == 1) {
                        if (this.getKeyTrg(40960)) {
                            this.setCursor(1 - this.getCursor());
                            this.setSE(_v[126]);
                        } else if (this.getKeyTrg(BSKEY_SELECT)) {
                            if (this.getCursor() != 0) {
                                this.setSE(_v[156]);
                                return -1;
                            }
                            this.setSE(_v[156]);
                            _v[103] = 0;
                            this.loadErrorFlag = true;
                        }
                    }
                    break;
                }
            }
            // A background selector above 1 draws the search background instead of the title.
            if (this._gv[26] <= 1) {
                this.drawTitle(1);
            } else {
                this.drawSearchBg(this._gv[26]);
            }
            this.drawMessage();
            this.repaint();
            this.serviceRepaints();
            this.soundUpdate();
        }
    }


    protected final boolean SearchDataDownload(String suid) {
        this.setSoftKey(0, "    ");
        this.setSoftKey(1, "    ");
        _v[103] = 0;
        while (true) {
            this.waitTime();
            this.keyUpdate();
            // _v[103] holds the download state
            switch (_v[103]) {
                case 0: {
                    _v[103] = 1;
                    this.setMessageFont(0);
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, false, true);
                    break;
                }
                case 1: {
                    int result = this.actMessage();
                    if (result != 2) break;
                    _v[103] = 2;
                    this.checkGalData(false);
                    this.loadErrorFlag = true;
                    // URLs containing "v200" are requested with POST, others with GET.
                    if (this.getText(28).indexOf("v200") == -1) {
                        this.httpConnect(this.getText(28) + _v[117] + "&kugiri=" + 10 + "&mifver=" + this.V_MIF_VER + "&suid=" + suid + "&debug_flag=1" + "&device_token=" + this.getRegistrationID());
                    } else {
                        this.httpConnectPost(this.getText(28) + _v[117] + "&kugiri=" + 10 + "&mifver=" + this.V_MIF_VER + "&suid=" + suid + "&debug_flag=1" + "&device_token=" + this.getRegistrationID());
                    }
                    break;
                }
                case 2: {
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, true, true);
                    this.actMessage();
                    try {
                        if (!this.loadErrorFlag) {
                            _v[103] = 10;
                            this.httpClose();
                            break;
                        }
                        if (this.httpNowConnect()) break;
                        Exception e_code = this.httpGetError();
                        if (e_code != null) {
                            _v[103] = 10;
                            break;
                        }
                        url_string = this.httpGetString();
                        _v[103] = 3;
                    }
                    catch (Exception ee) {
                        _v[103] = 10;
                    }
                    break;
                }
                case 3: {
                    try {
                        String temp = url_string;
                        System.out.println(temp);
                        // Reply lines: a status of 1, 2, 3 or else 0; a string; four counts; three
                        // comma lists of counts _gv[2], _gv[3] and _gv[4]; and then ceil(count/10)
                        // lines for each list.
                        Integer getres = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        if (getres == 1) {
                            this._gv[0] = 1;
                        } else if (getres == 2) {
                            this._gv[0] = 2;
                        } else if (getres == 3) {
                            this._gv[0] = 3;
                        } else {
                            this._gv[0] = 0;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gs[0] = temp.substring(0, temp.indexOf("\n"));
                        if (this._gs[0] == null) {
                            return false;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[1] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[2] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[3] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[4] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        if (this._gv[2] > temp.length() || this._gv[3] > temp.length() || this._gv[4] > temp.length()) {
                            throw new IllegalArgumentException();
                        }
                        this._gss[0] = new String[this._gv[2]];
                        int cnt = 0;
                        while (cnt < this._gv[2]) {
                            this._gss[0][cnt] = temp.substring(0, temp.indexOf(','));
                            if (this._gss[0][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(',') + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gss[1] = new String[this._gv[3]];
                        cnt = 0;
                        while (cnt < this._gv[3]) {
                            this._gss[1][cnt] = temp.substring(0, temp.indexOf(','));
                            if (this._gss[1][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(',') + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gss[2] = new String[this._gv[4]];
                        cnt = 0;
                        while (cnt < this._gv[4]) {
                            this._gss[2][cnt] = temp.substring(0, temp.indexOf(','));
                            if (this._gss[2][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(',') + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        int NSeaStrings = this._gv[2] / 10;
                        if (this._gv[2] % 10 > 0) {
                            ++NSeaStrings;
                        }
                        this._gss[3] = new String[NSeaStrings];
                        cnt = 0;
                        while (cnt < NSeaStrings) {
                            this._gss[3][cnt] = temp.substring(0, temp.indexOf('\n'));
                            if (this._gss[3][cnt] == null) break;
                            temp = temp.substring(temp.indexOf('\n') + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        NSeaStrings = this._gv[3] / 10;
                        if (this._gv[3] % 10 > 0) {
                            ++NSeaStrings;
                        }
                        this._gss[4] = new String[NSeaStrings];
                        cnt = 0;
                        while (cnt < NSeaStrings) {
                            this._gss[4][cnt] = temp.substring(0, temp.indexOf('\n'));
                            if (this._gss[4][cnt] == null) break;
                            temp = temp.substring(temp.indexOf('\n') + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        NSeaStrings = this._gv[4] / 10;
                        if (this._gv[4] % 10 > 0) {
                            ++NSeaStrings;
                        }
                        this._gss[5] = new String[NSeaStrings];
                        cnt = 0;
                        while (cnt < NSeaStrings) {
                            this._gss[5][cnt] = temp.substring(0, temp.indexOf('\n'));
                            if (this._gss[5][cnt] == null) break;
                            temp = temp.substring(temp.indexOf('\n') + 1);
                            ++cnt;
                        }
                        temp.substring(temp.indexOf("\n") + 1);
                        this._gv[29] = 1;
                        return true;
                    }
                    catch (Exception e) {
                        _v[103] = 10;
                    }
                    // parsing failed: continue with the error message
                }
                case 10: {
                    _v[103] = 11;
                    this.setMessage(this.getText(14), 2, 0, 4, false);
                }
                case 11: {
                    if (this.actMessage() == 1) {
                        if (this.getKeyTrg(40960)) {
                            this.setCursor(1 - this.getCursor());
                            this.setSE(_v[126]);
                        } else if (this.getKeyTrg(BSKEY_SELECT)) {
                            if (this.getCursor() != 0) {
                                this.setSE(_v[156]);
                                return false;
                            }
                            this.setSE(_v[156]);
                            _v[103] = 0;
                            this.loadErrorFlag = true;
                        }
                    }
                    break;
                }
            }
            if (this._gv[26] <= 1) {
                this.drawTitle(1);
            } else {
                this.drawSearchBg(this._gv[26]);
            }
            this.drawMessage();
            this.repaint();
            this.serviceRepaints();
            this.soundUpdate();
        }
    }


    protected final boolean GalSampleDownload(String suid) {
        // A different gallery id drops the cached sample.
        if (this._gv[33] != this._gv[18]) {
            this._gv[30] = 0;
        }
        if (this._gv[30] == 1) {
            return true;
        }
        this.releaseThumImage();
        _v[103] = 0;
        byte[] biImage = new byte[40960];
        this.setSoftKey(0, "    ");
        this.setSoftKey(1, "    ");
        _v[103] = 0;
        while (true) {
            this.waitTime();
            this.keyUpdate();
            // _v[103] holds the download state
            switch (_v[103]) {
                case 0: {
                    _v[103] = 1;
                    this.setMessageFont(0);
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, false, true);
                    break;
                }
                case 1: {
                    int result = this.actMessage();
                    if (result != 2) break;
                    _v[103] = 2;
                    this.checkGalData(false);
                    this.loadErrorFlag = true;
                    // Section 6 of the selected gallery holds the sample thumbnail.
                    _v[137] = 6;
                    this.httpConnect(this.getText(24) + _v[117] + "&gal_id=" + this._gv[18] + "&off=" + 0 + "&type=" + 0 + "&dl_id=" + _v[137] + "&suid=" + suid, biImage, 0);
                    break;
                }
                case 2: {
                    this.setMessage(this._loadString(this.getText(0)), 120, 200, 0, 0, 4, true, true);
                    this.actMessage();
                    try {
                        if (!this.loadErrorFlag) {
                            _v[103] = 10;
                            this.httpClose();
                            break;
                        }
                        if (this.httpNowConnect()) break;
                        Exception e_code = this.httpGetError();
                        if (e_code != null) {
                            _v[103] = 10;
                            break;
                        }
                        // The thumbnail is built before the reply text is read.
                        this.loadThumImage(biImage);
                        sample_name = search_select_name;
                        url_string = this.httpGetString();
                        _v[103] = 3;
                    }
                    catch (Exception ee) {
                        _v[103] = 10;
                    }
                    break;
                }
                case 3: {
                    this._gv[30] = 1;
                    this._gv[33] = this._gv[18];
                    return true;
                }
                case 10: {
                    _v[103] = 11;
                    this.setMessage(this.getText(14), 2, 0, 4, false);
                }
                case 11: {
                    if (this.actMessage() == 1) {
                        if (this.getKeyTrg(40960)) {
                            this.setCursor(1 - this.getCursor());
                            this.setSE(_v[126]);
                        } else if (this.getKeyTrg(BSKEY_SELECT)) {
                            if (this.getCursor() != 0) {
                                this.setSE(_v[156]);
                                return false;
                            }
                            this.setSE(_v[156]);
                            _v[103] = 0;
                            this.loadErrorFlag = true;
                        }
                    }
                    break;
                }
            }
            if (this._gv[26] <= 1) {
                this.drawTitle(1);
            } else {
                this.drawSearchBg(this._gv[26]);
            }
            this.drawMessage();
            this.repaint();
            this.serviceRepaints();
            this.soundUpdate();
        }
    }


    /**
     * The data holds two images (picture and mask) in an offset table; they are merged over the
     * freshly drawn title background into thumImage[0]. Returns 0, or −1 for null data.
     */
    protected final int loadThumImage(byte[] data) {
        if (data == null) {
            return -1;
        }
        int[] bi_o = new int[]{this.byteToIntBig(data, 2), this.byteToIntBig(data, 6)};
        int[] bi_s = new int[]{this.byteToIntBig(data, 6) - bi_o[0], this.byteToIntBig(data, 10) - bi_o[1]};
        Image[] temp = new Image[2];
        int i = 0;
        while (i < 2) {
            temp[i] = Image.createImage(data, bi_o[i], bi_s[i]);
            ++i;
        }
        this.drawTitle(1);
        thumImage[0] = this.createImageWithMask(this.getRenderTargetImage(-1), temp[0], temp[1], 0, 0, 240, 240, true);
        System.gc();
        return 0;
    }


    protected final Image getThumImage(int k) {
        return thumImage[k];
    }


    protected final void releaseThumImage() {
        this._gv[30] = 0;
        thumImage[0] = null;
        thumImage[1] = null;
        System.gc();
    }


    /**
     * Call every frame with the last status: 0 starts fetching section page + 1 into the receive
     * buffer and returns 1. Status 1 returns 3 when interrupted or failed, and 2 once the data has
     * been copied into galImagebuf[page + 2]. Pages outside 1–4 map like page 0, so page 0 fetches
     * section 2.
     */
    protected final int connectGalImage(int connectstatus, int page, int galid) {
        int loadNo;
        if (page == 1) {
            loadNo = 2;
        } else {
            loadNo = 1;
        }
        if (page == 2) {
            loadNo = 3;
        }
        if (page == 3) {
            loadNo = 4;
        }
        if (page == 4) {
            loadNo = 5;
        }
        if (connectstatus == 0) {
            // No request is made for section 6.
            if (loadNo < 5) {
                this.loadErrorFlag = true;
                this.httpConnect(this.getText(24) + _v[117] + "&gal_id=" + galid + "&off=" + 0 + "&type=" + 0 + "&dl_id=" + (loadNo + 1), galImagebuf_temp, 0);
            }
            connectstatus = 1;
        } else if (connectstatus == 1) {
            if (!this.loadErrorFlag) {
                this.loadErrorFlag = true;
                this.httpClose();
                connectstatus = 3;
            } else if (!this.httpNowConnect()) {
                if (connectstatus == 1) {
                    Exception e_code = this.httpGetError();
                    if (e_code != null) {
                        connectstatus = 3;
                    } else {
                        int length = this.httpGetLength();
                        int size = this.httpGetSize();
                        try {
                            int i = 0;
                            while (i < galImagebuf_temp.length) {
                                galImagebuf[loadNo + 1][i] = galImagebuf_temp[i];
                                ++i;
                            }
                        }
                        catch (Exception e) {}
                        int pstatus = galImagebuf[loadNo + 1][0];
                        int pdata = galImagebuf[loadNo + 1][1];
                        int noimage = this.byteToIntBig(galImagebuf[loadNo + 1], 2);
                        connectstatus = 2;
                    }
                }
            }
        }
        return connectstatus;
    }


    public boolean getSoundFlg() {
        if (_v[46] == 1) {
            return true;
        }
        return false;
    }


    /**
     * Builds one textured quad from rectangle cnt {x, y, w, h}: texture corners run clockwise from
     * the top-left, and the vertices are centred on the origin. {16, 32, 64, 48} gives u 16–80, v
     * 32–80 and vertices x −32 to 32, y −24 to 24.
     */
    public GalSDKPrimitive initPriData(int id, int[][] tex_area, int cnt) {
        GalSDKPrimitive primitive = new GalSDKPrimitive(GalSDKGraphics3D.PRIMITIVE_QUADS, GalSDKGraphics3D.TEXTURE_COORD_PER_VERTEX, 1);
        int[] textureCoordinateArray = primitive.getTextureCoordArray();
        textureCoordinateArray[0] = tex_area[cnt][0];
        textureCoordinateArray[1] = tex_area[cnt][1];
        textureCoordinateArray[2] = tex_area[cnt][0] + tex_area[cnt][2];
        textureCoordinateArray[3] = tex_area[cnt][1];
        textureCoordinateArray[4] = tex_area[cnt][0] + tex_area[cnt][2];
        textureCoordinateArray[5] = tex_area[cnt][1] + tex_area[cnt][3];
        textureCoordinateArray[6] = tex_area[cnt][0];
        textureCoordinateArray[7] = tex_area[cnt][1] + tex_area[cnt][3];
        int[] vertexArrayA = primitive.getLocalVertex();
        int tmpxa = tex_area[cnt][2] * -1 / 2;
        int tmpya = tex_area[cnt][3] * -1 / 2;
        int tmpxb = tex_area[cnt][2] / 2;
        int tmpyb = tex_area[cnt][3] / 2;
        vertexArrayA[0] = tmpxa;
        vertexArrayA[1] = tmpya;
        vertexArrayA[2] = 0;
        vertexArrayA[3] = tmpxb;
        vertexArrayA[4] = tmpya;
        vertexArrayA[5] = 0;
        vertexArrayA[6] = tmpxb;
        vertexArrayA[7] = tmpyb;
        vertexArrayA[8] = 0;
        vertexArrayA[9] = tmpxa;
        vertexArrayA[10] = tmpyb;
        vertexArrayA[11] = 0;
        primitive.setColorKey(true);
        primitive.setMatrix(new GalSDKMatrix());
        primitive.setTexture(galtex[id]);
        return primitive;
    }


    /**
     * Does nothing when the primitive is missing. Otherwise it scales by (roty·2, depth·2), places
     * it at doubled coordinates, and renders and flushes at once.
     */
    public void drawTexture(int ridx, int x, int y, int roty, int depth, int alpha) {
        if (pri[ridx] == null) {
            return;
        }
        matt = pri[ridx].getMatrix();
        matt.identity();
        matt.scale(roty * 2, depth * 2, 0);
        pri[ridx].setBlendMode(alpha);
        pri[ridx].setPosition(x * 2, y * 2, 0);
        pri[ridx].update();
        GalSDKGraphics3D.renderPrimitives(pri[ridx]);
        GalSDKGraphics3D.flush();
    }


    protected byte[] getVirtualFile(String fileName) {
        return getMidlet().getVirtualDevice().readFile(fileName);
    }


    /**
     * Returns a space when the page is past the end of the direction string.
     */
    public final char getSlideDir(int galId, int page) {
        if (galTextAll[this.getGalIndex(galId)][0].length() <= page) {
            return ' ';
        }
        return galTextAll[this.getGalIndex(galId)][0].charAt(page);
    }


    // ---------------------------------------------------------------
    // !!! Config String !!!
    /**ジャンプ先サイトURL設定*/
    public final void setJumpURL( String url ) { siteJumpURL = url; }


    /**認証中の文字列設定*/
    public final void setAuthMessage( String msg ) { authMessage = msg; }


    /** テキスト設定(既存の配列長の分だけコピーする)*/
    public final void setGalText( String[] ss ){
        // Keeps the current entry count, so galText must already exist and ss must be at least as
        // long.
        galText = new String[ galText.length ];
        for( int i=0; i<galText.length; i++ ){
            galText[i] = ss[i];
        }
    }


    /** 指定ギャルの全テキスト設定*/
    public final void setGalAllText( String[] ss, int i ){
        // Replaces the row of the gallery whose id is i.
        galTextAll[ getGalIndex(i) ] = null;
        galTextAll[ getGalIndex(i) ] = ss;
    }


    /** メッセージ描画実行を取得 */
    protected final int actMessageGet(){ return _v[70]; }



    /**
     * クイックメッセージフラグ設定
     */
    protected final void qickMesFlagSet( int flag ){ _v[108] = flag; }
    

    /** カーソル最大値を設定　*/
    protected final void setCursorMax( int length ){ _v[66] = length; }


    /** メッセージ間の空き広さ設定*/
    protected final void setMesSpaceY( int space ){ _v[157] = space; }

	
    /**
     * ポイント使用選択
     * 
     * @param uuid		UUID
     * 
     * @return サーバの戻り値 0:使用なし 
     */
    protected final int PointUseData( String uuid ){


    	// Asks the server about point use for gallery _gv[18]. The reply's first line is the
    	// return code and the second the message kept in _gs[4]. SELECT on cursor 1 or SOFT2 in
    	// the error dialog returns 0.
    	setSoftKey( 0,"    " );
    	setSoftKey( 1,"    " );
    	_v[103] = 0;	// _v[103]: イベント状態

    	do{
			
			try{
				waitTime();
				keyUpdate();
				
				switch( _v[103] ){
				case 0:	// 初期化
							
					setMessageFont(0);
					
					setMessage( _loadString( getText(0) ), 
							120, 200, 0, 
							0,4, false ,true );
                      
					_v[103] = 1;
					// fall through
				case 1:	// メッセージ表示
					// Starts the request as soon as the message has begun typing, without waiting
					// for it to finish opening.
					if( actMessage() >= 1 ){
						
						checkGalData(false);
						
						httpConnect( 
							getText(171) + _v[117] + "&gal_id=" + _gv[18] + "&suid=" + uuid
						);
                        
						_v[103] = 2;
					}
                    
					break;
				case 2:	// 通信中・通信確認
					// 通信メッセージ表示
					setMessage( 
							_loadString( getText(0) ), 
							120, 200, 0, 
							0,4,true,true 
					);
					actMessage();
					
					// 通信が完了したか?
					if( !httpNowConnect() ){

						// エラーが発生したか?
						Exception e = httpGetError(); // エラーがないか調べる
						if( e != null ){ // エラーが発生
							_v[103] = 10;
						}else{ // エラーが発生していないので受信したデータを保存
							_s[ 6 ] = httpGetString();
							_v[103] = 3;
						}
					}
					break;
                    
				case 3:	// extract_end
                        
					String ret_str = _s[ 6 ];
               
					GalSDK.oput("ret_str = "+ret_str);
                
					// Parsing is not guarded inside this state; an exception is caught by the
					// frame handler below and opens the error dialog.
					int ret_code = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") ));
                
					ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                
					_gs[ 4 ] = ret_str.substring(0,ret_str.indexOf("\n"));
                
					GalSDK.oput("GS_POINT_USE_MESSAGE = "+  _gs[ 4 ] + "  ret="+ret_code);

					if( _gs[ 4 ] == null){
						ret_code = 0;
					}
                    
					return ret_code;
					
				case 10:	// 通信エラー
					// エラーリトライ
					_v[103] = 11;
					setSoftKey( 1,"戻る" );
					setSoftKey( 0,"    " );
                    
					setMessage( 
							getText(14), 
							2, 0, 4, 
							false 
					);
					// fall through
				case 11:	// エラーリトライ	
                    
					if( actMessage() == 1 ){
                          
						if( getKeyTrg( 40960 ) ){ // カーソル移動キー
							setCursor(1 - getCursor());
							setSE( _v[126] );
                            
						}else if( getKeyTrg( BSKEY_SELECT ) ){ // 決定キー
							if( getCursor() == 0 ){
								setSE( _v[156] );
								_v[103] = 0;
								setSoftKey( 0,"    " );
							}else{
								setSE( _v[126] );
                            	
								return 0;
							}
						}else if( getKeyTrg( BSKEY_SOFT2 ) ){ // ソフトキー
                            
							oput("sdk_soft1 07");
                            
							setSE( _v[126] );
							return 0;
						}
					}

					break;
                    
				}
                  
				if( _gv[26] <= 1 ){
					drawTitle(1);
				}else{
					drawSearchBg( _gv[26] );
				}
				drawMessage();
                
				// 画面の描画
				repaint();
				serviceRepaints();
				  
				//音楽更新  
				soundUpdate();
				  
			}
			catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
                
		}while(true);
		
	}


    /**************************************************************************/
    /**
     * 過去のDL状況の確認
     * 
     * @param uuid		UUID
     * 
     * @return サーバの戻り値 -1:中止
     */
    protected final int DownloadCheckData( String uuid ){
         
    // Asks whether gallery _gv[18] was downloaded before. The reply holds a code, a name (_gs[5])
    // and a ticket count (_gv[36]). A non-zero code is returned, a zero code opens the error
    // dialog, and cancelling returns −1.
    oput("set_free_soft_003");
        
    setSoftKey( 0,"    " );
    setSoftKey( 1,"    " );
        
    _v[103] = 0;	// _v[103]: イベント状態
    
    do{
    
        try{
            waitTime();
            keyUpdate();
      
            switch( _v[103] ){
            case 0:			//過去にDL済みか確認・イベント初期化
                
            oput("過去にDL済みか確認します start");
                
            setMessageFont(0);
                
            setMessage( 
            	_loadString( getText(0) ), 
            	120, 200, 0, 
                0, 4,false, true 
            ); 
                    
            _v[103] = 1;
            // fall through
            case 1:			//メッセージ表示
                
            if( actMessage() >= 1 ){ 
                
            	checkGalData(false);
                
				String url = getText(170) + _v[117] + "&gal_id="+_gv[18]+"&suid="+uuid;
	
                httpConnect( url 
                );
                    
                _v[103] = 2;
                
            }
                
            break;
            case 2:			//通信中･受信確認
    
            // 通信メッセージ表示
            setMessage( 
            	_loadString( getText(0) ),
            	120, 200, 0, 
            	0, 4,true, true 
            );
                
            actMessage();
                
            // 通信が完了したか?
            if( !httpNowConnect() ){
                
            	// エラーが発生したか?
            	Exception e = httpGetError(); // エラーがないか調べる

            	if( e != null ){ // エラーが発生
		     		_v[103] = 10;
            	}else{ // エラーが発生していないので受信したデータを保存
		
		     		_s[ 6 ] = httpGetString();
            		_v[103] = 3;
            	}
            }
            break;
                
            case 3:	// extract_end
                  
            String ret_str = _s[ 6 ];
                  
            oput("0000 S_RETERN_STRING = "+_s[ 6 ]);
                        
            int ret_code = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") ));
                        
            ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                         
            _gs[ 5 ] = ret_str.substring(0,ret_str.indexOf("\n"));
                        
            ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                        
            _gv[ 36 ] = Integer.parseInt( ret_str.substring(0,ret_str.indexOf("\n")) );
                         
            // チケットの数
            GalSDK.oput("GS_AUTHCHECK_GAL_NAME = "+  _gs[ 5 ] + "  ret = "+ret_code + "  チケットの数=" + _gv[ 36 ] );
                     
            // 通信エラーか?
            if( ret_code != 0 ){
                return ret_code;  	
            }     
            else{ 
                     
            	oput("通信エラーということで 01");
                _v[103] = 10;
            }
            // fall through
            case 10:	// 通信エラー
                
            // エラーリトライ
            _v[103] = 11;
            setSoftKey( 1,"戻る" );
            setSoftKey( 0,"    " );
        
            setMessage( 
            		getText(14), 
            		2, 0, 4, 
            		false 
            );
            // fall through
            case 11:	// エラーリトライ
        
            if( actMessage() == 1 ){
            
            	if( getKeyTrg( 40960 ) ){ // カーソル移動キー
            	
            		setCursor(1 - getCursor());
            		setSE( _v[126] );
                
            	}else if( getKeyTrg( BSKEY_SELECT ) ){ // 決定キー
                  
            		if( getCursor() == 0 ){
            			setSE( _v[156] );
            			_v[103] = 0;
            			setSoftKey( 0,"    " );
            		}else{
            			setSE( _v[126] );
            	       
            			oput("ret="+ -1);
            	        
            			return -1;
            		}
                  
                
            	}else if( getKeyTrg( BSKEY_SOFT2 ) ){ // ソフトキー
            	    
            		oput("sdk_soft1 06");
            	   
            		setSE( _v[126] );
            	             
            		oput("ret="+ -1);
            	    
            		return -1;
            	}
            }
    			  
            break;
            default:
            oput("err 000");
            break;
            }
                
            if( _gv[26] <= 1 ){
            	drawTitle(1);    
                
            }else{
            	drawSearchBg( _gv[26] );
            }
            
            drawMessage();
            
            // 画面の描画
            repaint();
            serviceRepaints();
            
            //音楽更新  
            soundUpdate();
            
        }
        catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
    }while(true);
    }

    /**************************************************************************/
    /**
     * 配信リストの受け取り
     */
    protected final boolean GalAppListDataDownload( String currentVersion ){
    
        // Fetches the list for gallery _v[106] and version currentVersion. The first line is
        // skipped; then come the count _gv[21], a comma list into _gss[7], and ceil(count/10)
        // lines into _gss[8]. Returns true on success and false when cancelled.
        setSoftKey( 0,"    " );
        setSoftKey( 1,"    " );
       _v[103] = 0;	// _v[103]: イベント状態
    
       do{
       
    	   try{
       
    		   waitTime();
    		   keyUpdate();
      
    		   switch( _v[103] ){
    		   case 0:				//イベント初期化
                
    			   setMessageFont(0);
    			   // メッセージウィンドウ表示
    			   setMessage( _loadString( getText(0) ), 
    				       120, 200, 0, 
    				       0, 4,false, true 
    			   );
                    
    			   _v[103] = 1;
    			   // fall through
    		   case 1:				//メッセージ表示
               
    			   if( actMessage() >= 1 ){ 
    			   
    				   checkGalData(false);
				
    				   httpConnect( 
    					   getText(33) + _v[117] +"&gal_id="+_v[106]+ "&kugiri="+ 10 +"&version="+ currentVersion
    				   );
                    
    				   _v[103] = 2;
    			   }
                
    			   break;
    			   				
    		   case 2:				//通信中・受信確認
    			   // 通信メッセージ表示
    			   setMessage( _loadString( getText(0) ), 
    				       120, 200, 0, 
    				       0, 4,true, true 
    			   );
                
    			   actMessage();
                
    			   // 通信が完了したか?
    			   if( !httpNowConnect() ){
                
    				   // エラーが発生したか?
    				   Exception e = httpGetError(); // エラーがないか調べる
    				   if( e != null ){ // エラーが発生
    					   _v[103] = 10;
    				   }else{ // エラーが発生していないので受信したデータを保存
               
    					   _s[ 6 ] = httpGetString();
    					   _v[103] = 3;
    				   }
    			   }
    			   break;
                
    		   case 3:				//extract_end
    			   			   	
    			   String ret_str = _s[ 6 ];

    			   // 先頭行は読み飛ばす
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
    			   
    			   _gv[ 21 ] = Integer.parseInt( ret_str.substring(0, ret_str.indexOf("\n") )); 
                         
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
    			   
    			   _gss[ 7 ] = new String[ _gv[ 21 ] ];
                        
    			   for( int i=0; i<_gv[ 21 ]; i++ ){ 
    				   _gss[ 7 ][i] =  ret_str.substring(0, ret_str.indexOf(','));   
    				   if( _gss[ 7 ][i] == null ) break;
                        
    				   ret_str = ret_str.substring(ret_str.indexOf(',')+1);
    			   }
                             
    			   ret_str = ret_str.substring(ret_str.indexOf("\n")+1);
                   
    			   // 10件ごとに1行
    			   int align = _gv[ 21 ] / 10;
                   
    			   if( _gv[ 21 ] % 10 > 0 )align++;
                   
    			   _gss[ 8 ] = new String[align];
                   
    			   for( int i=0; i<align; i++ ){ 
    				   _gss[ 8 ][ i ] =  ret_str.substring(0,ret_str.indexOf('\n'));
                        
    				   if( _gss[ 8 ][ i ] == null ){
    					   oput("nullでした.."); break;
    				   }
    				   oput("sdk GSS_DL_GAL_APP_NAME["+i+"] = "+ _gss[ 8 ][ i ] );
    				   ret_str = ret_str.substring(ret_str.indexOf('\n')+1);
    			   }
    			   return true;
    			   				
    		   case 10:			//通信エラー
    			   // エラーリトライ
    			   _v[103] = 11;
    			   setSoftKey( 1,"戻る" );
    			   setSoftKey( 0,"    " );
               
    			   setMessage( getText(14),
    			   	2, 0, 4, 
    			   	false 
    			   );
    			   // fall through
    		   case 11:			//エラーリトライ
    			   if( actMessage() == 1 ){
                     
    				   if( getKeyTrg( 40960 ) ){ // カーソル移動キー
    				   	setCursor(1 - getCursor());
    				   	setSE( _v[126] );
                
    				   }else if( getKeyTrg( BSKEY_SELECT ) ){ // 決定キー
    					   if( getCursor() == 0 ){
    						   setSE( _v[156] );
    						   _v[103] = 0;
    						   setSoftKey( 0,"    " );
    					   }else{
    						   setSE( _v[126] );
                            	
    						   return false;
    					   }
                    
                
    				   }else if( getKeyTrg( BSKEY_SOFT2 ) ){ // ソフトキー
                        
    					   oput("sdk_soft1 08");
                                
    					   setSE( _v[126] );
    					   return false;
    				   }
    			   }
    			   break;
    			   
    		   }
                  
               
    		   drawTitle(1);
                
    		   drawMessage();
                
    		   // 画面の描画
    		   repaint();
    		   serviceRepaints();
    		   
    		   //音楽更新  
    		   soundUpdate();
                  
    	   }
    	   catch ( Exception e) {_v[103] = 10; oput("Werror = "+e);}
    	   
       }while(true);
       	   
    }

    //**********************************************
    /** メッセージ状態を取得*/
    public final int getMessageState(){  return _v[70]; }

    /** クイックメッセージフラグのセット*/
    public final void setQuickMesFlag( int qickFlag ){ _v[108] = qickFlag; }

	

	/**
	 * Draws like drawMessage, with different icons for lists: statuses 3 and 4 show image 41, 0
	 * shows the animated pair, and the others image 19. It also prints the saved gallery ids every
	 * frame.
	 */
	protected final void drawMessage_noClearCount() {

		if (_v[120] == 1) {
			_gv[8] = _v[121];
			_gv[10] = _v[95];
			_gv[9] = _v[122];
			_gv[11] = _v[71];
			drawMessageWindow(_v[121], _v[95], _v[122], _v[71], 1);
		}


		if (_v[70] > 0) {
			int tmpBaseX = _v[59] + 4;
			int tmpBaseY = _v[60] + 12;
			_s[0] = _s[1];
			for (int i = 0; i < mesStr.length; i++, tmpBaseY += stringHeight()
					+ (_v[69] == 0 ? 2 : 4)) {
				boolean isAddWin = false;
				if (_v[69] == 0) {
					if (i == 0)
						i = _v[67];
					else if (i > _v[100])
						break;
				}
				else if (_v[69] == 1) {
					tmpBaseX = _v[59] + 4
							+ (image[0].getWidth() + 4) * 2;
					if (i == _v[67]) {

						drawScaledImage(	image[0],
											_v[59] + 4,
											 tmpBaseY	+ (stringHeight() >> 1) - 8 + _v[96],
											image[0].getWidth() * 2,
											image[0].getHeight() * 2,
											0, 0,
											image[0].getWidth(),
											image[0].getHeight(), 3, 0, 1);

						isAddWin = true;
					}
					if (_gv[12] == 0) {
						if (i == _v[67]) {
							drawScaledImage(image[0], _v[59] + 4, tmpBaseY
									+ (stringHeight() >> 1) - 8 + _v[96], image[0]
									.getWidth() * 2, image[0].getHeight() * 2, 0, 0,
									image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
							isAddWin = true;
						}
						for (int a = 0; a < max_gal_save; a++) {
							System.out.println("galSave[a][0] =" + galSave[a][0]);
						}
						if (_v[138] == 1) {
							if (_gv[15] > 0) {
								for (int a = 0; a < max_gal_save; a++) {
									if (galSave[a][0] == _gvv[0][i
											+ (_gv[14] * 10)]) {
										_gvv[1][i + (_gv[14] * 10)] = 5;
										break;
									}
								}
								if (_gvv[1][i + (_gv[14] * 10)] == 0) {
									drawScaledImage(image[42], (_v[121] + _v[122])
											- ((image[42].getWidth() * 2) + 24),
											tmpBaseY + (stringHeight() >> 1) - 8,
											image[42].getWidth() * 2, image[42]
											.getHeight() * 2, 0, 0, image[42]
											.getWidth(), image[42].getHeight(),
											3, 0, 1);
									// pick the sprite-sheet quadrant for the current animation frame
									int u = 0;
									int v = 0;
									if (_v[139] / 2 % 7 == 0) {
										u = image[18].getWidth() / 2;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 1) {
										u = 0;
										v = 0;
									}
									else if (_v[139] / 2 % 7 == 2) {
										u = 0;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 3) {
										u = image[18].getWidth() / 2;
										v = 0;
									}
									else if (_v[139] / 2 % 7 == 4) {
										u = 0;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 5) {
										u = 0;
										v = 0;
									}
									else {
										_v[139] = 0;
										u = image[18].getWidth() / 2;
										v = image[18].getHeight() / 2;
									}
									drawScaledImage(image[18], (_v[121] + _v[122])
											- ((image[42].getWidth() * 2) + 6)
											+ ((image[42].getWidth() / 2) * 2),
											tmpBaseY + (stringHeight() >> 1) - 8,
											image[18].getWidth(), image[18]
											.getHeight(), u, v, image[18].getWidth() / 2,
											image[18].getHeight() / 2, 3, 0, 1);
								} else if (_gvv[1][i + (_gv[14] * 10)] >= 3
										&& _gvv[1][i + (_gv[14] * 10)] <= 4) {
									drawScaledImage(	image[41],
														(_v[121] + _v[122])
														- ((image[42].getWidth() + 8) * 2), 
														tmpBaseY + (stringHeight() >> 1) - 8,
														image[41].getWidth() * 2, image[41].getHeight() * 2, 
														0, 0, image[41].getWidth(),image[41].getHeight()
														, 3, 0, 1);
									
								}
								else {
									drawScaledImage(
												image[19],
												(_v[121] + _v[122])- ((image[17].getWidth() + 8) * 2) + 15,
												tmpBaseY + (stringHeight() >> 1) - 8,
												image[19].getWidth() * 2, 
												image[19].getHeight() * 2, 
												0, 0,image[19].getWidth(),image[19].getHeight()
												, 3, 0, 1);
									
								}
							}
						}
					}

				}
				else {
					if (i == _v[69] - 1) {
						tmpBaseX = _v[59] + 4
								+ (image[0].getWidth() + 4) * 2;
						tmpBaseY += (stringHeight() >> 2);
					}
					if (i - _v[69] + 1 == _v[67]) {
						drawScaledImage(image[0], _v[59] + 4, tmpBaseY
								+ (stringHeight() >> 1) - 8 + _v[96], image[0]
								.getWidth() * 2, image[0].getHeight() * 2, 0, 0,
								image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						isAddWin = true;
					}
				}
				if (isAddWin){
					setColor(255, 255, 255);
					drawString(mesStr[i], tmpBaseX - 2, tmpBaseY, 0, 1);
					drawString(mesStr[i], tmpBaseX + 2, tmpBaseY, 0, 1);
					drawString(mesStr[i], tmpBaseX, tmpBaseY - 2, 0, 1);
					drawString(mesStr[i], tmpBaseX, tmpBaseY + 2, 0, 1);
					setColor(255, 0, 0);
					drawString(mesStr[i], tmpBaseX, tmpBaseY, 0, 1);
				}
				else {
					setColor(255,255,255);
					if (_v[69] == 0) {
						if (i == _v[100]) {
							drawString(mesStr[i].substring(
									0, _v[99]), tmpBaseX,
									tmpBaseY, 0, 1
								);

							if (_v[99] < mesStr[i].length()) {
								if (mesStr[i].charAt(_v[99]) == '∇') {
									drawScaledImage(
											image[0],
											_v[59] + _v[61] - 2,
											_v[60] + _v[62] - 4 + _v[96],
											image[0].getWidth() * 2,
											image[0].getHeight() * 2,
											0, 0,
											image[0].getWidth(),
											image[0].getHeight(),
											8, 0, 1);

									if (getKeyPress(BSKEY_SELECT)) {
										mesStr[i] = mesStr[i].substring(0,
												_v[99]);

										if (mesStr.length == i + 2
												&& mesStr[i + 1].length() == 0) {
											_v[67] = _v[66] > 0 ? _v[66] - 1
													: 0;
											_v[100] = _v[65] - 2;
											_v[99] = mesStr[_v[100]].length();
											_v[70] = 2;
										}
										break;
									} else {
										_v[99]--;
										_v[102] = 0;
									}
								}
							}
							break;
						}
					}
					drawString(mesStr[i], tmpBaseX, tmpBaseY, 0, 1);
				}
			}
		}

		if (_v[138] >= 0) {
			_v[139]++;
			if (_v[139] > 1000)
				_v[139] = 0;
		}
	}


	/**
	 * Channel extraction: 0x12345678 gives R 0x34, G 0x56, B 0x78.
	 */
	static int GET_R( int n ){ return ( ( ( n ) >> 16 ) & 0xFF ); }

	static int GET_G( int n ){ return ( ( ( n ) >> 8 ) & 0xFF ); }

	static int GET_B( int n ){ return ( ( n )& 0xFF ); }

	
	private final boolean checkalFolder(String checkName, String fileName,
			boolean execute) {
		return true;
	}



	private final boolean isSharing(String fileName, String galFileName) {

		return true;
	}



	private final String[] listUp(String folder) {
		return null;
    }


	protected final int FlipSoundStop(int defVol) {
		return 0;
	}

	
	protected void draw_bg_mosaic() {
	}

	
	public void serviceRepaints(){}


	/**
	 * Empty here; run() calls it each frame, so an override supplies the game's frame.
	 */
	protected void mainLoop() {
	}

	
	protected void drawTitleEx(int state) {}


	/**
	 * Every blocking loop calls it each frame before drawing the message, so an override draws the
	 * background.
	 */
	protected void drawTitle(int state) {}


	protected final void soundUpdate(){}

	
	protected final void vibUpdate(){}

	
	protected void drawConnectMessage(int state) {}


	protected void drawSearchBg(int state) {}


	/**
	 * Accepts sizes 0–2 without changing the font.
	 */
	protected final boolean setMessageFont(int size) {
		if(size <= 2 && size >= 0){
			return true;
		}
		return false;
	}
	

	/**
	 * Called after every press and release has updated the key state.
	 */
	protected void keyPressEvent(int key){}

	
	protected void keyReleaseEvent(int key){}

	
	public void setClip(int x, int y , int w, int h){}

	
	/**
	 * Called every frame of a slide-show auto-scroll, and with −1 when a page starts.
	 */
	protected void draw_effect(int effectNo, int effectDir) {
	}


	protected final boolean isSDCard() {

		return true;
	}
}
