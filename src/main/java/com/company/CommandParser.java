/*
 * Splits socket text into packets and turns one packet into a command object. A packet is one
 * leading character, then an id, a name and data, each followed by the delimiter from
 * DataDelimeter. getCommands cuts a string of several packets apart. parse reads one packet, picks
 * the command class by name, and returns null on an unknown name or bad text. The single instance
 * keeps the last parsed id, name and data in shared fields.
 */
package com.company;

import com.company.commands.BaseCommand;
import com.company.commands.DataDelimeter;
import com.company.commands.LockScreenCmd;
import com.company.commands.RegisterCmd;
import com.company.commands.StopCmd;
import com.company.commands.UnlockScreenCmd;
import com.company.commands.UnregisterCmd;
import com.company.commands.UpdateCmd;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandParser {

    private CommandParser(){}

    //Initialization-on-demand holder idiom
    private static class SingletonHolder {
        /**
         * Class initialization in the JVM creates the instance once, on the first getInstance
         * call.
         */
        private final static CommandParser instance = new CommandParser();
    }

    public static CommandParser getInstance() {
        return CommandParser.SingletonHolder.instance;
    }

    private final Logger LOG = LoggerFactory.getLogger(this.getClass().getName());


    private final String FS = DataDelimeter.getDelimeter();
    //id-имя-данные-FS

    private int id = 0;
    /**
     * Like id, these are rewritten by each parse call on the one shared instance.
     */
    private String name = "";
    private String data = "";
    private String[] results = null;


    public ArrayList<String> getCommands(String strCmd){

        ArrayList<String> strings = new ArrayList<String>();

        int idBorder = 0,
                nameBorder = 0,
                dataBorder = 0;

        String result = null;
        int beginPacketIndex =0;

        // Each pass takes the text up to the third delimiter after the packet start. With # as
        // delimiter, "#1#a#b##2#c#d#" yields "#1#a#b#" (borders 2, 4, 6) and then "#2#c#d#"
        // (borders 9, 11, 13), after which 13+1 is not below the length 14 and the loop ends. An
        // empty string gives an empty list.
        while ( (dataBorder+1) < strCmd.length() ) {

            try{
                idBorder = strCmd.indexOf(FS,beginPacketIndex+1);
                nameBorder = strCmd.indexOf(FS,idBorder+1);
                dataBorder = strCmd.indexOf(FS,nameBorder+1);
                result=strCmd.substring(beginPacketIndex, dataBorder+1);
                beginPacketIndex = dataBorder+1;

                if(idBorder>=0&&nameBorder>=0&&dataBorder>=0){
                    strings.add(result);
                }else{
                    // This, or a substring error from a -1 border, ends the loop, which returns
                    // only the packets found so far.
                    throw new Exception("Error parse process - Incorrect position of data delimiter");
                }
            } catch (Exception e){
                LOG.error("CommandParser getCommands error", e);
                break;
            }
        }

        return strings;
    }

    public BaseCommand  parse(String strCmd)
    {

        int idBorder = strCmd.indexOf(FS, 1);
        int nameBorder = strCmd.indexOf(FS, idBorder + 1);
        int dataBorder = strCmd.indexOf(FS, nameBorder + 1);

        try
        {
            // Index 0 is skipped; a non-numeric id or a missing delimiter throws here and the
            // method returns null.
            id = Integer.valueOf(strCmd.substring(1, idBorder));
            name = strCmd.substring(idBorder + 1, nameBorder);
            data = strCmd.substring(nameBorder + 1, dataBorder);

            if (name.equals("cmd_register"))
            {
                return new RegisterCmd(id, data);
            }
            else if (name.equals("cmd_unregister"))
            {
                return new UnregisterCmd(id, data);
            }
            else if (name.equals("cmd_update"))
            {
                return new UpdateCmd(id, data);
            }
            else if (name.equals("cmd_stop"))
            {
                return new StopCmd(id, data);
            }
            else if (name.equals("cmd_lockScreen"))
            {
                // The lock and unlock commands take only the id; their data is dropped.
                return new LockScreenCmd(id);
            }
            else if (name.equals("cmd_unlockScreen"))
            {
                return new UnlockScreenCmd(id);
            } else
            {
                return null;
            }
        }
        catch(Exception e)
        {
            LOG.error("CommandParser error",e );
            return null;
        }

    }

}
