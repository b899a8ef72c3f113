package com.company.commands;

/**
 * A command with no data. getCommand ends with two separators in a row.
 */
public class LockScreenCmd extends BaseCommand 
{
    public LockScreenCmd(int id)
    {
        this.id = id;
        name = "cmd_lockScreen";
        data = "";
    } // end LockScreenCmd
    
} // end class LockScreenCmd
