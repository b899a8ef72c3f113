package com.company.commands;

/**
 * data is sent as the third field unchanged.
 */
public class StopCmd extends BaseCommand 
{
   public StopCmd(int id, String data)
   {
       this.id = id;
       name = "cmd_stop";
       this.data = data;
   } // end StopCmd

} // end class StopCmd
