package com.veldevo.gk2a.GalSDK;

import java.io.InputStream;

public class GalSDK implements Runnable {
    private static String url_string;
    private static int[] _v = new int[160];
    private static InputStream is;
    public static byte[][] galImagebuf;
    private static byte[] galImagebuf_temp;
    private static String[][] galTextAll;
    public static int[][] galSave;
    public static GalSDKTexture galtex[];
    public static GalSDKMatrix matt;
    public static GalSDKPrimitive pri[];
    private static Image[] thumImage;
    public static String search_select_name;
    public static String sample_name;
    private boolean loadErrorFlag;
    private String V_MIF_VER;
    public int[] _gv;
    public int[][] _gvv;
    public String[] _gs;
    public String[][] _gss;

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

    protected final int GalListDataDownload(String moji) {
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
                    this.httpConnect(String.valueOf(this.getText(29)) + _v[117] + "&kugiri=10" + "&m_serch_flag=" + this._gv[5] + "&m_name_flag=" + this._gv[6] + "&m_data_flag=" + this._gs[1] + "&suid=" + moji);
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
                        Integer getres = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        if (getres == 1) {
                            this._gv[0] = 1;
                        } else {
                            this._gv[0] = 0;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gv[7] = Integer.parseInt(temp.substring(0, temp.indexOf("\n")));
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        if (this._gv[7] <= 0) {
                            return 0;
                        }
                        if (this._gv[7] > temp.length()) {
                            throw new IllegalArgumentException();
                        }
                        this._gvv[0] = new int[this._gv[7]];
                        int cntList1 = 0;
                        while (cntList1 < this._gv[7]) {
                            this._gvv[0][cntList1] = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                            temp = temp.substring(temp.indexOf(44) + 1);
                            ++cntList1;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gvv[1] = new int[this._gv[7]];
                        cntList1 = 0;
                        while (cntList1 < this._gv[7]) {
                            this._gvv[1][cntList1] = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                            temp = temp.substring(temp.indexOf(44) + 1);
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
                        } else if (this.getKeyTrg(65536)) {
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

    protected final boolean SearchDataDownload(String moji) {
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
                    if (this.getText(28).indexOf("v200") == -1) {
                        this.httpConnect(String.valueOf(this.getText(28)) + _v[117] + "&kugiri=" + 10 + "&mifver=" + this.V_MIF_VER + "&suid=" + moji + "&debug_flag=1" + "&device_token=" + this.getRegistrationID());
                    } else {
                        this.httpConnectPost(String.valueOf(this.getText(28)) + _v[117] + "&kugiri=" + 10 + "&mifver=" + this.V_MIF_VER + "&suid=" + moji + "&debug_flag=1" + "&device_token=" + this.getRegistrationID());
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
                            this._gss[0][cnt] = temp.substring(0, temp.indexOf(44));
                            if (this._gss[0][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(44) + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gss[1] = new String[this._gv[3]];
                        cnt = 0;
                        while (cnt < this._gv[3]) {
                            this._gss[1][cnt] = temp.substring(0, temp.indexOf(44));
                            if (this._gss[1][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(44) + 1);
                            ++cnt;
                        }
                        temp = temp.substring(temp.indexOf("\n") + 1);
                        this._gss[2] = new String[this._gv[4]];
                        cnt = 0;
                        while (cnt < this._gv[4]) {
                            this._gss[2][cnt] = temp.substring(0, temp.indexOf(44));
                            if (this._gss[2][cnt] == null) break;
                            temp = temp.substring(temp.indexOf(44) + 1);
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
                        } else if (this.getKeyTrg(65536)) {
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

    protected final boolean GalSampleDownload(String moji) {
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
                    _v[137] = 6;
                    this.httpConnect(String.valueOf(this.getText(24)) + _v[117] + "&gal_id=" + this._gv[18] + "&off=" + 0 + "&type=" + 0 + "&dl_id=" + _v[137] + "&suid=" + moji, biImage, 0);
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
                        } else if (this.getKeyTrg(65536)) {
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

    protected final int connectGalImage(int connectstatus, int value, int galid) {
        int gal_id;
        if (value == 1) {
            gal_id = 2;
        } else {
            gal_id = 1;
        }
        if (value == 2) {
            gal_id = 3;
        }
        if (value == 3) {
            gal_id = 4;
        }
        if (value == 4) {
            gal_id = 5;
        }
        if (connectstatus == 0) {
            if (gal_id < 5) {
                this.loadErrorFlag = true;
                this.httpConnect(String.valueOf(this.getText(24)) + _v[117] + "&gal_id=" + galid + "&off=" + 0 + "&type=" + 0 + "&dl_id=" + (gal_id + 1), galImagebuf_temp, 0);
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
                                galImagebuf[gal_id + 1][i] = galImagebuf_temp[i];
                                ++i;
                            }
                        }
                        catch (Exception e) {}
                        int pstatus = galImagebuf[gal_id + 1][0];
                        int pdata = galImagebuf[gal_id + 1][1];
                        int noimage = this.byteToIntBig(galImagebuf[gal_id + 1], 2);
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

    public GalSDKPrimitive initPriData(int id, int[][] tex_area, int cnt) {
        GalSDKPrimitive primitive = new GalSDKPrimitive(4, 1024, 1);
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

    protected byte[] getVirtualFile(String fmpfile) {
        return getMidlet().getVirtualDevice().readFile(fmpfile);
    }

    public final char getSlideDir(int textid, int dirid) {
        if (galTextAll[this.getGalIndex(textid)][0].length() <= dirid) {
            return ' ';
        }
        return galTextAll[this.getGalIndex(textid)][0].charAt(dirid);
    }
}
