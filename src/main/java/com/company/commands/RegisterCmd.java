package com.company.commands;

/**
 * data is sent as the third field unchanged.
 */
public class RegisterCmd extends BaseCommand 
{
   public RegisterCmd(int id, String data)
   {
       this.id = id;
       name = "cmd_register";
       this.data = data;
   } // end RegisterCmd
   

} // end class RegisterCmd
