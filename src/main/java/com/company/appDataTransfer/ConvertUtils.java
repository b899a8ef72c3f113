package com.company.appDataTransfer;

/**
 * Formats bytes for the socket logs.
 */
public class ConvertUtils
{
    /**
     * The first count bytes as hex pairs separated by spaces, for example "1C 31 1C".
     */
    public static String bytesToHex(byte[] bytes, int count)
    {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
            {
                hex.append(' ');
            }
            hex.append(String.format("%02X", bytes[i]));
        }
        return hex.toString();
    } // end bytesToHex

} // end class ConvertUtils
