package com.veldevo.gk2a.GalSDK;

import java.io.InputStream;
import javax.microedition.lcdui.Image;

public class GalSDK implements Runnable {

	private static String[] galText;
	private static int[] _v = new int[160];
	protected static String[] _s = new String[12];
	private static Image[][] galImage;
	private static InputStream is;
	private static byte[] galbuf;
	public static byte[][] galImagebuf;
	private static String[][] galTextAll;
	public static int[][] galSave;
	private boolean loadErrorFlag;

	/**----------------------------データの保存処理-----------------------**/
	protected final String[][] checkGalData(boolean flg) {
		return null;
	}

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

	protected final byte[] readStorage(String password, int dataType, int info[]) {
		byte buf[] = null;
		if (info == null || info.length < 3) {
			if (info != null) {
				info[0] = -1;
			}
			return null;
		}
		String fileName = getFilePath(password, dataType);
		if (fileName == null) {
			info[0] = -2;
			return null;
		}
		InputStream inputstream;
		try {
			inputstream = getMidlet().getVirtualDevice().openFileInputStream(fileName + password);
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

	private final boolean deleteFile(String password, int dataType) {
		String dirname;
		boolean b = true;
		for(int i=0;i<2;i++) {
			dirname = getFilePath(password, dataType);
			if (dirname == null)
				return b;
			try {
				getMidlet().getVirtualDevice().deleteFile(dirname + password);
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
			if (actMessage() == 2 && getKeyTrg(0x10000)) {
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
	
	private final int checkGalDataType(int galIdx) {
		int ret=0;
		for (int i = 0; i < _v[107]; i++) {
				if(galSave[i][0]==galIdx) return ret;
		}
		ret=3;
		return ret;
	}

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
                    if(getKeyTrg(0x10000)) return;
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
					} else if (getKeyTrg(0x10000)) {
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
	protected final int getGalIndex(int galId) {
		for(int i=0;i<_v[107];i++) {
			if(galId==galSave[i][0]) return galSave[i][2];
		}
		return -1;
	}
	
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

	protected final String[] loadGalFace() {
		boolean galflag=true;
		String buf[]=new String[_v[107]];
		
		setSoftKey(0, "    ");
		setSoftKey(1, "    ");
		
		checkGalData(false);
		int[] galids=getGalList();
		
		releaseGalAllImage();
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

	protected final void resumeLoadError() {
		loadErrorFlag=false;
	}
	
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
				k_size += size[j];
				oput("k_size=" + k_size+" f_size="+size[j+1] );
				if (j < 2){
					System.arraycopy(dataBuf, k_size, galImagebuf[j], 0, size[j + 1]);
				}else{
					System.arraycopy(dataBuf, k_size, galbuf, 0, size[j + 1]);
				}
			}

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
	
	protected final void releaseGalImage(int galid,int imgidx) {
		int ids=getGalIndex(galid);
		if(ids!=-1&&imgidx>=0&& imgidx <=34) {
			galImage[ids][imgidx]=null;
			System.gc();
		}
	}
	
}
