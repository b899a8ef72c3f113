/*
 * Base for commands whose subclasses set id, name and data; getCommand frames these fields with
 * the FS separator.
 */
package com.company.commands;

public abstract class BaseCommand
{   
    protected String name;
    protected String data;
    protected int id;
    
    private final String FS = DataDelimeter.getDelimeter();
    
    public String getName()
    {
        return name;
    } // end getName

    public String getData()
    {
        return data;
    } // end getData
    
    public int getId()
    {
        return id;
    } // end getId
    
    public String getCommand()
    {
        // For example id 5, name cmd_stop and data x give FS5FScmd_stopFSxFS; a null data becomes
        // the text null.
        return FS + id + FS + name + FS + data + FS;
    } // end getCommand

    @Override
    public String toString()
    {
        return "Command: " + id + " " + name + " data: " + data;
    } // end toString
    
} // end class BaseCommand
