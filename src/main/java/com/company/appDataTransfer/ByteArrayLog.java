/*
 * Wraps a byte array for logging and passes its first read bytes to ConvertUtils.bytesToHex only
 * when toString is called.
 */
package com.company.appDataTransfer;

public class ByteArrayLog
{
   private byte[] byteArray;
   private int read;
   
   public ByteArrayLog(byte[] byteArray)
   {
      // Covers the whole array, so a null array throws here rather than printing null.
      this(byteArray, byteArray.length);
   }
   
   public ByteArrayLog(byte[] byteArray, int read)
   {
      this.byteArray = byteArray;
      this.read = read;
   }
   
   @Override
   public String toString()
   {
      return byteArray == null ? "null" : ConvertUtils.bytesToHex(this.byteArray, this.read);
   }
}
