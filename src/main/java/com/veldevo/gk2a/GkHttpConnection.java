package com.veldevo.gk2a;

public interface GkHttpConnection {
	public enum ResponseResult {
		NOT_CONNECTED,
		SUCCESS,
        TIMEOUT,
		UNKOWN_HOST,
        CONNECTION_REFUSED,
	};
	
	public static final int POST = 0;
	public static final int GET = 1;
	public void connect();
    public void close();
    public ResponseResult getResponseResult();
    public byte[] getResponseData();
}
