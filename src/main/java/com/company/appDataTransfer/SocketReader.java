package com.company.appDataTransfer;

import com.company.CommandParser;
import com.company.GuiClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Класс работы со входящим потоком AgentService */
public class SocketReader extends BaseSocketRW implements Runnable
{
    /** Ссылка на логгер */
    private static final Logger LOG = LoggerFactory.getLogger(SocketReader.class);
    
    /**
     * Set in run. Closing it closes the shared socket as well, which makes the writer's next write
     * fail.
     */
    private DataInputStream inputSocketStream =  null; 

    /** Bytes of a command, or of a character, that the last read did not finish. */
    private byte[] pendingBytes = new byte[0];

    /** 
    * Конструктор
    * @param socketConnector - ссылка на класс соединения с AgentService
    */
    public SocketReader(SocketConnector socketConnector) 
    {
      this.socketConnector = socketConnector;
    } // end SocketReader

    /**
     * Основной метод класа. Основной поток который читает данные из Socket AgentService.
     */
    public void run()
    {
      LOG.debug("SocketReader start ");
      // The stream is taken when the thread starts, not in the constructor.
      inputSocketStream = socketConnector.getIn();
        
      // This buffer is reused on every read, so only the first byteCount bytes are valid.
      byte[] data = new byte[4096];
      int byteCount = 0;
        
      // Thread.interrupted clears the flag. The catch blocks set it again so that this check ends
      // the loop.
      while(!Thread.interrupted())
      {
        try
        {
          // A read blocks until at least one byte arrives, returns -1 at end of stream, or throws.
          if(inputSocketStream != null && (byteCount = inputSocketStream.read(data)) > 0)
          {
            // Any incoming data counts as a sign that the agent service is running.
            GuiClient.getInstance().setAgentServiceStarted(true);
            
            byte[] tmpBuffer = new byte[pendingBytes.length + byteCount];
            // The unfinished bytes of the last read come first, then only the bytes received now,
            // so stale data left in the buffer is never decoded.
            System.arraycopy(pendingBytes, 0, tmpBuffer, 0, pendingBytes.length);
            System.arraycopy(data, 0, tmpBuffer, pendingBytes.length, byteCount);
            
            String strResult = new String(tmpBuffer, encoding);
            LOG.info("SocketReader read ---> {} is {}",new ByteArrayLog(strResult.getBytes()), strResult);
                        
            // One read may carry any number of commands. Each one is queued separately, in the
            // order returned. The bytes after the last whole command wait for the next read.
            ArrayList<String> cmdResults = CommandParser.getInstance().getCommands(strResult);
            int usedBytes = 0;
            for (String commandData : cmdResults)
            {
              usedBytes += commandData.getBytes(encoding).length;
              TrafficHolder.getInstance().addReadedData(commandData);
              LOG.info("SocketReader add to cmd pool :{}", commandData);
            }
            pendingBytes = Arrays.copyOfRange(tmpBuffer, usedBytes, tmpBuffer.length);
          }
          else if (byteCount < 0)
          {
              // End of stream is routed into the IOException branch, which stops the thread and
              // marks the service as stopped.
              throw new IOException("Input thread was is close");
          }
          else
          {
            // Reached when there is no stream to read, so the loop does not spin.
            Thread.sleep(500);
          }
        }
        catch (InterruptedException  ei)
        {
          closeStream();
          // sleep clears the interrupt flag, so it is set again to leave the loop.
          Thread.currentThread().interrupt();
        }
        catch (IOException eio)
        {
          LOG.error("SocketReader error {}", eio.getMessage());
          Thread.currentThread().interrupt();
          closeStream();
          GuiClient.getInstance().setAgentServiceStarted(false);
        }
      }
      
      // Does nothing if a catch block has already closed the stream.
      closeStream();
        
      LOG.debug("SocketReader thread stopped ");
    } // end run
    
    private void closeStream() 
    {
        // Sets the field to null only after a successful close, so a failed close is tried again
        // on the next call.
        if(inputSocketStream != null)
        {
            try 
            {
                inputSocketStream.close();
                inputSocketStream = null;
                
                LOG.debug("SocketReader inputSocketStream closed ");
            }
            catch (IOException e) 
            {
                LOG.error("SocketReader error input stream error{}",e.getMessage());
            }
        }
    } // end closeStream    

} // end class SocketReader
