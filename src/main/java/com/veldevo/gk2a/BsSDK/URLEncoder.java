/*
 * Percent-encodes a string for URLs as Shift_JIS through one shared URLCodec; an encoding failure
 * returns an empty string, the same as encoding empty input.
 */
package com.veldevo.gk2a.BsSDK;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;

public class URLEncoder
{
    // 文字列をShift_JISでURLエンコードする
    static final URLCodec codec = new URLCodec("Shift_JIS");

    public static String encode(String data)
    {
        String encodedURL = "";
        try
        {
            encodedURL = codec.encode(data);
        } catch (EncoderException e)
        {
            encodedURL = "";
            e.printStackTrace();
        }
        return encodedURL;
    }
}
