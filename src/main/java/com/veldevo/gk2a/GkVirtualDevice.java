package com.veldevo.gk2a;

import java.io.InputStream;

public interface GkVirtualDevice {
	// inner storage关联
	public void deleteFile(String fileName);

    public void writeFile(String fileName, byte[] b);

    public byte[] readFile(String fileName);

    /** 获取res文件夹下的资源 */
    public byte[] loadFile(String fileName);
    public InputStream openFileInputStream(String fileName);
	
	public float getFontTextSize(int fonttype);
	public void setSoftKeyLabel(int id, String text);

    /** 获取屏幕宽度 */
    public int getScreenWidth();
    /** 获取屏幕高度 */
    public int getScreenHeight();

    public GkCanvas lockScreenGraphics();
    public void unlockScreenAndPost();
    
    /** 文字幅度 */
    public int getStringWidth(int fonttype, String str);

    /** 文字高度 */
    public int getStringHeight(int fonttype);

    /**
     * 打开URL
     */
    public void browseURL(String url);

    /**
     * 创建RenderTarget
     */
	public GkRenderTarget createRenderTarget(int width, int height, int type);
	
	public GkImage createImageFromRGB(int[] pixels, int width, int height, boolean hasAlpha);

    /**
     * 加载imageData
     */
	public GkImage loadImage(byte[] data, int offset, int length);

    /**
     * 加载sound
     */
	public GkSound createSound(byte[] data, int offset, int length, int type);
	
	public void vibrate(int duration);
	public void terminate();

	public GkHttpConnection openHttpConnection(String url, int method, String requestData);


    /**
     * 创建新Intent运行
     * @param data URI文字列
     * @param type data URIのデータ型
     */
	public void newIntentLaunch(String action, String data, String type);
    public String getDeviceId();
    public String getAppStringProperty(String name);
    public String getRegistrationID(String name);
    public int getNoMemberDialogCursorNum();
    public String getNoMemberDialogMessage();
    public String getNoMemberSiteJumpUrl(int n);
}
