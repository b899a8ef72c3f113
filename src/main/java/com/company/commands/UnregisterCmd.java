/*
 * Builds an unregister command with either empty data or the given data.
 */
package com.company.commands;

public class UnregisterCmd extends BaseCommand 
{
   public UnregisterCmd(int id)
   {
       this.id = id;
       name = "cmd_unregister";
       // Empty rather than null, so getCommand frames an empty field.
       data = "";
   } // end UnregisterCmd
   
   public UnregisterCmd(int id, String data)
   {
       this.id = id;
       name = "cmd_unregister";
       this.data = data;
   } // end UnregisterCmd
    
} // end class UnregisterCmd
