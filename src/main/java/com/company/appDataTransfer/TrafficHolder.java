/*
 * Keeps one shared pair of unbounded FIFO string queues, one for text to send over the socket and
 * one for commands read from it. Threads exchange data through it without blocking, since poll
 * returns null when a queue is empty. The nested holder class creates the single instance on first
 * use.
 */
package com.company.appDataTransfer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TrafficHolder
{
    private BlockingQueue<String> tcpToSendQueue;
    private BlockingQueue<String> tcpReadedQueue;

    private static class SingletonHolder
    {
      private static final TrafficHolder instance =  new TrafficHolder();
    } // end class SingletonHolder
    
    public static TrafficHolder getInstance()
    {
        return SingletonHolder.instance;
    } // end getInstance

    private TrafficHolder() 
    {
       tcpToSendQueue = new LinkedBlockingQueue<String>();
       tcpReadedQueue = new LinkedBlockingQueue<String>();
    } // end TrafficHolder

    public void addReadedData(String data) 
    {
       tcpReadedQueue.add(data);
    } // end addReadedData

    public String getReadedData() 
    {
       return tcpReadedQueue.poll();
    } // end getReadedData
    
    public void addToSendData(String data) 
    {
       tcpToSendQueue.add(data);
    } // end addToSendData

    public String getToSendData() 
    {
       return tcpToSendQueue.poll();
    } // end getToSendData
    
} // end class TrafficHolder
