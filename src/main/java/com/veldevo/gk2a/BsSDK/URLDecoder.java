/*
 * Decodes percent-encoded text as Shift_JIS through Commons Codec's URLCodec; on a
 * DecoderException it prints the trace and returns the literal marker "ENCODE ERROR" instead of
 * throwing.
 */
package com.veldevo.gk2a.BsSDK;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;

public class URLDecoder
{
    static final URLCodec codec = new URLCodec("Shift_JIS");

    public static String decode(String data)
    {
        String decodedURL = data;
        try
        {
            decodedURL = codec.decode(data);
        } catch (DecoderException e)
        {
            decodedURL = "ENCODE ERROR";
            e.printStackTrace();
        }
        return decodedURL;
    }
}
