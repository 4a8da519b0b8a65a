/*
 * Fetches one HTTP response on a background thread so the caller can poll for it. Each connect
 * variant resets the shared fields, picks plain, POST or copy-into-buffer mode, and starts a new
 * thread running run(). run opens the connection through the midlet's virtual device, stores the
 * byte count, then either copies the bytes into the caller's array or decodes them as Shift_JIS
 * text, recording any failure in error. Callers wait until nowConnect() turns false before reading
 * getError(), getString() or getLength().
 */
package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkHttpConnection;

import java.io.InputStream;

public class CHttp implements Runnable
{
    GkHttpConnection connection;
    
    /**
     * 接続中
     */
    private volatile boolean connecting = true;

    /**
     * 接続したURL
     */
    private String url;

    /**
     * 受信したデータ
     */
    private byte[] buf;

    /**
     * 受信したデータサイズ
     */
    private int length;
    
    /**
     * 取得したデータをバッファに転送するか
     */
    private boolean toBuffer = false;

    /**
     * データを受け取ったときのバッファへのオフセット
     */
    private int offset;
    
    /**
     * POST用
     */
    private boolean connectPost = false;

    private Exception error;

    private String responseString = new String();
    
    /**
     * Byte count of the response body, set before any copy or decoding; in text mode it counts
     * bytes, not characters.
     */
    public int getLength()
    {
        return length;
    }

    public int getSize()
    {
        return length;
    }

    public boolean nowConnect()
    {
        return connecting;
    }

    public Exception getError()
    {
        return error;
    }

    public String getString()
    {
        return responseString;
    }

    /**
     * connecting is set true here, before the thread starts, so a poll right after this call
     * cannot see the previous false.
     */
    public void connect(String url)
    {
        connecting = true;
        error = null;
        toBuffer = false;
        this.url = url;
        length = 0;
        offset = 0;
        connectPost = false;
        responseString = new String();
        GalSDK.oput("connect url = " + url);
        new Thread( this ).start();
    }
    
    public void connectPost(String url)
    {
        connecting = true;
        error = null;
        toBuffer = false;
        this.url = url;
        length = 0;
        offset = 0;
        connectPost = true;
        responseString = new String();
        GalSDK.oput("connect url = " + url);
        new Thread( this ).start();
    }

    public void connect(String url, byte[] buf, int offset)
    {
        connecting = true;
        error = null;
        toBuffer = true;
        this.url = url;
        this.buf = buf;
        length = 0;
        this.offset = offset;
        connectPost = false;
        responseString = new String();
        GalSDK.oput("connect2 url = " + url);
        new Thread( this ).start();
    }

    public void run()
    {
        InputStream is = null;
        try {
        	if(!connectPost) {
        		// The mode argument is 1 here and 0 on the POST path; the rest of the request is
        		// the same.
        		this.connection = GalSDK.getMidlet().getVirtualDevice().openHttpConnection(url, 1, null);
                this.connection.connect();
        	} else {
        		this.connection = GalSDK.getMidlet().getVirtualDevice().openHttpConnection(url, 0, null);
        		this.connection.connect();
        	}
            
            if(this.connection.getResponseResult() == GkHttpConnection.ResponseResult.SUCCESS){
                length = this.connection.getResponseData().length;
                if(length > 0)
                {
                	if(toBuffer){
	                    byte[] buff = this.connection.getResponseData();
	                    // If buf is too short past offset, e.g. 20 bytes at offset 90 into a
	                    // 100-byte array, arraycopy throws, the exception lands in error and
	                    // length stays 20.
	                    System.arraycopy(buff, 0, this.buf, offset, buff.length);
                	}
                	else{
                		responseString = new String(this.connection.getResponseData(),"Shift_JIS");
                	}
                }
            }else{
                this.error = new Exception("Http Error：");
            }
        } catch ( Exception e ) {
            this.error = e;
        } finally {
            try {
                is.close();
            } catch ( Exception e ) {};
            try {
                this.connection.close();
            } catch ( Exception e ) {};
        }
        // Cleared last, after error, length and responseString are set, so a caller that sees
        // false reads final values.
        connecting = false;
    }
}
