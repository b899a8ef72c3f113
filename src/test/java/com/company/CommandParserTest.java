/*
 * Tests the CommandParser singleton on the packet form FS id FS name FS data FS. One test checks
 * that getCommands splits a read into whole packets. The other checks that parse maps each packet
 * back to the right command class.
 */
package com.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.company.commands.BaseCommand;
import com.company.commands.LockScreenCmd;
import com.company.commands.RegisterCmd;
import com.company.commands.StopCmd;
import com.company.commands.UnlockScreenCmd;
import com.company.commands.UnregisterCmd;
import com.company.commands.UpdateCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Commands as SocketReader and CommandListenerThread take them: getCommands splits a read, parse
 * turns each packet into a command.
 */
public class CommandParserTest {

    private static final String FS = "\u001C";
    private final CommandParser parser = CommandParser.getInstance();

    @Test
    public void oneReadWithSeveralPacketsGivesThemInOrderAndDropsAnIncompleteTail() {
        // Three packets in one read. The third breaks off inside its name and has no closing
        // separators, so only the first two come back, in the order they were sent.
        String read = FS + "1" + FS + "cmd_lockScreen" + FS + FS
                + FS + "2" + FS + "cmd_register" + FS + "some data" + FS
                + FS + "3" + FS + "cmd_st";
        assertEquals(Arrays.asList(FS + "1" + FS + "cmd_lockScreen" + FS + FS,
                FS + "2" + FS + "cmd_register" + FS + "some data" + FS), parser.getCommands(read));
    }

    @Test
    public void eachCommandParsesWithItsIdAndDataAndBadOnesGiveNull() {
        // This is a round trip: each command's getCommand text is parsed back, the class must
        // match, and encoding again must give the same packet. Commands built without data, or
        // with "", carry an empty data field, which gives FS FS at the end.
        List<BaseCommand> sent = Arrays.<BaseCommand>asList(new RegisterCmd(1, "reg"), new UnregisterCmd(2, "unreg"),
                new UpdateCmd(3, "UPDATE_KKT"), new StopCmd(4, ""), new LockScreenCmd(5), new UnlockScreenCmd(6));
        List<String> parsed = new ArrayList<String>();
        for (BaseCommand command : sent) {
            BaseCommand back = parser.parse(command.getCommand());
            assertEquals(command.getClass(), back.getClass());
            parsed.add(back.getCommand());
        }
        assertEquals(Arrays.asList(FS + "1" + FS + "cmd_register" + FS + "reg" + FS,
                FS + "2" + FS + "cmd_unregister" + FS + "unreg" + FS,
                FS + "3" + FS + "cmd_update" + FS + "UPDATE_KKT" + FS,
                FS + "4" + FS + "cmd_stop" + FS + FS,
                FS + "5" + FS + "cmd_lockScreen" + FS + FS,
                FS + "6" + FS + "cmd_unlockScreen" + FS + FS), parsed);

        // An unknown name and an id that is not a number both give null, not an exception.
        assertNull(parser.parse(FS + "7" + FS + "cmd_unknown" + FS + FS));
        assertNull(parser.parse(FS + "x" + FS + "cmd_stop" + FS + FS));
    }

}
