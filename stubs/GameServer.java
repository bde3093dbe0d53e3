/*
 * Stand-in for the game's server, which is not rebuilt here. It answers every request with a
 * login page made from the request itself: given a username and a password, a page saying that
 * user is logged in; otherwise a page saying what is missing. The program reaches it through
 * Java's standard proxy settings, as README.md shows. Start it with: java stubs/GameServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer
{
	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		
		server.createContext("/", exchange ->
		{
			Map<String, String> query = new HashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			
			for(String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
			{
				String[] nameAndValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8), nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
			}
			
			String username = query.getOrDefault("username", "");
			String page = username.isEmpty() ? "No username was given." : query.getOrDefault("password", "").isEmpty() ? "No password was given for " + username + "." : username + " is logged in.";
			byte[] body = ("<html><body><h2>Game login</h2><p>" + page.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		
		server.start();
		System.out.println("Game server stand-in answering on localhost:" + args[0]);
	}
}
