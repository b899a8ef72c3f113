/*
 * Gives socket reader and writer threads their shared connection and UTF-8 text encoding.
 */
package com.company.appDataTransfer;

public abstract class BaseSocketRW
{

   protected SocketConnector socketConnector = null;
   protected String encoding = "UTF-8";

} // end class BaseSocketRW
