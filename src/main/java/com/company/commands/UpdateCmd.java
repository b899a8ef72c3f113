package com.company.commands;

public class UpdateCmd extends BaseCommand
{
   /**
    * Empty data field. It has the same frame as the two-argument form with "".
    */
   public UpdateCmd(int id)
   {
       this.id = id;
       name = "cmd_update";
       data = "";
   } // end UpdateCmd

   public UpdateCmd(int id, String data)
   {
       this.id = id;
       name = "cmd_update";
       this.data = data;
   } // end UpdateCmd

    /**
     * Update targets for UpdateCmd.
     */
    public enum UpdateFlag
    {
        UPDATE_KKT,
        UPDATE_AGENT
    } // end enum UpdateFlag

} // end class UpdateCmd
