/*
 * Stand-in for the AgentService, the other program that commands AgentServiceGui; not part of
 * this program. Run: java stubs/agentservice/AgentService.java [port]
 * It listens on 127.0.0.1 (port 9999 by default), waits for the program to connect, then sends
 * each line of its standard input ("cmd_lockScreen", "cmd_register some data", ...) as one packet
 * FS id FS name FS data FS (FS = \u001C, UTF-8) with a rising id, prints what the program sends,
 * and closes when its input ends.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AgentService
{
    private static final String FS = "\u001C";

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")))
        {
            System.out.println("AgentService stand-in listens on 127.0.0.1:" + port);
            try (Socket socket = server.accept())
            {
                System.out.println("AgentServiceGui connected");
                startPrinter(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                int id = 0;
                String line;
                while ((line = input.readLine()) != null)
                {
                    if (line.trim().isEmpty())
                    {
                        continue;
                    }
                    String[] nameAndData = line.trim().split(" ", 2);
                    String packet = FS + (++id) + FS + nameAndData[0] + FS
                        + (nameAndData.length > 1 ? nameAndData[1] : "") + FS;
                    out.write(packet.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    System.out.println("sent " + id + " " + line.trim());
                }
            }
        }
        System.out.println("AgentService stand-in closed");
    } // end main

    /** Prints whatever the program sends, until the connection ends. */
    private static void startPrinter(InputStream in)
    {
        Thread printer = new Thread(() -> {
            byte[] buffer = new byte[4096];
            int count;
            try
            {
                while ((count = in.read(buffer)) > 0)
                {
                    System.out.println("received: " + new String(buffer, 0, count, StandardCharsets.UTF_8));
                }
            }
            catch (IOException e)
            {
                System.out.println("connection closed: " + e.getMessage());
            }
        });
        printer.setDaemon(true);
        printer.start();
    } // end startPrinter

} // end class AgentService
