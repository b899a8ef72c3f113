/*
 * Opens a TCP connection to the given address and port as soon as it is constructed, and wraps the
 * socket's streams in data streams that the reader and writer threads take through the getters.
 * Closing the socket through closeConnection also closes both streams.
 */
package com.company.appDataTransfer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketConnector
{    
    private Socket socket;
    private int serverPort;
    private String address;
    private DataInputStream in;
    private DataOutputStream out;
    
    public SocketConnector(int serverPort, String address) throws IOException
    {
      this.serverPort = serverPort;
      this.address = address;
                                                      
      // Connects at once, so an unreachable host makes the constructor throw IOException.
      this.socket = new Socket(address, serverPort);

      this.in = new DataInputStream(socket.getInputStream());
      this.out = new DataOutputStream(socket.getOutputStream());
    } // end SocketConnector
    
    public void closeConnection() throws IOException
    {
      this.socket.close();
    }
    
    public DataInputStream getIn()
    {
      return in;
    }
    
    public DataOutputStream getOut()
    {
      return out;
    }
    
    public int getServerPort()
    {
      return this.serverPort;
    }
    
    public String getAddress()
    {
      return address;
    }
    
} // end class SocketConnector
