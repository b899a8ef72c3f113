package com.company.commands;

/**
 * A command with no data. getCommand ends with two separators in a row.
 */
public class UnlockScreenCmd extends BaseCommand 
{

   public UnlockScreenCmd(int id)
   {
       this.id = id;
       name = "cmd_unlockScreen";
       data = "";
   } // end UnlockScreenCmd
      
} // end class UnlockScreenCmd
