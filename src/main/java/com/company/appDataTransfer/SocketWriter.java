/*
 * Runs as a thread that drains the send queue of TrafficHolder and writes each string to the
 * socket as bytes in the shared encoding. While the queue has data it writes item after item; when
 * the queue is empty it sleeps 50 ms before polling again. An interrupt or a write failure closes
 * the output stream and ends the loop.
 */
package com.company.appDataTransfer;

import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketWriter extends BaseSocketRW implements Runnable 
{
    /** Ссылка на логгер */
    private static final Logger LOG = LoggerFactory.getLogger(SocketWriter.class);
    private DataOutputStream outputSocketStream =  null; 
  
    /**
     * Конструктор 
     * @param socketConnector - ссылка на класс соединения с AgentService
     */
    public SocketWriter(SocketConnector socketConnector) 
    {
        this.socketConnector = socketConnector;
    } // end SocketWriter
       
    public void run()
    {
      LOG.debug("SocketWriter start ");
      outputSocketStream = socketConnector.getOut();
        
      while(!Thread.interrupted())
      {  
        try
        {
          String dataToSend;
          // Polling instead of blocking lets the loop check its interrupt status between items;
          // once the stream is null the loop only sleeps.
          if(outputSocketStream != null && (dataToSend = TrafficHolder.getInstance().getToSendData()) != null)
          {
            outputSocketStream.write(dataToSend.getBytes(encoding));
            
            // The logged hex comes from getBytes() in the platform default charset, which can
            // differ from the bytes actually written.
            LOG.info("SocketWriter write <---  {} is {}", new ByteArrayLog(dataToSend.getBytes()), dataToSend);
            continue;
          }
          
          Thread.sleep(50);

        }
        catch (InterruptedException ei)
        {
            closeStream();
            // Sleep cleared the interrupt flag when it threw, so setting it again makes the loop
            // condition end the thread.
            Thread.currentThread().interrupt();
       }
       catch (IOException eio)
       {
            LOG.error("SocketWriter IO error {}",eio.getMessage());
            closeStream();
            Thread.currentThread().interrupt();
       }
      }
      
      // Also runs after a catch has already closed the stream; closeStream does nothing once the
      // field is null.
      closeStream();
      
      LOG.debug("SocketWriter thread stopped ");
        
    } // end run
      
    private void closeStream() 
    {
      if(outputSocketStream != null)
      {
        try 
        {
          outputSocketStream.close();
          outputSocketStream = null;
        
          LOG.debug("SocketReader outputSocketStream closed ");
        }
        catch (IOException e) 
        {
          LOG.error("SocketReader error output stream error{}", e.getMessage());
        }
      }
    } // end closeStream()
    
} // end class SocketWriter
