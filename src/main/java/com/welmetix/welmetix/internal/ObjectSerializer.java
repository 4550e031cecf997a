/*
 * Converts any Serializable object to a letter string with Java serialization, and back. Each byte
 * becomes two characters in 'a'..'p', high four bits first. Example: byte 0x3C gives "dm", and
 * decoding gives ('d'-'a')<<4 + ('m'-'a') = 48 + 12 = 60.
 */
package com.welmetix.welmetix.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer
{
    public static String  serialize(Object obj) {
       // null maps to "", and deserialize maps "" back to null, so null round-trips.
       if (obj == null) return "";
        try
        {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(
                    serialObj);
            objStream.writeObject(obj);
            objStream.close();
            return encodeBytes(serialObj.toByteArray());
        }
        catch (Exception e)
        {
            // Any failure, such as a non-serializable object, returns null rather than "".
            return null;
        }
    }

    public static Object deserialize(String str) {
       if (str == null || str.length() == 0) return null;
        try
        {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(
                    decodeBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return objStream.readObject();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static String encodeBytes(byte[] bytes)
    {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking after the sign-extending shift keeps negative bytes in range: -1 gives 15
            // for both halves, "pp".
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
        }

        return strBuf.toString();
    }

    private static byte[] decodeBytes(String str)
    {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i+= 2)
        {
            char c = str.charAt(i);
            // The byte cast wraps: "pp" gives (byte)240 = -16, and adding 15 restores -1.
            bytes[i/2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i+1);
            bytes[i/2] += (c - 'a');
        }
        return bytes;
    }
}
