package com.company.commands;

import java.util.concurrent.atomic.AtomicInteger;

public class IdCounter
{
    /**
     * Starts at 0, so the first incrementId returns 1.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    
    private static class SingletonHolder
    {
      private static final IdCounter instance =  new IdCounter();
    }
    
    public static IdCounter getInstance()
    {
        return SingletonHolder.instance;
    } // end getInstance
    
    private IdCounter() 
    {

    } // end IdCounter

    public int getId() 
    {
       // Returns the current value without advancing it.
       return atomicInteger.get();
    } // end getId
    
    /**
     * Ids stay between 0 and 100. For example, at 100 the counter moves to 101, is reset, and
     * returns 0. Synchronized, so two callers never see each other's steps.
     */
    public synchronized int incrementId() 
    {
       atomicInteger.addAndGet(1);
       
       if(atomicInteger.get() > 100)
       {
           atomicInteger.set(0);
       } 
       
       return atomicInteger.get();
    } // end incrementId

} // end IdCounter
